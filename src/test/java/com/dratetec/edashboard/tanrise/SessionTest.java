/*
 * Tests both ways a session ends: logging out from the drawer, and the server no longer accepting
 * a token the app still holds. Each test logs in through Backend itself to keep the token. It then
 * compares the app's own state, from AppHelper.checkLogin, with what the server answers for that
 * token, read by answerTo outside the app's Retrofit client.
 */
package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.app.model.DefaultResponse;
import com.dratetec.edashboard.tanrise.app.retrofit.RetrofitApi;
import com.dratetec.edashboard.tanrise.scope.HomeActivity;
import com.dratetec.edashboard.tanrise.scope.ListProjectActivity;
import com.dratetec.edashboard.tanrise.scope.LoginActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** What the stand-in answers a call that sends the token. */
    private String answerTo(String token) throws Exception {
        // A plain HttpURLConnection skips the app's stored session, so the answer depends only on
        // the token passed in. getInputStream throws on an error status, so this works only while
        // the server answers with success and puts the code in the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.server_url) + "deptmarketing").openConnection();
        connection.setRequestProperty("Token", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitForLoginScreen(Activity activity) throws Exception {
        // Peeking in the loop leaves the started intent queued, and getNextStartedActivity then
        // takes it for the class check.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() throws Exception {
        String token = Backend.login();
        HomeActivity home = DashboardTest.openProject(0);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the wait for the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        waitForLoginScreen(home);
        assertFalse(AppHelper.checkLogin(app));
        // "0007" for the old token shows that the server dropped it too, not only the app.
        assertTrue(answerTo(token).contains("\"0007\""));
    }

    @Test
    public void tokenTheServerNoLongerKnowsEndsTheSession() throws Exception {
        String token = Backend.login();
        assertTrue(answerTo(token).contains("\"1000\""));
        // A one-element array is used because the anonymous callback cannot assign a captured
        // local; onFailure leaves it false, so a failed call never ends the wait.
        boolean[] done = {false};
        RetrofitApi.logout(app, new RetrofitApi.OnResponse<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
            }
        });
        waitUntil(() -> done[0]);
        // The direct logout ends the token only on the server, so the app still counts as logged
        // in, which is the state the next screen must detect.
        assertTrue(AppHelper.checkLogin(app));

        // setup() takes the activity through create, start and resume, and there it is expected to
        // call the server with the dead token.
        ListProjectActivity list = Robolectric.buildActivity(ListProjectActivity.class).setup().get();
        waitForLoginScreen(list);
        assertTrue(ShadowToast.showedToast("Token invalid!"));
        assertFalse(AppHelper.checkLogin(app));
    }
}
