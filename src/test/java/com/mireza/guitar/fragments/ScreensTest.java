/*
 * Walks the app's screens in Robolectric: start, chord selection with slot buttons, grid cells and
 * reset, rewarded-video unlocking, and the player. The player splits its touch area into six equal
 * bands, one per string from top to bottom. Each test starts a fresh activity and runs posted work
 * by idling the main looper after each action. Sounds are checked through the shadow of the
 * activity's SoundPool, and Unity Ads readiness is set through its static fields.
 */
package com.mireza.guitar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireza.guitar.MainActivity;
import com.mireza.guitar.R;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Indexed by string, top band first: the sound each string plays when no chord button is held.
     */
    private static final int[] OPEN = {R.raw.e3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.a1, R.raw.e1};
    private static final int[] LABELS = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
    private static final int[] STRINGS = {R.id.string1, R.id.string2, R.id.string3, R.id.string4, R.id.string5, R.id.string6};

    private MainActivity activity;

    @Before
    public void start() {
        // The field is static, so a value set by an earlier test is reset here to mean no video is
        // on offer.
        UnityAds.ready = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String label(int slot) {
        return ((TextView) view(LABELS[slot])).getText().toString();
    }

    /**
     * Sends both down and up, since the pressable images act on release.
     */
    private void tap(int id) {
        View view = view(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private void openSelect() {
        view(R.id.start).performClick();
        idle();
    }

    private View cell(int position) {
        GridView grid = (GridView) view(R.id.gridview);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private void tapCell(int position) {
        ((GridView) view(R.id.gridview)).performItemClick(cell(position), position, 0);
        idle();
    }

    /**
     * Loading is polled for up to about 5 s (500 rounds of 10 ms), idling the looper each round so
     * posted results run. The progress bar must then be hidden.
     */
    private ShadowSoundPool openPlayer() throws InterruptedException {
        tap(R.id.play);
        for (int i = 0; i < 500 && view(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.INVISIBLE, view(R.id.progressBar).getVisibility());
        return shadowOf(activity.getSoundPool());
    }

    private float band(int string) {
        // Centre of a string's band; e.g. with a 600 px touch area, string 2 gives 2.5 × 600 / 6 =
        // 250.
        return (string + 0.5f) * view(R.id.touch).getHeight() / 6;
    }

    /** Sends one event to the touch area with a finger at each of the given heights. */
    private void touch(int action, float... ys) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so the same finger keeps its id across the events a
            // test sends.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10;
            coords[i].y = ys[i];
        }
        // The arguments after the coordinates set no meta state, buttons, device, edge flags,
        // source or flags, and a precision of 1.
        view(R.id.touch).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ys.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private int createdFrom(ImageView image) {
        // Gives the resource id the shown drawable was loaded from, so the pressed and normal
        // button images can be told apart.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensSelection() {
        openSelect();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof SelectFragment);
    }

    @Test
    public void moreGamesOpensThePublisherSearch() {
        view(R.id.more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:SamplePublisher", intent.getDataString());

        // Nothing here handles the market scheme once activities are checked: the tap must not crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.more).performClick();
    }

    @Test
    public void slotsTakeUnlockedChordsAndResetRestoresThem() {
        openSelect();
        String[] defaults = {"Am", "Dm", "C", "G", "E", "F"};
        for (int i = 0; i < 6; i++) {
            assertEquals(defaults[i], label(i));
        }
        view(R.id.btn4).performClick();
        // The test expects slot button 4 to pick slot index 3 and to set the spacer's weight to 3.
        assertEquals(3f, ((LinearLayout.LayoutParams) view(R.id.space).getLayoutParams()).weight, 0);
        tapCell(2);
        assertEquals("E", label(3));
        // Cell 1 is locked, so tapping it leaves the slot unchanged.
        tapCell(1);
        assertEquals("E", label(3));
        tap(R.id.reset);
        for (int i = 0; i < 6; i++) {
            assertEquals(defaults[i], label(i));
        }
    }

    @Test
    public void rewardedVideoUnlocksAChord() {
        openSelect();
        // A bitmap background marks cell 1 as locked; with no video ready, tapping it opens no
        // dialog.
        assertTrue(cell(1).getBackground() instanceof BitmapDrawable);
        tapCell(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UnityAds.ready = true;
        tapCell(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining the dialog leaves the "D" preference unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("D", false));

        tapCell(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("rewardedVideoZone", UnityAds.zone);
        // Showing uses the video up, and completion is reported by calling onVideoCompleted by
        // hand with skipped false.
        assertFalse(UnityAds.canShow());
        activity.onVideoCompleted("rewardedVideoZone", false);
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("D", false));
        assertFalse(cell(1).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void playLoadsTheSlotsAndStrumsOpenStringsAtOnce() throws InterruptedException {
        openSelect();
        view(R.id.btn2).performClick();
        // Per the assertions that follow, slot button 2 and then cell 3 put "F" in slot 1.
        tapCell(3);
        ShadowSoundPool pool = openPlayer();
        assertEquals("F", RecordFragment.labels[1]);
        assertEquals(R.raw.f1, RecordFragment.CHORDS[1][5]);
        assertEquals("F", label(1));
        assertEquals("Am", label(0));
        for (int string = 0; string < 6; string++) {
            // With no chord button held, each band plays its open-string sound and starts an
            // animation on that string's view.
            touch(MotionEvent.ACTION_DOWN, band(string));
            assertTrue(pool.wasResourcePlayed(OPEN[string]));
            assertNotNull(view(STRINGS[string]).getAnimation());
        }
    }

    @Test
    public void strummingFollowsFingersAndChordButtons() throws InterruptedException {
        openSelect();
        ShadowSoundPool pool = openPlayer();
        touch(MotionEvent.ACTION_DOWN, band(0));
        // The pointer index 1 is packed into the action bits, so this reports the second finger
        // landing on band 3.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, band(0), band(3));
        assertTrue(pool.wasResourcePlayed(R.raw.d2));
        touch(MotionEvent.ACTION_MOVE, band(0), band(4));
        assertTrue(pool.wasResourcePlayed(R.raw.a1));
        // Moving the second finger to band 4 plays it, while the first finger, still on band 0, is
        // not replayed.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.e3).size());

        pool.clearPlayed();
        // Touches above the area and at exactly its height fall outside all six bands and play
        // neither outer string.
        touch(MotionEvent.ACTION_DOWN, -band(1));
        touch(MotionEvent.ACTION_DOWN, view(R.id.touch).getHeight());
        assertTrue(pool.getResourcePlaybacks(R.raw.e3).isEmpty() && pool.getResourcePlaybacks(R.raw.e1).isEmpty());

        view(R.id.btn1).performClick();
        assertEquals(R.drawable.button_press, createdFrom((ImageView) view(R.id.btn1)));
        touch(MotionEvent.ACTION_DOWN, band(1));
        assertTrue(pool.wasResourcePlayed(R.raw.c3));
        touch(MotionEvent.ACTION_DOWN, band(5));
        // With chord button 1 held, band 1 plays c3 and band 5 plays nothing; a second click
        // releases the button, and band 5 plays its open sound again.
        assertFalse(pool.wasResourcePlayed(R.raw.e1));
        view(R.id.btn1).performClick();
        assertEquals(R.drawable.button, createdFrom((ImageView) view(R.id.btn1)));
        touch(MotionEvent.ACTION_DOWN, band(5));
        assertTrue(pool.wasResourcePlayed(R.raw.e1));
    }

    @Test
    public void backReturnsToSelectionAndPlayWorksAgain() throws InterruptedException {
        openSelect();
        view(R.id.btn2).performClick();
        tapCell(3);
        openPlayer();
        view(R.id.back).performClick();
        idle();
        // Back is expected to return to the selection screen with the chosen slot kept, and a
        // second play must still use it.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment) instanceof SelectFragment);
        assertEquals("F", label(1));
        ShadowSoundPool pool = openPlayer();
        view(R.id.btn2).performClick();
        touch(MotionEvent.ACTION_DOWN, band(5));
        assertTrue(pool.wasResourcePlayed(R.raw.f1));
    }
}
