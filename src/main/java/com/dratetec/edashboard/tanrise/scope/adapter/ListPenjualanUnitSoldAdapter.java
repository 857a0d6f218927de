/*
 * Lists GetPenjualanResponse.UnitSoldTipe items as rows of row_list_penjualan_unit_sold_tipe
 * showing type, quantity and contract value. ArrayAdapter holds the list given to the constructor;
 * getView inflates each row, converts the type and quantity to text and formats the contract value
 * with thousands grouping.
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
import com.dratetec.edashboard.tanrise.app.model.GetPenjualanResponse;

import java.text.DecimalFormat;
import java.util.List;

public class ListPenjualanUnitSoldAdapter extends ArrayAdapter<GetPenjualanResponse.UnitSoldTipe>{
    private static final int RESOURCE_LAYOUT = R.layout.row_list_penjualan_unit_sold_tipe;
    private LayoutInflater inflater;

    public ListPenjualanUnitSoldAdapter(@NonNull Context context, @NonNull List<GetPenjualanResponse.UnitSoldTipe> objects) {
        super(context, RESOURCE_LAYOUT, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final View rowView = inflater.inflate(RESOURCE_LAYOUT, parent, false);

        TextView txvw_studioName        = rowView.findViewById(R.id.txvw_studioName);
        TextView txvw_qty               = rowView.findViewById(R.id.txvw_qty);
        TextView txvw_nilaiKontrak      = rowView.findViewById(R.id.txvw_nilaiKontrak);

        // Concatenating with "" makes a String, so setText(CharSequence) is chosen; if the getter
        // returns an int, setText(int) would otherwise read it as a string resource id, and a null
        // shows as the text null.
        txvw_studioName.setText("" + getItem(position).getTipe());
        txvw_qty.setText("" + getItem(position).getQty());

        // Grouped with no decimals, so 1500000000 shows as 1,500,000,000 under an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###");
        String formated         = formatter.format(getItem(position).getNilaiKontrak());

        txvw_nilaiKontrak.setText(formated);

        return rowView;
    }
}
