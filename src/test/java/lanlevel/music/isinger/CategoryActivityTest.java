package lanlevel.music.isinger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanlevel.music.isinger.activity.CategoryActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private CategoryActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    @Test
    public void startListsThePlaylist() throws Exception {
        Host.waitFor(() -> activity.songListAdapter.getCount() > 0);
        assertEquals(6, activity.songListAdapter.getCount());
        assertEquals("moonriver01", activity.songListAdapter.getVideoItemArrayList().get(0).getId());
    }
}
