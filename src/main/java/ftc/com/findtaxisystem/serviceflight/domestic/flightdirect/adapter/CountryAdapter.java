/*
 * Binds Country items to rows of a single layout for both the closed view and the drop-down list,
 * showing the Persian name in txtCountry and the English name in txtMoreDetail. Rows are inflated
 * only when no view is passed in for reuse. getCount and getItem read directly from the list given
 * to the constructor.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;
import ftc.com.findtaxisystem.util.UtilFonts;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    private Context mContext;
    /**
     * The same list is passed to the superclass; getCount and getItem read it directly.
     */
    private List<Country> countryList = null;

    public CountryAdapter(Context context, List<Country> objects) {
        super(context, R.layout.row_search_items_place_new, objects);
        this.mContext = context;
        this.countryList = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep their child views, so only the texts below are rebound.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.row_search_items_place_new, parent, false);
        }

        // Fonts are applied on every bind, including for reused rows.
        UtilFonts.overrideFonts(mContext, convertView, "iran_sans_light.ttf");
        Country country = this.countryList.get(position);

        TextView txtCountry, txtDetail, txtMoreDetail;

        txtCountry = convertView.findViewById(R.id.txtCountry);
        txtDetail = convertView.findViewById(R.id.txtDetail);
        txtMoreDetail = convertView.findViewById(R.id.txtMoreDetail);



        // Both texts are set on every bind, so a reused row does not keep the previous country's
        // names.
        txtCountry.setText(String.format("%s", country.getNamePersian()));
        txtMoreDetail.setText(String.format("%s", country.getNameEng()));





        return convertView;
    }

    // Return the size of the list
    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null.
        return countryList.size();
    }

    // Return a country from the list
    @Override
    public Country getItem(int position) {
        return countryList.get(position);
    }

}
