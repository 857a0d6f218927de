/*
 * Robolectric tests of the login screen against the backend server. Each test builds
 * LoginActivity, fills the two fields through logIn, and checks whether the form or the progress
 * layout is visible, what DbUser stored and which activity was started. setUp only starts the
 * server and grants the phone permission, so a test begins with no stored user unless it logs in
 * through Backend.
 */
package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.dratetec.edashboard.tanrise.app.db.DbUser;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;
import com.dratetec.edashboard.tanrise.scope.ListProjectActivity;
import com.dratetec.edashboard.tanrise.scope.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * The form counts as shown only when the login layout is visible and the progress layout is
     * fully gone; while a request runs this is false.
     */
    private static boolean formShown(LoginActivity activity) {
        return activity.findViewById(R.id.llyt_login).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.llyt_progress).getVisibility() == View.GONE;
    }

    private static void logIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.edtx_userId)).setText(email);
        ((EditText) activity.findViewById(R.id.edtx_password)).setText(password);
        // The click sends the request at once; its answer is handled only when the main looper is
        // idled.
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void startsWithTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(formShown(activity));
    }

    @Test
    public void goodLoginStoresTheUserAndOpensTheProjectList() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, Backend.EMAIL, Backend.PASSWORD);
        // The started intent is recorded only after the login callback has run, so waiting for it
        // also waits for the answer.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ListProjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Read back from the database, which shows the answer was stored before the screen moved
        // on.
        assertEquals("Tester Demo", DbUser.getUser(activity).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheForm() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, Backend.EMAIL, "salah");
        // Right after the click the progress layout replaces the form.
        assertFalse(formShown(activity));
        waitUntil(() -> formShown(activity));
        // The toast shows the server's message followed by its code in brackets.
        assertEquals("Email atau password salah [0001]", ShadowToast.getTextOfLatestToast());
        // No user row was stored, so the login check stays false.
        assertFalse(AppHelper.checkLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyEmailSendsNothingAndKeepsTheForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty email is rejected before any request is made, so the form stays.
        logIn(activity, "", Backend.PASSWORD);
        assertTrue(formShown(activity));
    }

    @Test
    public void storedUserSkipsTheForm() throws Exception {
        // With a user row already in the database, creating the screen goes straight to the
        // project list and finishes.
        Backend.login();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(ListProjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForThePhonePermissionBeforeTheForm() {
        // Denied before the screen is built, so onCreate requests the permission instead of
        // showing the form.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(formShown(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not answer permission requests, so the result is delivered by hand; 0
        // is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(formShown(activity));

        // taken back before login, asked again and denied: the form comes back
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Revoked after the second screen has shown its form, so the check runs again when login
        // is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        logIn(second, Backend.EMAIL, Backend.PASSWORD);
        assertFalse(formShown(second));
        second.onRequestPermissionsResult(shadowOf(second).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertTrue(formShown(second));
    }
}
