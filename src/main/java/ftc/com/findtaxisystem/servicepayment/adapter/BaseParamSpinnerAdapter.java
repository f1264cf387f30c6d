/*
 * Shows BaseParam options in a Spinner using the platform's simple spinner layouts. Both the
 * closed view and each drop-down row show the option's name in place of ArrayAdapter's default
 * toString text.
 */
package ftc.com.findtaxisystem.servicepayment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ftc.com.findtaxisystem.servicepayment.model.BaseParam;

import java.util.ArrayList;

/**
 * Spinner of a service's options, each shown by its name.
 */
public class BaseParamSpinnerAdapter extends ArrayAdapter<BaseParam> {

    public BaseParamSpinnerAdapter(Context context, ArrayList<BaseParam> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The root of both platform layouts is a TextView, so the cast holds. The name overwrites the
     * text the superclass has already bound, and a null name shows an empty row.
     */
    private View label(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
