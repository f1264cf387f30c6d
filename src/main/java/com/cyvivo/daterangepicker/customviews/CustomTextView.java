/*
 * A text view whose constructor runs an attribute-applying step, except inside the layout editor's
 * preview, where that step is skipped.
 */
package com.cyvivo.daterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In a design-tool preview, setup returns here before any attributes are applied.
        if (isInEditMode()) {
            return;
        }
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
    }

}
