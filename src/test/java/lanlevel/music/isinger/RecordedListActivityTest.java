/*
 * Tests the recordings screen under Robolectric against files it creates itself in
 * Host.RECORD_FOLDER. setUp clears the folder and writes two empty files with set modification
 * times, and only then builds the activity, so the list holds both files from the start. The tests
 * read rows through the adapter's getView. They tap a row and follow its Intent into
 * RecordedPlayback, which is backed by Robolectric's shadow MediaPlayer. They also long-tap a row
 * to delete it and swap the folder for a plain file. tearDown clears the folder again, so every
 * test begins from the same two files.
 */
package lanlevel.music.isinger;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lanlevel.music.isinger.activity.RecordedListActivity;
import lanlevel.music.isinger.activity.RecordedPlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordedListActivityTest {
    /**
     * Both times are epoch milliseconds, and NEW is the later one, so its file must be listed
     * first.
     */
    private static final long OLD = 1700000000000L;
    private static final long NEW = 1760000000000L;
    private RecordedListActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.clearRecordings();
        // The shown title is expected to be the name without its last hyphen and what follows it,
        // so "Old-Song-oldsong0001" shows "Old-Song" and the underscore in New_Song is kept.
        record("Old-Song-oldsong0001", OLD);
        record("New_Song-newsong0002", NEW);
        activity = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.clearRecordings();
    }

    private static void record(String name, long modified) throws Exception {
        File file = new File(Host.RECORD_FOLDER, name);
        // The file stays empty, because only its name and modification time matter to the list.
        file.createNewFile();
        file.setLastModified(modified);
    }

    /**
     * Passes no view to reuse, so the adapter builds a fresh row, and one TextView's text is read
     * from it.
     */
    private String row(int position, int id) {
        View row = activity.recordedListAdapter.getView(position, null, activity.recordedList);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordingsNewestFirst() {
        assertEquals(2, activity.recordedListAdapter.getCount());
        assertEquals("New_Song", row(0, R.id.text_recorded_tittle));
        // The expected date uses the same MM/dd/yyyy pattern in the default time zone, so the
        // check holds in any zone.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(NEW)), row(0, R.id.text_recorded_date));
        assertEquals("Old-Song", row(1, R.id.text_recorded_tittle));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(OLD)), row(1, R.id.text_recorded_date));
    }

    @Test
    public void tapPlaysTheRecording() {
        // Position 1 is the older recording, because the list is newest first.
        activity.recordedList.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordedPlayback.class.getName(), intent.getComponent().getClassName());
        // The extra carries the full file name with its id suffix, not the shown title.
        assertEquals("Old-Song-oldsong0001", intent.getStringExtra("VIDEO_PLAYBACK_ID"));

        String path = new File(Host.RECORD_FOLDER, "Old-Song-oldsong0001").getPath();
        // Registers a 3000 ms clip with no preparation delay for the recording's path, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<RecordedPlayback> controller = Robolectric.buildActivity(RecordedPlayback.class, intent).setup();
        RecordedPlayback playback = controller.get();
        assertEquals("Old-Song-oldsong0001", playback.textTittle.getText().toString());
        assertTrue(playback.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(playback.mediaPlayer).getDataSource());

        // The player is kept before shutdown so that its state can still be checked after the
        // activity is destroyed.
        MediaPlayer player = playback.mediaPlayer;
        controller.pause().stop().destroy();
        // END is the shadow state after release, so destroying the activity must release the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void longTapDeletesTheRecording() {
        // Calls the long-click listener directly at position 0, the newer file. A return of true
        // means the event was consumed.
        assertTrue(activity.recordedList.getOnItemLongClickListener().onItemLongClick(activity.recordedList, null, 0, 0));
        assertFalse(new File(Host.RECORD_FOLDER, "New_Song-newsong0002").exists());
        // The adapter must drop the row as well as the file.
        assertEquals(1, activity.recordedListAdapter.getCount());
        assertEquals("Old-Song", row(0, R.id.text_recorded_tittle));
    }

    @Test
    public void aRecordFolderThatCannotBeListedShowsNoRecordings() throws Exception {
        Host.clearRecordings();
        // File.delete removes a directory only when it is empty, which is why clearRecordings runs
        // first.
        Host.RECORD_FOLDER.delete();
        try {
            // A file where the folder should be: it exists, but lists nothing.
            Host.RECORD_FOLDER.createNewFile();
            // A new activity is built because the one from setUp read the folder before it was
            // replaced.
            assertEquals(0, Robolectric.buildActivity(RecordedListActivity.class).setup().get().recordedListAdapter.getCount());
        } finally {
            // Puts a real folder back so that tearDown and later tests can use it.
            Host.RECORD_FOLDER.delete();
            Host.RECORD_FOLDER.mkdirs();
        }
    }
}
