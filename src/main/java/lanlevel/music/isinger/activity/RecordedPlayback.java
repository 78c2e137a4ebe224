/*
 * Plays a single saved recording as soon as the screen opens and shows its file name as the title.
 * The whole player lifecycle runs inside onCreate, and onDestroy frees it.
 */
package lanlevel.music.isinger.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;

import lanlevel.music.isinger.R;

/**
 * Plays one recording from the record folder. VIDEO_PLAYBACK_ID carries its file name.
 */
public class RecordedPlayback extends AppCompatActivity {
    public TextView textTittle;
    public MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_playback);
        String name = getIntent().getStringExtra("VIDEO_PLAYBACK_ID");
        textTittle = findViewById(R.id.text_playback_tittle);
        textTittle.setText(name);
        mediaPlayer = new MediaPlayer();
        try {
            // prepare() is synchronous, so onCreate blocks until the file is ready; if the file is
            // missing or unreadable, the IOException is only logged and the screen stays open with
            // its title but no sound.
            mediaPlayer.setDataSource("/sdcard/GyroKara/record/" + name);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("Playback", "Can't play " + name, e);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released when the screen closes.
        mediaPlayer.release();
        super.onDestroy();
    }
}
