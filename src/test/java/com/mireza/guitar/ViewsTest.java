/*
 * Drives the selection screen with real touch events and native graphics to check two custom
 * views. The pressable image dims on touch down and acts only on release. The resizing label
 * shrinks long text to fit its width and returns to its given size for short text.
 */
package com.mireza.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private MainActivity activity;

    @Before
    public void openSelection() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        // Runs the fragment transaction the start button posted, so the selection views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pressableImageDimsWhilePressedAndClicksOnRelease() {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Per the later assertion, this puts "C" in the first slot.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TextView label = (TextView) activity.findViewById(R.id.tv1);
        InteractiveImageView reset = (InteractiveImageView) activity.findViewById(R.id.reset);

        reset.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down alone dims the image with a black filter at alpha 100 but does not yet reset the
        // label.
        assertEquals(new PorterDuffColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), reset.getColorFilter());
        assertEquals("C", label.getText().toString());
        reset.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Release clears the filter and performs the reset, restoring the default "Am".
        assertEquals(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP), reset.getColorFilter());
        assertEquals("Am", label.getText().toString());
    }

    @Test
    public void longLabelShrinksUntilItFits() {
        TextView label = (TextView) activity.findViewById(R.id.tv1);
        float given = label.getTextSize();
        label.setText("Csus4add9");
        shadowOf(Looper.getMainLooper()).idle();
        int width = label.getWidth() - label.getCompoundPaddingLeft() - label.getCompoundPaddingRight();
        assertTrue(label.getTextSize() < given);
        assertTrue(label.getPaint().measureText("Csus4add9") <= width);

        // The search restarts from the size given in the layout, so the size matches it exactly.
        label.setText("Am");
        assertEquals(given, label.getTextSize(), 0);
    }
}
