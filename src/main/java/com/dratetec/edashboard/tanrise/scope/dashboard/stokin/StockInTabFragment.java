/*
 * Shows stock-unit figures for one project in a dashboard tab: total, available, sold, hold and
 * sewa counts as text, three progress bars and a per-location list. onCreateView binds the
 * widgets, reads the project from the "Data" argument and starts getDataStockIn. getDataStockIn
 * requests the project's stock through RetrofitApi. A good response is passed to setDataToShow,
 * which fills the text views and then the bars, and to setDataToList, which fills the list.
 * Pull-to-refresh repeats the same request, and the refresh spinner serves as the loading
 * indicator for every request.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard.stokin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppFragment;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.GetDashboardResponse;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.model.GetStockInResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.adapter.ListStockInLokasiAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StockInTabFragment extends AppFragment {
    /**
     * Project taken from the "Data" argument; its DeptID selects which stock figures are
     * requested, and it stays null when the fragment has no arguments.
     */
    private GetDeptMarketingResponse.DeptMarketing data_project = null;
    /**
     * Holds the last response body that passed isConnectionSuccess.
     */
    private GetStockInResponse data_stockin = null;

    /**
     * All three bars share the total unit count as their max and show running sums, as set in
     * setPercentUnit.
     */
    private ProgressBar prg_sold;
    private ProgressBar prg_hold;
    private ProgressBar prg_sewa;

    private TextView txvw_totalUnit;
    private TextView txvw_unitAvailable;
    private TextView txvw_unitSold;
    private TextView txvw_unitHold;
    private TextView txvw_unitSewa;


    private SwipeRefreshLayout swiper_refresh;
    private ListView list_stockin;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_fragment_dashboard_stock_in, container, false);
        //set widgets
        txvw_totalUnit = view.findViewById(R.id.txvw_totalUnit);
        txvw_unitAvailable = view.findViewById(R.id.txvw_unitAvailable);
        txvw_unitSold = view.findViewById(R.id.txvw_unitSold);
        txvw_unitHold = view.findViewById(R.id.txvw_unitHold);
        txvw_unitSewa = view.findViewById(R.id.txvw_unitSewa);

        //list view
        list_stockin = view.findViewById(R.id.list_stokin);

        //swipe refresh
        swiper_refresh = view.findViewById(R.id.swipe_refresh);
        swiper_refresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        // A swipe re-runs the same request; both callbacks of getDataStockIn turn the spinner off
        // again.
        swiper_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataStockIn();
            }
        });
        //progress bar
        prg_sold = view.findViewById(R.id.prg_sold);
        // Bars start empty until the first response sets their max and progress.
        prg_sold.setProgress(0);
        prg_hold = view.findViewById(R.id.prg_hold);
        prg_hold.setProgress(0);
        prg_sewa = view.findViewById(R.id.prg_sewa);
        prg_sewa.setProgress(0);

        // getArguments() returns null when no Bundle was attached; the resulting
        // NullPointerException is only logged, so data_project keeps its null value.
        try {
            data_project = (GetDeptMarketingResponse.DeptMarketing) getArguments().getSerializable("Data");
        } catch (NullPointerException e) {
            Log.e(getTag(), "onCreateView: ", e);
        }

        // Called only after every widget is bound, because the response callback writes straight
        // into them.
        getDataStockIn();
        return view;
    }

    private void getDataStockIn() {
        // The spinner is switched on here too, so the first load, which no swipe started, also
        // shows it.
        if (!swiper_refresh.isRefreshing())
            swiper_refresh.setRefreshing(true);
        RetrofitApi.getStockIn(getActivity(), data_project.getDeptID(), new RetrofitApi.OnResponse<GetStockInResponse>() {
            @Override
            public void onResponse(Call<GetStockInResponse> call, Response<GetStockInResponse> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status can still carry a failure in the body;
                    // isConnectionSuccess decides, and on failure the same body is shown through
                    // the DefaultResponse toast overload.
                    if (isConnectionSuccess(response.body())) {
                        data_stockin = response.body();
                        setDataToShow(response.body());
                        setDataToList(response.body().getStockUnitLokasi());
                    } else
                        AppHelper.showToast(getActivity(), response.body());
                } else
                    AppHelper.showToast(getActivity(), "Error Connection With: " + response.code());
                // Runs after every onResponse branch, so the spinner is switched off whether the
                // data was shown or an error toast was raised.
                if (swiper_refresh.isRefreshing())
                    swiper_refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<GetStockInResponse> call, Throwable t) {
                Log.e(getTag(), "onFailure: ", t);
                AppHelper.showToast(getActivity(), t.toString());
                if (swiper_refresh.isRefreshing())
                    swiper_refresh.setRefreshing(false);

            }
        });
    }

    private void setDataToShow(GetStockInResponse data) {
        try {
            // Grouping pattern with the default locale's symbols, so 12345 becomes "12,345" where
            // the grouping separator is a comma; longValue() unboxes each getter's value, so a
            // missing count throws NullPointerException.
            NumberFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance());
            String formatTotal = decimalFormat.format(data.getStockUnit().getTotalUnit().longValue());
            String formatSold = decimalFormat.format(data.getStockUnit().getSoldUnit().longValue());
            String formathold = decimalFormat.format(data.getStockUnit().getHoldUnit().longValue());
            String formatSewa = decimalFormat.format(data.getStockUnit().getSewaUnit().longValue());
            String formatAvail = decimalFormat.format(data.getStockUnit().getAvailableUnit().longValue());

            txvw_totalUnit.setText(formatTotal);
            txvw_unitAvailable.setText(formatAvail);
            txvw_unitHold.setText(formathold);
            txvw_unitSewa.setText(formatSewa);
            txvw_unitSold.setText(formatSold);
        } catch (NullPointerException | NumberFormatException e) {
            // A missing stock unit or count stops the text views from being filled partway
            // through, and the error is only logged.
            Log.e("Stock Unit", "setDataToShow: ", e);
        }

        // Sits outside the first try, so the bars are still updated when the text formatting
        // stopped early; a missing stock unit or count leaves them as they were.
        try {
            setPercentUnit(data.getStockUnit());
        } catch (NullPointerException e) {
            Log.e("Stock Unit", "setPercentUnit: ", e);
        }
    }

    private void setContentValues(GetDashboardResponse data) {
        GetDashboardResponse.DashboardData dashboardData;
        try {
            dashboardData = data.getDashboardData();
        } catch (NullPointerException e) {
            Log.e(getTag(), e.toString(), e);
            Toast.makeText(getActivity(), getString(R.string.popup_data_tidak_ada), Toast.LENGTH_SHORT).show();
            return;
        }
        txvw_totalUnit.setText(String.valueOf(dashboardData.getTotalUnit()));
        txvw_unitAvailable.setText(String.valueOf(dashboardData.getAvailableUnit()));
        txvw_unitSold.setText(String.valueOf(dashboardData.getSoldUnit()));
    }

    /**
     * Progress values are cumulative: with total 100, sold 30, hold 10 and sewa 5 the bars read
     * 30, 40 and 45, so each bar covers the categories before it plus its own.
     */
    private void setPercentUnit(GetStockInResponse.StockUnit stockUnit) {
        int dataSold = stockUnit.getSoldUnit();
        int dataHold = dataSold + stockUnit.getHoldUnit();
        int dataSewa = dataHold + stockUnit.getSewaUnit();
        // Max is set before progress because ProgressBar clamps progress to its current max, and a
        // stale smaller max would cut the new values short.
        setChartMax(stockUnit.getTotalUnit());

        prg_sold.setProgress(dataSold);
        prg_hold.setProgress(dataHold);
        prg_sewa.setProgress(dataSewa);
    }

    private void setChartMax(int totalUnit) {
        prg_sewa.setMax(totalUnit);
        prg_hold.setMax(totalUnit);
        prg_sold.setMax(totalUnit);
    }

    private void setDataToList(List<GetStockInResponse.StockUnitLokasi> stockin) {
        ListStockInLokasiAdapter stockInLokasiAdapter;
        // A null list and an empty list show the same toast and leave any earlier adapter on the
        // ListView.
        if (stockin != null) {
            if (stockin.size() > 0) {
                stockInLokasiAdapter = new ListStockInLokasiAdapter(getContext(), stockin);
                list_stockin.setAdapter(stockInLokasiAdapter);
            } else AppHelper.showToast(getContext(), "Data Lokasi tidak ditemukan!");
        } else AppHelper.showToast(getContext(), "Data Lokasi tidak ditemukan!");
    }
}
