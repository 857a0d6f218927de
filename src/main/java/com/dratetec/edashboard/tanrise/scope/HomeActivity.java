/*
 * Hosts the dashboard screen for one marketing department. onCreate reads the department passed
 * under the "Data" extra and uses its name as the toolbar title. It also links the navigation
 * drawer to this activity, fills the drawer header from the stored user, and shows a
 * DashboardFragment built with the same department. Drawer choices then switch between the
 * dashboard and sales fragments in the frm_rootContainer view, or start a logout. Logout asks for
 * confirmation, then calls the logout endpoint while pDialog shows progress. pDialog is created in
 * onCreate, so requestLogout depends on onCreate having run first.
 */
package com.dratetec.edashboard.tanrise.scope;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppActivity;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.DefaultResponse;
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.dashboard.DashboardFragment;
import com.dratetec.edashboard.tanrise.scope.dashboard.sales.SalesFragment;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends AppActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Id of the container view where this activity adds and replaces all of its fragments.
     */
    public static final int RESOURCE_LAYOUT_FRAGMENT = R.id.frm_rootContainer;

    private TextView txvw_nama;
    private Toolbar mToolbar;
    private ProgressDialog pDialog;
    /**
     * Department selected in ListProjectActivity; it sets the toolbar title and is the argument of
     * the first DashboardFragment.
     */
    private GetDeptMarketingResponse.DeptMarketing data_project;

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbar = toolbar;

        // get data dept marketing from activity project
        try {
            // The key "Data" must match the key ListProjectActivity uses in putExtra.
            data_project = (GetDeptMarketingResponse.DeptMarketing) getIntent().getSerializableExtra("Data");
        } catch (NullPointerException e) {
            // data not passed
            Log.e(getTag(), "onCreate: ", e);
        }
        // Needs data_project to be set by the read above.
        getSupportActionBar().setTitle(data_project.getNamaDept());

        // get drawer layout
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // get drawertoggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        // attach a listener (our class) to the navigation drawer
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // get header view and set header content
        View viewHeader = navigationView.getHeaderView(0);
        // Index 0 is the first header view of the navigation view, the one holding the avatar,
        // name and position views.
        setContentHeader(viewHeader);

        // One dialog is kept for the activity's lifetime and is shown and dismissed around each
        // logout request.
        pDialog = AppHelper.makeProgressDialod(this);

        // start first kali... fragment home
        Fragment fragment = new DashboardFragment();
        Bundle bundle = new Bundle();
        // The dashboard receives the department under the same "Data" key the activity itself was
        // given.
        bundle.putSerializable("Data", data_project);
        fragment.setArguments(bundle);
        // Uses R.string.fragment_home, the same resource the dashboard menu case below turns into
        // a fragment tag.
        addFragment(RESOURCE_LAYOUT_FRAGMENT, fragment, R.string.fragment_home);
    }

    /**
     * Fills the drawer header with the stored user's name and position, and does nothing when the
     * header view is null.
     */
    private void setContentHeader(View view_header) {
        // get data user
        DbUser.User user = DbUser.getUser(this);

        if (view_header != null) {
            ImageView imgv_avatar = view_header.findViewById(R.id.imgv_navIcon);
            txvw_nama = view_header.findViewById(R.id.txvw_nama);
            TextView txvw_jabatan = view_header.findViewById(R.id.txvw_jabatan);

            txvw_nama.setText(user.getName());
            txvw_jabatan.setText(user.getJabatan());
        }
    }

    /**
     * Closes the drawer first, then picks a fragment. For the dashboard, an existing fragment
     * found under the home tag is reached by going back through the back stack. Otherwise a new
     * one replaces the container. Sales is always created new and replaces the container with
     * resourceTag 0. Logout leaves fragment null, so the method returns false and NavigationView
     * does not mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // close drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;
        // 0 means no tag resource; the sales case keeps this value.
        int resourceTag = 0;
        boolean flAddToBackStack = false;

        switch (id) {
            case R.id.nav_dashboard:
                resourceTag = R.string.fragment_home;
                flAddToBackStack = true;

                fragment = fm.findFragmentByTag(getString(resourceTag));

                if (fragment == null) {
                    fragment = new DashboardFragment();
                    // The intent extras hold the "Data" department, so a recreated dashboard gets
                    // the same argument as the one built in onCreate.
                    fragment.setArguments(getIntent().getExtras());
                    // A newly built fragment is not on the back stack yet, so it must be placed
                    // with a replace instead.
                    flAddToBackStack = false;
                }
                break;

            case R.id.nav_sales:
                fragment = new SalesFragment();
                break;

            case R.id.nav_logout:
                onLogout();

                break;
        }

        if (fragment != null) {
            if (flAddToBackStack) {
                backToBackStackFragment(resourceTag);
            } else {
                replaceFragmentTo(RESOURCE_LAYOUT_FRAGMENT, fragment, resourceTag);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for confirmation. "No" has a null listener and only closes the dialog; "Yes" calls
     * requestLogout.
     */
    private void onLogout() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Logout");

        String msg = getString(R.string.popup_on_logout);

        dialog.setMessage(msg);
        dialog.setNegativeButton(getString(R.string.choose_no), null);
        dialog.setPositiveButton(getString(R.string.choose_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestLogout();
            }
        });

        dialog.show();
    }

    /**
     * Calls deleteInternalDataUser only when the HTTP call succeeds and isConnectionSuccess
     * accepts the body. A rejected body is shown as a toast. An HTTP error status shows nothing.
     */
    private void requestLogout() {
        pDialog.show();

        RetrofitApi.logout(this
                , new RetrofitApi.OnResponse<DefaultResponse>() {
                    @Override
                    public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                        if (response.isSuccessful()) {
                            if (isConnectionSuccess(response.body())) {
                                deleteInternalDataUser();
                            } else {
                                AppHelper.showToast(getApplicationContext(), response.body());
                            }
                        }

                        // Dismissed after every onResponse branch, including HTTP error statuses.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<DefaultResponse> call, Throwable t) {
                        Log.e(getTag(), ":\n-->> error when logout retrofit:\n", t);

                        AppHelper.showToast(getApplicationContext(), "Connection Failed!");
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Lets callers such as fragments replace the toolbar's navigation icon.
     */
    public void setIconNavigation(int icon) {
        mToolbar.setNavigationIcon(icon);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            super.onBackPressed();
        }
    }
}
