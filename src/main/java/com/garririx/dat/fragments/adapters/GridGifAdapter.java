/*
 * Shows an array of gif results in a grid. It works like the favourites adapter but loads by url
 * from each result's image variants. Each cell shows a still downsampled thumbnail through Picasso
 * and can switch to an animated Glide load through the play toggle. Image taps and popup menu
 * choices go to the Context passed to the constructor, which must implement both listener
 * interfaces. Per-cell views and play state are kept in a GridItemImageHolder stored as the view's
 * tag.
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
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garririx.dat.R;
import com.garririx.dat.node.Data;
import com.garririx.dat.views.InstanceImageView;
import com.garririx.dat.views.MaterialIconTextView;
import com.squareup.picasso.Picasso;

public class GridGifAdapter extends BaseAdapter {

    private Data.GifResult[] mResults;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnPopupMenuClickListener mListener;
    private OnImageClickListener mImageListener;

    public GridGifAdapter(Context mContext, Data.GifResult[] results) {
        this.mContext = mContext;
        mResults = results;
        mInflater = LayoutInflater.from(this.mContext);
        // Both casts throw ClassCastException at construction if the Context lacks either listener
        // interface.
        mListener = (OnPopupMenuClickListener) mContext;
        mImageListener = (OnImageClickListener)mContext;

    }

    @Override
    public int getCount() {
        return mResults.length;
    }

    @Override
    public Data.GifResult getItem(int i) {
        return mResults[i];
    }

    @Override
    public long getItemId(int i) {
        // Uses the hash of the result's id string, so distinct ids can still share an item id.
        return getItem(i).id.hashCode();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        final GridItemImageHolder holder;
        final Data.GifResult res = getItem(position);

        if (view != null) {
            holder = (GridItemImageHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.gif_grid_item, viewGroup, false);
            holder = new GridItemImageHolder(view);
            view.setTag(holder);
        }

        // Clears any animation state left on a recycled holder before the still image is loaded.
        holder.play.setText("playcircle");
        holder.isPlaying = false;
        // When fixed_width_downsampled has a url, the thumbnail is loaded from
        // fixed_height_downsampled. Otherwise a clear icon is shown and the progress bar is
        // hidden.
        if(res.images.fixed_width_downsampled.url != null) {
            try {
                Picasso.with(mContext)
                        .load(res.images.fixed_height_downsampled.url)
                        .fit()
                        .into(holder.thumb);
            }catch (Exception e){
               Picasso.with(mContext)
                       .load(R.drawable.abc_ic_clear_mtrl_alpha)
                       .into(holder.thumb);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
        else {
            Picasso.with(mContext)
                    .load(R.drawable.abc_ic_clear_mtrl_alpha)
                    .into(holder.thumb);

            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole results array and this cell's position as last bound.
                mImageListener.OnImageClick(mResults,position);
            }
        });

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play state is per holder. Playing loads the width variant through Glide,
                // with its source data cached on disk, and stopping reloads the height variant's
                // still thumbnail with Picasso.
                if(!holder.isPlaying) {
                    Glide.with(mContext)
                            .load(res.images.fixed_width_downsampled.url)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.thumb);
                        holder.play.setText("stopcircle");
                    holder.isPlaying = true;
                }
                else {
                    Picasso.with(mContext)
                            .load(res.images.fixed_height_downsampled.url)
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
                menuInflater.inflate(R.menu.grid_popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The listener receives the menu item id, the original image url and the
                        // result id. Returning false leaves the click unconsumed.
                        mListener.OnPopupMenuClick(menuItem.getItemId(),res.images.original.url,res.id);
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        return view;
    }

    public interface OnPopupMenuClickListener{
        public void OnPopupMenuClick(int popUpKind,String url,String id);
    }

    public interface OnImageClickListener{
        public void OnImageClick(Data.GifResult[] gifs, int pos);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class GridItemImageHolder {

        public GridItemImageHolder(View view) {
            ButterKnife.inject(this, view);
        }

        @InjectView(R.id.grid_image_view)
        InstanceImageView thumb;

        @InjectView(R.id.grid_popup_btn)
        ImageButton popUp;

        @InjectView(R.id.grid_item_progress)
        ProgressBar progressBar;

        @InjectView(R.id.play_text_icon)
        MaterialIconTextView play;

        /**
         * True while the cell shows the Glide animation. It is reset to false on each bind.
         */
        boolean isPlaying;

    }
}
