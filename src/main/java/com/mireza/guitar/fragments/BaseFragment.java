/*
 * A base for the app's fragments that gives typed access to the hosting MainActivity; a failed
 * cast is logged and returns null.
 */
package com.mireza.guitar.fragments;

import android.app.Fragment;

import com.mireza.guitar.MainActivity;

public class BaseFragment extends Fragment{

    public MainActivity getBaseActivity(){
        MainActivity baseActivity = null;
        try {
            baseActivity = (MainActivity) getActivity();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return baseActivity;
    }
}
