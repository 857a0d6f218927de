/*
 * Hosts the dashboard's four tabs (stock units, sales, cash in, customer activity) in a ViewPager
 * tied to a TabLayout. onCreateView inflates the tab layout and hands it to setContentView, which
 * builds one page per tab and wires the pager to the header. It then reads the DeptMarketing item
 * stored under "Data" in the arguments. Every page is given this fragment's own argument Bundle,
 * so all pages see the same "Data" entry.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppFragment;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.scope.adapter.ViewPagerDefaultAdapter;
import com.dratetec.edashboard.tanrise.scope.dashboard.aktivitascustomer.AktivitasCustomerTabFragment;
import com.dratetec.edashboard.tanrise.scope.dashboard.cashin.CashInTabFragment;
import com.dratetec.edashboard.tanrise.scope.dashboard.penjualan.PenjualanTabFragment;
import com.dratetec.edashboard.tanrise.scope.dashboard.stokin.StockInTabFragment;
import com.google.android.material.tabs.TabLayout;

public class DashboardFragment extends AppFragment {

    private static final String TAG = "DashboardFragment";

    private TabLayout   tablyt_header;
    private ViewPager   pager_content;

    /**
     * Holds the item passed under "Data"; stays null when the fragment was created without
     * arguments.
     */
    private GetDeptMarketingResponse.DeptMarketing data_project;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.layout_default_tab_layout, container, false);

        // Pages are built before "Data" is read; this works because setContentView passes on the
        // raw Bundle, not data_project.
        setContentView(v);

        try {
            // With no Bundle, getArguments() is null and the resulting NullPointerException is
            // caught below, leaving data_project null; a value of another type under "Data" would
            // throw ClassCastException, which is not caught.
            data_project    = (GetDeptMarketingResponse.DeptMarketing) getArguments().getSerializable("Data");
        }
        catch (NullPointerException e){
            // Logs under the fragment's tag from getTag(), which may be null, rather than TAG.
            Log.e(getTag(), "onCreateView: ", e);
        }


        return v;
    }

    private void setContentView (View v){
        // The layout must provide both tablyt_header and pager_content, since neither lookup is
        // checked for null.
        tablyt_header           = v.findViewById(R.id.tablyt_header);
        pager_content           = v.findViewById(R.id.pager_content);

        // The pages are this fragment's children, so they go when it is replaced.
        ViewPagerDefaultAdapter adapter             = new ViewPagerDefaultAdapter(getChildFragmentManager());

        StockInTabFragment stockin              = new StockInTabFragment();
        stockin.setArguments(getArguments());                                               // Mengirim Bundle ke Fragment Stock IN
        adapter.addFragment(getString(R.string.stock_unit), stockin);

        PenjualanTabFragment penjualan              = new PenjualanTabFragment();
        // Each page receives the same Bundle instance through setArguments, so if one page changes
        // it, the others see the change.
        penjualan.setArguments(getArguments());
        adapter.addFragment(getString(R.string.penjualan), penjualan);

        CashInTabFragment cashIn                    = new CashInTabFragment();
        cashIn.setArguments(getArguments());
        adapter.addFragment(getString(R.string.cash_in), cashIn);

        AktivitasCustomerTabFragment aktivitas      = new AktivitasCustomerTabFragment();
        aktivitas.setArguments(getArguments());
        adapter.addFragment(getString(R.string.aktivitas_customer), aktivitas);

        // The order of the addFragment calls sets the page order: 0 stock, 1 sales, 2 cash in, 3
        // customer activity.
        pager_content.setAdapter(adapter);

        // setupWithViewPager creates one tab per page from getPageTitle and keeps taps and swipes
        // in step, so it has to run after the adapter is attached.
        tablyt_header.setupWithViewPager(pager_content);
    }
}
