/*
 * Robolectric tests for the player screen, run against Host's API server and the native audio log.
 * open builds PlayerActivity with the same extras CategoryActivity sends, and start also waits
 * until the video plays and the related list arrives. The tests then check what the activity
 * exposes (its player, its adapter, its visibility and recording flags) and the lines the native
 * audio layer writes to its log. logMark limits each test to log lines written after its own
 * setUp, and the record folder is emptied before and after each test.
 */
package lanlevel.music.isinger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.youtube.player.YouTubePlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import lanlevel.music.isinger.activity.PlayerActivity;
import lanlevel.music.isinger.dialog.DialogSettings;
import youtubeapi.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * This is the recording file name the tests expect for the video open() starts, with title
     * "Moonlight/River" and id moonriver01.
     */
    private static final String RECORDING = "Moonlight_River-moonriver01";
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * The log is shared across tests, so setUp records its length here and nativeCalls returns
     * only the lines written after it.
     */
    private int logMark;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Recordings are cleared before and after each test, so each file-size check sees only the
        // file its own test made.
        Host.clearRecordings();
        logMark = Host.nativeCalls(0).size();
    }

    @After
    public void tearDown() {
        Host.clearRecordings();
    }

    /**
     * Opens the player as the home screen does, and waits for the video and the related list.
     */
    private void start(String audioRecord) throws Exception {
        open(audioRecord);
        // isPlaying turns true when the player starts the video, and the related list loads
        // separately, so the test waits for both.
        Host.waitFor(() -> activity.isPlaying && activity.songListAdapter.getCount() > 0);
    }

    private void open(String audioRecord) {
        // These extras mirror CategoryActivity.startPlayer; the title's slash checks how the
        // recording file name is built from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("VIDEO_ID", "moonriver01");
        intent.putExtra("VIDEO_TITTLE", "Moonlight/River");
        intent.putExtra("AUDIO_RECORD", audioRecord);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Plays the current video again, as the user does from the player's own controls.
     */
    private void replay() {
        activity.youTubePlayer.loadVideo(activity.currentID);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long recordingsStarted() throws Exception {
        // Each recording start writes one AudioRecordStart line, so counting them shows whether a
        // replay began a second recording.
        return nativeCalls().stream().filter(call -> call.startsWith("AudioRecordStart")).count();
    }

    private String title(int position) {
        return activity.songListAdapter.getVideoItemArrayList().get(position).getTitle();
    }

    private List<String> nativeCalls() throws Exception {
        return Host.nativeCalls(logMark);
    }

    private void plugHeadset() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
    }

    private void tapRow(int position) {
        activity.listView.performItemClick(null, position, position);
    }

    @Test
    public void playsTheVideoAndListsRelatedOnes() throws Exception {
        start("AUDIO_RECORD_NO");
        assertEquals("moonriver01", activity.youTubePlayer.getVideoId());
        // The related list holds five videos, and the loop checks that the video being played is
        // not among them.
        assertEquals(5, activity.songListAdapter.getCount());
        assertEquals("Summer Rain - Karaoke Version", title(0));
        for (int i = 0; i < 5; i++) {
            assertFalse("moonriver01".equals(activity.songListAdapter.getVideoItemArrayList().get(i).getId()));
        }
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.progressBarRelatedSong.getVisibility());
        assertEquals(View.GONE, activity.textRecording.getVisibility());
    }

    @Test
    public void aRestoredPlayerIsKept() {
        open("AUDIO_RECORD_NO");
        // The third argument says the player was restored, and the activity must keep that same
        // object as its youTubePlayer.
        YouTubePlayer restored = new YouTubePlayer();
        activity.onInitializationSuccess(null, restored, true);
        assertSame(restored, activity.youTubePlayer);
    }

    @Test
    public void aRefusingServerLeavesTheListUsable() throws Exception {
        int quota = ApiServer.quota;
        // Quota 0 makes the server refuse every request; the old value is restored in finally so
        // later tests see the normal server.
        ApiServer.quota = 0;
        try {
            open("AUDIO_RECORD_NO");
            Host.waitFor(() -> activity.isPlaying && activity.progressBarRelatedSong.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

            // A refused search must also bring the list back instead of leaving the progress bar
            // up.
            activity.searchView.setQuery("summer", true);
            Host.waitFor(() -> activity.progressBarRelatedSong.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
        } finally {
            ApiServer.quota = quota;
        }
    }

    @Test
    public void searchAppendsKaraokeAndBeat() throws Exception {
        start("AUDIO_RECORD_NO");
        // Submitting the query hides the list and shows the related-list progress bar at once; the
        // nine results arrive later.
        activity.searchView.setQuery("summer", true);
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBarRelatedSong.getVisibility());

        Host.waitFor(() -> activity.songListAdapter.getCount() == 9);
        assertEquals("Summer Rain - Karaoke Version", title(0));
        // Results include beat versions as well as karaoke ones, and the test checks one of them
        // by title.
        assertTrue(activity.songListAdapter.getVideoItemArrayList().stream()
                .anyMatch(video -> video.getTitle().equals("City Lights - Instrumental Beat")));
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.progressBarRelatedSong.getVisibility());
    }

    @Test
    public void aSongPickedWhilePlayingIsQueued() throws Exception {
        start("AUDIO_RECORD_NO");
        // While a video plays, a row tap opens no dialog; it only queues the song and shows its
        // title in the next-song panel, and the current video keeps playing.
        tapRow(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.nextSongInfo.getVisibility());
        assertEquals(View.GONE, activity.textNotSelected.getVisibility());
        assertEquals("Moonlight River - Instrumental Beat", activity.nextSongText.getText().toString());
        assertEquals("moonriver01", activity.youTubePlayer.getVideoId());
    }

    @Test
    public void aSongPickedWhileNothingPlaysAsksAtOnce() throws Exception {
        start("AUDIO_RECORD_NO");
        // When a video ends with nothing queued, no dialog opens and isPlaying turns false.
        activity.youTubePlayer.endVideo();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isPlaying);

        // With nothing playing, a row tap asks the record question at once, and the answer loads
        // that video and records the choice in isAudioRecord.
        tapRow(1);
        Host.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("goldenhour1", activity.youTubePlayer.getVideoId());
        assertEquals("goldenhour1", activity.currentID);
        assertEquals("AUDIO_RECORD_NO", activity.isAudioRecord);
        // The related list reloads for the new video, and the old video moonriver01 appears first
        // in it.
        Host.waitFor(() -> "moonriver01".equals(activity.songListAdapter.getVideoItemArrayList().get(0).getId()));
    }

    @Test
    public void tappingTheQueuedSongSwitchesOnlyWithAHeadsetToRecord() throws Exception {
        start("AUDIO_RECORD_NO");
        tapRow(2);
        // Tapping the next-song panel opens the record dialog for the queued song; without a
        // headset the positive button only toasts and leaves both the video and the queue as they
        // were.
        activity.relativeLayoutNextSong.performClick();
        Host.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.use_head_phone), ShadowToast.getTextOfLatestToast());
        assertEquals("moonriver01", activity.youTubePlayer.getVideoId());
        assertEquals(View.VISIBLE, activity.nextSongInfo.getVisibility());

        plugHeadset();
        activity.relativeLayoutNextSong.performClick();
        Host.click(DialogInterface.BUTTON_POSITIVE);
        // With a headset the queued video loads with recording on, and the queue is cleared:
        // nextSong is null and the panel goes back to its "not selected" text.
        assertEquals("moonriver02", activity.youTubePlayer.getVideoId());
        assertEquals("AUDIO_RECORD_YES", activity.isAudioRecord);
        assertNull(activity.nextSong);
        assertEquals(View.GONE, activity.nextSongInfo.getVisibility());
        assertEquals(View.VISIBLE, activity.textNotSelected.getVisibility());
        Host.waitFor(() -> "moonriver01".equals(activity.songListAdapter.getVideoItemArrayList().get(0).getId()));
    }

    @Test
    public void theVideosEndSwitchesToTheQueuedSong() throws Exception {
        start("AUDIO_RECORD_NO");
        // The song is queued while playing; when the video ends, the dialog opens for the queued
        // song, and the negative answer plays it without recording.
        tapRow(0);
        activity.youTubePlayer.endVideo();
        Host.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("summerrain1", activity.youTubePlayer.getVideoId());
        assertEquals("AUDIO_RECORD_NO", activity.isAudioRecord);
        assertEquals(View.GONE, activity.nextSongInfo.getVisibility());
    }

    @Test
    public void micBoxAndBarsReachTheNativeEngine() throws Exception {
        start("AUDIO_RECORD_NO");
        // The defaults start with the mic off. The expected log line matches bass, mid and treble
        // as progress/50, echo and reverb as progress/100, and volume as progress/25: for example
        // 51 gives low=1.02 and 20 gives volume=0.80.
        assertFalse(activity.checkBoxMic.isChecked());
        assertTrue(nativeCalls().contains("StopFrequency mic=off"));
        assertEquals(Arrays.asList("51", "50", "50", "60", "50", "20"), labels());
        assertTrue(nativeCalls().contains("ChangeEffect low=1.02 mid=1.00 treble=1.00 echo=0.60 reverb=0.50 volume=0.80"));

        activity.checkBoxMic.setChecked(true);
        // Each toggle of the mic box writes one log line, so the last line shows the box's current
        // state.
        assertEquals("StartFrequency mic=on", last());
        activity.checkBoxMic.setChecked(false);
        assertEquals("StopFrequency mic=off", last());

        SeekBar[] bars = {activity.seekBass, activity.seekMid, activity.seekTreble, activity.seekEcho, activity.seekReverb, activity.seekVolume};
        int[] values = {100, 25, 75, 10, 90, 50};
        for (int i = 0; i < bars.length; i++) {
            // Each setProgress fires the bar's listener; the final ChangeEffect line carries all
            // six values, for example bass 100/50=2.00 and volume 50/25=2.00.
            bars[i].setProgress(values[i]);
        }
        assertEquals(Arrays.asList("100", "25", "75", "10", "90", "50"), labels());
        assertEquals("ChangeEffect low=2.00 mid=0.50 treble=1.50 echo=0.10 reverb=0.90 volume=2.00", last());
    }

    @Test
    public void aWiredHeadsetAtStartSwitchesTheMicOn() throws Exception {
        // A headset that is already in when the player opens turns the mic box on by itself.
        plugHeadset();
        start("AUDIO_RECORD_NO");
        assertTrue(activity.checkBoxMic.isChecked());
        assertTrue(nativeCalls().contains("StartFrequency mic=on"));
    }

    private List<String> labels() {
        return Arrays.asList(activity.textBass.getText().toString(), activity.textMid.getText().toString(),
                activity.textTreble.getText().toString(), activity.textEcho.getText().toString(),
                activity.textReverb.getText().toString(), activity.textVolume.getText().toString());
    }

    private String last() throws Exception {
        List<String> calls = nativeCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void settingsIconSwitchesBetweenListAndEffects() throws Exception {
        start("AUDIO_RECORD_NO");
        // Each click of the settings icon toggles between the song list and the effects panel and
        // swaps the icon, so the test checks both directions.
        activity.imageSettings.performClick();
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.relaSettings.getVisibility());
        assertEquals(R.drawable.ic_playlist_play_black_24dp, shadowOf(activity.imageSettings.getDrawable()).getCreatedFromResId());

        activity.imageSettings.performClick();
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.relaSettings.getVisibility());
        assertEquals(R.drawable.ic_settings_black_24dp, shadowOf(activity.imageSettings.getDrawable()).getCreatedFromResId());

        // While a search loads, the icon opens the effects, and the results close them again.
        activity.searchView.setQuery("city", true);
        activity.imageSettings.performClick();
        // Opening the effects while a search loads also hides the progress bar.
        assertEquals(View.GONE, activity.progressBarRelatedSong.getVisibility());
        assertEquals(View.VISIBLE, activity.relaSettings.getVisibility());
        Host.waitFor(() -> activity.listView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.relaSettings.getVisibility());
    }

    @Test
    public void recordsWhileSingingUntilTheStopButton() throws Exception {
        start("AUDIO_RECORD_YES");
        // Opening with recording on starts a native recording at FILE_PATH plus the expected name,
        // then shows the recording label, the stop icon and a toast.
        assertTrue(nativeCalls().contains("AudioRecordStart path=" + PlayerActivity.FILE_PATH + RECORDING));
        assertEquals(View.VISIBLE, activity.textRecording.getVisibility());
        assertEquals(View.VISIBLE, activity.imageStopRecording.getVisibility());
        assertEquals(activity.getString(R.string.start_recording), ShadowToast.getTextOfLatestToast());

        // The stop icon ends the native recording and resets isAudioRecord to "AUDIO_RECORD_NO",
        // so a later replay does not record again.
        activity.imageStopRecording.performClick();
        assertEquals("AudioRecordStop", last());
        assertEquals(View.GONE, activity.textRecording.getVisibility());
        assertEquals(View.GONE, activity.imageStopRecording.getVisibility());
        assertEquals("AUDIO_RECORD_NO", activity.isAudioRecord);
        byte[] wav = Files.readAllBytes(new File(Host.RECORD_FOLDER, RECORDING).toPath());
        // The saved file is 44 bytes, the size of a canonical WAV header with no samples, and
        // begins with the RIFF magic.
        assertEquals(44, wav.length);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(wav, 4));
    }

    @Test
    public void theVideosEndStopsTheRecording() throws Exception {
        start("AUDIO_RECORD_YES");
        // The end of the video stops the recording by itself and clears isRecording.
        activity.youTubePlayer.endVideo();
        assertEquals("AudioRecordStop", last());
        assertFalse(activity.isRecording);
        assertEquals(View.GONE, activity.textRecording.getVisibility());
        assertEquals(activity.getString(R.string.stop_recording_toast), ShadowToast.getTextOfLatestToast());

        // Replaying the same video must not start a second recording, so the file stays at its
        // 44-byte header.
        replay();
        assertEquals(1, recordingsStarted());
        assertEquals(44, new File(Host.RECORD_FOLDER, RECORDING).length());
    }

    @Test
    public void tappingTheQueuedSongEndsTheRecordingEvenIfItStays() throws Exception {
        start("AUDIO_RECORD_YES");
        tapRow(2);
        // The recording stops as soon as the panel is tapped, before the dialog is answered.
        activity.relativeLayoutNextSong.performClick();
        assertEquals("AudioRecordStop", last());
        // Cancelling the dialog keeps the current video, but the recording stays stopped.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(View.GONE, activity.textRecording.getVisibility());
        assertEquals(View.GONE, activity.imageStopRecording.getVisibility());

        replay();
        assertEquals(1, recordingsStarted());
        assertEquals(44, new File(Host.RECORD_FOLDER, RECORDING).length());
    }

    @Test
    public void leavingReleasesTheNativeAudio() throws Exception {
        start("AUDIO_RECORD_NO");
        // Running the lifecycle down to destroy must end with DestroyMic as the last native call.
        controller.pause().stop().destroy();
        assertEquals("DestroyMic", last());
    }

    @Test
    public void settingsDialogOpensWithItsLayout() throws Exception {
        start("AUDIO_RECORD_NO");
        // The settings dialog is built on the running activity, and its content view's first child
        // is a LinearLayout.
        DialogSettings dialog = new DialogSettings(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
