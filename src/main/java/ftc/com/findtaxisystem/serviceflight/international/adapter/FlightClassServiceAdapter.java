/*
 * Supplies cabin-class choices to a list or spinner, built from the fixed key/value list in
 * getData, with each row showing the label and its first letter in upper case. getView and
 * getDropDownView both build rows through rowview, which reuses a recycled row and its holder
 * stored in the view tag. getIndexItemByName turns a stored key back into a position in a fresh
 * getData list, so the position fits this adapter only when it was built from getData.
 */
package ftc.com.findtaxisystem.serviceflight.international.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.util.UtilFonts;

import java.util.ArrayList;
import java.util.List;

public class FlightClassServiceAdapter extends ArrayAdapter<BaseKeyValue> {

    private LayoutInflater flater;
    private Activity context;
    public FlightClassServiceAdapter(Activity context, List<BaseKeyValue> list) {
        super(context, R.layout.row_city, list);
        this.context=context;
        flater=context.getLayoutInflater();
    }

    public static List<BaseKeyValue> getData(Context context){
        List<BaseKeyValue> list=new ArrayList<>();

        // The empty key comes first, so keys 1 to 6 sit at positions 1 to 6; for example, key "3"
        // maps to index 3.
        list.add(new BaseKeyValue("",context.getString(R.string.cabinTypeAll)) );
        list.add(new BaseKeyValue("1",context.getString(R.string.cabinTypeEconomy)) );
        list.add(new BaseKeyValue("2",context.getString(R.string.cabinTypeAllPremiumEconomy)) );
        list.add(new BaseKeyValue("3",context.getString(R.string.cabinTypeAllBusiness)) );
        list.add(new BaseKeyValue("4",context.getString(R.string.cabinTypeAllPremiumBusiness)) );
        list.add(new BaseKeyValue("5",context.getString(R.string.cabinTypeAllFirstClass)) );
        list.add(new BaseKeyValue("6",context.getString(R.string.cabinTypeAllPremiumFirstClass)) );
        return list;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Returns 0, the empty-key entry, when nothing matches or lookup fails; the list is rebuilt on
     * each call.
     */
    public int getIndexItemByName(String key) {
        try {
            List<BaseKeyValue> baseKeyValueList = getData(context);
            for (int i = 0; i < baseKeyValueList.size(); i++) {
                if (baseKeyValueList.get(i).getKey().contentEquals(key))
                    return i;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private class viewHolder{
        private TextView txtTitle;
        private TextView txtTitleType;
    }

    private View rowview(View convertView , int position){
        BaseKeyValue item = getItem(position);
        viewHolder holder;
        View rowview;
        // Fonts and view lookups run only for a newly inflated row; a recycled row already carries
        // its holder in the tag.
        if(convertView==null){
            holder=new viewHolder();
            flater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.row_city,null,false);
            UtilFonts.overrideFonts(context, rowview, "iran_sans_light.ttf");
            holder.txtTitle= rowview.findViewById(R.id.txtTitle);
            holder.txtTitleType= rowview.findViewById(R.id.txtTitleType);

            rowview.setTag(holder);
        }else{
            rowview=convertView;
            holder=(viewHolder)rowview.getTag();
        }
        holder.txtTitle.setText(item.getValue());
        // Needs a non-empty label, since substring(0,1) takes its first character.
        holder.txtTitleType.setText(item.getValue().substring(0,1).toUpperCase());

        return rowview;

    }
}
