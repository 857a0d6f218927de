/*
 * Shows the cash-in total and a per-payment-method list for the department passed in the "Data"
 * argument. getDataCashInToday loads the default figures when the view is created and on
 * pull-to-refresh. The filter menu item opens DefaultFilterActivity for a result. When the result
 * comes back RESULT_OK, onActivityResult hands its Intent to getFilterCashIn, which writes the
 * chosen range into the date label and loads filtered figures. Both loads share the same spinner
 * handling and the same setDataToShow and setDataToList rendering. The label is set to "Today"
 * only when a default load succeeds.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard.cashin;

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
import com.dratetec.edashboard.tanrise.app.model.GetCashInResponse;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.adapter.ListCashInCaraBayarAdapter;
import com.dratetec.edashboard.tanrise.scope.filter.DefaultFilterActivity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CashInTabFragment extends AppFragment {
    /**
     * Request code that ties the filter screen's result back to this fragment in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_FILTER = 1;

    private TextView txvw_tanggal;
    private TextView txvw_amount;

    private ListView listv_cashin;

    private GetDeptMarketingResponse.DeptMarketing data_project;
    private SwipeRefreshLayout swipe_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu is never invoked and the filter item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_dashboard_cash_in, container, false);

        txvw_tanggal = view.findViewById(R.id.txvw_tanggal);
        txvw_amount = view.findViewById(R.id.txvw_amount);

        listv_cashin = view.findViewById(R.id.listv_cashin);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(
                R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataCashInToday();
            }
        });

        // data_project stays null if there are no arguments. The exception is only logged.
        try {
            data_project = (GetDeptMarketingResponse.DeptMarketing)getArguments().getSerializable("Data");
        }catch (NullPointerException e){
            Log.e(getTag(), "onCreateView: ", e);
        }

        // The first load runs after swipe_refresh is bound, because getDataCashInToday toggles the
        // spinner at once.
        getDataCashInToday();

        return view;
    }

    /**
     * Default, unfiltered load. It sends only the department ID and shows the spinner until either
     * callback clears it.
     */
    private void getDataCashInToday(){

        if (!swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(true);
        }

        RetrofitApi.getDefaultCashIn(getActivity(), data_project.getDeptID(), new RetrofitApi.OnResponse<GetCashInResponse>() {
            @Override
            public void onResponse(Call<GetCashInResponse> call, Response<GetCashInResponse> response) {
                if (response.isSuccessful()){
                    if (isConnectionSuccess(response.body())){
                        setDataToShow(response.body().getCashInToday());
                        setDataToList(response.body().getCashInCaraBayar());
                        // The label changes only after a successful default load. A failed refresh
                        // leaves whatever range was shown before.
                        txvw_tanggal.setText("Today");
                    }else
                        AppHelper.showToast(getActivity(), response.body());
                }else
                    AppHelper.showToast(getActivity(), "Connection Error With Code " + response.code());

                if (swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetCashInResponse> call, Throwable e) {
                Log.e(getTag(), "onFailure: ", e);
                AppHelper.showToast(getActivity(), e.toString());

                if (swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * "#,###" groups thousands with the default locale's separator and shows no fraction digits.
     * For example, 1500000 becomes "1,500,000" where that separator is a comma, so the view shows
     * "Rp. 1,500,000".
     */
    private void setDataToShow(GetCashInResponse.CashInToday cashInToday) {
        DecimalFormat df = new DecimalFormat("#,###");
        String rupiah = df.format(cashInToday.getTotalCashIn());

        String amount = "Rp. "+rupiah;
        txvw_amount.setText(amount);

    }

    private void setDataToList(List<GetCashInResponse.CashInCaraBayar> dataToList){
        // A new adapter replaces the old one on every load, so the list always shows only the
        // latest response.
        ListCashInCaraBayarAdapter adapter = new ListCashInCaraBayarAdapter(getContext(), dataToList);
        listv_cashin.setAdapter(adapter);
    }

    /**
     * Reads the "TanggalDari" and "TanggalSampai" extras from the filter result, relabels the
     * header and loads the figures for that range. If reading the extras throws, a toast is shown
     * and no request is made.
     */
    private void getFilterCashIn(Intent intent){
        String dari, sampe;
        try {
            dari = intent.getStringExtra("TanggalDari");
            sampe = intent.getStringExtra("TanggalSampai");
        }catch (Exception e){
            Log.e(getTag(), "error while filter sales", e);
            AppHelper.showToast(getActivity(), "Tanggal kosong!");
            return;
        }

        // Incoming dates are expected as yyyy-MM-dd and are shown as "d MMM yyyy": day without
        // padding, short month name, joined with " - ". Both formatters use the default locale.
        String formatFilter = "yyyy-MM-dd";
        String formatEdit = "d MMM yyyy";
        DateFormat df1 = new SimpleDateFormat(formatFilter);
        DateFormat df2 = new SimpleDateFormat(formatEdit);
        // If either date fails to parse, the label keeps its previous text, but the request below
        // is still sent with the raw strings.
        try {
            String tanggal = df2.format(df1.parse(dari)) + " - ";
            tanggal += df2.format(df1.parse(sampe));
            txvw_tanggal.setText(tanggal);
        } catch (ParseException e) {
            Log.e(getTag(), "getFilterCashIn: ", e);
        }
        if (!swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(true);
        }

        // Same handling as the default load, except the label is not touched here because it was
        // already set from the filter dates.
        RetrofitApi.getFilterCashIn(getActivity(), data_project.getDeptID(), dari, sampe, new RetrofitApi.OnResponse<GetCashInResponse>() {
            @Override
            public void onResponse(Call<GetCashInResponse> call, Response<GetCashInResponse> response) {
                if (response.isSuccessful()){
                    if (isConnectionSuccess(response.body())){
                        setDataToShow(response.body().getCashInToday());
                        setDataToList(response.body().getCashInCaraBayar());
                    }else
                        AppHelper.showToast(getActivity(), response.body());
                }else
                    AppHelper.showToast(getActivity(), "Connection Error With Code " + response.code());

                if (swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetCashInResponse> call, Throwable e) {
                Log.e(getTag(), "onFailure: ", e);
                AppHelper.showToast(getActivity(), e.toString());

                if (swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }
            }
        });
    }

    //region filter
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including the filter item, so the selection is never
        // reported as consumed.
        if (item.getItemId() == R.id.itmn_filter){
            moveToFilter();
        }
        return false;
    }

    private void moveToFilter(){
        Intent intent = new Intent(getActivity(), DefaultFilterActivity.class);
        intent.putExtra("title", getString(R.string.title_filter_cashin));
        startActivityForResult(intent, ACTIVITY_REQUEST_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for the filter request triggers a reload. A cancelled filter
        // keeps the current data.
        if (requestCode == ACTIVITY_REQUEST_FILTER && resultCode == Activity.RESULT_OK){
            getFilterCashIn(data);
        }
    }
    //endregion
}
