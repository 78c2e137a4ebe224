/*
 * Runs a karaoke screen that plays a YouTube video while the microphone is fed through native
 * audio effects and can be recorded to a file. onCreate starts the native engine with the device's
 * output sample rate and buffer size and requests the YouTube player. It then wires the six effect
 * seek bars to seekBarChange, which pushes scaled values into the native ChangeEffect, and starts
 * the search and related-video tasks. Picking a song from the list either prompts at once (when
 * nothing is playing) or queues it as nextSong in a panel; tapping that panel or the end of the
 * video asks whether to record and then loads it. The fields isAudioRecord, isRecording,
 * isPlaying, currentID, currentTittle and nextSong carry this state between the callbacks. A
 * recording starts in onPlaying and stops on video end, the stop button or a song switch.
 */
package lanlevel.music.isinger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import lanlevel.music.isinger.AnalyticsApplication;
import lanlevel.music.isinger.R;
import lanlevel.music.isinger.adapter.SongListFragmentAdapter;
import lanlevel.music.isinger.task.GetRelatedVideo;
import lanlevel.music.isinger.task.SearchTaskFragment;
import lanlevel.music.isinger.utbue.Config;
import lanlevel.music.isinger.utbue.VideoItem;

/**
 * Acts as its own YouTube initialization listener. The youTubePlayer field is assigned only in
 * onInitializationSuccess, so it stays null until that asynchronous callback has run, and every
 * path that calls loadVideo depends on that.
 */
