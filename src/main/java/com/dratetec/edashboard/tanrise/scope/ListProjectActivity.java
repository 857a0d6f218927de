/*
 * Lists the marketing departments returned by the server and opens HomeActivity for the tapped
 * one. onCreate and each pull-to-refresh call getDataDeptMarketing. That method starts the refresh
 * spinner, requests the list, and fills the ListView through ListDeptMarketingAdapter. Both of its
 * response callbacks stop the spinner. The toolbar up button and the back key both go through an
 * exit confirmation dialog before the default back handling runs.
 */
package com.dratetec.edashboard.tanrise.scope;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppActivity;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.adapter.ListDeptMarketingAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ListProjectActivity extends AppActivity implements AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipe_refresh;
    private ListView list_project;

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_project);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Pilih Project");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        swipe_refresh = findViewById(R.id.swipe_refresh);
        // The refresh spinner cycles through these three colours.
        swipe_refresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataDeptMarketing();
            }
        });
        list_project = findViewById(R.id.list_project);

        getDataDeptMarketing();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it shows the same exit confirmation as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter on each successful fetch, replacing the rows shown before. The caller
     * only gets here with a non-empty list, so an empty reply leaves the old rows in place.
     */
    private void setDataToList(List<GetDeptMarketingResponse.DeptMarketing> data_dept) {
        ListDeptMarketingAdapter adapter = new ListDeptMarketingAdapter(this, data_dept);
        list_project.setAdapter(adapter);

        list_project.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter returns DeptMarketing objects from getItemAtPosition.
        GetDeptMarketingResponse.DeptMarketing deptMarketing = (GetDeptMarketingResponse.DeptMarketing) parent.getItemAtPosition(position);
        Intent i = new Intent(this, HomeActivity.class);
        // "Data" is the key HomeActivity reads with getSerializableExtra.
        i.putExtra("Data", deptMarketing);
        startActivity(i);
    }

    private void getDataDeptMarketing() {
        // A pull-to-refresh already shows the spinner; the call from onCreate does not, so the
        // spinner is started here only when it is off.
        if (!swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(true);

        RetrofitApi.getDeptMarketing(this
                , new RetrofitApi.OnResponse<GetDeptMarketingResponse>() {
                    @Override
                    public void onResponse(Call<GetDeptMarketingResponse> call, Response<GetDeptMarketingResponse> response) {
                        if(response.isSuccessful()){
                            if (isConnectionSuccess(response.body())) {
                                // A successful reply with zero departments only shows a toast and
                                // leaves the list as it was.
                                if (response.body().getDeptMarketing().size() > 0) {
                                    setDataToList(response.body().getDeptMarketing());

                                } else {
                                    AppHelper.showToast(getApplicationContext(), "Tidak ada data!");
                                }
                            } else {
                                AppHelper.showToast(getApplicationContext(), response.body());
                            }

                        }else {
                            // Failures while building or showing this toast are logged instead of
                            // crashing the callback.
                            try {
                                AppHelper.showToast(getApplicationContext(), "Connection Error With Code: " + response.code());
                            }catch (Exception e){
                                Log.e(getTag(), "onResponse: ", e);
                            }
                        }

                        // The spinner is stopped after every onResponse branch so the refresh can
                        // be started again.
                        if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);

                    }

                    @Override
                    public void onFailure(Call<GetDeptMarketingResponse> call, Throwable e) {
                        Log.e(getTag(), "onFailure: ", e);
                        AppHelper.showToast(getApplicationContext(), e.toString());

                        // onFailure also stops the spinner, so a network error does not leave it
                        // spinning.
                        if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);

                    }
                });
    }

    /**
     * Back always asks first. Only "Ya" runs the default back handling; "Tidak" has a null
     * listener and just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Ingin keluar dari aplikasi?");
        dialog.setNegativeButton("Tidak", null);
        dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The qualified super is needed because a plain super inside the anonymous
                // listener would refer to the listener, not the activity.
                ListProjectActivity.super.onBackPressed();
            }
        });
        dialog.show();
    }
}
