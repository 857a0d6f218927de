/*
 * Shows one department's sales summary: a unit count, a rupiah total and a per-type list of units
 * sold. The data is loaded for today when the view is built and on each swipe-to-refresh, or for a
 * date range after the filter screen returns. The department comes from the "Data" argument, and
 * its ID keys both requests, so it must be read before the first load starts. Both request paths
 * show the swipe spinner before the call, render through setDataToShow and setDataToList, and
 * clear the spinner in every callback branch. The date label reads "Today" for default loads and
 * the formatted range for filtered ones.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard.penjualan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppFragment;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.model.GetPenjualanResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.adapter.ListPenjualanUnitSoldAdapter;
import com.dratetec.edashboard.tanrise.scope.filter.DefaultFilterActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PenjualanTabFragment extends AppFragment{

    private SwipeRefreshLayout swipe_refresh;
    private ListView list_penjualan;
    private TextView txvw_salesToday, txvw_nilaiToday, txvw_tanggal;
    /**
     * Department whose ID is sent with every request; if the fragment has no arguments the
     * exception is logged and this stays null.
     */
    private GetDeptMarketingResponse.DeptMarketing data_project;

    /**
     * Request code that onActivityResult matches to recognise the filter screen's result.
     */
    private static final int ACTIVITY_FILTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, so the filter item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_dashboard_penjualan, container,
                false);
        try {
            // The argument is stored as a Serializable under "Data" and cast back to the
            // department type.
            data_project = (GetDeptMarketingResponse.DeptMarketing) getArguments().getSerializable("Data");
        }
        catch (NullPointerException e) {
            Log.e(getTag(), "onCreateView: ", e);
        }
        // Binding views also starts the first load, so it must come after data_project is read
        // above.
        setContentView(view);
        return view;
    }

    private void setContentView(View view){
        txvw_salesToday = view.findViewById(R.id.txvw_salesToday);
        txvw_nilaiToday = view.findViewById(R.id.txvw_nilaiToday);
        txvw_tanggal = view.findViewById(R.id.txvw_tanggal);
        list_penjualan = view.findViewById(R.id.list_penjualan);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataPenjualan();
            }
        });
        getDataPenjualan();
    }

    private void getDataPenjualan(){
        // A swipe gesture already puts the layout in refreshing state, so only the initial or
        // filter-free programmatic load turns the spinner on here.
        if(!swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(true);
        }
        // Asynchronous default (unfiltered) request for the current department; results arrive in
        // the callback below.
        RetrofitApi.getDefaultPenjualan(getActivity(),
                data_project.getDeptID(),
                new RetrofitApi.OnResponse<GetPenjualanResponse>() {
                    @Override
                    public void onResponse(Call<GetPenjualanResponse> call,
                                           Response<GetPenjualanResponse> response) {
                        if(response.isSuccessful()){
                            if (isConnectionSuccess(response.body())){
                                // Resetting the label here replaces any range left by an earlier
                                // filtered load.
                                txvw_tanggal.setText("Today");
                                setDataToShow(response.body().getSalesToday());
                                setDataToList(response.body().getUnitSoldTipe());
                            }else {
                                // On a non-success body the helper shows its server message.
                                AppHelper.showToast(getActivity(), response.body());
                            }
                        }
                        else {
                            // Only the HTTP status code is shown when the server returns a non-2xx
                            // response.
                            AppHelper.showToast(getActivity(),
                                    "Connection error with code "+ response.code());
                        }
                        // The spinner is cleared after every response branch, so no outcome leaves
                        // it spinning.
                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPenjualanResponse> call,
                                          Throwable t) {
                        // Network or conversion failures are logged and shown as the throwable's
                        // text, then the spinner is cleared.
                        Log.e(getTag(), "onFailure: ", t);
                        AppHelper.showToast(getActivity(), t.toString());
                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Reads the range from the "TanggalDari" and "TanggalSampai" extras as yyyy-MM-dd strings,
     * shows them reformatted, and sends the raw strings unchanged to the filter request.
     */
    private void getFilterDataPenjualan(Intent data){
        String Date1, Date2;
        if(!swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(true);
        }
        Date1 = data.getStringExtra("TanggalDari");
        Date2 = data.getStringExtra("TanggalSampai");
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Display pattern is day without leading zero, short month name and year; its trailing
        // space plus the " - " joiner puts two spaces before the dash.
        SimpleDateFormat showDateFormat = new SimpleDateFormat("d MMM yyyy ");
        try {
            // If either string fails to parse, the exception is only logged and the label keeps
            // its previous text, while the request below still goes out.
            txvw_tanggal.setText(showDateFormat.format(fullDateFormat.parse(Date1)) +" - "+showDateFormat.format(fullDateFormat.parse(Date2)));
        } catch (ParseException e) {
            Log.e(getTag(), "getFilterDataPenjualan: ", e);
        }
        RetrofitApi.getFilterPenjualan(getActivity(),
                data_project.getDeptID(),
                Date1,
                Date2,
                new RetrofitApi.OnResponse<GetPenjualanResponse>() {
                    @Override
                    public void onResponse(Call<GetPenjualanResponse> call,
                                           Response<GetPenjualanResponse> response) {
                        if(response.isSuccessful()){
                            if (isConnectionSuccess(response.body())){
                                // The date label is not touched here because it was already set
                                // from the filter range before the request.
                                setDataToShow(response.body().getSalesToday());
                                setDataToList(response.body().getUnitSoldTipe());
                            }else {
                                // A successful HTTP reply whose body reports failure is passed
                                // whole to the helper for its message.
                                AppHelper.showToast(getActivity(), response.body());
                            }
                        }
                        else {
                            AppHelper.showToast(getActivity(),
                                    "Connection error with code "+ response.code());
                        }
                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPenjualanResponse> call,
                                          Throwable t) {
                        Log.e(getTag(), "onFailure: ", t);
                        AppHelper.showToast(getActivity(), t.toString());
                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fills the two summary labels from the sales-today block of a response, used for both default
     * and filtered loads.
     */
    private void setDataToShow(GetPenjualanResponse.SalesToday data){
        String txt = "";
        // Concatenating with the empty string turns the unit total into text so its length can be
        // checked.
        txt = txt + data.getTotalUnit();
        // pad the unit count to at least two digits
        while(txt.length()<2) {
            // Example: a total of 7 becomes "07"; 123 stays "123" since it already has two or more
            // characters.
            txt = "0" + txt;
        }
        txvw_salesToday.setText(txt);
        // The "#,###" pattern groups thousands with the default locale's separator, e.g. 1500000
        // shows as "Rp. 1,500,000" where that separator is a comma, and drops any fraction.
        txt = "Rp. " + new DecimalFormat("#,###").format(data.getTotalAmount());
        txvw_nilaiToday.setText(txt);
    }

    private void setDataToList(List<GetPenjualanResponse.UnitSoldTipe> data){
        // A fresh adapter is built on each load, so new data replaces the list rather than adding
        // to it.
        ListPenjualanUnitSoldAdapter adapter = new ListPenjualanUnitSoldAdapter(getContext(),data);
        list_penjualan.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.itmn_filter:
                // The filter screen is opened with no extras from this fragment.
                Intent intentFilter = new Intent(getContext(), DefaultFilterActivity.class);
                startActivityForResult(intentFilter, ACTIVITY_FILTER);
                return true;
        }
        // Items other than the filter are left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ACTIVITY_FILTER:
                // Only RESULT_OK triggers a filtered load; a cancelled filter keeps the data
                // already shown.
                if (resultCode==Activity.RESULT_OK) {
                    getFilterDataPenjualan(data);
                }
        }
    }
}
