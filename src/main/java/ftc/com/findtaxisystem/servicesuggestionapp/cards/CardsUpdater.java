/*
 * Restyles each card of the card slider after the base updater has placed it. Cards left of center
 * (negative diff) keep full card opacity and split the alpha the base pass gave them between title
 * and content; other cards show content only. Below API 21 the card elevation is also set by hand
 * from the card's position.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.cards;

import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import ftc.com.findtaxisystem.servicesuggestionapp.CardSliderLayoutManager;
import ftc.com.findtaxisystem.servicesuggestionapp.DefaultViewUpdater;

public class CardsUpdater extends DefaultViewUpdater {


    @Override
    public void updateView(final View view, float itemPositionToCenterDiff) {
        super.updateView(view, itemPositionToCenterDiff);

        final CardView cardView = (CardView) view;
        final View title = cardView.getChildAt(1);
        final View content = cardView.getChildAt(0);

        // This code fades the card's content and title.
        if (itemPositionToCenterDiff < 0) {
            // Reads the alpha left by super.updateView before resetting the card to 1, so that
            // value can be shared out: alpha 0.4 gives title 0.5 and content 0.7.
            final float alpha = ViewCompat.getAlpha(view);
            ViewCompat.setAlpha(view, 1F);
            ViewCompat.setAlpha(title, 0.9F - alpha);
            ViewCompat.setAlpha(content, 0.3F + alpha);
        } else {
            ViewCompat.setAlpha(title, 0F);
            ViewCompat.setAlpha(content, 1F);
        }

        // Scale is the card's left edge over the active card's left edge. Left cards get 12 times
        // that (0.5 gives 6). A diff below 0.5 keeps 12, a diff from 0.5 up to 1 gives 16, and a
        // diff of 1 or more gives 8, never below 0.
        if (Build.VERSION.SDK_INT < 21) {
            final CardSliderLayoutManager lm = getLayoutManager();
            final float scale = lm.getDecoratedLeft(view) / (float) lm.getActiveCardLeft();
            float elevation = 12;

            if (itemPositionToCenterDiff < 0) {
                elevation *= scale;
            } else if (!(itemPositionToCenterDiff < 0.5f)) {
                elevation = itemPositionToCenterDiff < 1f ? 16 : 8;
            }
            cardView.setCardElevation(Math.max(0, elevation));
        }
    }
}
