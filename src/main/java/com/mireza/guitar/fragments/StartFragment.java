/*
 * Inflates the start layout and wires its two buttons. The start button asks the hosting activity
 * to switch to the selection screen, and the more button hands the activity to Utils.moreGames.
 */
package com.mireza.guitar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireza.guitar.R;

/**
 * First screen: opens the chord selection or the publisher's other games.
 */
public class StartFragment extends BaseFragment {
    public static final String ID = "StartFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().setFragment(SelectFragment.ID, true);
            }
        });
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScreensTest expects a view intent for a market search here, and no crash when
                // nothing can handle it.
                Utils.moreGames(getActivity());
            }
        });
        return view;
    }
}
