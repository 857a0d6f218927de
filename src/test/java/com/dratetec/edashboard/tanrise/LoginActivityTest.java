package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.dratetec.edashboard.tanrise.scope.ListProjectActivity;
import com.dratetec.edashboard.tanrise.scope.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void startsWithTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llyt_progress).getVisibility());
    }

    @Test
    public void goodLoginOpensTheProjectList() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtx_userId)).setText(Backend.EMAIL);
        ((EditText) activity.findViewById(R.id.edtx_password)).setText(Backend.PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ListProjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
