/*
 * Fetches videos related to a given id and puts them into the player screen's song list.
 * onPreExecute hides the list and shows a progress bar; doInBackground only builds a Retrofit
 * client and enqueues the request, returning at once, so the AsyncTask ends before any answer
 * arrives. Retrofit then runs a callback on the main thread, where the JSON items become video
 * items handed to the adapter. Success, an empty result and failure all show the list again and
 * hide the progress bar.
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

public class GetRelatedVideo extends AsyncTask<String, String, String> {
    public PlayerActivity playerActivity;
    public GetRelatedVideo(PlayerActivity playerActivity){
        this.playerActivity = playerActivity;
    }
    @Override
    protected String doInBackground(String... strings) {
        // The caller must pass the id as the first argument to execute; with no argument this line
        // throws.
        final String trackId = strings[0];
        // A new Retrofit client and service are built on each run, using the base URL from Config
        // and Gson to parse the body into a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SCService scService = retrofit.create(SCService.class);

        Call<JsonObject> call = scService.getRelatedVideo(trackId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status, such as a spent quota, brings no body: it is a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Search success", response.body().toString());
                JsonArray jsonArray = response.body().getAsJsonArray("items");
                ArrayList<VideoItem> arrayList = new ArrayList<>();
                // An empty items array leaves the current list as it was and only writes a log
                // line.
                if (jsonArray.size()>0){
                    for (int i=0; i<jsonArray.size(); i++){
                        JsonObject objectItems = jsonArray.get(i).getAsJsonObject();
                        VideoItem videoItem = new VideoItem();
                        // toString() on a JSON string keeps its quotes, so every '"' is removed
                        // from the id and URL. The description and title may hold quotes of their
                        // own, so getAsString() gives their text.
                        videoItem.setId(objectItems.getAsJsonObject("id").get("videoId").toString().replace("\"",""));
                        videoItem.setDescription(objectItems.getAsJsonObject("snippet").get("description").getAsString());
                        YoutubeThumbnail thumbnail = new YoutubeThumbnail();
                        thumbnail.setThumbnailUrl(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("url").toString().replace("\"",""));
                        // Width and height are kept as strings, with any quotes stripped like the
                        // URL.
                        thumbnail.setWidth(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("width").toString().replace("\"",""));
                        thumbnail.setHeight(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("height").toString().replace("\"",""));
                        videoItem.setThumbnailURL(new KindOfThumbnails(thumbnail));
                        videoItem.setTitle(objectItems.getAsJsonObject("snippet").get("title").getAsString());
                        arrayList.add(videoItem);
                        Log.d("Data",videoItem.getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
                    }
                    // The adapter's old list object is emptied before the adapter is pointed at
                    // the new one, so anything still holding the old list sees it empty.
                    playerActivity.songListAdapter.getVideoItemArrayList().clear();
                    playerActivity.songListAdapter.setVideoItemArrayList(arrayList);
                    playerActivity.songListAdapter.notifyDataSetChanged();
                }else{
                    Log.d("Have no data","Have no data");
                }
                playerActivity.listView.setVisibility(View.VISIBLE);
                playerActivity.progressBarRelatedSong.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on network errors and on responses without a body; the list comes back
                // unchanged and a short network error toast is shown.
                playerActivity.listView.setVisibility(View.VISIBLE);
                playerActivity.progressBarRelatedSong.setVisibility(View.GONE);
                Toast.makeText(playerActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        playerActivity.listView.setVisibility(View.GONE);
        playerActivity.progressBarRelatedSong.setVisibility(View.VISIBLE);
    }
}
