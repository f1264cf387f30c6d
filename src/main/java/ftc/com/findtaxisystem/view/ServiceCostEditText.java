/*
 * Wraps a cost entry field. It inflates lib_layout_service_edittext_cost into this LinearLayout,
 * applies the iran_sans_light font, and exposes the EditText publicly as edtCost. setConfig sets
 * the hint, the caption in txtCostType and the keyboard class. The textWatcher field holds a
 * watcher that replaces the typed text with the result of UtilPrice.getFinalPrice, using current
 * to tell its own writes apart from user edits.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilPrice;

public class ServiceCostEditText extends LinearLayout {
    private Context context;
    private TextInputLayout tilBase;
    public EditText edtCost;

    public ServiceCostEditText(Context context) {
        super(context);
        this.context = context;
        ini(context);
    }

    public ServiceCostEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini(context);
    }

    /**
     * Both constructors call this, so tilBase and edtCost are set before any setConfig call. The
     * font goes on every inflated view and again on the TextInputLayout hint, loaded from the
     * fonts/ asset path.
     */
    private void ini(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.lib_layout_service_edittext_cost, this);
        UtilFonts.overrideFonts(context, view, "iran_sans_light.ttf");
        tilBase = view.findViewById(R.id.tilBase);
        edtCost = view.findViewById(R.id.edtBase);
        tilBase.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
    }


    public static final String TEXT = "text";
    public static final String NUBMER = "number";

    public void setConfig(String hint) {
        tilBase.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        edtCost.addTextChangedListener(textWatcher);
    }

    /**
     * Any type other than NUBMER, TEXT included, gives plain text input. A null type throws,
     * because contentEquals is called on it.
     */
    public void setConfig(String hint, String type, String costType) {
        TextView txtCostType = findViewById(R.id.txtCostType);
        txtCostType.setText(costType);
        tilBase.setHint(hint);
        if (type.contentEquals(NUBMER)) {
            edtCost.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edtCost.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public String current = "";
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Skipping text equal to current stops the watcher from reacting to text it just
            // wrote. Once the formatted string is stored in current, the callback for that same
            // string does nothing.
            if (!charSequence.toString().equals(current)) {
                // The watcher detaches before setText so the rewrite cannot re-enter this method.
                // It reattaches only after the cursor has moved to the end of the new text.
                edtCost.removeTextChangedListener(textWatcher);
                String cost = UtilPrice.getFinalPrice(charSequence.toString());
                current = cost;
                edtCost.setText(cost);
                edtCost.setSelection(cost.length());
                edtCost.addTextChangedListener(textWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
}
