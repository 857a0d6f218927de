/*
 * Shows a list of sales records, loaded for today when the view is built or for a date range
 * picked on the filter screen. Each load shows the progress bar through onLoadingStart and hides
 * it with onLoadingEnd on every callback branch. A non-empty list replaces the adapter and sets a
 * header of title and count: "Today" for the default load, the server-sent title for filtered
 * ones. A missing or empty list gives a "Tidak ada data!" toast; the filtered path also empties
 * the list then, while the today path leaves earlier rows in place.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard.sales;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppFragment;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.GetSalesListResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.adapter.SalesListAdapter;
import com.dratetec.edashboard.tanrise.scope.filter.DefaultFilterActivity;

import retrofit2.Call;
import retrofit2.Response;

public class SalesFragment extends AppFragment {

    private ListView listv_sales;
    private TextView txvw_title, txvw_titleCount;
    private ProgressBar prgbar_loading;
    /**
     * Replaced with a new adapter on each successful load.
     */
    private SalesListAdapter listAdapter;

    /**
     * Request code matched in onActivityResult to pick out the filter screen's result.
     */
    private static final int ACTIVITY_REQUEST_FILTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu and show the filter item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales, container, false);
        setTitleActionBar(getString(R.string.title_fragment_sales));
        listv_sales = view.findViewById(R.id.listv_sales);
        txvw_title = view.findViewById(R.id.txvw_title);
        txvw_titleCount = view.findViewById(R.id.txvw_titleCount);
        prgbar_loading = view.findViewById(R.id.prgbar_loading);
        // The first load runs only after every view is bound, since onLoadingStart and the
        // callbacks use them.
        getDataSales();
        return view;
    }

    private void getDataSales(){
        onLoadingStart();
        RetrofitApi.getListSalesToday(getActivity().getApplicationContext(),
                new RetrofitApi.OnResponse<GetSalesListResponse>() {
                    @Override
                    public void onResponse(Call<GetSalesListResponse> call, Response<GetSalesListResponse> response) {
                        // This path does not check response.isSuccessful() first, unlike the
                        // filter path: an HTTP error leaves no body, which isConnectionSuccess
                        // reports itself.
                        if (isConnectionSuccess(response.body())){
                            // A null list and an empty list end in the same toast; only a list
                            // with at least one record reaches setDataToList.
                            if ((response.body().getSalesData().getListSalesData() != null)){
                                if (response.body().getSalesData().getListSalesData().size() > 0){
                                    setDataToList(response.body());
                                    onLoadingEnd();
                                }else {
                                    AppHelper.showToast(getActivity().getApplicationContext(),"Tidak ada data!");
                                    onLoadingEnd();
                                }
                            }else {
                                AppHelper.showToast(getActivity().getApplicationContext(),"Tidak ada data!");
                                onLoadingEnd();
                            }
                        }
                        else {
                            // The body is passed to the toast helper only when present; with no
                            // body only the progress bar is hidden.
                            if (response.body() != null)
                                AppHelper.showToast(getActivity(), response.body());
                            onLoadingEnd();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetSalesListResponse> call, Throwable t) {
                        // Failures are logged with the throwable, shown as its text, and the
                        // progress bar is hidden.
                        Log.e(getTag(), ":\n---->>> Error when get data dashboard with retrofit:", t);
                        AppHelper.showToast(getActivity(), t.toString());
                        onLoadingEnd();
                    }
                });
    }

    /**
     * Builds the adapter from the today list and sets the "Today" header; a NullPointerException
     * inside is logged and the list keeps its previous adapter.
     */
    private void setDataToList(GetSalesListResponse data){
        if(data.getSalesData() != null){
            try{
                if(data.getSalesData() != null){
                    listAdapter = new SalesListAdapter(getActivity(), data.getSalesData().getListSalesData());
                    listv_sales.setAdapter(listAdapter);
                    setTitleToday(data);
                }
            }catch (NullPointerException e){
                Log.e(getTag(), e.toString(), e);
            }
        }
    }

    /**
     * If the result Intent itself is null, the exception is caught, a "Tanggal kosong!" toast is
     * shown and no request or progress bar starts; a missing extra only yields a null string.
     */
    private void getFilterSales(Intent data){
        String dateFrom, dateTo;
        try {
            dateFrom = data.getStringExtra("TanggalDari");
            dateTo = data.getStringExtra("TanggalSampai");
        }catch (Exception e){
            Log.e(getTag(), "error while filter sales", e);
            AppHelper.showToast(getActivity(), "Tanggal kosong!");
            return;
        }
        onLoadingStart();
        RetrofitApi.getListSalesFilter(getActivity().getApplicationContext(),
                dateFrom,
                dateTo,
                new RetrofitApi.OnResponse<GetSalesListResponse>() {
                    @Override
                    public void onResponse(Call<GetSalesListResponse> call, Response<GetSalesListResponse> response) {
                        // An HTTP error response just hides the progress bar, with no message.
                        if (response.isSuccessful()){
                            if (isConnectionSuccess(response.body())){
                                if ((response.body().getSalesData().getListSalesData() != null)){
                                    if (response.body().getSalesData().getListSalesData().size() > 0){
                                        try{
                                            listAdapter = new SalesListAdapter(getActivity(), response.body().getSalesData().getListSalesData());
                                            listv_sales.setAdapter(listAdapter);
                                            // The header takes the title from the response rather
                                            // than building it from the chosen dates.
                                            setTitleFilter(response.body());
                                        }catch (NullPointerException e){
                                            Log.e(getTag(), e.toString(), e);
                                        }
                                        onLoadingEnd();
                                    }else {
                                        AppHelper.showToast(getActivity(), "Tidak ada data!");
                                        // Clearing the adapter removes rows from an earlier load,
                                        // so an empty range does not show old data.
                                        listv_sales.setAdapter(null);
                                        onLoadingEnd();
                                    }
                                }else {
                                    AppHelper.showToast(getActivity(), "Tidak ada data!");
                                    listv_sales.setAdapter(null);
                                    onLoadingEnd();
                                }
                            }
                            else {
                                // A body reporting failure is passed to the helper, which shows
                                // its message.
                                AppHelper.showToast(getActivity(), response.body());
                                onLoadingEnd();
                            }
                        }else {
                            onLoadingEnd();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetSalesListResponse> call, Throwable t) {
                        Log.e(getTag(), ":\n---->>> Error when get data dashboard with retrofit:", t);
                        AppHelper.showToast(getActivity(), t.toString());
                        onLoadingEnd();
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.itmn_filter:{
                moveToFilterSales();
                return true;
            }
        }
        // Other items are reported as not handled, so other menu handlers may still act on them.
        return false;
    }

    private void moveToFilterSales(){
        Intent intentFilter = new Intent(getActivity(), DefaultFilterActivity.class);
        // The filter screen receives this fragment's filter title string under the "title" extra.
        intentFilter.putExtra("title", getString(R.string.title_filter_sales));
        startActivityForResult(intentFilter, ACTIVITY_REQUEST_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ACTIVITY_REQUEST_FILTER: {
                // Only RESULT_OK starts a filtered load; cancelling leaves the current list and
                // header unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    getFilterSales(data);
                }
                break;
            }
        }
    }

    /**
     * Header for the default load, e.g. 12 records give "Today" and "(12)".
     */
    private void setTitleToday(GetSalesListResponse data){
        txvw_title.setText("Today");
        txvw_titleCount.setText("("+data.getSalesData().getListSalesData().size()+")");
    }

    /**
     * Same count format as the today header, e.g. "(5)" for five records, with the title sent by
     * the server.
     */
    private void setTitleFilter(GetSalesListResponse data){
        txvw_title.setText(data.getSalesData().getTitle());
        txvw_titleCount.setText("("+data.getSalesData().getListSalesData().size()+")");
    }

    private void onLoadingStart(){
        // Shown at the start of each load and hidden by onLoadingEnd in every callback branch.
        prgbar_loading.setVisibility(View.VISIBLE);
    }

    private void onLoadingEnd(){
        prgbar_loading.setVisibility(View.GONE);
    }
}
