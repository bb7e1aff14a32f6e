/*
 * Keeps a one-line label inside its padded box by shrinking the font one pixel at a time from the
 * largest size it was given. That size is recorded at construction and on each explicit size
 * change. Every resize or text change restarts the search from it, so shorter text grows back to
 * it.
 */
package com.mireza.guitar;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, from the size it was given, until one line of it fits the view.
 */
public class AutoResizeTextView extends TextView {

    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Covers calls made before layout, including the one the TextView constructor makes while
        // maxTextSize is still 0, since the width is 0 then.
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Works on a paint copy; e.g. from 40 px, text measuring 120 in a 100 px box tries 39, 38
        // and so on until it measures 100 or less and a line fits the height.
        while (size > 1 && (paint.measureText(text) > width || paint.getFontSpacing() > height)) {
            paint.setTextSize(--size);
        }
        if (size != getTextSize()) {
            // Goes to the superclass directly, so maxTextSize keeps the largest size and not the
            // shrunk one.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
