package com.dratetec.edashboard.tanrise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.LoginResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import retrofit2.Call;
import retrofit2.Response;

/** Test helper: the backend stand-in on this machine, where server_url points, and waiting for its answers. */
public final class Backend {
    public static final String EMAIL = "tester@demo.example";
    public static final String PASSWORD = "tester123";
    private static boolean started;

    public static synchronized void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        if (started) return;
        try {
            BackendStub.start(URI.create(app.getString(R.string.server_url)).getPort(), BackendStub.DEFAULT_DATA);
        } catch (BindException e) {
            // the stand-in started by the README command already listens there
        }
        started = true;
    }

    /** Runs the main looper until the condition holds; fails after about five seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in as LoginActivity does and stores the user; returns the stored token. */
    public static String login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        RetrofitApi.login(app, EMAIL, AppHelper.toMD5(PASSWORD), new RetrofitApi.OnResponse<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                done[0] = DbUser.insertDataUser(app, response.body(), EMAIL);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitUntil(() -> done[0]);
        return DbUser.getUser(app).getToken();
    }
}
