/*
 * A custom toolbar view. Its constructor inflates layout_toolbar into it. Setters then restyle the
 * parts: a main image that callers turn into a menu icon, a back arrow or a plain image with a
 * click listener, a logo text, an optional secondary action icon and a progress bar. The image,
 * logo and progress setters use view references found once in initViews, so they only work after
 * construction. The progress methods check for a missing bar before using it.
 */
package ftc.com.findtaxisystem.view.Toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ftc.com.findtaxisystem.R;

public class Toolbar extends RelativeLayout {
    private final Boolean loading = false;
    private AppCompatImageView mainImage, secondaryImage;
    private AppCompatTextView titleView, subtitleView, logoView;
    private ProgressBar progressBar;

    /**
     * The layout is inflated with this view as its root, so its children become content of the
     * toolbar and findViewById on this view can find them. Each lookup below must come after the
     * inflate call.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this);
        progressBar = findViewById(R.id.bar_toolbar);
        logoView = findViewById(R.id.txt_comp_logo);
        logoView.setText(R.string.txt_page_logo);
        // The progress bar starts hidden; showProgress and hideProgress change it.
        progressBar.setVisibility(INVISIBLE);
        mainImage = findViewById(R.id.img_toolbar_main);
        secondaryImage = findViewById(R.id.img_toolbar_secondary);
    }

    /**
     * The menu icon is turned half a turn, so a drawing that faces one way points the other way.
     * The listener replaces any earlier one on the main image, as setOnBackClickListener and
     * setCallback also do.
     */
    public void setMenuListener(View.OnClickListener onClickListener) {
        mainImage.setImageResource(R.drawable.ic_menu);
        mainImage.setRotation(-180f);
        mainImage.setOnClickListener(onClickListener);
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The main image becomes a back arrow with the given action.
     */
    public void setOnBackClickListener(OnClickListener onClickListener) {
        mainImage.setImageResource(R.drawable.ic_arrow);
        mainImage.setOnClickListener(onClickListener);
    }

    public void setCallback(OnClickListener onClickListener) {
        mainImage.setOnClickListener(onClickListener);
    }

    /**
     * The color argument is a color state list resource id. If looking it up throws, the main
     * image is cleared instead of keeping an untinted icon.
     */
    public void setColorMenu(int color) {
        try {
            mainImage.setSupportImageTintList(ContextCompat.getColorStateList(getContext(), color));
        } catch (Exception ex) {
            mainImage.setImageResource(0);
        }
    }

    /**
     * The vazir_bold font is applied before the text. If loading the font throws, the text is
     * still set with the current typeface.
     */
    public void setLogo(int logo) {
        try {
            Typeface font = ResourcesCompat.getFont(this.getContext(), R.font.vazir_bold);
            logoView.setTypeface(font);
            logoView.setText(logo);
        } catch (Exception ex) {
            logoView.setText(logo);
        }
    }

    /**
     * Any exception while loading the drawable leaves the main image empty.
     */
    public void setMain(int main) {
        try {
            mainImage.setImageResource(main);
        } catch (Exception ex) {
            mainImage.setImageResource(0);
        }
    }

    /**
     * Sizes up to 14 are raised to 16, so 12 gives 16 while 18 stays 18.
     */
    public void setTextSize(int size) {
        if (size <= 14) {
            titleView.setTextSize(16);
        } else {
            titleView.setTextSize(size);
        }
    }

    public void setTxtToolbarSubTitle(String title) {
        titleView.setVisibility(VISIBLE);
        subtitleView.setText(title);
    }

    public void setTxtToolbarTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    /**
     * Hides the action icon of addIcon.
     */
    public void hideActions() {
        secondaryImage.setVisibility(GONE);
    }

    /**
     * Shows an action icon at the toolbar's secondary place, with its click listener.
     */
    public void addIcon(int iconRes, View.OnClickListener onClickListener) {
        secondaryImage.setImageResource(iconRes);
        secondaryImage.setOnClickListener(onClickListener);
        secondaryImage.setVisibility(VISIBLE);
    }

    /**
     * Removes the action icon addIcon put there.
     */
    public void clearIcons() {
        secondaryImage.setImageDrawable(null);
        secondaryImage.setOnClickListener(null);
        secondaryImage.setVisibility(INVISIBLE);
    }

    /**
     * Asks for a new measure and layout pass and a redraw, for use after setters change content
     * that can affect size.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }
}
