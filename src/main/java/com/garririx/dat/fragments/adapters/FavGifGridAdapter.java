/*
 * Shows a grid of gif files. Each cell gets a still thumbnail loaded by Picasso, a play toggle
 * that swaps in an animated load by Glide, a popup menu and a tap on the image. Menu choices and
 * image taps are not handled here. They are forwarded to the Context the adapter was built with,
 * which must implement both listener interfaces. Each cell's views and play state live in a
 * GridItemImageHolder kept as the view's tag, so a recycled view reuses its holder.
 */
package com.garririx.dat.fragments.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garririx.dat.R;
import com.garririx.dat.views.MaterialIconTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * A basic grid view gif adapter for favourite gifs.
 */
public class FavGifGridAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. getCount and the image-tap callback read whatever the list
     * holds at the time they run.
     */
    private ArrayList<File> mGifs;
    private LayoutInflater mInflater;
    private Context mContext;
    private PinnedPopupListener mListener;
    private PinnedImageListener mImageListener;

    public FavGifGridAdapter(Context mContext, ArrayList<File> mGifs){
        this.mContext = mContext;
        this.mGifs = mGifs;
        mInflater = LayoutInflater.from(this.mContext);
        // Both casts throw ClassCastException at construction if the Context does not implement
        // PinnedPopupListener and PinnedImageListener.
        mListener = (PinnedPopupListener)mContext;
        mImageListener = (PinnedImageListener)mContext;
    }

    public int getCount() {
        return mGifs.size();
    }

    public File getItem(int i) {
        return mGifs.get(i);
    }

    public long getItemId(int i) {
        // Ids come from the file name's hash. Two files with the same name in different folders
        // therefore share an id, and distinct names can also collide.
        return getItem(i).getName().hashCode();
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        final File gif = getItem(position);
        final GridItemImageHolder holder;

        // A recycled view already carries its holder in its tag, which was set below when the view
        // was first inflated.
        if(view != null){
            holder = (GridItemImageHolder) view.getTag();
        }
        else {
            view = mInflater.inflate(R.layout.gif_grid_item, viewGroup, false);
            holder = new GridItemImageHolder(view);
            view.setTag(holder);
        }
        // A recycled holder may still be showing another file's animation. Resetting the label and
        // flag, together with the fresh Picasso load, returns every bound cell to a still
        // thumbnail.
        holder.play.setText("playcircle");
        holder.isPlaying = false;


        Picasso.with(mContext).load(gif).fit().into(holder.thumb);

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles per cell. When not playing, Glide loads the file into the same ImageView
                // and keeps its source data in the disk cache, and the label becomes stopcircle. A
                // second tap reloads the still image with Picasso.
                if(!holder.isPlaying){
                    Glide.with(mContext)
                            .load(gif)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.thumb);
                    holder.play.setText("stopcircle");
                    holder.isPlaying = true;
                }
                else {
                    Picasso.with(mContext)
                            .load(gif)
                            .fit()
                            .into(holder.thumb);
                    holder.play.setText("playcircle");
                    holder.isPlaying = false;
                }

            }
        });

        holder.popUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, holder.popUp);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.fav_popup, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        mListener.onPinnedPopClicked(menuItem.getItemId(),gif.getAbsolutePath(),gif.getName());
                        // Returning false reports the click as not consumed. The listener receives
                        // the menu item id as its kind, plus the file's absolute path and name.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are replaced on every getView call, so a recycled cell reports the
                // position it was last bound to, along with the whole list.
                mImageListener.onPinnedImageClicked(mGifs,position);
            }
        });

        return view;
    }

    /**
     * Implemented by the context to receive popup menu clicks on pinned gifs.
     */
    public interface PinnedPopupListener{
        public void onPinnedPopClicked(int kind, String gif, String name);
    }

    public interface PinnedImageListener{
        public void onPinnedImageClicked(ArrayList<File> gifs, int pos);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class GridItemImageHolder {

        public GridItemImageHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.grid_image_view)
        ImageView thumb;

        @InjectView(R.id.grid_popup_btn)
        ImageButton popUp;

        @InjectView(R.id.play_text_icon)
        MaterialIconTextView play;

        /**
         * True while the cell shows the Glide animation. It is set false on every bind.
         */
        boolean isPlaying;
    }
}
