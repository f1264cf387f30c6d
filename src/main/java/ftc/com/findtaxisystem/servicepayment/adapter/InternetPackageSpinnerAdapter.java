/*
 * Shows InternetPackageData entries in a Spinner with the platform's simple layouts. Both the
 * closed view and each drop-down row show the Persian title followed by the SIM card type name in
 * parentheses.
 */
package ftc.com.findtaxisystem.servicepayment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ftc.com.findtaxisystem.servicepayment.model.InternetPackageData;

import java.util.ArrayList;

/**
 * Spinner of the internet package kinds (operator and SIM type), each shown as "title(SIM type)".
 */
public class InternetPackageSpinnerAdapter extends ArrayAdapter<InternetPackageData> {

    public InternetPackageSpinnerAdapter(Context context, ArrayList<InternetPackageData> items) {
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
     * The root of both layouts is a TextView, so the cast holds. A title "X" with type "Y" shows
     * "X(Y)" with no space, and a null part prints as "null".
     */
    private View label(View view, int position) {
        InternetPackageData data = getItem(position);
        ((TextView) view).setText(String.format("%s(%s)", data.getPERSIANTITLE(), data.getSIMCARDTYPENAME()));
        return view;
    }
}
