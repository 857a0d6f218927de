package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratetec.edashboard.tanrise.scope.HomeActivity;
import com.dratetec.edashboard.tanrise.scope.ListProjectActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login();
    }

    /** Picks the project at the position in ListProjectActivity and opens it, as a tap does. */
    static HomeActivity openProject(int position) throws Exception {
        ListProjectActivity list = Robolectric.buildActivity(ListProjectActivity.class).setup().get();
        ListView projects = list.findViewById(R.id.list_project);
        waitUntil(() -> projects.getAdapter() != null);
        projects.performItemClick(null, position, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void projectDashboardShowsItsFourTabs() throws Exception {
        HomeActivity home = openProject(0);
        assertEquals("Tanrise Residence", home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.tablyt_header);
        assertEquals(4, tabs.getTabCount());
        waitUntil(() -> !text(home, R.id.txvw_totalUnit).isEmpty());
        assertEquals("10", text(home, R.id.txvw_totalUnit));
        waitUntil(() -> !text(home, R.id.txvw_salesToday).isEmpty());
        assertEquals("02", text(home, R.id.txvw_salesToday));
        ViewPager pager = home.findViewById(R.id.pager_content);
        pager.setCurrentItem(3);
        waitUntil(() -> home.findViewById(R.id.txvw_batal) != null && !text(home, R.id.txvw_batal).isEmpty());
        assertEquals("1", text(home, R.id.txvw_batal));
    }
}
