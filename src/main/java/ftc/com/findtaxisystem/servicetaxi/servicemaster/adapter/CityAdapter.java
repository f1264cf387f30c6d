/*
 * Spinner adapter that shows each CityItem as its Persian name plus the upper-cased first letter
 * of its English name. getView and getDropDownView both go through getCityView. That method
 * inflates citiy_transfer_spinner_item only when no recycled view is given, and it caches the two
 * TextViews in a CityViewHolder kept as the view's tag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CityItem;

import java.util.List;

public class CityAdapter extends ArrayAdapter {

    private final Activity activity;
    private LayoutInflater inflater;

    public CityAdapter(Activity spinner, List cities) {
        super(spinner, R.layout.citiy_transfer_spinner_item, cities);
        activity = spinner;
        // This inflater is replaced by the system-service lookup in getCityView the first time a
        // row is inflated.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCityView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCityView(convertView, position);
    }

    private View getCityView(View convertView, int position) {
        // Every item must be a CityItem; any other type throws ClassCastException at this cast.
        CityItem city = (CityItem) getItem(position);
        CityViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CityViewHolder();

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's XML layout parameters are not applied.
            convertView = inflater.inflate(R.layout.citiy_transfer_spinner_item, null, false);

            viewHolder.persianNameView = convertView.findViewById(R.id.txtTitle);
            viewHolder.initialView = convertView.findViewById(R.id.txtInitial);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder in the tag, so the findViewById lookups
            // are not repeated.
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        viewHolder.persianNameView.setText(city.getCityNamePersian());
        // For an English name "shiraz" this shows "S"; an empty English name makes substring throw
        // StringIndexOutOfBoundsException.
        viewHolder.initialView.setText(city.getCityNameEng().substring(0, 1).toUpperCase());

        return convertView;
    }

    private class CityViewHolder {
        private TextView persianNameView;
        private TextView initialView;
    }
}
