/*
 * Shows one GIF page. The arguments carry a string that is either a web URL or a local file path,
 * plus a flag saying which. On activity creation Picasso draws the image sized to fit the view.
 * Tapping the play button hides it and has Glide load the same string center-cropped, caching the
 * source data on disk. The two private helpers switch the system bars and the action bar in or out
 * of immersive mode and keep isHidden in step.
 */
package com.garririx.dat.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garririx.dat.R;
import com.garririx.dat.views.InstanceImageView;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * This class displays individual pages of Gifs viewable on a viewpager
 */
public class GifFragment extends BaseFragment {

    public static String TAG = GifFragment.class.getSimpleName();

    /**
     * isUrl chooses the Picasso load path in onActivityCreated; pass false for a local file path.
     */
    public static GifFragment newInstance(String url, boolean isUrl) {
        Bundle args = new Bundle();
        args.putString("GIF_URL", url);
        args.putBoolean("IS_URL", isUrl);
        GifFragment frag = new GifFragment();
        frag.setArguments(args);
        return frag;
    }

    @InjectView(R.id.gif)
    InstanceImageView mImage;

    @InjectView(R.id.gif_progress)
    ProgressBar mProgress;

    @InjectView(R.id.playFab)
    FloatingActionButton mFab;

    private String url;
    /**
     * isHidden starts false and is changed only by the two immersive helpers.
     */
    private boolean isUrl, isHidden = false;


    /**
     * Drops the image view reference once the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mImage = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        url = getArguments().getString("GIF_URL");
        // A missing IS_URL key defaults to true, so the string is then treated as a URL.
        isUrl = getArguments().getBoolean("IS_URL", true);

        // fit() sizes the request to the view's measured size, so the load waits until the view
        // has been laid out.
        if (isUrl)
            Picasso.with(getActivity()).load(url).fit()
                .into(mImage);
        else
            Picasso.with(getActivity()).load
                    (new File(url)).fit().into(mImage);

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides as soon as it is tapped, and nothing here shows it again.
                mFab.setVisibility(View.INVISIBLE);
                // The raw string is passed to Glide in both cases, with no File wrapper.
                // DiskCacheStrategy.SOURCE caches the original data rather than the transformed
                // result.
                Glide.with(
                        getActivity())
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mImage);
            }
        });
    }

    /**
     * Switches the view to immersive mode
     */
    private void hideSystemUI() {
        isHidden = true;
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        // The support action bar is not covered by the system UI flags, so it has to be hidden
        // separately.
        getSupportActionBar().hide();
    }

    /**
     * Switches the view back out of immersive mode
     */
    private void showSystemUI() {
        isHidden = false;
        // Keeps the three layout flags so the content stays laid out behind the bars and does not
        // jump. Dropping the hide and immersive flags brings the bars back.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getSupportActionBar().show();
    }
}
