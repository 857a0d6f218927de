/*
 * Robolectric tests of the dashboard screens against the backend server. Each test is logged in by
 * setUp, opens a project from the project list, and reads the texts the four HomeActivity tabs
 * show once their answers arrive. The helpers drive taps, date pickers and the filter round trip
 * by hand, because Robolectric only records started activities. tearDown puts RetrofitApi back on
 * its normal client after any test that replaced it through Backend.answer.
 */
package com.dratetec.edashboard.tanrise;

import static com.dratetec.edashboard.tanrise.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.dratetec.edashboard.tanrise.scope.HomeActivity;
import com.dratetec.edashboard.tanrise.scope.ListProjectActivity;
import com.dratetec.edashboard.tanrise.scope.filter.DefaultFilterActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        // The server must be listening before login sends its request; the stored token then
        // serves every later call in the test.
        Backend.start();
        Backend.login();
    }

    @After
    public void tearDown() throws Exception {
        // Safe to run after tests that never called answer: it only clears the cached client and
        // stops a server that exists.
        Backend.answerFromTheStandIn();
    }

    /** Picks the project at the position in ListProjectActivity and opens it, as a tap does. */
    static HomeActivity openProject(int position) throws Exception {
        // setup() takes the activity through create, start and resume, so the tabs begin loading
        // at once.
        return Robolectric.buildActivity(HomeActivity.class, projectIntent(position)).setup().get();
    }

    /** What a tap on the project at the position in ListProjectActivity starts. */
    static Intent projectIntent(int position) throws Exception {
        // The list is filled only after the department answer arrives, so the adapter is awaited
        // before the tap.
        ListProjectActivity list = Robolectric.buildActivity(ListProjectActivity.class).setup().get();
        ListView projects = list.findViewById(R.id.list_project);
        waitUntil(() -> projects.getAdapter() != null);
        projects.performItemClick(null, position, 0);
        // The tap's listener starts HomeActivity; Robolectric records that intent instead of
        // launching it, and it is returned here.
        return shadowOf(list).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The cast assumes the id names a TextView; any other view type throws ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Shows the tab and waits until the view has text from the stand-in. */
    static void showTab(HomeActivity home, int tab, int id) throws Exception {
        ((ViewPager) home.findViewById(R.id.pager_content)).setCurrentItem(tab);
        // A null view means the page has not been created yet, and empty text means its answer has
        // not arrived.
        waitUntil(() -> home.findViewById(id) != null && !text(home, id).isEmpty());
    }

    static String row(ListView list, int position, int... ids) {
        // Builds a new row view from the adapter instead of reading an on-screen child, so rows
        // outside the visible area can be checked too.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        // Joins the texts with |, so three ids give a value like Studio|2|690,000,000.
        for (int id : ids) out.append(out.length() > 0 ? "|" : "").append(text(row, id));
        return out.toString();
    }

    /** Chooses a date in the filter screen's date picker for the field. */
    static void pick(Activity filter, int field, LocalDate date) {
        // The click opens a DatePickerDialog, which is taken as the latest dialog shown.
        filter.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handling goes through the looper, so idling lets the chosen date reach the
        // field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the filter item of the shown screen, picks the range there and returns to it. */
    static void filter(HomeActivity home, LocalDate dari, LocalDate sampai) {
        // The filter item starts the filter screen for a result; Robolectric only records that
        // request.
        shadowOf(home).clickMenuItem(R.id.itmn_filter);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Built from the recorded intent, so the screen gets the same extras the home screen sent.
        DefaultFilterActivity filter = Robolectric.buildActivity(DefaultFilterActivity.class, request.intent).setup().get();
        pick(filter, R.id.edtx_dari, dari);
        pick(filter, R.id.edtx_sampai, sampai);
        filter.findViewById(R.id.btn_filter).performClick();
        // Pressing filter must finish the screen; its result code and intent are then handed back
        // to the home screen by hand.
        assertTrue(filter.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    static String format(String pattern, LocalDate date) {
        // Converts through the start of day in the system zone, so the formatted day equals the
        // LocalDate.
        return new SimpleDateFormat(pattern).format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void projectListTapAndBack() throws Exception {
        ListProjectActivity list = Robolectric.buildActivity(ListProjectActivity.class).setup().get();
        ListView projects = list.findViewById(R.id.list_project);
        waitUntil(() -> projects.getAdapter() != null);
        // The server's default data has two departments; position 1 is the second.
        assertEquals(2, projects.getAdapter().getCount());
        assertEquals("Tanrise City", row(projects, 1, R.id.txvw_departement));

        // Back asks for confirmation first: the negative button keeps the list open, and a second
        // back with the positive button finishes it.
        list.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !list.isFinishing());
        list.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void firstProjectShowsItsFourTabsForToday() throws Exception {
        HomeActivity home = openProject(0);
        assertEquals("Tanrise Residence", home.getSupportActionBar().getTitle());
        assertEquals("Tester Demo", text(home, R.id.txvw_nama));
        assertEquals("Manager Marketing", text(home, R.id.txvw_jabatan));
        TabLayout tabs = home.findViewById(R.id.tablyt_header);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Aktivitas Customer", tabs.getTabAt(3).getText());

        showTab(home, 0, R.id.txvw_totalUnit);
        // Expected counts, in this order: total 10, available 3, sold 4, hold 2, sewa 1.
        assertEquals("10|3|4|2|1", text(home, R.id.txvw_totalUnit) + "|" + text(home, R.id.txvw_unitAvailable) + "|"
                + text(home, R.id.txvw_unitSold) + "|" + text(home, R.id.txvw_unitHold) + "|" + text(home, R.id.txvw_unitSewa));
        ProgressBar sewa = home.findViewById(R.id.prg_sewa);
        assertEquals(10, sewa.getMax());
        // The sewa bar's progress is sold plus hold plus sewa, 4 + 2 + 1 = 7, out of a maximum of
        // the total, 10.
        assertEquals(4 + 2 + 1, sewa.getProgress());
        // The hold bar shows sold plus hold, 4 + 2 = 6.
        assertEquals(6, ((ProgressBar) home.findViewById(R.id.prg_hold)).getProgress());
        ListView lokasi = home.findViewById(R.id.list_stokin);
        // Row 1 of the location list, with each count followed by " Unit".
        assertEquals("Tower B|2 Unit|1 Unit|1 Unit|0 Unit", row(lokasi, 1,
                R.id.txvw_towerName, R.id.txvw_available, R.id.txvw_sold, R.id.txvw_hold, R.id.txvw_sewa));

        showTab(home, 1, R.id.txvw_salesToday);
        // The sales count is zero-padded to two digits, so 2 shows as 02, and the amount uses
        // comma grouping after "Rp. ".
        assertEquals("Today|02|Rp. 1,075,500,000", text(home, R.id.txvw_tanggal) + "|"
                + text(home, R.id.txvw_salesToday) + "|" + text(home, R.id.txvw_nilaiToday));
        // List rows show the contract value without the Rp. prefix.
        assertEquals("2 Bedroom|1|725,500,000", row(home.findViewById(R.id.list_penjualan), 0,
                R.id.txvw_studioName, R.id.txvw_qty, R.id.txvw_nilaiKontrak));

        showTab(home, 2, R.id.txvw_amount);
        assertEquals("Rp. 435,000,000", text(home, R.id.txvw_amount));
        ListView cashIn = home.findViewById(R.id.listv_cashin);
        assertEquals("KPR|Rp. 250,000,000", row(cashIn, 0, R.id.txvw_title, R.id.txvw_nilai));
        assertEquals("Transfer|Rp. 185,000,000", row(cashIn, 1, R.id.txvw_title, R.id.txvw_nilai));

        showTab(home, 3, R.id.txvw_batal);
        // Read in this order: date label, batal, pengalihanHak, pindahUnit.
        assertEquals("Today|1|0|2", text(home, R.id.textTanggal) + "|" + text(home, R.id.txvw_batal) + "|"
                + text(home, R.id.txvw_pengalihanHak) + "|" + text(home, R.id.txvw_pindahUnit));
    }

    @Test
    public void stockAnswerMissingACountLeavesTheFiguresEmpty() throws Exception {
        // The intent is taken before the override, so the project list still loads from the
        // regular server.
        Intent intent = projectIntent(0);
        // Only TotalUnit and SoldUnit are present, and the screen treats this stock answer as
        // unusable.
        Backend.answer("stockin", 200, "{\"Code\":\"1000\",\"Message\":\"OK\",\"StockUnit\":{\"TotalUnit\":10,\"SoldUnit\":4}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> ShadowToast.showedToast("Data Lokasi tidak ditemukan!"));
        assertEquals("", text(home, R.id.txvw_totalUnit));
        // Even SoldUnit, which the answer did carry, is not applied, so the sold bar stays at 0.
        assertEquals(0, ((ProgressBar) home.findViewById(R.id.prg_sold)).getProgress());
    }

    @Test
    public void secondProjectShowsItsOwnFigures() throws Exception {
        // Position 1 must show figures different from position 0, so the tabs must send the chosen
        // department's id.
        HomeActivity home = openProject(1);
        assertEquals("Tanrise City", home.getSupportActionBar().getTitle());
        showTab(home, 0, R.id.txvw_totalUnit);
        assertEquals("4", text(home, R.id.txvw_totalUnit));
        showTab(home, 1, R.id.txvw_salesToday);
        assertEquals("Rp. 1,200,000,000", text(home, R.id.txvw_nilaiToday));
        showTab(home, 2, R.id.txvw_amount);
        assertEquals("Rp. 50,000,000", text(home, R.id.txvw_amount));
        showTab(home, 3, R.id.txvw_batal);
        assertEquals("0|1", text(home, R.id.txvw_batal) + "|" + text(home, R.id.txvw_pengalihanHak));
    }

    @Test
    public void filterReloadsSalesAndCashInForTheRange() throws Exception {
        HomeActivity home = openProject(0);
        LocalDate today = LocalDate.now();
        showTab(home, 1, R.id.txvw_salesToday);
        // Twelve days back up to today; the wait below detects the new answer because the count
        // changes from 02 to 04.
        filter(home, today.minusDays(12), today);
        waitUntil(() -> text(home, R.id.txvw_salesToday).equals("04"));
        assertEquals("Rp. 2,395,500,000", text(home, R.id.txvw_nilaiToday));
        // The sales tab's pattern ends in a space, so each date carries a trailing space before
        // the dash.
        assertEquals(format("d MMM yyyy ", today.minusDays(12)) + " - " + format("d MMM yyyy ", today),
                text(home, R.id.txvw_tanggal));
        // Row 2, a third unit type, appears only in the answer for this range.
        assertEquals("Studio|2|690,000,000", row(home.findViewById(R.id.list_penjualan), 2,
                R.id.txvw_studioName, R.id.txvw_qty, R.id.txvw_nilaiKontrak));

        showTab(home, 2, R.id.txvw_amount);
        // A range that ends yesterday; the expected cash in label below has no trailing spaces.
        filter(home, today.minusDays(5), today.minusDays(1));
        waitUntil(() -> text(home, R.id.txvw_amount).equals("Rp. 25,000,000"));
        // Both tabs have a txvw_tanggal, so the lookup is scoped to the cash in list's parent to
        // read the right one.
        View cashInTab = (View) home.findViewById(R.id.listv_cashin).getParent();
        assertEquals(format("d MMM yyyy", today.minusDays(5)) + " - " + format("d MMM yyyy", today.minusDays(1)),
                text(cashInTab, R.id.txvw_tanggal));
        assertEquals("Tunai|Rp. 25,000,000", row(home.findViewById(R.id.listv_cashin), 0, R.id.txvw_title, R.id.txvw_nilai));
    }

    @Test
    public void filterScreenStartsAtTodayAndResets() {
        // Built directly with only a title extra, not reached from HomeActivity.
        Intent intent = new Intent().putExtra("title", "Filter Sales");
        ActivityController<DefaultFilterActivity> controller = Robolectric.buildActivity(DefaultFilterActivity.class,
                intent.setClassName("com.dratetec.edashboard.tanrise", DefaultFilterActivity.class.getName())).setup();
        DefaultFilterActivity filter = controller.get();
        assertEquals("Filter Sales", filter.getSupportActionBar().getTitle());
        LocalDate today = LocalDate.now();
        // The initial value uses a two-digit day, while a picked date is shown unpadded, as the
        // 5/3 check below expects.
        String shown = format("dd/M/yyyy", today);
        assertEquals(shown + "|" + shown, text(filter, R.id.edtx_dari) + "|" + text(filter, R.id.edtx_sampai));

        pick(filter, R.id.edtx_dari, LocalDate.of(2026, 3, 5));
        assertEquals("5/3/2026", text(filter, R.id.edtx_dari));
        // Reset puts today back into the dari field.
        filter.findViewById(R.id.btn_reset).performClick();
        assertEquals(shown, text(filter, R.id.edtx_dari));

        // a picked date outlives the screen being built again, as on a rotation
        pick(filter, R.id.edtx_sampai, LocalDate.of(2026, 3, 9));
        // recreate destroys the activity and rebuilds it from saved state, as a rotation does.
        filter = controller.recreate().get();
        assertEquals("9/3/2026", text(filter, R.id.edtx_sampai));
        filter.findViewById(R.id.btn_filter).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // dari was reset to today, so it comes back as today in year-month-day order; sampai is
        // the date picked before the rebuild.
        assertEquals(format("yyyy-M-dd", today), result.getStringExtra("TanggalDari"));
        assertEquals("2026-3-9", result.getStringExtra("TanggalSampai"));
    }
}
