/*
 * Shows a dialog listing the libraries the app uses; tapping a row dismisses the dialog and opens
 * that library's web page. onActivityCreated builds a fixed list of Library entries.
 * LibraryAdapter renders each entry as a title and subtitle, caching a LibraryItemHolder in each
 * row view's tag. The click listener reads the url from that same list by position, so list order
 * and row order always match.
 */
package com.garririx.dat.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garririx.dat.R;
import com.garririx.dat.views.RobotoLightTextView;
import com.garririx.dat.views.RobotoTextView;

import java.util.ArrayList;

public class LibrariesDialogFragment extends DialogFragment{
    public static String Tag = LibrariesDialogFragment.class.getSimpleName();
    /**
     * Plain value holder; url is never displayed and is only read when the row is clicked.
     */
    public class Library{
        public String title;
        public String subtitle;
        public String url;

        public Library(String title, String subtitle, String url){
            this.title = title;
            this.subtitle = subtitle;
            this.url = url;
        }
    }

    public static LibrariesDialogFragment newInstance(){
        LibrariesDialogFragment frag = new LibrariesDialogFragment();
        return frag;
    }

    /**
     * Keeps a row's bound text views so that a recycled row can be refilled without looking its
     * views up again.
     */
    public class LibraryItemHolder{
        @InjectView(R.id.lib_title)
        RobotoTextView mTitle;

        @InjectView(R.id.lib_subtitle)
        RobotoLightTextView mSubtitle;

        public LibraryItemHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    public class LibraryAdapter extends BaseAdapter{
        private ArrayList<Library> mItems;
        private LayoutInflater mInflater;
        private Context mContext;

        public LibraryAdapter(Context context, ArrayList<Library> items){
            mContext = context;
            mItems = items;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Library getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is derived from the title's hash, so two entries with the same title would
            // share an id.
            return getItem(position).title.hashCode();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
                final Library item = getItem(position);
                LibraryItemHolder holder;
                // A recycled row already carries its holder in the tag, set by the else branch
                // when it was first inflated.
                if(view != null){
                    holder = (LibraryItemHolder) view.getTag();
                }else{
                    view = mInflater.inflate(R.layout.libs_list_item, parent, false);
                    holder = new LibraryItemHolder(view);
                    view.setTag(holder);
                }
                holder.mTitle.setText(item.title);
                holder.mSubtitle.setText(item.subtitle);
            return view;
        }
    }

    @InjectView(R.id.libs_list)
    ListView mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libraries_dialog_frag, container, false);
        ButterKnife.inject(this, view);
        // Removes the dialog's title bar; the window feature has to be requested before the dialog
        // content is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of the add calls below is the display order and the position the click
        // listener indexes.
        final ArrayList<Library> libs = new ArrayList<Library>();
        libs.add(new Library("Picasso", "Square", "http://square.github.io/picasso/"));
        libs.add(new Library("Gson", "Google", "https://code.google.com/p/google-gson/"));
        libs.add(new Library("Okhttp", "Square", "http://square.github.io/okhttp/"));
        libs.add(new Library("Retrofit", "Square", "http://square.github.io/retrofit/"));
        libs.add(new Library("Glide", "bumptech", "https://github.com/bumptech/glide"));
        libs.add(new Library("ButterKnife", "Jake Wharton", "https://github.com/JakeWharton/butterknife"));
        libs.add(new Library("PagerSlidingTabStrip", "astuetz", "https://github.com/astuetz/PagerSlidingTabStrip"));
        libs.add(new Library("ViewPagerIndicator", "Jake Wharton", "http://viewpagerindicator.com/"));
        libs.add(new Library("FloatingActionButton", "makovkastar", "https://github.com/makovkastar/FloatingActionButton"));
        final LibraryAdapter adapter = new LibraryAdapter(getActivity(), libs);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes libs directly because the adapter shows this same list in the
                // same order.
                final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(libs.get(position).url));
                // The dialog is dismissed first, so it is already closed when the browser opens.
                dismiss();
                startActivity(web);
            }
        });
    }
}
