/*
 * Renders each GetCashInResponse.CashInCaraBayar item as a two-field row of
 * row_list_cash_in_cara_bayar: a title from getCaraBayar and an amount from getCashIn.
 * ArrayAdapter keeps the list passed to the constructor and resolves positions, while getView
 * inflates a fresh row per call and formats the amount as grouped digits with an Rp. prefix.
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

public class ListCashInCaraBayarAdapter extends ArrayAdapter<GetCashInResponse.CashInCaraBayar> {
    private static final int RESOURCE_LAYOUT = R.layout.row_list_cash_in_cara_bayar;
    private LayoutInflater inflater;

    public ListCashInCaraBayarAdapter(@NonNull Context context, @NonNull List<GetCashInResponse.CashInCaraBayar> objects) {
        super(context, RESOURCE_LAYOUT, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Inflated against parent without attaching, so the AdapterView stays in charge of adding
        // the row.
        final View rowView = inflater.inflate(RESOURCE_LAYOUT, parent, false);

        TextView txvw_title     = rowView.findViewById(R.id.txvw_title);
        TextView txvw_nilai     = rowView.findViewById(R.id.txvw_nilai);

        txvw_title.setText(getItem(position).getCaraBayar());

        DecimalFormat formatter = new DecimalFormat("#,###");
        String formated         = formatter.format(getItem(position).getCashIn());
        // The prefix is added after formatting so the pattern stays digits only; 2500000 becomes
        // Rp. 2,500,000 under an English locale.
        formated                = "Rp. " + formated;

        txvw_nilai.setText(formated);

        return rowView;
    }
}
