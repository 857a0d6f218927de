/*
 * Binds GetSalesListResponse.ListSalesData items to row_list_sales rows showing contract number,
 * unit number and customer name. The constructor stores the context and gives the list to
 * ArrayAdapter; getView inflates a new row from that context for each position and copies the
 * three strings into it.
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
import com.dratetec.edashboard.tanrise.app.model.GetSalesListResponse;

import java.util.List;

public class SalesListAdapter extends ArrayAdapter<GetSalesListResponse.ListSalesData> {
    private static final int RESOURCE_LAYOUT = R.layout.row_list_sales;
    private LayoutInflater inflater;
    /**
     * Kept so getView can build a LayoutInflater on each call.
     */
    private Context context;

    public SalesListAdapter(Context context, List<GetSalesListResponse.ListSalesData> data) {
        // getView inflates row_list_sales itself, so this simple_list_item_1 resource only serves
        // ArrayAdapter paths left un-overridden, such as getDropDownView.
        super(context, android.R.layout.simple_list_item_1, data);
        this.context = context;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView;

        // Each call creates a new row from the saved context; attachToRoot false leaves attaching
        // to the list.
        rowView = LayoutInflater.from(context).
                inflate(RESOURCE_LAYOUT, parent,false);

        TextView txvw_noKontrak      = rowView.findViewById(R.id.txvw_noKontrak);
        TextView txvw_noUnit         = rowView.findViewById(R.id.txvw_noUnit);
        TextView txvw_namaCustomer   = rowView.findViewById(R.id.txvw_namaCustomer);

        txvw_noKontrak.setText(getItem(position).getNoKontrak());
        txvw_noUnit.setText(getItem(position).getNoUnit());
        txvw_namaCustomer.setText(getItem(position).getNamaCustomer());

        return rowView;
    }
}
