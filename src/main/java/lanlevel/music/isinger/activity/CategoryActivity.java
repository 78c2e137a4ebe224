/*
 * Home screen that shows the karaoke playlist and lets the user search, then pick a song or open
 * the recordings list. onCreate wires the views and starts LoadListTask to fill the adapter; a
 * submitted query runs SearchTask, which replaces the adapter's contents. A row tap goes to
 * showRecordDialog, whose buttons lead to startPlayer, which hands the video id, title and
 * recording choice to PlayerActivity as intent extras. The tasks reach back into the public view
 * fields to hide and show the list, progress bar and ads layout.
 */
package lanlevel.music.isinger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.adapter.SongListAdapter;
import lanlevel.music.isinger.task.LoadListTask;
import lanlevel.music.isinger.task.SearchTask;
import lanlevel.music.isinger.utbue.VideoItem;

/**
 * Home screen: lists the karaoke playlist, searches for songs, and opens the player or the
 * recordings list.
 */
public class CategoryActivity extends AppCompatActivity {
    public SongListAdapter songListAdapter;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Kept empty: the tasks hide and show it while a search runs.
     */
    public RelativeLayout adsRelativeLayout;
    public SearchView searchView;
    public Button buttonRecorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        listView = findViewById(R.id.list_song);
        progressBar = findViewById(R.id.progress_search);
        adsRelativeLayout = findViewById(R.id.rela_ads);
        searchView = findViewById(R.id.search_song);
        buttonRecorded = findViewById(R.id.button_recorded);

        // The adapter starts with an empty list; LoadListTask fills it after onCreate returns, so
        // the list is blank until the network answers.
        songListAdapter = new SongListAdapter(new ArrayList<VideoItem>(), this, this);
        listView.setAdapter(songListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter's current list, so after a search a tap picks
                // from the search results, not from the playlist.
                showRecordDialog(songListAdapter.getVideoItemArrayList().get(i));
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submit starts a new SearchTask; returning false leaves SearchView's default
                // submit handling in place.
                new SearchTask(CategoryActivity.this).execute(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        buttonRecorded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CategoryActivity.this, RecordedListActivity.class));
            }
        });
        // The playlist load runs once per onCreate, so a recreated activity fetches the list
        // again.
        new LoadListTask(this).execute(0);
    }

    /**
     * Asks whether to record the song, then opens the player on it. Recording needs a wired
     * headset; without one only a toast shows.
     */
    public void showRecordDialog(final VideoItem videoItem) {
        AlertDialog.Builder builder;
        // On Lollipop and later the dialog takes the platform Material light alert theme; older
        // versions use the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.record_this_song_tittle)
                .setMessage(R.string.record_this_song)
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Recording only goes ahead when a wired headset is in; without one the
                        // dialog closes, a toast shows, and no player opens.
                        if (audio.isWiredHeadsetOn()) {
                            startPlayer(videoItem, "AUDIO_RECORD_YES");
                        } else {
                            Toast.makeText(CategoryActivity.this, R.string.use_head_phone, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayer(videoItem, "AUDIO_RECORD_NO");
                    }
                })
                .setIcon(R.drawable.icon170)
                .show();
    }

    /**
     * PlayerActivity reads these three extras by exactly these keys, including the spelling
     * VIDEO_TITTLE; audioRecord is either "AUDIO_RECORD_YES" or "AUDIO_RECORD_NO".
     */
    public void startPlayer(VideoItem videoItem, String audioRecord) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("VIDEO_ID", videoItem.getId());
        intent.putExtra("VIDEO_TITTLE", videoItem.getTitle());
        intent.putExtra("AUDIO_RECORD", audioRecord);
        startActivity(intent);
    }
}
