/*
 * Shows one intro slide. newInstance puts an ExpoItem in the arguments, onCreateView inflates and
 * injects the views, and onActivityCreated then reads the item, colors the background and sets the
 * title. The floating button is shown only for an item whose color id is red. Tapping it records
 * in preferences that the intro is finished and closes the host activity.
 */
package com.garririx.dat.expo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garririx.dat.R;
import com.garririx.dat.fragments.BaseFragment;
import com.garririx.dat.helpers.PreferenceHelper;
import com.garririx.dat.views.RobotoTextView;
import com.melnykov.fab.FloatingActionButton;

public class ExpoFragment extends BaseFragment {

    public static String TAG = ExpoFragment.class.getSimpleName();

    /**
     * The item is stored as a Serializable under EXPO_ITEM, the key onActivityCreated reads back,
     * so instances must be built here to have an item.
     */
    public static ExpoFragment newInstance(ExpoItem expoItem) {
        Bundle args = new Bundle();
        args.putSerializable("EXPO_ITEM", expoItem);
        ExpoFragment frag = new ExpoFragment();
        frag.setArguments(args);
        return frag;
    }

    @InjectView(R.id.expo_window_background)
    RelativeLayout mLayout;

    @InjectView(R.id.title)
    RobotoTextView mTitle;

    @InjectView(R.id.smileFab)
    FloatingActionButton mFab;

    private ExpoItem mExpo;

    @Override
    public View onCreateView

            (LayoutInflater
                     inflater, @Nullable ViewGroup container, @Nullable Bundle
                     savedInstanceState){
        View view = inflater.inflate(R.layout.expo_frag, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated
            (@Nullable Bundle
                     savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mExpo = (ExpoItem) getArguments().getSerializable("EXPO_ITEM");

        // Compares resource ids, not color values, so only an item built with R.color.red gets the
        // button.
        if(mExpo.colorResId == R.color.red)
            mFab.show();
        else
            mFab.hide(false);

        setTheme();
        setText();
    }

    private void setTheme() {
        // getColor resolves the stored resource id to an actual color before it is applied.
        mLayout.setBackgroundColor(getResources().getColor(mExpo.colorResId));
    }

    private void setText() {
        mTitle.setText(mExpo.title);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.setFinishedExpo(getActivity());
                getActivity().finish();}
        });
    }
}
