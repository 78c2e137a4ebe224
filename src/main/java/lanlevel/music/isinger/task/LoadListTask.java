/*
 * Loads the recent tracks for the category screen when started with state 0. doInBackground
 * enqueues the Retrofit call and returns null at once; the answer, parsed by Gson into a
 * YoutubePlayList, arrives in a callback on the main thread. There each snippet's video item is
 * collected into a new list that replaces the adapter's list, followed by a redraw.
 */
package lanlevel.music.isinger.task;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.activity.CategoryActivity;
import lanlevel.music.isinger.utbue.Config;
import lanlevel.music.isinger.utbue.SCService;
import lanlevel.music.isinger.utbue.VideoItem;
import lanlevel.music.isinger.utbue.YoutubePlayList;
import lanlevel.music.isinger.utbue.YoutubeSnippet;

public class LoadListTask extends AsyncTask<Integer, Integer, String> {
    public CategoryActivity categoryActivity;
    @Override
    protected String doInBackground(Integer... integers) {
        final int currentState = integers[0];
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SCService scService = retrofit.create(SCService.class);
        // Only state 0 starts a request; any other value does nothing and returns null. execute
        // must be given at least one Integer.
        if (currentState == 0) {
            Call<YoutubePlayList> call = scService.getRecentTracks();
            call.enqueue(new Callback<YoutubePlayList>() {
                @Override
                public void onResponse(Call<YoutubePlayList> call, Response<YoutubePlayList> response) {
                    YoutubePlayList recentTrackObject = response.body();
                    // An error status, such as a spent quota, brings no body: it is a failure.
                    if (recentTrackObject == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    ArrayList<VideoItem> arrayList = new ArrayList<>();
                    // One video item per snippet, in the order the response lists them.
                    for (YoutubeSnippet vid : recentTrackObject.getYoutubeSnippetArrayList()) {
                        arrayList.add(vid.getVideoItem());
                        Log.d("Load list image", vid.getVideoItem().getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
                    }
                    // The old list is not cleared here; the adapter simply switches to the new
                    // list object.
                    categoryActivity.songListAdapter.setVideoItemArrayList(arrayList);
                    categoryActivity.songListAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(Call<YoutubePlayList> call, Throwable t) {
                    // Covers network errors and responses without a body; the list keeps what it
                    // had and a toast reports the error.
                    Toast.makeText(categoryActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }

    public LoadListTask(CategoryActivity categoryActivity) {
        this.categoryActivity = categoryActivity;
    }
}
