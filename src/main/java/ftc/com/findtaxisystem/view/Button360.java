/*
 * Builds a compound button: it inflates button_360 into itself, keeps references to its image,
 * card, text and progress bar, and forwards each setter to one of those views. Clicks and the
 * background colour go to the card rather than to this LinearLayout.
 */
package ftc.com.findtaxisystem.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class Button360 extends LinearLayout {

    /**
     * Kept for the colour lookups in setColorImage.
     */
    private final Context context;
    private AppCompatImageView image;
    private AppCompatTextView text;
    private CardView card;
    private ProgressBar progressBar;

    public Button360(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.button_360, this);
        image = findViewById(R.id.image);
        // These two views are found by raw integer ids. The ids must exist in button_360, or
        // findViewById returns null and the setters that use these fields throw.
        card = findViewById(2131362044);
        text = findViewById(2131362858);
        progressBar = findViewById(R.id.progressBar);

    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's space, so hiding it does not shift the text.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setText(int text) {
        this.text.setText(text);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundColor(int backgroundColor) {
        card.setCardBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setCallBack(View.OnClickListener listener) {
        // Only touches on the card reach the listener; taps on any part of the root outside the
        // card do not.
        card.setOnClickListener(listener);
    }

    public void setColorImage(int colorRsc) {
        // The same colour resource is used both as the icon's colour filter and as its background
        // tint.
        image.setColorFilter(ContextCompat.getColor(context, colorRsc));
        image.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, colorRsc));
    }

    public void setImageResource(int resources) {
        image.setImageResource(resources);
        // Makes the image visible whenever an image is set, in case the layout had hidden it.
        image.setVisibility(VISIBLE);
    }

    public void setTextColor(int color) {
        // Takes a colour resource id, not a packed colour value.
        text.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(int size) {
        text.setTextSize(size);
    }
}
