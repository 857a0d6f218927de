/*
 * Shows each GetDeptMarketingResponse.DeptMarketing item as one row of row_list_project holding
 * only its getNamaDept text. ArrayAdapter owns the list and position lookup; getView inflates the
 * row and fills its single text field.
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
import com.dratetec.edashboard.tanrise.app.model.GetDeptMarketingResponse;

import java.util.List;

public class ListDeptMarketingAdapter extends ArrayAdapter<GetDeptMarketingResponse.DeptMarketing> {
    private static final int RESOURCE_LAYOUT = R.layout.row_list_project;
    /**
     * Starts as null but is replaced in the constructor before getView can run.
     */
    private LayoutInflater inflater = null;

    public ListDeptMarketingAdapter(@NonNull Context context, @NonNull List<GetDeptMarketingResponse.DeptMarketing> objects) {
        super(context, RESOURCE_LAYOUT, objects);
        inflater    = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A fresh row is built on every call rather than reusing convertView.
        final View rowView  = inflater.inflate(RESOURCE_LAYOUT, parent, false);

        TextView txvw_departement   = rowView.findViewById(R.id.txvw_departement);

        // The layout must contain txvw_departement, or findViewById returns null and this setText
        // throws.
        txvw_departement.setText(getItem(position).getNamaDept());


        return rowView;
    }
}
