/*
 * Gives support fragments a getSupportActionBar helper. It casts the host, so it throws
 * ClassCastException unless the host is an ActionBarActivity.
 */
package com.garririx.dat.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

/**
 * The base fragment for version compatilbity only
 */
public class BaseFragment extends Fragment {

    public ActionBar getSupportActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }
}
