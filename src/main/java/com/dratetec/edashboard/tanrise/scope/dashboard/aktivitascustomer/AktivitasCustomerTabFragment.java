/*
 * Shows three customer-activity counts (cancellations, rights transfers and unit moves) for the
 * department passed in the "Data" argument, for the current day. The view is built in
 * onCreateView, and setContentView binds the views and reads the department. It then starts
 * getAktivitasCustomer, which sends the same formatted date as both start and end of the range. On
 * success, setDataToShow writes the period label and the counts. The two Calendar fields are
 * shared between the request and the label: the label reads "Today" only when both hold the same
 * day.
 */
package com.dratetec.edashboard.tanrise.scope.dashboard.aktivitascustomer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppFragment;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.GetAktivitasCustomerResponse;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tab fragment whose date range is rebuilt from the current time on every load or pull-to-refresh.
 */
public class AktivitasCustomerTabFragment extends AppFragment {


    private TextView txvw_batal;
    private TextView txvw_pengalihanHak;
    private TextView txvw_pindahUnit;

    private SwipeRefreshLayout swipe_refresh;
    private TextView textTanggal;


    /**
     * Department selected for this tab. Its ID is sent with every request, and it stays null if
     * the arguments are absent.
     */
    private GetDeptMarketingResponse.DeptMarketing data_project ;

    private DateFormat dateFormat;
    private Calendar mCalendarDari = Calendar.getInstance();
    private Calendar mCalendarSampe = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_dashboard_aktivitas_customer, container, false);
        // All view binding and the first network load happen here, before the view is returned.
        setContentView(view);
        return view;
    }


    private void setContentView(final View view){
        textTanggal = view.findViewById(R.id.textTanggal);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(
                R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both calendars are reset to now on refresh, so a pull always reloads the current
                // day rather than a previous range.
                mCalendarDari = Calendar.getInstance();
                mCalendarSampe = Calendar.getInstance();
                String tanggal = dateFormat.format(mCalendarDari.getTime());
                getAktivitasCustomer(tanggal, tanggal);
            }
        });

        txvw_batal = view.findViewById(R.id.txvw_batal);
        txvw_pengalihanHak = view.findViewById(R.id.txvw_pengalihanHak);
        txvw_pindahUnit = view.findViewById(R.id.txvw_pindahUnit);

        try {
            // A missing arguments Bundle makes getArguments() return null. The
            // NullPointerException from that is caught and only logged.
            data_project = (GetDeptMarketingResponse.DeptMarketing) getArguments().getSerializable("Data");
        } catch (NullPointerException e) {
            Log.e(getTag(), "setContentView: ", e);
        }

        // The "d" pattern writes the day of the month without a leading zero, while the month is
        // always two digits.
        dateFormat = new SimpleDateFormat("yyyy-MM-d", Locale.US);

        // The fields are initialised at declaration, so these checks only matter if something has
        // set them to null.
        if (mCalendarDari == null){
            mCalendarDari = Calendar.getInstance();
        }

        if (mCalendarSampe == null){
            mCalendarSampe = Calendar.getInstance();
        }

        String tanggal = dateFormat.format(mCalendarDari.getTime());
        getAktivitasCustomer(tanggal, tanggal);
    }


    /**
     * Turns the refresh spinner on, then loads the counts for the given range. Both callbacks turn
     * it off again, so it never stays spinning once the call ends.
     */
    private void getAktivitasCustomer(String dari, String sampe){

        if (!swipe_refresh.isRefreshing()){
            swipe_refresh.setRefreshing(true);
        }

        RetrofitApi.getAktivitasCustomer(getActivity(), data_project.getDeptID(), dari, sampe,
                new RetrofitApi.OnResponse<GetAktivitasCustomerResponse>() {
                    @Override
                    public void onResponse(Call<GetAktivitasCustomerResponse> call, Response<GetAktivitasCustomerResponse> response) {
                        if (response.isSuccessful()){
                            // Counts are shown only when the body also passes the base class's
                            // isConnectionSuccess check. Otherwise the body's own message is shown
                            // as a toast.
                            if (isConnectionSuccess(response.body())){
                                setDataToShow(response.body().getAktivitasCustomer());
                            } else
                                AppHelper.showToast(getActivity(), response.body());
                        }else
                            AppHelper.showToast(getActivity(), "Connection error with code "+response.code());

                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAktivitasCustomerResponse> call, Throwable e) {
                        Log.e(getTag(), "onFailure: ", e);
                        AppHelper.showToast(getActivity(), e.toString());

                        if (swipe_refresh.isRefreshing()){
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                });
    }

    private void setDataToShow(GetAktivitasCustomerResponse.AktivitasCustomer aktivitasCustomer){

        String tanggal = "";

        // The two days are compared, not the instants. Different days give a "d MM yyyy - d MM
        // yyyy" label in the default locale.
        if (!dateFormat.format(mCalendarDari.getTime()).equals(dateFormat.format(mCalendarSampe.getTime()))){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MM yyyy", Locale.getDefault());
            tanggal = simpleDateFormat.format(mCalendarDari.getTime()) + " - " + simpleDateFormat.format(mCalendarSampe.getTime());
        }else{
            tanggal = "Today";
        }

        textTanggal.setText(tanggal);


        // Concatenation turns each value into a String, so the CharSequence overload of setText is
        // always the one chosen.
        txvw_batal.setText(""+aktivitasCustomer.getBatalKontrak());
        txvw_pengalihanHak.setText(""+aktivitasCustomer.getPengalihanHak());
        txvw_pindahUnit.setText(""+aktivitasCustomer.getPindahUnit());

    }
}
