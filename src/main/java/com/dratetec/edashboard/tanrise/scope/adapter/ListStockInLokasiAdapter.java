/*
 * Shows per-location stock counts from GetStockInResponse.StockUnitLokasi items, one row of
 * row_list_lokasi_stock_in each. ArrayAdapter keeps the list; getView inflates a new row, writes
 * the location name, then the available, sold, hold and sewa counts each followed by the word
 * Unit.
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
import com.dratetec.edashboard.tanrise.app.model.GetStockInResponse;

import java.util.List;

public class ListStockInLokasiAdapter extends ArrayAdapter<GetStockInResponse.StockUnitLokasi> {
    private static final int RESOURCE_LAYOUT = R.layout.row_list_lokasi_stock_in;
    private LayoutInflater inflater;

    public ListStockInLokasiAdapter(@NonNull Context context, @NonNull List<GetStockInResponse.StockUnitLokasi> objects) {
        super(context, RESOURCE_LAYOUT, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final View rowView = inflater.inflate(RESOURCE_LAYOUT, parent, false);

        // All five ids must exist in the row layout, since a missing one makes findViewById return
        // null and the matching setText throw.
        TextView txvw_towerName     = rowView.findViewById(R.id.txvw_towerName);
        TextView txvw_available     = rowView.findViewById(R.id.txvw_available);
        TextView txvw_sold          = rowView.findViewById(R.id.txvw_sold);
        TextView txvw_hold          = rowView.findViewById(R.id.txvw_hold);
        TextView txvw_sewa          = rowView.findViewById(R.id.txvw_sewa);

        txvw_towerName.setText(getItem(position).getNamaLokasi());
        // Appending " Unit" turns each count into text, so 12 shows as 12 Unit, and it keeps an
        // int count from going to setText(int), which would treat it as a resource id.
        txvw_available.setText(getItem(position).getAvailableUnit() + " Unit");
        txvw_sold.setText(getItem(position).getSoldUnit() + " Unit");
        txvw_hold.setText(getItem(position).getHoldUnit() + " Unit");
        txvw_sewa.setText(getItem(position).getSewaUnit() + " Unit");

        return rowView;
    }
}
