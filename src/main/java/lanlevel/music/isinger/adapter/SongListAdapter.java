/*
 * Feeds a ListView with video items, each row showing a title and a thumbnail that Picasso
 * downloads in the background. setVideoItemArrayList only swaps the list reference, so the caller
 * must then call notifyDataSetChanged for the list to redraw. Rows are recycled through a holder
 * kept in each view's tag, so findViewById runs once per inflated row.
 */
package lanlevel.music.isinger.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.activity.CategoryActivity;
import lanlevel.music.isinger.utbue.VideoItem;

public class SongListAdapter extends BaseAdapter {
    public ArrayList<VideoItem> videoItemArrayList;
    public CategoryActivity categoryActivity;
    public Context context;
    public LayoutInflater inflater;

    public SongListAdapter(ArrayList<VideoItem> videoItemArrayList, CategoryActivity categoryActivity, Context context) {
        this.videoItemArrayList = videoItemArrayList;
        this.categoryActivity = categoryActivity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<VideoItem> getVideoItemArrayList() {
        return videoItemArrayList;
    }

    public void setVideoItemArrayList(ArrayList<VideoItem> videoItemArrayList) {
        this.videoItemArrayList = videoItemArrayList;
    }

    public CategoryActivity getCategoryActivity() {
        return categoryActivity;
    }

    public void setCategoryActivity(CategoryActivity categoryActivity) {
        this.categoryActivity = categoryActivity;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return videoItemArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoItemArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, not video ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_song_items, null);
            holder.textView = view.findViewById(R.id.text_song_item_tittle);
            holder.imageView = view.findViewById(R.id.image_song_item_thumbnails);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(videoItemArrayList.get(i).getTitle());
        // Turns on logging for the shared Picasso instance each time a row is bound.
        Picasso.with(context).setLoggingEnabled(true);
        String url = videoItemArrayList.get(i).getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl();
        Log.d("Loaded", videoItemArrayList.get(i).getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
        // Any double quotes left in the stored URL are stripped before loading, since a JSON
        // string read with toString() keeps them.
        url = url.replace("\"", "");
        // Loading into the holder's ImageView lets Picasso cancel an earlier request for that
        // view, so a late download does not land in a recycled row.
        Picasso.with(context).load(url).into(holder.imageView);
        return view;
    }

    static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
