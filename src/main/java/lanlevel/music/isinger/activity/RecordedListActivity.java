package lanlevel.music.isinger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.adapter.RecordedListAdapter;
import lanlevel.music.isinger.utbue.RecordedItem;

/**
 * Lists the files in the record folder, newest first. A tap plays a recording and a long tap
 * deletes it.
 */
public class RecordedListActivity extends AppCompatActivity {
    public ListView recordedList;
    public ArrayList<RecordedItem> recordedItemArrayList;
    public RecordedListAdapter recordedListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_list);
        recordedList = findViewById(R.id.list_view_recorded);
        recordedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The extra carries the file name. RecordedPlayback must read the same key.
                // recordedItemArrayList is assigned later in onCreate, before any click can
                // arrive.
                Intent intent = new Intent(RecordedListActivity.this, RecordedPlayback.class);
                intent.putExtra("VIDEO_PLAYBACK_ID", recordedItemArrayList.get(i).getVideoTittle());
                startActivity(intent);
            }
        });

        // Long click deletes the recording from storage and from the list
        recordedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File("/sdcard/GyroKara/record/" + recordedListAdapter.arrayList.get(position).getVideoTittle());
                // A file that could not be deleted keeps its row. The adapter holds the same list
                // object as recordedItemArrayList. Removing from it here keeps tap positions
                // aligned with the rows shown. The press is consumed, so no tap follows it.
                if (file.delete()) {
                    recordedListAdapter.arrayList.remove(position);
                    recordedListAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        recordedItemArrayList = new ArrayList<RecordedItem>();
        // The adapter keeps this list by reference, so items added below appear after
        // notifyDataSetChanged.
        recordedListAdapter = new RecordedListAdapter(this, recordedItemArrayList);
        recordedList.setAdapter(recordedListAdapter);
        File file = new File("/mnt/sdcard/GyroKara/record/");
        if (file.exists()) {
            File[] list = file.listFiles();
            // An empty or unreadable folder leaves the list empty and skips the sort.
            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    // The date is the file's last-modified time, in milliseconds since the epoch.
                    RecordedItem recordedItem = new RecordedItem(list[i].getName(), list[i].lastModified());
                    recordedItemArrayList.add(recordedItem);
                }
                Collections.sort(recordedItemArrayList, new MyCompare());
                recordedListAdapter.notifyDataSetChanged();
            }
        }
    }
    // Newest recordings first
    public class MyCompare implements Comparator<RecordedItem> {
        public int compare(RecordedItem first, RecordedItem second) {
            return Long.compare(second.getVideoDate(), first.getVideoDate());
        }
    }
}
