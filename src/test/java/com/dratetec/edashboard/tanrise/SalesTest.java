/*
 * Tests the sales list in HomeActivity under Robolectric. Before each test, Backend is started and
 * logged into. Each test then opens the first project, picks sales from the navigation drawer and
 * waits on the views before checking titles, counts, rows and toasts. One test narrows the dates
 * twice and goes back to the dashboard; the other makes the sales call fail with a 500.
 */
package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static com.dratetec.edashboard.tanrise.DashboardTest.filter;
import static com.dratetec.edashboard.tanrise.DashboardTest.openProject;
import static com.dratetec.edashboard.tanrise.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dratetec.edashboard.tanrise.scope.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, pass or fail, so it also follows the test that changed
        // the sales answer through Backend.answer.
        Backend.answerFromTheStandIn();
    }

    private static boolean loaded(HomeActivity home) {
        // The bar is looked up before its visibility is read, so while the sales layout is not yet
        // in place this gives false and waitUntil keeps polling instead of failing on null.
        return home.findViewById(R.id.prgbar_loading) != null
                && home.findViewById(R.id.prgbar_loading).getVisibility() == View.GONE;
    }

    @Test
    public void salesListFromTheDrawerThenBackToTheDashboard() throws Exception {
        HomeActivity home = openProject(0);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_sales, 0);
        waitUntil(() -> loaded(home));
        ListView list = home.findViewById(R.id.listv_sales);
        assertEquals("Today", text(home, R.id.txvw_title));
        assertEquals("(3)", text(home, R.id.txvw_titleCount));
        assertEquals(3, list.getAdapter().getCount());

        LocalDate today = LocalDate.now();
        filter(home, today.minusDays(45), today.minusDays(5));
        // The test waits on the title, not the count, because until the filtered answer arrives
        // the count still shows the earlier "(3)".
        waitUntil(() -> text(home, R.id.txvw_title).startsWith("Sales "));
        assertEquals("(2)", text(home, R.id.txvw_titleCount));
        assertEquals("K-1801|B-0201|Eko Saputra", DashboardTest.row(list, 0,
                R.id.txvw_noKontrak, R.id.txvw_noUnit, R.id.txvw_namaCustomer));

        filter(home, today.minusDays(2), today.minusDays(1));
        // The test expects no sales on these two days, so the adapter of the same ListView found
        // above becomes null.
        waitUntil(() -> list.getAdapter() == null);
        assertTrue(ShadowToast.showedToast("Tidak ada data!"));

        nav.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        waitUntil(() -> home.findViewById(R.id.txvw_totalUnit) != null && !text(home, R.id.txvw_totalUnit).isEmpty());
        assertEquals("10", text(home, R.id.txvw_totalUnit));
        // Null here shows the sales list has left the view hierarchy after the switch back.
        assertNull(home.findViewById(R.id.listv_sales));
    }

    @Test
    public void serverErrorOnTodaysSalesListShowsAnError() throws Exception {
        HomeActivity home = openProject(0);
        // This is set before the menu action so that the very first sales request already gets the
        // 500 with an empty body.
        Backend.answer("sales", 500, "");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sales, 0);
        waitUntil(() -> loaded(home));
        assertTrue(ShadowToast.showedToast("Invalid response"));
        assertNull(((ListView) home.findViewById(R.id.listv_sales)).getAdapter());
    }
}
