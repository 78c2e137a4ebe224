/*
 * Robolectric tests for the home screen. They run it against the API server that Host starts and
 * drive it through its public view fields: playlist loading, search, a server that refuses
 * requests, the record dialog and the recordings button. Host.waitFor pumps the main looper until
 * background tasks deliver their results, and Host.click answers the dialog that a row tap opens.
 */
package lanlevel.music.isinger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanlevel.music.isinger.activity.CategoryActivity;
import lanlevel.music.isinger.activity.PlayerActivity;
import lanlevel.music.isinger.activity.RecordedListActivity;
import youtubeapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private CategoryActivity activity;

    @Before
    public void setUp() throws Exception {
        // Host.start must run before the activity is built, so the API address property is already
        // set when the app first reads it.
        Host.start();
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // setup() only starts LoadListTask, so the test waits for the playlist to arrive before
        // any check.
        Host.waitFor(() -> activity.songListAdapter.getCount() > 0);
    }

    private String title(int position) {
        return activity.songListAdapter.getVideoItemArrayList().get(position).getTitle();
    }

    @Test
    public void startListsThePlaylistWithTitlesAndThumbnails() throws Exception {
        // The server's playlist holds six videos; their order is the server's order.
        assertEquals(6, activity.songListAdapter.getCount());
        assertEquals("Moonlight River - Karaoke Version", title(0));
        View row = activity.songListAdapter.getView(0, null, activity.listView);
        assertEquals("Moonlight River - Karaoke Version",
                ((TextView) row.findViewById(R.id.text_song_item_tittle)).getText().toString());
        final ImageView thumbnail = row.findViewById(R.id.image_song_item_thumbnails);
        // The thumbnail loads asynchronously after the row is built, so the test waits for a
        // drawable instead of checking it right away.
        Host.waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void searchReplacesTheList() throws Exception {
        // Passing true submits the query, which runs onQueryTextSubmit and SearchTask; the checks
        // below it run before the search answers, while the list is hidden and the progress bar
        // shows.
        activity.searchView.setQuery("golden hour", true);
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.adsRelativeLayout.getVisibility());

        Host.waitFor(() -> activity.songListAdapter.getCount() == 2);
        assertEquals("Golden Hour - Karaoke Version", title(0));
        assertEquals("Golden Hour Acoustic (Lyrics)", title(1));
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.adsRelativeLayout.getVisibility());
    }

    @Test
    public void searchWithNoResultShowsTheListAgain() throws Exception {
        // A query with no matches leaves the adapter holding the previous six playlist items and
        // brings the hidden views back.
        activity.searchView.setQuery("nothing like this", true);
        Host.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(6, activity.songListAdapter.getCount());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.adsRelativeLayout.getVisibility());
    }

    @Test
    public void aRefusingServerLeavesTheHomeScreenUsable() throws Exception {
        // Quota is a static on the shared server, so it is saved here and restored in finally;
        // otherwise every later test would see a server that refuses requests.
        int quota = ApiServer.quota;
        ApiServer.quota = 0;
        try {
            // A second activity, built while the server refuses, shows one network-error toast and
            // keeps an empty list.
            final CategoryActivity refused = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
            assertEquals(0, refused.songListAdapter.getCount());

            // The activity from setUp still holds its six items, so a refused search there raises
            // the toast count to two and restores the list views without clearing the list.
            activity.searchView.setQuery("golden hour", true);
            Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(6, activity.songListAdapter.getCount());
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            assertEquals(View.VISIBLE, activity.adsRelativeLayout.getVisibility());
        } finally {
            ApiServer.quota = quota;
        }
    }

    /**
     * performItemClick fires the list's item listener, which shows the record dialog; Host.click
     * then presses the chosen button on that dialog.
     */
    private void pick(int position, int button) {
        activity.listView.performItemClick(null, position, position);
        Host.click(button);
    }

    @Test
    public void pickWithoutRecordingOpensThePlayer() {
        // Row 1 of the playlist is "Summer Rain"; the negative button starts the player with
        // recording off.
        pick(1, DialogInterface.BUTTON_NEGATIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("summerrain1", intent.getStringExtra("VIDEO_ID"));
        assertEquals("Summer Rain - Karaoke Version", intent.getStringExtra("VIDEO_TITTLE"));
        assertEquals("AUDIO_RECORD_NO", intent.getStringExtra("AUDIO_RECORD"));
    }

    @Test
    public void pickToRecordNeedsAWiredHeadset() {
        // With no headset the positive button only toasts, so no activity starts.
        pick(0, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.use_head_phone), ShadowToast.getTextOfLatestToast());

        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // After the shadow AudioManager reports a wired headset, the same choice on row 0 starts
        // the player with recording on.
        pick(0, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("moonriver01", intent.getStringExtra("VIDEO_ID"));
        assertEquals("AUDIO_RECORD_YES", intent.getStringExtra("AUDIO_RECORD"));
    }

    @Test
    public void recordingsButtonOpensTheRecordedList() {
        activity.buttonRecorded.performClick();
        assertEquals(RecordedListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
