/*
 * Converts badge drawables to and from parcelable saved states, and attaches, positions and
 * detaches them on an anchor view. createBadgeDrawables and saveBadgeStates work in opposite
 * directions over the same integer keys, and both keep null entries as null. attachBadge first
 * sizes the drawable from the anchor through updateBadgeBounds. It then hosts the drawable either
 * as the foreground of the drawable's own custom parent or in the anchor's overlay, and
 * detachBadge removes it from the same place.
 */
package app.badge;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.internal.ParcelableSparseArray;

/** Provides common badge attach/detach behaviors across {@link View} and {@link View}s. */
public abstract class BadgeViewHelper {

  /**
   * When true, attachBadge throws instead of falling back to the anchor's overlay if the drawable
   * has no custom parent.
   */
  public static final boolean DEBUG_CHECKS = false;

  /** Creates {@link BadgeDrawable}s from saved badge states. */
  public static SparseArray<BadgeDrawable> createBadgeDrawables(
      Context context, ParcelableSparseArray savedBadgeStates) {
    SparseArray<BadgeDrawable> badgeDrawables = new SparseArray<>(savedBadgeStates.size());
    // Iterates by index, not by key, so sparse ids such as 3 and 17 are read at positions 0 and 1
    // and stored back under 3 and 17.
    for (int viewId = 0; viewId < savedBadgeStates.size(); viewId++) {
      int badgeId = savedBadgeStates.keyAt(viewId);
      BadgeSavedStates.SavedBadgeState savedBadgeState = (BadgeSavedStates.SavedBadgeState) savedBadgeStates.valueAt(viewId);
      badgeDrawables.put(
              badgeId, savedBadgeState != null ? BadgeDrawable.create(context, savedBadgeState) : null);
    }
    return badgeDrawables;
  }

  /** Generates a parcelable list of {@link BadgeSavedStates.SavedBadgeState}s. */
  public static ParcelableSparseArray saveBadgeStates(
      SparseArray<BadgeDrawable> badgeDrawables) {
    ParcelableSparseArray savedBadgeStates = new ParcelableSparseArray();
    for (int i = 0; i < badgeDrawables.size(); i++) {
      int key = badgeDrawables.keyAt(i);
      BadgeDrawable badgeDrawable = badgeDrawables.valueAt(i);
      savedBadgeStates.put(key, badgeDrawable != null ? badgeDrawable.getSavedState() : null);
    }
    return savedBadgeStates;
  }

  public static void attachBadge(
      BadgeDrawable badgeDrawable, View anchor, FrameLayout customBadgeParent) {
    updateBadgeBounds(badgeDrawable, anchor, customBadgeParent);

    // The host is chosen by the drawable's own custom parent, not by the customBadgeParent
    // argument, which is only passed on for bounds.
    if(badgeDrawable.getCustomBadgeParent() != null) {
      badgeDrawable.getCustomBadgeParent().setForeground(badgeDrawable);
    } else {
      if (DEBUG_CHECKS) {
        throw new IllegalArgumentException("Trying to reference null customBadgeParent");
      }
      anchor.getOverlay().add(badgeDrawable);
    }
  }

  public static void updateBadgeBounds(
      BadgeDrawable badgeDrawable, View anchor, FrameLayout customBadgeParent) {
    Rect rect = new Rect();
    // The drawable first takes the anchor's full drawing rectangle, and only then is its own
    // updateBadgeBounds given the anchor and parent.
    anchor.getDrawingRect(rect);
    badgeDrawable.setBounds(rect);
    badgeDrawable.updateBadgeBounds(anchor, customBadgeParent);
  }


  public static void setRectFromCenter(
      Rect rect, float centerX, float centerY, float halfWidth, float halfHeight) {
    // The casts truncate toward zero, so center 10.6 with half width 3 gives left 7 and right 13.
    rect.set(
        (int) (centerX - halfWidth),
        (int) (centerY - halfHeight),
        (int) (centerX + halfWidth),
        (int) (centerY + halfHeight));
  }

  public static void detachBadge(
      BadgeDrawable badgeDrawable, View anchor) {
    // A null drawable is a no-op, so a badge that was never created can still be detached.
    if (badgeDrawable == null) {
      return;
    }

    if(DEBUG_CHECKS || badgeDrawable.getCustomBadgeParent() != null) {
      badgeDrawable.getCustomBadgeParent().setForeground(null);
    } else {
      anchor.getOverlay().remove(badgeDrawable);
    }
  }
}
