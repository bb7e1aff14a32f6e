/*
 * Lets the user fill six chord slots from a grid of fourteen chord labels, then hands the choice
 * to RecordFragment. Each chord's unlock state is a boolean in the default shared preferences,
 * keyed by its label; six chords are set to true whenever the view is created. Tapping a locked
 * chord offers a rewarded video, and onVideoCompleted stores the unlock for the chord kept in
 * showingAdsFor. Tapping an unlocked chord writes its label into the slot chosen by the six
 * buttons. The play button turns each slot label into up to six raw sound resource ids.
 */
package com.mireza.guitar.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.mireza.guitar.AutoResizeTextView;
import com.mireza.guitar.InteractiveImageView;
import com.mireza.guitar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SelectFragment extends BaseFragment implements IUnityAdsListener {
	public static final String ID = "SelectFragment";

	public static final String LOG_TAG = SelectFragment.class.getSimpleName();

	public static final Random random = new Random(System.currentTimeMillis());

	private InteractiveImageView play;
	GridView gridview;
	private ImageView[] btns = new ImageView[6];
	private AutoResizeTextView[] tv = new AutoResizeTextView[6];

	private int selection = 0;
	private Space space;

	/**
	 * Label of the chord whose rewarded video was last started; onVideoCompleted writes the unlock
	 * under this key.
	 */
	String showingAdsFor = "";
	 
	/**
	 * Grid order: position n in the adapter and the item click handler maps to index n here, and
	 * each label is also a preference key.
	 */
	private String[] chordsLabels = new String[] {
		"C", "D", "E", "F", "G", "A", "B", "Cm", "Dm", "Em", "Fm", "Gm", "Am", "Bm"
	};
	
	private InteractiveImageView reset;
	/**
	 * Maps each chord label to six raw resource names, padded with empty strings when the chord
	 * uses fewer notes.
	 */
	private Map<String, List<String>> chords = new HashMap<String, List<String>>();
	/**
	 * Fills all fourteen chord entries, one for each label in chordsLabels, and each list gets
	 * exactly six entries, so the play handler's inner loop never runs past ids.
	 */
	public SelectFragment() {
		List<String> notes = new ArrayList<String>(6);
		notes.add("e3");
		notes.add("c3_sharp");
		notes.add("a2");
		notes.add("e2");
		notes.add("a1");
		notes.add("");
		chords.put("A", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3_sharp");
		notes.add("d3_sharp");
		notes.add("b2");
		notes.add("f2_sharp");
		notes.add("b1");
		notes.add("");
		chords.put("B", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("e3");
		notes.add("c3");
		notes.add("g2");
		notes.add("e2");
		notes.add("c2");
		notes.add("");
		chords.put("C", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3_sharp");
		notes.add("d3");
		notes.add("a2");
		notes.add("d2");
		notes.add("");
		notes.add("");
		chords.put("D", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("e3");
		notes.add("b2");
		notes.add("g2_sharp");
		notes.add("e2");
		notes.add("b1");
		notes.add("e1");
		chords.put("E", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3");
		notes.add("c3");
		notes.add("a2");
		notes.add("f2");
		notes.add("c2");
		notes.add("f1");
		chords.put("F", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("g3");
		notes.add("d3");
		notes.add("g2");
		notes.add("d2");
		notes.add("b1");
		notes.add("g1");
		chords.put("G", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("e3");
		notes.add("c3");
		notes.add("a2");
		notes.add("e2");
		notes.add("a1");
		notes.add("");
		chords.put("Am", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3_sharp");
		notes.add("d3");
		notes.add("b2");
		notes.add("f2_sharp");
		notes.add("b1");
		notes.add("");
		chords.put("Bm", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("g3");
		notes.add("d3_sharp");
		notes.add("c3");
		notes.add("g2");
		notes.add("c2");
		notes.add("");
		chords.put("Cm", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3");
		notes.add("d3");
		notes.add("a2");
		notes.add("d2");
		notes.add("");
		notes.add("");
		chords.put("Dm", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("e3");
		notes.add("b2");
		notes.add("g2");
		notes.add("e2");
		notes.add("b1");
		notes.add("e1");
		chords.put("Em", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("f3");
		notes.add("c3");
		notes.add("g2_sharp");
		notes.add("f2");
		notes.add("c2");
		notes.add("f1");
		chords.put("Fm", notes);
		
		notes = new ArrayList<String>(6);
		notes.add("g3");
		notes.add("d3");
		notes.add("a2_sharp");
		notes.add("g2");
		notes.add("d2");
		notes.add("g1");
		chords.put("Gm", notes);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Marks these six chords unlocked on every view creation; commit writes synchronously, so
		// the adapter's reads below already see them.
		prefs.edit().putBoolean("Am", true).putBoolean("Dm", true).putBoolean("C", true).putBoolean("G", true).putBoolean("E", true).putBoolean("F", true).commit();
		
		return inflater.inflate(R.layout.fragment_select, container, false);
	}
	
	/**
	 * The spacer's layout weight equals the slot index, so slot 0 gives it no extra room and slot
	 * 5 gives the most. It needs space to be found first, which initViews does before its first
	 * call.
	 */
	public void setSelect(int ind) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) space.getLayoutParams();
	    params.weight = ind;
	    space.setLayoutParams(params);
		selection = ind;
	}
	
	public void initViews(View view) {
		play = (InteractiveImageView) view.findViewById(R.id.play);
		play.setOnClickListener(new InteractiveImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For each slot, records its label and, when the label is a known chord, a fresh
				// array of six raw ids in the matching RecordFragment slot.
				for (int i=0; i<6; i++) {	
					List<String> notes =  chords.get(tv[i].getText());
					RecordFragment.labels[i] = tv[i].getText().toString();
					// Labels with no map entry still update the label but leave that slot's
					// earlier ids in place.
					if (notes != null) {
						int[] ids = new int[6];
						Arrays.fill(ids, 0);
						for (int j=0; j<notes.size(); j++) {
							String note = notes.get(j);
							// Looks up each note name as a raw resource of this package; the map
							// lists always hold six names, matching the six ids.
							ids[j] = getActivity().getResources().getIdentifier(note, "raw", getActivity().getPackageName());
						}
						RecordFragment.CHORDS[i] = ids;
					
					}
				}
				
				// Runs only after all six slots are written, so RecordFragment reads a full set.
				getBaseActivity().setFragment(RecordFragment.ID, true);
			}
		});
		getBaseActivity().showAd();
		
		reset = (InteractiveImageView) view.findViewById(R.id.reset);
		reset.setOnClickListener(new InteractiveImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the six chords that onCreateView always unlocks, so each reset slot is
				// playable.
				tv[0].setText("Am");
				tv[1].setText("Dm");
				tv[2].setText("C");
				tv[3].setText("G");
				tv[4].setText("E");
				tv[5].setText("F");
			}
		});

		space = (Space) view.findViewById(R.id.space);
		// Reapplies the kept selection to the new spacer, since the selection field keeps its
		// value when the view is rebuilt.
		setSelect(selection);

		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setAdapter(new ChordAdapter(getActivity()));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				final String txt = chordsLabels[position];
				// A chord never stored in preferences counts as locked.
				boolean av = PreferenceManager.
						getDefaultSharedPreferences(getActivity()).
						getBoolean(txt, false);
				
				// Three cases follow: a locked chord with an ad ready opens the offer dialog; a
				// locked chord with no ad ready does nothing; an unlocked chord fills the current
				// slot.
				if (UnityAds.canShow() && !av) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder
					.setTitle(R.string.title)
					.setPositiveButton(R.string.show, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UnityAds.setZone("rewardedVideoZone");
							UnityAds.show();
							// Set here so the completion callback knows which label to unlock; a
							// later offer replaces it.
							showingAdsFor = txt;
						}
					})
					.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setMessage(R.string.msg);
					
					AlertDialog alert = builder.create();
					alert.show();
				} else if (av){
					// Writes into the slot last chosen by setSelect, slot 0 until a button is
					// pressed.
					tv[selection].setText(txt);
				}
			}
		});

		// Each button selects the slot with its own index, 0 to 5.
		btns[0] = (ImageView) view.findViewById(R.id.btn1);
		btns[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(0);
			}
		});

		btns[1] = (ImageView) view.findViewById(R.id.btn2);
		btns[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(1);
			}
		});

		btns[2] = (ImageView) view.findViewById(R.id.btn3);
		btns[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(2);
			}
		});

		btns[3] = (ImageView) view.findViewById(R.id.btn4);
		btns[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(3);
			}
		});

		btns[4] = (ImageView) view.findViewById(R.id.btn5);
		btns[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(4);
			}
		});

		btns[5] = (ImageView) view.findViewById(R.id.btn6);
		btns[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(5);
			}
		});

		// The slot text views are found last, so tv stays empty until initViews finishes; the
		// click handlers above read tv only when tapped.
		tv[0] = (AutoResizeTextView) view.findViewById(R.id.tv1);
		tv[1] = (AutoResizeTextView) view.findViewById(R.id.tv2);
		tv[2] = (AutoResizeTextView) view.findViewById(R.id.tv3);
		tv[3] = (AutoResizeTextView) view.findViewById(R.id.tv4);
		tv[4] = (AutoResizeTextView) view.findViewById(R.id.tv5);
		tv[5] = (AutoResizeTextView) view.findViewById(R.id.tv6);
	}







	/**
	 * Builds one square text cell per chord label; getItem and getItemId return placeholders, and
	 * the fragment's click handler maps positions through chordsLabels.
	 */
	public class ChordAdapter extends BaseAdapter {
		private Context mContext;

		public ChordAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return chordsLabels.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// create or reuse a chord label cell; locked chords show the ad background
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reads the unlock flag on every bind, so a rebuild after onVideoCompleted shows a
			// newly unlocked chord without the ad background.
			SharedPreferences preferences = PreferenceManager.
		               getDefaultSharedPreferences(getActivity());
			String txt = chordsLabels[position];
			boolean av = preferences.getBoolean(txt, false);
			Log.d(LOG_TAG, "txt: "+txt+"; av: "+av);
			
			final DisplayMetrics displaymetrics = new DisplayMetrics();
			getBaseActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			final float displayH = displaymetrics.heightPixels;

			AutoResizeTextView textView;
			if (convertView == null) {
				textView = new AutoResizeTextView(mContext);
				// Cells are square at a tenth of the display height, for example 192 by 192 pixels
				// on a 1920 pixel tall screen.
				textView.setLayoutParams(new GridView.LayoutParams((int)(displayH*0.1), (int)(displayH*0.1)));
				textView.setPadding(8, 8, 8, 8);
				textView.setLines(1);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(Color.parseColor("#302718"));
				textView.setGravity(Gravity.CENTER);
			} else {
				textView = (AutoResizeTextView) convertView;
			}
			
			if (!av) {
				textView.setBackgroundResource(R.drawable.ad);
			} else {
				// A reused cell may come from a locked chord, so an unlocked one must clear the ad
				// background by setting a fully transparent color.
				textView.setTextColor(Color.parseColor("#302718"));
				textView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}

			textView.setText(txt);

			return textView;
		}
	}

	/**
	 * These listener callbacks need no action in this fragment.
	 */
	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onVideoStarted() {
		
	}

	@Override
	public void onVideoCompleted(String zoneId, boolean skipped) {
		SharedPreferences sharedPreferences = PreferenceManager.
				getDefaultSharedPreferences(getActivity());
		// Stores true under the chord recorded when the video started, which unlocks it for the
		// grid and the click handler.
		sharedPreferences.edit().putBoolean(showingAdsFor, true).commit();	
		
		// invalidateViews rebinds every cell through getView, so the unlocked chord loses the ad
		// background.
		gridview.invalidateViews();
		gridview.invalidate();
	}

	@Override
	public void onFetchCompleted() {
		
	}

	@Override
	public void onFetchFailed() {
		
	}
}
