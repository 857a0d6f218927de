/*
 * Login screen. On start it shows the progress view and checks the phone-state permission. When
 * that check settles, it either goes straight to ListProjectActivity for a stored login or shows
 * the form. Sending the form, by button or keyboard action, runs onLogin. onLogin checks the
 * permission again, requires both fields to be filled, and sends the user id with an MD5 hash of
 * the password. On server code "1000" it saves the user through DbUser and moves on.
 * hideLoginLayout and showLoginLayout switch between progress and form, and failure paths end in
 * showLoginLayout. Permission answers come back in onRequestPermissionsResult, where the two
 * request codes resume either the start-up check or the login.
 */
package com.dratetec.edashboard.tanrise.scope;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppActivity;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.LoginResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppActivity implements View.OnClickListener {
    /**
     * Two request codes tell the start-up permission check apart from the one made while logging
     * in, so the result handler knows which step to resume.
     */
    private static final int PERMISSION_PHONE_STATE = 1;
    private static final int PERMISSION_PHONE_STATE_ON_LOGIN = 2;

    private TextView txvw_appName;
    private View llyt_progress;
    private View llyt_login;
    private EditText edtx_userId;
    private EditText edtx_password;
    private Button btn_login;

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content screen
        setContentView(R.layout.activity_login);

        // set content value
        setContentValues();
    }

    /**
     * Skips the form when AppHelper reports a stored login; otherwise shows the form.
     */
    private void cekLogin() {
        // cek user only for first run apk
        if (AppHelper.checkLogin(this))
            moveToMainDashboard();
        else
            showLoginLayout();
    }

    private void setContentValues() {
        // custom font
        txvw_appName = findViewById(R.id.txvw_appName);
        Typeface font = Typeface.createFromAsset(getAssets(), "font/Kingthings_Foundation.ttf");
        txvw_appName.setTypeface(font, Typeface.BOLD);

        // container layout
        llyt_progress = findViewById(R.id.llyt_progress);
        llyt_login = findViewById(R.id.llyt_login);
        // The form stays hidden behind the progress view until cekLogin or the permission result
        // decides what to show.
        hideLoginLayout();

        // editext
        edtx_userId = findViewById(R.id.edtx_userId);
        edtx_password = findViewById(R.id.edtx_password);

        // triger enter on keyboard android
        edtx_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flHandled = false;

                // ime_login is the password field's custom keyboard action; IME_NULL covers the
                // Enter key. onLogin gets null because the keyboard is already hidden here.
                if (actionId == R.id.ime_login || actionId == EditorInfo.IME_NULL) {
                    // hide keyboard
                    AppHelper.hideSoftInputKeybooard(getApplicationContext(), v);

                    // do login
                    onLogin(null);

                    flHandled = true;
                }
                // Returning false for other actions leaves them to the default editor handling.
                return flHandled;
            }
        });

        // button
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // cek dan get permission phone state
        if (AppHelper.getPermissionPhoneState(this, PERMISSION_PHONE_STATE) == -1)
            cekLogin();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login)
            onLogin(view);
    }

    private void onLogin(View view) {
        // hide keyboard
        if(view != null) AppHelper.hideSoftInputKeybooard(this, view);

        // The form is hidden before the permission check. A pending permission request therefore
        // keeps it hidden until onRequestPermissionsResult shows it or retries onLogin.
        hideLoginLayout();

        // cek & get permission phone state
        if (AppHelper.getPermissionPhoneState(this, PERMISSION_PHONE_STATE_ON_LOGIN) == -1) {
            final String email = edtx_userId.getText().toString();
            // Only the hash is sent; the check below runs on the raw password text, not on the
            // hash.
            final String password = AppHelper.toMD5(edtx_password.getText().toString());

            if (validasiDulu(email, edtx_password.getText().toString())) {
                RetrofitApi.login(this
                        , email
                        , password
                        , new RetrofitApi.OnResponse<LoginResponse>() {
                            @Override
                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                if (response.isSuccessful()) {
                                    // "1000" is the only code treated as success. Any other code
                                    // shows the body as a toast and brings back the form.
                                    if (response.body().getCode().equals("1000")) {
                                        onLoginSuccess(response.body(), email);
                                    } else {
                                        AppHelper.showToast(getApplicationContext(), response.body());

                                        showLoginLayout();
                                    }
                                } else {
                                    try {
                                        // An HTTP error status shows a toast built from the whole
                                        // Response. A NullPointerException from it is only logged,
                                        // and the form is shown again.
                                        AppHelper.showToast(getApplicationContext(), response);
                                    } catch (NullPointerException e) {
                                        Log.e(getTag(), "onResponse: ", e);
                                    }

                                    showLoginLayout();
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginResponse> call, Throwable t) {
                                Log.e(getTag(), "--->> error when login:\n", t);

                                Toast msg = Toast.makeText(getApplicationContext(), getString(R.string.popup_connection_failed)+ "\n" + t.toString(), Toast.LENGTH_SHORT);
                                msg.show();

                                showLoginLayout();
                            }
                        });
            } else {
                showLoginLayout();
            }
        }
    }

    /**
     * If DbUser cannot store the user, the login is not completed and the form comes back.
     */
    private void onLoginSuccess(LoginResponse loginResponse, String email) {
        if (DbUser.insertDataUser(this, loginResponse, email)) {
            moveToMainDashboard();
        } else {
            showLoginLayout();
        }
    }

    private void moveToMainDashboard() {
        Intent intent = new Intent(this, ListProjectActivity.class);
        startActivity(intent);
        // finish removes the login screen, so back from the project list does not return here.
        finish();
    }

    /**
     * True only when both the user id and the raw password are non-empty; for example an id with
     * an empty password gives false.
     */
    private boolean validasiDulu(String email, String password) {
        boolean flValidate = false;

        if (!email.isEmpty()) {
            if (!password.isEmpty()) flValidate = true;
        }

        return flValidate;
    }

    private void hideLoginLayout() {
        llyt_progress.setVisibility(View.VISIBLE);
        llyt_login.setVisibility(View.GONE);
    }

    private void showLoginLayout() {
        llyt_progress.setVisibility(View.GONE);
        llyt_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both cases treat an empty grantResults array as a denial. PERMISSION_PHONE_STATE always
        // goes on with cekLogin, showing a toast first if denied. PERMISSION_PHONE_STATE_ON_LOGIN
        // retries onLogin only when granted, and otherwise shows the toast and the form.
        switch (requestCode) {
            case PERMISSION_PHONE_STATE:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, getString(R.string.popup_need_permission_phone_state), Toast.LENGTH_SHORT).show();

                cekLogin();
                break;

            case PERMISSION_PHONE_STATE_ON_LOGIN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLogin(null);
                } else {
                    Toast.makeText(this, getString(R.string.popup_need_permission_phone_state), Toast.LENGTH_SHORT).show();
                    showLoginLayout();
                }
                break;
        }
    }
}