public class PlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    //MIC
    private native void ChangeEffect(float fLow, float fMid, float fTrebble, float fEcho, float fReverb, float fVolume);

    /**
     * Native call backed by the library loaded in onCreate, which is why System.loadLibrary runs
     * before it. It receives the output sample rate and frames per buffer, such as 44100 and 512
     * when the device reports neither.
     */
    private native void FrequencyDomain(int sampleRate, int buffer);

    /**
     * Called only from onDestroy, before super.onDestroy, so the native side is released while the
     * activity still exists.
     */
    private native void DestroyMic();

    /**
     * Runs from the mic checkbox listener when the box becomes checked.
     */
    private native void StartFrequency();

    /**
     * Runs from the mic checkbox listener when the box is unchecked. onCreate also calls it
     * directly when no wired headset is detected.
     */
    private native void StopFrequency();

    /**
     * Receives the full path including the "/mnt" prefix, while onPlaying deletes any older file
     * at the same path with "/mnt" removed.
     */
    private native void AudioRecordStart(String path);

    /**
     * Called from the stop button, from a tap on the next-song panel while a recorded song plays,
     * and from onVideoEnded when recording was on.
     */
    private native void AudioRecordStop();

    /**
     * Base directory for recordings. onPlaying appends the sanitized name to it; for the existence
     * check it strips "/mnt", so "/mnt/sdcard/GyroKara/record/Song-abc" becomes
     * "/sdcard/GyroKara/record/Song-abc".
     */
    public static final String FILE_PATH = "/mnt/sdcard/GyroKara/record/";

    //VIEW
    public CheckBox checkBoxMic;
    /**
     * Null until onInitializationSuccess stores the player handed to it.
     */
    public YouTubePlayer youTubePlayer;
    public SearchView searchView;
    public TextView nextSongText;
    public TextView textNotSelected;
    /**
     * Set by a list click and read by the dialog buttons, which set it back to null after loading
     * it.
     */
    public VideoItem nextSong;
    public ListView listView;
    public ImageView imageSettings;
    public ImageView imageStopRecording;
    public SongListFragmentAdapter songListAdapter;
    public SeekBar seekBass, seekMid, seekTreble, seekEcho, seekReverb, seekVolume;
    public TextView textBass, textEcho, textMid, textReverb, textTreble, textVolume, textRecording;
    public Animation fade;
    public RelativeLayout relaSettings, relativeLayoutNextSong, nextSongInfo;
    public ImageView imgNextSong;
    public ViewPager viewPager;
    /**
     * Starts as the VIDEO_ID intent extra. Later it takes nextSong's id with every double quote
     * removed.
     */
    public String currentID = "";
    /**
     * A string flag compared with equals against "AUDIO_RECORD_YES" in several callbacks, so it
     * must be non-null when they run. It starts as the AUDIO_RECORD intent extra, and the code
     * afterwards only writes "AUDIO_RECORD_YES" or "AUDIO_RECORD_NO".
     */
    public String isAudioRecord = "";
    public String currentTittle = "";
    /**
     * True from onVideoStarted until onVideoEnded. updateNextSong uses it to choose between
     * prompting now and queuing the song.
     */
    public boolean isPlaying = false;
    /**
     * Keeps onPlaying from starting a second recording when playback resumes after a pause or
     * buffering.
     */
    public boolean isRecording = false;
    public ProgressBar progressBarRelatedSong;
    private YouTubePlayerView playerView;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        //Google analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        application.getDefaultTracker();

        //MIC
        String fs = null;
        String buff = null;

        // The output properties are only read on API 17 and above. On older devices both strings
        // stay null and the defaults below apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            fs = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            buff = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }
        // Fallback values for when the property is unavailable. Integer.parseInt below expects a
        // plain decimal string such as "48000".
        if (fs == null) fs = "44100";
        if (buff == null) buff = "512";
        // The library must be loaded before the first native call on the next line.
        System.loadLibrary("SuperpoweredExample");
        FrequencyDomain(Integer.parseInt(fs), Integer.parseInt(buff));

        playerView = findViewById(R.id.player_view);

        // Initialization is asynchronous. The result arrives later in onInitializationSuccess or
        // onInitializationFailure on this activity.
        playerView.initialize(Config.KEY, this);

        // Creates the temp and record directories, including missing parents, when they are
        // absent.
        File file = new File("/sdcard/GyroKara/temp");
        if (!file.exists()) {
            file.mkdirs();
        }

        File file1 = new File("/sdcard/GyroKara/record");
        if (!file1.exists()) {
            file1.mkdirs();
        }

        checkBoxMic = findViewById(R.id.checkbox_mic);
        // The checkbox directly turns the native frequency processing on and off.
        checkBoxMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    StartFrequency();
                else
                    StopFrequency();

            }
        });

        textRecording = findViewById(R.id.text_recording);
        // The recording label and stop button stay hidden until onPlaying starts a recording.
        textRecording.setVisibility(View.GONE);

        imageStopRecording = findViewById(R.id.button_stop_recording);
        imageStopRecording.setVisibility(View.GONE);


        //DefaultSong
        currentID = getIntent().getStringExtra("VIDEO_ID");
        currentTittle = getIntent().getStringExtra("VIDEO_TITTLE");

        isAudioRecord = getIntent().getStringExtra("AUDIO_RECORD");

        //Next song
        nextSongInfo = findViewById(R.id.rela_next_song_info);

        imgNextSong = findViewById(R.id.image_next_song);
        nextSongText = findViewById(R.id.title_next_song);
        textNotSelected = findViewById(R.id.text_not_selected);
        imageSettings = findViewById(R.id.image_setting);

        progressBarRelatedSong = findViewById(R.id.progress_related);
        // Hidden at start. The settings toggle treats it being visible as a separate case.
        progressBarRelatedSong.setVisibility(View.GONE);

        //textView echo...
        textVolume = findViewById(R.id.text_percent_volume);
        textEcho = findViewById(R.id.text_percent_echo);
        textReverb = findViewById(R.id.text_percent_reverb);
        textBass = findViewById(R.id.text_percent_bass);
        textMid = findViewById(R.id.text_percent_mid);
        textTreble = findViewById(R.id.text_percent_treble);

        //SEEKBAR
        seekVolume = findViewById(R.id.seekbar_volume);
        seekEcho = findViewById(R.id.seekbar_echo);
        seekReverb = findViewById(R.id.seekbar_reverb);
        seekBass = findViewById(R.id.seekbar_bass);
        seekMid = findViewById(R.id.seekbar_mid);
        seekTreble = findViewById(R.id.seekbar_treble);

        //Set Default
        seekEcho.setProgress(60);
        seekReverb.setProgress(50);
        seekBass.setProgress(50);
        seekMid.setProgress(50);
        seekTreble.setProgress(50);
        seekVolume.setProgress(20);

        textEcho.setText("60");
        textReverb.setText("50");
        textBass.setText("50");
        textMid.setText("50");
        textTreble.setText("50");
        textVolume.setText("20");

        //On seekbar change
        seekBass.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                seekBarChange();
                textBass.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekMid.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textMid.setText(String.valueOf(seekBar.getProgress()));
                seekBarChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekTreble.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textTreble.setText(String.valueOf(seekBar.getProgress()));
                seekBarChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekEcho.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textEcho.setText(String.valueOf(seekBar.getProgress()));
                seekBarChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekReverb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textReverb.setText(String.valueOf(seekBar.getProgress()));
                seekBarChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textVolume.setText(String.valueOf(seekBar.getProgress()));
                seekBarChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Settings View
        relaSettings = findViewById(R.id.rela_settings);
        // Settings start hidden, so the song list is the first thing shown in that area.
        relaSettings.setVisibility(View.GONE);

        // Shared fade used when switching between the list and the settings panel. Its listener
        // callbacks do nothing.
        fade = AnimationUtils.loadAnimation(this, R.anim.fade);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // Grey tint on the settings/playlist toggle icon.
        imageSettings.setColorFilter(Color.parseColor("#9E9E9E"));
        imageSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three-way toggle. A visible list switches to settings with a fade and the
                // playlist icon. A visible progress bar switches to settings without changing the
                // icon. Visible settings switch back to the list with the settings icon. When none
                // of the three is visible, a tap does nothing.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    relaSettings.setVisibility(View.VISIBLE);
                    relaSettings.startAnimation(fade);
                    imageSettings.setImageResource(R.drawable.ic_playlist_play_black_24dp);

                } else if (progressBarRelatedSong.getVisibility() == View.VISIBLE) {
                    progressBarRelatedSong.setVisibility(View.GONE);
                    relaSettings.setVisibility(View.VISIBLE);
                }
                else if (relaSettings.getVisibility() == View.VISIBLE) {
                    relaSettings.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.startAnimation(fade);
                    imageSettings.setImageResource(R.drawable.ic_settings_black_24dp);
                }
            }
        });

        //List view
        nextSongInfo.setVisibility(View.GONE);
        playerView = findViewById(R.id.player_view);
        playerView.initialize(Config.KEY, this);

        listView = findViewById(R.id.list_next_song);
        searchView = findViewById(R.id.search_next_song);

        // The adapter starts with an empty list. The search and related-video tasks are given this
        // activity.
        songListAdapter = new SongListFragmentAdapter(new ArrayList<VideoItem>(), this.getApplicationContext());

        listView.setAdapter(songListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes straight into the adapter's list, so the list must match
                // what the ListView shows.
                nextSong = songListAdapter.getVideoItemArrayList().get(position);

                updateNextSong(nextSong);

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Adds the words " karaoke" and " beat" when they are missing: "my song" becomes
                // "my song karaoke beat", and "karaoke hits" becomes "karaoke hits beat". contains
                // is case-sensitive, so "Karaoke" still gets " karaoke" appended. Returning false
                // leaves the default submit handling to SearchView.
                if (s != "") {
                    if (!s.contains("karaoke")) {
                        s += " karaoke";
                    }
                    if (!s.contains("beat")) {
                        s += " beat";
                    }
                    new SearchTaskFragment(PlayerActivity.this).execute(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        // Fetches videos related to the starting song.
        new GetRelatedVideo(this).execute(currentID);

        // The mic only starts when a wired headset is present. If the box was unchecked,
        // setChecked(true) reaches StartFrequency through the listener above.
        if (isHeadPhonePlugged()) {
            checkBoxMic.setChecked(true);
        } else {
            StopFrequency();
        }
        // Uses the same view id as nextSongInfo, so this is the panel that shows the queued song.
        relativeLayoutNextSong = findViewById(R.id.rela_next_song_info);
        relativeLayoutNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a recorded song is playing, its recording stops before the dialog offers
                // the queued song.
                if (isPlaying && (isAudioRecord.equals("AUDIO_RECORD_YES"))) {
                    AudioRecordStop();
                    isRecording = false;
                    textRecording.setVisibility(View.GONE);
                    imageStopRecording.setVisibility(View.GONE);
                    isAudioRecord = "AUDIO_RECORD_NO";
                }

                AlertDialog.Builder builder;
                // The material alert theme is applied only on Lollipop and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(PlayerActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(PlayerActivity.this);
                }
                builder.setTitle(R.string.record_this_song_tittle)
                        .setMessage(R.string.record_this_song)
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (isHeadPhonePlugged()) {
                                    isAudioRecord = "AUDIO_RECORD_YES";
                                    // Double quotes are stripped from the id and the title before
                                    // they are stored and used.
                                    currentID = nextSong.getId().replace("\"", "");
                                    currentTittle = nextSong.getTitle().replace("\"", "");
                                    youTubePlayer.loadVideo(currentID);
                                    nextSong = null;
                                    nextSongInfo.setVisibility(View.GONE);
                                    textNotSelected.setVisibility(View.VISIBLE);
                                    new GetRelatedVideo(PlayerActivity.this).execute(currentID);

                                } else {
                                    Toast.makeText(PlayerActivity.this, R.string.use_head_phone, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                            // "No" loads the queued song with recording turned off. No headset
                            // check is needed here.
                            public void onClick(DialogInterface dialog, int which) {
                                isAudioRecord = "AUDIO_RECORD_NO";
                                currentID = nextSong.getId().replace("\"", "");
                                currentTittle = nextSong.getTitle().replace("\"", "");
                                youTubePlayer.loadVideo(currentID);
                                nextSong = null;
                                nextSongInfo.setVisibility(View.GONE);
                                textNotSelected.setVisibility(View.VISIBLE);
                                new GetRelatedVideo(PlayerActivity.this).execute(currentID);

                            }
                        })
                        .setIcon(R.drawable.icon170)
                        .show();
            }
        });

        // A blink that fades alpha from 0 to 1 over 300 ms after a 20 ms offset, reversing
        // forever. It is started while the label is GONE, so it blinks once the label is made
        // visible.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textRecording.startAnimation(anim);
        // A manual stop ends the native recording, hides the recording UI and clears the flag, so
        // a later onPlaying will not start a new recording.
        imageStopRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioRecordStop();
                isRecording = false;
                textRecording.setVisibility(View.GONE);
                imageStopRecording.setVisibility(View.GONE);
                isAudioRecord = "AUDIO_RECORD_NO";
                Toast.makeText(getApplicationContext(), R.string.stop_recording_toast, Toast.LENGTH_SHORT).show();
            }
        });
        // 51 differs from the current 50, so the listener fires, and seekBarChange also runs
        // explicitly. Both push the starting values to the native side, with bass at 51 / 50 =
        // 1.02.
        seekBass.setProgress(51);
        seekBarChange();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
        // b is the restored flag. The player is stored either way; the video is loaded and state
        // listeners attached only on a fresh initialization.
        this.youTubePlayer = youTubePlayer;
        if (!b) {
            youTubePlayer.loadVideo(currentID);
            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {
                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                    // Marks playback as active and resends the current effect values when the
                    // video actually starts.
                    isPlaying = true;
                    seekBarChange();
                }

                @Override
                public void onVideoEnded() {
                    isPlaying = false;
                    // Prompts only when a next song is queued, which is when the not-selected text
                    // has been hidden by updateNextSong.
                    if (textNotSelected.getVisibility() != View.VISIBLE) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(PlayerActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(PlayerActivity.this);
                        }
                        builder.setTitle(R.string.record_this_song_tittle)
                                .setMessage(R.string.record_this_song)
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isHeadPhonePlugged()) {
                                            isAudioRecord = "AUDIO_RECORD_YES";
                                            currentID = nextSong.getId().replace("\"", "");
                                            currentTittle = nextSong.getTitle().replace("\"", "");
                                            youTubePlayer.loadVideo(currentID);
                                            nextSong = null;
                                            nextSongInfo.setVisibility(View.GONE);
                                            textNotSelected.setVisibility(View.VISIBLE);
                                            new GetRelatedVideo(PlayerActivity.this).execute(currentID);

                                        } else {
                                            Toast.makeText(PlayerActivity.this, R.string.use_head_phone, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isAudioRecord = "AUDIO_RECORD_NO";
                                        currentID = nextSong.getId().replace("\"", "");
                                        currentTittle = nextSong.getTitle().replace("\"", "");
                                        youTubePlayer.loadVideo(currentID);
                                        nextSong = null;
                                        nextSongInfo.setVisibility(View.GONE);
                                        textNotSelected.setVisibility(View.VISIBLE);
                                        new GetRelatedVideo(PlayerActivity.this).execute(currentID);


                                    }
                                })
                                .setIcon(R.drawable.icon170)
                                .show();
                    }
                    // show does not block, so this runs right after the dialog appears. It ends
                    // any recording of the song that just finished.
                    if (isAudioRecord.equals("AUDIO_RECORD_YES")) {
                        AudioRecordStop();
                        isRecording = false;
                        textRecording.setVisibility(View.GONE);
                        imageStopRecording.setVisibility(View.GONE);
                        isAudioRecord = "AUDIO_RECORD_NO";
                        Toast.makeText(getApplicationContext(), R.string.stop_recording_toast, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
        }
        // Unlike the state listener, this one is attached on every initialization, restored or
        // not.
        this.youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {

                // A recording starts on the first onPlaying after the flag becomes yes.
                // isRecording then blocks a restart on later resumes.
                if (!isRecording) {
                    if (isAudioRecord.equals("AUDIO_RECORD_YES")) {
                        Toast.makeText(PlayerActivity.this, R.string.start_recording, Toast.LENGTH_SHORT).show();
                        // The name is title, dash, id with slashes made safe: title "A/B" and id
                        // "xyz" give "A_B-xyz".
                        String recordName = recordFileName(currentTittle + "-" + currentID);
                        String filenameWav = (FILE_PATH + recordName).replace("/mnt", "");
                        File file = new File(filenameWav);
                        if (file.exists()) {
                            file.delete();
                        }
                        // The native recorder is given the "/mnt"-prefixed path, after any old
                        // file at the same place was deleted.
                        AudioRecordStart(FILE_PATH + recordName);
                        textRecording.setVisibility(View.VISIBLE);
                        imageStopRecording.setVisibility(View.VISIBLE);
                        isRecording = true;
                    }
                }
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    protected void onStop() {
        // Nothing is released here; the native engine is freed only in onDestroy.
        super.onStop();

    }

    /**
     * Hides the keyboard for whichever view holds focus in the given activity. getCurrentFocus
     * must return a view, or the call on it throws.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * While nothing plays, asks at once whether to record and then loads the chosen video. While a
     * song plays, it only shows the title and thumbnail in the next-song panel, and the panel tap
     * or the video end acts on it later. The dialog branch loads next.getId() as given, while
     * currentID keeps nextSong's quote-stripped id.
     */
    public void updateNextSong(final VideoItem next) {
        if (!isPlaying) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(PlayerActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(PlayerActivity.this);
            }
            builder.setTitle(R.string.record_this_song_tittle)
                    .setMessage(R.string.record_this_song)
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isHeadPhonePlugged()) {
                                isAudioRecord = "AUDIO_RECORD_YES";
                                currentID = nextSong.getId().replace("\"", "");
                                currentTittle = nextSong.getTitle().replace("\"", "");
                                youTubePlayer.loadVideo(next.getId());
                                nextSong = null;
                                nextSongInfo.setVisibility(View.GONE);
                                textNotSelected.setVisibility(View.VISIBLE);
                                new GetRelatedVideo(PlayerActivity.this).execute(currentID);

                            } else {
                                Toast.makeText(PlayerActivity.this, R.string.use_head_phone, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isAudioRecord = "AUDIO_RECORD_NO";
                            currentID = nextSong.getId().replace("\"", "");
                            currentTittle = nextSong.getTitle().replace("\"", "");
                            youTubePlayer.loadVideo(next.getId());
                            nextSong = null;
                            nextSongInfo.setVisibility(View.GONE);
                            textNotSelected.setVisibility(View.VISIBLE);
                            new GetRelatedVideo(PlayerActivity.this).execute(currentID);

                        }
                    })
                    .setIcon(R.drawable.icon170)
                    .show();
        } else {
            // The thumbnail URL is read through the item's nested thumbnail objects and loaded
            // asynchronously into the panel image.
            nextSongText.setText(next.getTitle());
            Picasso.with(this)
                    .load(next.getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl())
                    .into(imgNextSong);
            nextSongInfo.setVisibility(View.VISIBLE);
            textNotSelected.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The native engine is destroyed before the activity's own teardown.
        DestroyMic();
        super.onDestroy();
    }

    /**
     * Scales seek bar progress into effect parameters. Bass, mid and treble are divided by 50, so
     * 50 gives 1.0 and 100 gives 2.0. Echo and reverb are divided by 100, so 60 gives 0.6. Volume
     * is divided by 25, so the default 20 gives 0.8.
     */
    public void seekBarChange() {
        float bass = seekBass.getProgress() / 50f;
        float mid = seekMid.getProgress() / 50f;
        float treble = seekTreble.getProgress() / 50f;

        float echo = seekEcho.getProgress() / 100f;
        float reverb = seekReverb.getProgress() / 100f;
        float volume = seekVolume.getProgress() / 25f;

        // Logs the bass value under the "Low" tag.
        Log.d("Low", bass + "");

        ChangeEffect(bass, mid, treble, echo, reverb, volume);
    }

    /**
     * Unlike the other record dialogs, this one only sets the recording flag and loads nothing.
     * Its title and labels are literal strings rather than resources.
     */
    public void showMyDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Record this song?")
                .setMessage("Do you want to record this song?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isAudioRecord = "AUDIO_RECORD_YES";
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isAudioRecord = "AUDIO_RECORD_NO";
                    }
                })
                .setIcon(R.drawable.icon170)
                .show();
    }

    /**
     * Only a wired headset counts. The mic start and the "record" choice are gated on this check.
     */
    public boolean isHeadPhonePlugged() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audio.isWiredHeadsetOn();
    }

    /**
     * Replaces forward and back slashes with underscores, so a title cannot add path segments
     * under FILE_PATH.
     */
    private static String recordFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

}
