/*
 * Inflates lib_layout_service_edittext into this LinearLayout and sets the iran_sans_light font on
 * it and on the TextInputLayout hint. The inner EditText stays private, so callers reach it only
 * through setConfig and addTextChangedListener.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.UtilFonts;

public class ServiceEditText extends LinearLayout {
    private TextInputLayout tilBase;
    private EditText edtBase;
    private Context context;

    public ServiceEditText(Context context) {
        super(context);
        this.context = context;
        ini(context);
    }

    public ServiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini(context);
    }

    /**
     * Runs from both constructors, so the fields are ready before any setConfig or listener call.
     */
    private void ini(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.lib_layout_service_edittext, this);
        UtilFonts.overrideFonts(context, view, "iran_sans_light.ttf");
        tilBase = view.findViewById(R.id.tilBase);
        edtBase = view.findViewById(R.id.edtBase);
        tilBase.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
    }


    public static final String TEXT = "text";
    public static final String NUBMER = "number";

    public void setConfig(String hint) {
        tilBase.setHint(hint);
    }

    /**
     * Forwards to the inner field, so watchers see edits made to edtBase rather than to this
     * layout.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        edtBase.addTextChangedListener(textWatcher);
    }

    /**
     * Only the exact string NUBMER selects numeric input; every other value falls back to plain
     * text, and a null type throws.
     */
    public void setConfig(String hint, String type) {
        tilBase.setHint(hint);
        if (type.contentEquals(NUBMER)) {
            edtBase.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edtBase.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }


}
