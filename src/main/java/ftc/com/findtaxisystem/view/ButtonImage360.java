/*
 * Builds an image-and-label button by inflating button_image_360 into this LinearLayout. Setters
 * forward to the image and text views, and clicks go to the inner clickTarget layout.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class ButtonImage360 extends LinearLayout {

    private final Context context;
    private AppCompatImageView image;
    private AppCompatTextView text;
    private LinearLayout clickTarget;
    /**
     * inflate with a non-null root attaches the layout and returns that root, so this field holds
     * this view itself.
     */
    private View inflatedView;


    public ButtonImage360(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.button_image_360, this);
        // Found by a raw integer id that must exist in button_image_360, or clickTarget is null
        // and setCallBack throws.
        clickTarget = findViewById(2131362044);
        image = findViewById(R.id.image);
        text = findViewById(R.id.text);
    }

    public void setCallBack(View.OnClickListener listener) {
        clickTarget.setOnClickListener(listener);
    }

    public void setColorImage(int colorRsc) {
        // Only a colour filter is applied here; no background tint is set.
        image.setColorFilter(ContextCompat.getColor(context, colorRsc));

    }

    public void setImageResource(int resources) {
        image.setImageResource(resources);
    }

    public void setTextButton(int text) {
        this.text.setText(text);
    }

    public void setTextButton(String text) {
        this.text.setText(text);
    }

    public void setTextButtonColor(int color) {
        // Takes a colour resource id that getResources().getColor resolves.
        text.setTextColor(getResources().getColor(color));
    }

    public void setTextButtonSize(int size) {
        // setTextButtonSize and setTextSize do the same thing: TextView reads the value in sp
        // units.
        text.setTextSize(size);
    }

    public void setTextSize(int size) {
        text.setTextSize(size);
    }
}
