/*
 * Lets the user pick a from and to date and returns them to the calling screen. Each date is held
 * twice: as dd/M/yyyy text in a read-only field and as a year-month-day string in temp_dateDari or
 * temp_dateSampai. Tapping a field opens a DatePickerDialog seeded by parsing that stored string.
 * The chosen date is written back into both forms. The filter button returns the two stored
 * strings as the "TanggalDari" and "TanggalSampai" extras with RESULT_OK and closes the screen,
 * and reset restores today's date in both fields.
 */
package com.dratetec.edashboard.tanrise.scope.filter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.engine.AppActivity;
import com.dratetec.edashboard.tanrise.app.engine.AppHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefaultFilterActivity extends AppActivity implements View.OnClickListener {
    //widget
    private Button btn_filter;
    private Button btn_reset;
    private EditText edtx_dari;
    private EditText edtx_sampai;
    //variables
    private static final int REQUEST_DATE_DARI = 1;
    private static final int REQUEST_DATE_SAMPAI = 2;
    /**
     * Stored as year-month-day with a 1-based month; these strings are what onFilter returns and
     * what showDatePicker parses back.
     */
    private String temp_dateDari = "";
    private String temp_dateSampai = "";

    @Override
    protected String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sales);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            try {
                String title = getIntent().getStringExtra("title");
                if (title != null && !title.isEmpty())
                    getSupportActionBar().setTitle(title);
            } catch (NullPointerException e) {
                Log.e(getTag(), "get title error\n\n", e);
            }
        }

        edtx_dari = findViewById(R.id.edtx_dari);
        edtx_sampai = findViewById(R.id.edtx_sampai);

        // TYPE_NULL keeps the soft keyboard from opening, so a tap only triggers onClick and the
        // picker.
        edtx_dari.setInputType(InputType.TYPE_NULL);
        edtx_sampai.setInputType(InputType.TYPE_NULL);

        edtx_dari.setOnClickListener(this);
        edtx_sampai.setOnClickListener(this);

        btn_filter = findViewById(R.id.btn_filter);
        btn_reset = findViewById(R.id.btn_reset);

        btn_reset.setOnClickListener(this);
        btn_filter.setOnClickListener(this);

        setDefaultValues();
        // After a rotation the fields get their text back by themselves; the stored values too.
        if (savedInstanceState != null) {
            temp_dateDari = savedInstanceState.getString("TanggalDari", temp_dateDari);
            temp_dateSampai = savedInstanceState.getString("TanggalSampai", temp_dateSampai);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TanggalDari", temp_dateDari);
        outState.putString("TanggalSampai", temp_dateSampai);
    }

    /**
     * Fills both fields with today's date in two forms, dd/M/yyyy for display and yyyy-M-dd for
     * the stored value; the reset button calls it too.
     */
    private void setDefaultValues() {
        Date today = new Date(System.currentTimeMillis());
        String todayText = new SimpleDateFormat("dd/M/yyyy").format(today);
        edtx_dari.setText(todayText);
        edtx_sampai.setText(todayText);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        temp_dateDari = dateFormat.format(today);
        temp_dateSampai = dateFormat.format(today);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtx_dari:
                showDatePicker(REQUEST_DATE_DARI);
                break;
            case R.id.edtx_sampai:
                showDatePicker(REQUEST_DATE_SAMPAI);
                break;
            case R.id.btn_filter:
                onFilter();
                break;
            case R.id.btn_reset:
                setDefaultValues();
                break;
        }
    }

    private void onFilter() {
        // Both stored values must be non-empty before a result is sent back.
        if (temp_dateDari.isEmpty()) {
            AppHelper.showToast(this, "Tanggal dari kosong!");
            return;
        }
        if (temp_dateSampai.isEmpty()) {
            AppHelper.showToast(this, "Tanggal sampai kosong!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("TanggalDari", temp_dateDari);
        intent.putExtra("TanggalSampai", temp_dateSampai);
        // The caller reads the range from the two extras of this RESULT_OK result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the screen without setResult, so no date range goes back to the
            // caller.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    private void showDatePicker(final int requsetCode) {
        String currentDate = "";
        if (requsetCode == REQUEST_DATE_DARI)
            currentDate = temp_dateDari;
        else if (requsetCode == REQUEST_DATE_SAMPAI) {
            currentDate = temp_dateSampai;
        } else {
            AppHelper.showToast(this, "Request not valid!");
            return;
        }
        // Splits the stored string on '-' into year, month and day; the month is 1-based, so one
        // is subtracted below for Calendar's 0-based month.
        String[] strDate = currentDate.split("-");
        int[] intDate = new int[3];
        for (int i = 0; i < 3; i++) {
            intDate[i] = Integer.parseInt(strDate[i]);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(intDate[0], intDate[1] - 1, intDate[2]);
        // Opens the picker on the stored date; onDateSet routes the choice by the captured request
        // code.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (requsetCode == REQUEST_DATE_DARI)
                    setDatePickedDari(year, month, dayOfMonth);
                if (requsetCode == REQUEST_DATE_SAMPAI)
                    setDatePickedSampai(year, month, dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setDatePickedDari(int year, int month, int dayOfMonth) {
        // DatePicker reports a 0-based month, so it is raised by one in both the stored and the
        // displayed text, turning picker month 0 into "1".
        temp_dateDari = year + "-" + (month + 1) + "-" + dayOfMonth;
        edtx_dari.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }

    private void setDatePickedSampai(int year, int month, int dayOfMonth) {
        temp_dateSampai = year + "-" + (month + 1) + "-" + dayOfMonth;
        edtx_sampai.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }
}
