/*
 * Shared support for the Robolectric suites. start boots the BackendStub HTTP server once, on the
 * port of server_url. login goes through RetrofitApi and DbUser as the app does. waitUntil pumps
 * the main looper so that Retrofit callbacks posted there can run. answer and answerFromTheStandIn
 * swap RetrofitApi's cached service by reflection, so a test can serve one canned reply and must
 * restore the client afterwards.
 */
package com.dratetec.edashboard.tanrise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.LoginResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Test helper: the backend stand-in on this machine, where server_url points, and waiting for its answers. */
public final class Backend {
    public static final String EMAIL = "tester@demo.example";
    public static final String PASSWORD = "tester123";
    /**
     * Keeps later start calls, one before each test, from binding the port again.
     */
    private static boolean started;
    private static HttpServer other;

    public static synchronized void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on every call, before the early return, because each test gets a fresh
        // application while the server started earlier keeps running.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        if (started) return;
        try {
            // Only the port of server_url is used, so the URL must name one; URI.getPort returns
            // -1 when it does not.
            BackendStub.start(URI.create(app.getString(R.string.server_url)).getPort(), BackendStub.DEFAULT_DATA);
        } catch (BindException e) {
            // the stand-in started by the README command already listens there
        }
        // Set even after a BindException, since a server already listening on that port answers
        // the same requests.
        started = true;
    }

    /** Runs the main looper until the condition holds; fails after about five seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 10 ms sleep; the sleep gives the HTTP thread time
        // to post its result before the next idle.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last check, so a condition that became true during the final round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in as LoginActivity does and stores the user; returns the stored token. */
    public static String login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An array, so the anonymous callback can set it; it stays false on failure, and waitUntil
        // then times out.
        boolean[] done = {false};
        RetrofitApi.login(app, EMAIL, AppHelper.toMD5(PASSWORD), new RetrofitApi.OnResponse<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Runs on the main looper, which waitUntil drives, so the user row exists once
                // done is true.
                done[0] = DbUser.insertDataUser(app, response.body(), EMAIL);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitUntil(() -> done[0]);
        // Read back from the database rather than the response, so it is the token RetrofitApi
        // will send.
        return DbUser.getUser(app).getToken();
    }

    /** Points RetrofitApi at a server on this machine that answers the path with the status and body, any other with 404. */
    public static void answer(String path, int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Only the path is compared, so query parameters such as DeptID do not affect the
            // match.
            boolean match = exchange.getRequestURI().getPath().equals("/" + path);
            // A length of -1 tells HttpServer the 404 has no body.
            exchange.sendResponseHeaders(match ? status : 404, match ? bytes.length : -1);
            if (match) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        Application app = RuntimeEnvironment.getApplication();
        // This client replaces RetrofitApi's cached one until setService(null) runs; the
        // package-private interface is loaded by its binary name.
        setService(new Retrofit.Builder().baseUrl("http://localhost:" + other.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(app))
                .build().create(Class.forName(RetrofitApi.class.getName() + "$ApiService")));
    }

    /** Points RetrofitApi back at the stand-in. */
    public static void answerFromTheStandIn() throws Exception {
        // With null, RetrofitApi builds a new client from server_url on its next call.
        setService(null);
        if (other != null) other.stop(0);
        other = null;
    }

    /**
     * Writes the private static field directly, bypassing the lazy builder.
     */
    private static void setService(Object service) throws Exception {
        Field field = RetrofitApi.class.getDeclaredField("service");
        field.setAccessible(true);
        field.set(null, service);
    }
}
