/*
 * Searches videos by song name and puts the results into the player activity's song list.
 * onPreExecute hides the list and the settings panel and shows a progress bar. doInBackground
 * builds a Retrofit client and enqueues the search, and the callback turns each JSON item into a
 * VideoItem with its default thumbnail. On success the adapter's items are replaced; on both
 * success and failure the callback shows the list again and hides the progress bar, and failure
 * also shows a network error toast.
 */
package lanlevel.music.isinger.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import lanlevel.music.isinger.R;
import lanlevel.music.isinger.activity.PlayerActivity;
import lanlevel.music.isinger.utbue.Config;
import lanlevel.music.isinger.utbue.KindOfThumbnails;
import lanlevel.music.isinger.utbue.SCService;
import lanlevel.music.isinger.utbue.VideoItem;
import lanlevel.music.isinger.utbue.YoutubeThumbnail;

/**
 * The one parameter is the search text. The task yields no result of its own, since the reply
 * arrives through the Retrofit callback.
 */
public class SearchTaskFragment extends AsyncTask<String,String,String> {
    /**
     * Set by the constructor; every view change below goes through this activity.
     */
    public PlayerActivity playerActivity;
    @Override
    protected String doInBackground(String... strings) {
        final String songName = strings[0];


        // A new client is built on each run, and Gson turns the reply into a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        SCService scService = retrofit.create(SCService.class);
        Call<JsonObject> call = scService.getSearch(songName);

        // enqueue sends the request on Retrofit's own thread and returns at once. On Android the
        // callbacks run on the main thread, where the views may be changed.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status, such as a spent quota, brings no body: it is a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Search success",response.body().toString());
                JsonArray responseItem = response.body().getAsJsonArray("items");
                ArrayList<VideoItem> videoItemArrayList = new ArrayList<>();
                if(responseItem.size()>0)
                {


                    // Each item must hold id.videoId and a snippet with description, title and
                    // thumbnails.default, which holds url, width and height. If any key is
                    // missing, the chained get calls return null and a later call throws.
                    for(int i = 0 ; i < responseItem.size();i++)
                    {
                        JsonObject jsonObject = responseItem.get(i).getAsJsonObject();
                        VideoItem videoItem = new VideoItem();
                        // toString() gives the JSON form of the value, so strings keep their
                        // quotes (for example "abc"); replace strips them to abc. The description
                        // and title may hold quotes of their own, so getAsString() gives their text.
                        videoItem.setId(jsonObject.getAsJsonObject("id").get("videoId").toString().replace("\"",""));
                        videoItem.setDescription(jsonObject.getAsJsonObject("snippet").get("description").getAsString());
                        YoutubeThumbnail youtubeThumbnail = new YoutubeThumbnail();
                        youtubeThumbnail.setThumbnailUrl(jsonObject.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("url").toString().replace("\"",""));
                        // Width and height are JSON numbers, so toString gives only the digits:
                        // 120 stays 120.
                        youtubeThumbnail.setWidth(jsonObject.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("width").toString().replace("\"",""));
                        youtubeThumbnail.setHeight(jsonObject.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("height").toString().replace("\"",""));
                        videoItem.setThumbnailURL(new KindOfThumbnails(youtubeThumbnail));
                        videoItem.setTitle(jsonObject.getAsJsonObject("snippet").get("title").getAsString());
                        videoItemArrayList.add(videoItem);
                        Log.d("Data",videoItem.getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
                    }
                    // The adapter's old items are cleared before the new list is handed over, and
                    // notifyDataSetChanged makes the list view redraw.
                    playerActivity.songListAdapter.videoItemArrayList.clear();
                    playerActivity.songListAdapter.setVideoItemArrayList(videoItemArrayList);
                    playerActivity.songListAdapter.notifyDataSetChanged();
                }
                else
                {
                    // With zero items the earlier list stays.
                    Log.d("Have no data","Have no data");
                }
                // The list is shown again whether or not items came, and the spinner from
                // onPreExecute is hidden.
                playerActivity.listView.setVisibility(View.VISIBLE);
                if(playerActivity.relaSettings.getVisibility()==View.VISIBLE)
                    playerActivity.relaSettings.setVisibility(View.GONE);
                playerActivity.progressBarRelatedSong.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The list comes back with whatever it held before, and the spinner stops.
                playerActivity.listView.setVisibility(View.VISIBLE);
                playerActivity.progressBarRelatedSong.setVisibility(View.GONE);
                Toast.makeText(playerActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

        // Reached right after enqueue, before any reply has arrived.
        return null;
    }

    public SearchTaskFragment(PlayerActivity playerActivity)
    {
        this.playerActivity = playerActivity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(playerActivity.listView.getVisibility()==View.VISIBLE)
            playerActivity.listView.setVisibility(View.GONE);
        if(playerActivity.relaSettings.getVisibility()==View.VISIBLE)
            playerActivity.relaSettings.setVisibility(View.GONE);
        playerActivity.progressBarRelatedSong.setVisibility(View.VISIBLE);
    }
}
