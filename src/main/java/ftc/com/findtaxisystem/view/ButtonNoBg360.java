/*
 * Builds a button with no card background by inflating button_no_bg_360 into this LinearLayout.
 * Setters reach the icon and label, and clicks are handled by the parent_button layout. A progress
 * bar is looked up, but no method in this class changes it.
 */
package ftc.com.findtaxisystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class ButtonNoBg360 extends LinearLayout {

    /**
     * Used only to resolve colours in setColorImage.
     */
    private final Context context;
    private AppCompatImageView image;
    private AppCompatTextView text;
    private LinearLayout clickTarget;
    private ProgressBar progressBar;

    public ButtonNoBg360(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.button_no_bg_360, this);
        image = findViewById(R.id.image);
        // The listener goes on this inner layout, so the click area is whatever parent_button
        // covers.
        clickTarget = findViewById(R.id.parent_button);
        // The label is found by a raw integer id that must exist in button_no_bg_360. If it does
        // not, every text setter throws.
        text = findViewById(2131362858);
        progressBar = findViewById(R.id.progressBar);
    }

    public void setText(int text) {
        this.text.setText(text);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setCallBack(View.OnClickListener listener) {
        clickTarget.setOnClickListener(listener);
    }

    public void setColorImage(int colorRsc) {
        // One colour resource serves as both the icon's filter and its background tint.
        image.setColorFilter(ContextCompat.getColor(context, colorRsc));
        image.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, colorRsc));
    }

    public void setImageResource(int resources) {
        image.setImageResource(resources);
        // Forces the icon visible each time an image is set.
        image.setVisibility(VISIBLE);
    }

    public void setTextColor(int color) {
        text.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(int size) {
        // The size is taken in sp units.
        text.setTextSize(size);
    }
}
