/*
 * Shows a list of GetCashInResponse.CashInCaraBayar items as rows of the row_list_cash_in layout.
 * The constructor hands the list to ArrayAdapter, which then answers count and position lookups,
 * and keeps one LayoutInflater for later. getView builds each row from that inflater, fills the
 * text fields from the item at the given position, and writes getCashIn as a whole number with
 * thousands grouping.
 */
package com.dratetec.edashboard.tanrise.scope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetec.edashboard.tanrise.R;
import com.dratetec.edashboard.tanrise.app.model.GetCashInResponse;

import java.text.DecimalFormat;
import java.util.List;

public class CashInListAdapter extends ArrayAdapter<GetCashInResponse.CashInCaraBayar> {
    private static final int RESOURCE_LAYOUT = R.layout.row_list_cash_in;
    private LayoutInflater inflater;

    public CashInListAdapter(@NonNull Context context, @NonNull List<GetCashInResponse.CashInCaraBayar> objects) {
        super(context, RESOURCE_LAYOUT, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated on every call; passing parent with attachToRoot false gives the
        // row the parent's layout params but leaves adding it to the AdapterView.
        final View rowView = inflater.inflate(RESOURCE_LAYOUT, parent, false);

        TextView txvw_noKontrak      = rowView.findViewById(R.id.txvw_noKontrak);
        TextView txvw_noUnit         = rowView.findViewById(R.id.txvw_noUnit);
        TextView txvw_namaCustomer   = rowView.findViewById(R.id.txvw_namaCustomer);
        TextView txvw_nominal        = rowView.findViewById(R.id.txvw_nominal);

        txvw_noKontrak.setText(getItem(position).getCaraBayar());
        txvw_noUnit.setText(getItem(position).getCaraBayar());
        txvw_namaCustomer.setText(getItem(position).getCaraBayar());

        // Reading the amount into a double means any cents are still dropped by the pattern below.
        double value    = getItem(position).getCashIn();

        // "#,###" groups thousands and shows no fraction digits, rounding half-even, with the
        // default locale's separator, so 1234567.6 becomes 1,234,568 in English and 1.234.568 in
        // Indonesian.
        DecimalFormat formatter = new DecimalFormat("#,###");

        String formated = formatter.format(value);

        txvw_nominal.setText(formated);

        return rowView;
    }
}
