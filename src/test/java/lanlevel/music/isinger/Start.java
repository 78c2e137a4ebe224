/*
 * Builds the launcher activity, waits for its song adapter to fill, and prints each listed video's
 * title, id and default thumbnail URL.
 */
package lanlevel.music.isinger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanlevel.music.isinger.activity.CategoryActivity;
import lanlevel.music.isinger.utbue.VideoItem;

/**
 * Starts the app as a user does: the launcher activity under Robolectric, against the YouTube
 * Data API replacement, and prints what the home screen lists. Run it with
 * mvn -q test -Dtest=Start (the test suite leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.start();
        final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The adapter is filled after setup returns, so reading the count at once could give 0.
        // This wait holds until at least one song is listed.
        Host.waitFor(() -> activity.songListAdapter.getCount() > 0);
        System.out.println("Home screen lists " + activity.songListAdapter.getCount() + " songs:");
        for (VideoItem video : activity.songListAdapter.getVideoItemArrayList()) {
            System.out.println("  " + video.getTitle() + "  [" + video.getId() + "]  "
                    + video.getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
        }
    }
}
