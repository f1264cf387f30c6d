// Stand-in for the Alerter library (Tapadoo Alerter, served only from JitPack, which this build
// can't reach), under the renamed package the app imports. It shows the alert as a Material
// Snackbar on the activity's content: title and text in the given typeface and colours, the icon
// beside them; swipe dismisses it. Pulse and vibration are accepted and not performed.
package alerts;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class BannerAlert {

    private final Activity activity;
    private String title = "";
    private String text = "";
    private Typeface typeface;
    private int iconRes;
    private int gravity = Gravity.TOP;
    private Integer backgroundColor;
    private boolean swipeToDismiss;

    private BannerAlert(Activity activity) {
        this.activity = activity;
    }

    public static BannerAlert create(Activity activity) {
        return new BannerAlert(activity);
    }

    public BannerAlert setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public BannerAlert setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public BannerAlert setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public BannerAlert setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BannerAlert enableSwipeToDismiss() {
        this.swipeToDismiss = true;
        return this;
    }

    public BannerAlert enableIconPulse(boolean pulse) {
        return this;
    }

    public BannerAlert enableVibration(boolean vibrate) {
        return this;
    }

    public BannerAlert setLayoutGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BannerAlert setBackgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public Snackbar show() {
        View content = activity.findViewById(android.R.id.content);
        // Alerter shows the title and the text in two separate views, but here they share the
        // Snackbar's one text view, joined by a line break when both are set and limited to four
        // lines below.
        String message = title.isEmpty() ? text : (text.isEmpty() ? title : title + "\n" + text);
        Snackbar snackbar = Snackbar.make(content, message, Snackbar.LENGTH_LONG);
        View bar = snackbar.getView();
        if (backgroundColor != null) {
            bar.setBackgroundColor(backgroundColor);
        }
        TextView textView = bar.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(4);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            if (iconRes != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                textView.setCompoundDrawablePadding(16);
            }
        }
        if (bar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
            params.gravity = gravity;
            bar.setLayoutParams(params);
        }
        if (!swipeToDismiss) {
            snackbar.setBehavior(new BaseTransientBottomBar.Behavior() {
                @Override
                public boolean canSwipeDismissView(View child) {
                    return false;
                }
            });
        }
        snackbar.show();
        return snackbar;
    }
}
