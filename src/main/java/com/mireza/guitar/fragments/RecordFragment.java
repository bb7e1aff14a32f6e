/*
 * Plays a six-string guitar screen with six string bands to strum, six chord buttons and a back
 * button. On view creation a background thread loads each needed note into the activity's
 * SoundPool and fills a chord-by-string table of sound ids. When loading is done, the UI thread
 * marks the sounds ready and calls updateChord, which copies the selected chord's row into
 * soundIds. A touch maps to a string band, and pickString plays that string's current sound and
 * animates it.
 */
package com.mireza.guitar.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mireza.guitar.AutoResizeTextView;
import com.mireza.guitar.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RecordFragment extends BaseFragment {

    public static final int N_FINGERS = 10;
    public static final String ID = "RecordFragment";
    public static final String LOG_TAG = RecordFragment.class.getSimpleName();
    public static final Random random = new Random(System.currentTimeMillis());

    public static String[] labels = new String[6];
    /**
     * There is one row per chord and one column per string, from the top band down, and a 0 entry
     * means that string is silent. Rows 0 to 5 match the six buttons, and row 6 repeats
     * OPEN_CHORD.
     */
    public static int[][] CHORDS = new int[][]{
            {R.raw.e3, R.raw.c3, R.raw.a2, R.raw.e2, R.raw.a1, 0},
            {R.raw.f3, R.raw.d3, R.raw.a2, R.raw.d2, 0, 0},
            {R.raw.e3, R.raw.c3, R.raw.g2, R.raw.e2, R.raw.c2, 0},
            {R.raw.g3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.b1, R.raw.g1},
            {R.raw.e3, R.raw.b2, R.raw.g2_sharp, R.raw.e2, R.raw.b1, R.raw.e1},
            {R.raw.f3, R.raw.c3, R.raw.a2, R.raw.f2, R.raw.c2, R.raw.f1},
            {R.raw.e3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.a1, R.raw.e1},
    };

    private static int[] OPEN_CHORD = new int[]{R.raw.e3, R.raw.b2, R.raw.g2, R.raw.d2, R.raw.a1, R.raw.e1};

    private View touch;
    private ImageView[] btns = new ImageView[6];
    private ImageView[] strings = new ImageView[6];
    private ProgressBar progressBar = null;

    /**
     * Sound ids parallel to CHORDS. Cells start at -1, and 0 cells never match a raw resource id,
     * so they keep -1 and pickString stays silent on them.
     */
    private int[][] chordsSounds = new int[CHORDS.length][CHORDS[0].length];
    /**
     * Maps a raw resource id to its SoundPool id, so a note shared by several chords, such as e3
     * in four rows, is loaded only once.
     */
    private Map<Integer, Integer> spMap = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for(int i = 0; i<CHORDS.length; i++){
            for(int j = 0; j<CHORDS[0].length; j++){
                chordsSounds[i][j]= -1;
            }
        }
        // Loading runs off the UI thread. Any exception ends it silently, and spLoaded then stays
        // false, so the strings never play.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                catch(Exception ex){}
                try {
                    // Only raws entries that appear somewhere in CHORDS are loaded; the others are
                    // scanned and skipped.
                    for(int x = 0; x<raws.length; x++){
                        for(int i = 0; i<CHORDS.length; i++){
                            for(int j = 0; j<CHORDS[0].length; j++){
                                if(CHORDS[i][j] == raws[x]){
                                    int id;
                                    if(spMap.containsKey(raws[x])){
                                        id = spMap.get(raws[x]);
                                    }else{
                                        id= getBaseActivity().getSoundPool().load(getActivity(), raws[x], 1);
                                        spMap.put(raws[x], id);
                                    }
                                    chordsSounds[i][j] = id;
                                }
                            }
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);
                            } catch (Exception ex) {
                            }
                            // spLoaded is set only after every id is filled, so pickString cannot
                            // play from a half-built table.
                            spLoaded = true;
                            // Run on the UI thread, as it sets button images.
                            updateChord();
                        }
                    });
                }catch (Exception ex){}
            }
        }).start();

        initViews(view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "createView");
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    private int[] raws = new int[]{
            R.raw.g4_sharp, R.raw.g4, R.raw.g3_sharp, R.raw.g3, R.raw.g2_sharp, R.raw.g2, R.raw.g1_sharp, R.raw.g1,
            R.raw.f4_sharp, R.raw.f4, R.raw.f3_sharp, R.raw.f3, R.raw.f2_sharp, R.raw.f2, R.raw.f1_sharp, R.raw.f1,
            R.raw.e4, R.raw.e3, R.raw.e2, R.raw.e1,
            R.raw.d5, R.raw.d4_sharp, R.raw.d4, R.raw.d3_sharp, R.raw.d3, R.raw.d2_sharp, R.raw.d2,
            R.raw.c5_sharp, R.raw.c5, R.raw.c4_sharp, R.raw.c4, R.raw.c3_sharp, R.raw.c3, R.raw.c2_sharp, R.raw.c2,
            R.raw.b4, R.raw.b3, R.raw.b2, R.raw.b1,
            R.raw.a4_sharp, R.raw.a4, R.raw.a3_sharp, R.raw.a3, R.raw.a2_sharp, R.raw.a2, R.raw.a1_sharp, R.raw.a1
    };


    private int checkedBtn = -1;

    private boolean spLoaded = false;

    public void initViews(View view) {
        Log.d(LOG_TAG, "initViews");
        // Each time this screen's view is built, the activity gets a turn to show an interstitial.
        getBaseActivity().showAd();


        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        AutoResizeTextView tv[] = new AutoResizeTextView[]{(AutoResizeTextView) view.findViewById(R.id.tv1),
                (AutoResizeTextView) view.findViewById(R.id.tv2),
                (AutoResizeTextView) view.findViewById(R.id.tv3),
                (AutoResizeTextView) view.findViewById(R.id.tv4),
                (AutoResizeTextView) view.findViewById(R.id.tv5),
                (AutoResizeTextView) view.findViewById(R.id.tv6)};

        for (int i = 0; i < 6; i++) {
            tv[i].setText(labels[i]);
            Log.d(LOG_TAG, String.valueOf(tv[i].getTextSize()));
        }

        // -1 marks a pointer slot with no recorded position yet.
        for (int i = 0; i < yTouch.length; i++) {
            yTouch[i] = -1;
        }
        touch = view.findViewById(R.id.touch);
        // The touch area is split into six horizontal bands, one per string
        touch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int actionIndex = motionEvent.getActionIndex();
                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        float y = motionEvent.getY(actionIndex);
                        // The band is y * 6 / height, truncated. With height 600, y = 250 gives
                        // 2.5 and so string 2; y equal to the height gives 6, which pickString
                        // rejects.
                        pickString((int) (y * 6 / touch.getHeight()));
                        yTouch[actionIndex] = y;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        for (int i = 0, pointerCount = motionEvent.getPointerCount(); i < pointerCount; i++) {
                            y = motionEvent.getY(i);
                            // A moving finger re-plucks only when it crosses into another band. At
                            // height 600, moving from y 250 to 290 stays in band 2, but reaching
                            // 300 gives band 3 and plays that string.
                            if ((int) (y * 6 / touch.getHeight()) != (int) (yTouch[i] * 6 / touch.getHeight())) {
                                pickString((int) (y * 6 / touch.getHeight()));
                                yTouch[i] = y;
                            }
                        }

                    default:
                        break;
                }

                return true;
            }
        });

        for (int i = 0; i < btns.length; i++) {
            int btnId, stringId;
            // The ids btn1..btn6 and string1..string6 are looked up by name, so button i selects
            // chord row i and string i plays sound column i.
            btnId = getActivity().getResources().getIdentifier("btn" + (i + 1), "id", getActivity().getPackageName());
            stringId = getActivity().getResources().getIdentifier("string" + (i + 1), "id", getActivity().getPackageName());
            strings[i] = (ImageView) view.findViewById(stringId);
            btns[i] = (ImageView) view.findViewById(btnId);
            final int index = i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected button again clears the selection, which returns to the
                    // open chord. Tapping another button moves the selection, so at most one is
                    // ever selected.
                    if (checkedBtn == index) {
                        btns[index].setImageResource(R.drawable.button);
                        checkedBtn = -1;
                    } else {
                        btns[index].setImageResource(R.drawable.button_press);
                        checkedBtn = index;
                    }
                    updateChord();
                }
            });
        }
        updateChord();


        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().setFragment(SelectFragment.ID, false);
            }
        });

    }

    public void pickString(int strId) {
        // A string plays only after loading has finished, for bands 0 to 5, and when its sound id
        // is not -1.
        if (spLoaded && strId >= 0 && strId < 6)
            if (soundIds[strId] != -1) {
                getBaseActivity().getSoundPool().play(soundIds[strId], 1, 1, 1, 0, 1f);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.string_anim);
                strings[strId].startAnimation(anim);
            }
    }

    int soundIds[] = new int[6];

    public float[] yTouch = new float[N_FINGERS];


    public void updateChord() {
        for (int i = 0; i < btns.length; i++) {
            // Redraws all six button images from checkedBtn, so the pressed look matches the
            // selection.
            btns[i].setImageResource(i == checkedBtn ? R.drawable.button_press : R.drawable.button);
        }

        // With no button pressed the last entry of CHORDS (open strings) is used
        for (int i = 0; i < chordsSounds[0].length; i++) {
            // For example, checkedBtn 1 copies row 1, whose last two strings hold -1 and stay
            // silent.
            soundIds[i] = chordsSounds[checkedBtn == -1 ? 6 : checkedBtn][i];
        }


    }
}
