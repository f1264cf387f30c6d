/*
 * Shows a caption and a Spinner inflated from lib_layout_service_spinner. setConfig fills the
 * caption, and setAdapter binds the items and sends each selection back to the caller as the
 * chosen BaseParam together with its position.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.adapter.BaseParamSpinnerAdapter;
import ftc.com.findtaxisystem.servicepayment.model.BaseParam;
import ftc.com.findtaxisystem.util.UtilFonts;

/**
 * Spinner with a caption text. Its items come from a BaseParamSpinnerAdapter supplied through setAdapter.
 */
public class ServiceSpinner extends LinearLayout {
    private Context context;
    private TextView txtBase;
    private Spinner spBase;
    private BaseParamSpinnerAdapter dynamicAdapter;

    public ServiceSpinner(Context context) {
        super(context);
        this.context = context;
        ini(context);
    }

    public ServiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini(context);
    }

    /**
     * Both constructors run this. Only the shared font override is applied here, with no separate
     * hint typeface.
     */
    private void ini(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.lib_layout_service_spinner, this);
        UtilFonts.overrideFonts(context, view, "iran_sans_light.ttf");
        txtBase = view.findViewById(R.id.txtBase);
        spBase = view.findViewById(R.id.spBase);
    }


    public void setConfig(String hint) {
        txtBase.setText(hint);
    }


    /**
     * The adapter is kept both in a field and in the listener's closure. A later call replaces the
     * adapter and the listener.
     */
    public void setAdapter(final BaseParamSpinnerAdapter dynamicAdapter, final SelectItemBase<BaseParam> selectItem) {
        this.dynamicAdapter = dynamicAdapter;
        spBase.setAdapter(dynamicAdapter);
        spBase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps back to the model through the same adapter, so the item and
                // index passed to selectItem always match. A null selectItem would throw here.
                selectItem.onSelect(dynamicAdapter.getItem(i), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


}
