/*
 * Animates ViewPager pages by scroll position. For a page between -1 and 1, the shadow and card
 * fade as the page leaves the center, the card shifts vertically by half of width times position,
 * and an optional image slides sideways at one and a half times that distance.
 */
package app.ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    // Each page view must carry an Integer tag; any other tag fails the cast, and a null tag
    // throws on unboxing.
    int pageOffset = ((Integer)view.getTag()).intValue();
    // For example, a width of 400 at position 0.5 gives 200, so the card moves up 100, the image
    // moves left 300, and both alphas become 0.5.
    float transY = pageWidth * position;
    float normalizedPosition = Math.abs(position);

    // Pages fully off screen return early, so their translation and alpha stay
    // as last set.
    if (position <= -1.0F || position >= 1.0F)
      return;

    View shadowView = view.findViewById(2131362741);
    shadowView.setAlpha(1.0F - normalizedPosition);
    View cardView = view.findViewById(2131362742);
    cardView.setTranslationY(-transY / 2.0F);
    cardView.setAlpha(1.0F - normalizedPosition);

    View imageView = view.findViewById(2131362239);
    // Pages without this image get only the shadow and card effects.
    if (imageView != null) {
      imageView.setAlpha(1.0F - normalizedPosition);
      imageView.setTranslationX(-transY * 1.5F);
    }
  }
}
