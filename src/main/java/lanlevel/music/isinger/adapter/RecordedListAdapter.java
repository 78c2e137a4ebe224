/*
 * Feeds a ListView with recorded items, each row showing a trimmed file name and a date. The
 * adapter keeps the list object it is given, not a copy, so whoever adds, removes or sorts entries
 * must call notifyDataSetChanged afterwards. getView reuses rows through a holder kept in each
 * view's tag.
 */
package lanlevel.music.isinger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.utbue.RecordedItem;

public class RecordedListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<RecordedItem> arrayList;
    public LayoutInflater inflater;

    public RecordedListAdapter(Context context, ArrayList<RecordedItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id shifts when an earlier row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row can be recycled, so one is inflated and its text views are
        // looked up once and stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_recorded_list_item, null);
            holder.tittle = view.findViewById(R.id.text_recorded_tittle);
            holder.date = view.findViewById(R.id.text_recorded_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title is the name up to its last '-': "My Song-1700.mp4" shows "My Song". A name
        // without '-' makes lastIndexOf return -1, and substring(0, -1) throws.
        holder.tittle.setText(arrayList.get(i).getVideoTittle().substring(0, arrayList.get(i).getVideoTittle().lastIndexOf("-")));
        SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy");
        String videoDate = s.format(new Date(arrayList.get(i).getVideoDate()));
        holder.date.setText(videoDate);
        return view;
    }

    static class ViewHolder {
        public TextView tittle;
        public TextView date;
        public ImageView imageView;
    }

    /**
     * Puts items with older dates before newer ones.
     */
    public class MyCompare implements Comparator<RecordedItem> {
        public int compare(RecordedItem first, RecordedItem second) {
            return (first.getVideoDate()) < (second.getVideoDate()) ? -1 : 1;
        }
    }
}
