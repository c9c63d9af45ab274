/*
 * Thin AppCompatTextView subclass that behaves as a plain text view until prepare() runs.
 */
package com.zendeno.obd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Text view whose text shrinks to fit the view once prepare() has been called.
 */
public class AutoResizeTextView extends AppCompatTextView {
    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns on uniform auto-sizing: the text size set in the layout becomes the largest size, and
     * longer text is drawn smaller, one pixel step at a time, down to 1 px.
     */
    public final void prepare() {
        // getTextSize is in pixels. The floor of 2 keeps the largest size above the smallest of 1,
        // which the auto-size call requires. Example: 36.5 px gives a range of 1 to 36.
        int maxSize = Math.max(2, (int) getTextSize());
        // The text size is read only once, so prepare() should run after the size has been set.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
    }
}
