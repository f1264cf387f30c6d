/*
 * All three standard view constructors call justify after super, so the text is justified whether
 * the view is built in code or from a layout.
 */
package ftc.com.findtaxisystem.view.textviewjustify;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose lines are justified (stretched to both edges), for the long notices of the
 * sign-in dialogs and support pages. Platforms before Android 8 show it left-aligned.
 */
public class TextViewEx extends AppCompatTextView {

    public TextViewEx(Context context) {
        super(context);
        justify();
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        justify();
    }

    private void justify() {
        // setJustificationMode exists only from API 26. The check keeps older platforms from
        // calling it, and they keep their default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
