/*
 * Runs a search for a key and shows the results in the category screen's song list. onPreExecute
 * hides the list and the ads area and shows a progress bar; doInBackground builds a Retrofit
 * client, enqueues the search and returns null right away, so the request outlives the AsyncTask.
 * The response callback, run by Retrofit on the main thread, turns each JSON item into a video
 * item, replaces the adapter's list and restores the views; the failure callback restores the same
 * views and shows a toast.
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
import lanlevel.music.isinger.activity.CategoryActivity;
import lanlevel.music.isinger.utbue.Config;
import lanlevel.music.isinger.utbue.KindOfThumbnails;
import lanlevel.music.isinger.utbue.SCService;
import lanlevel.music.isinger.utbue.VideoItem;
import lanlevel.music.isinger.utbue.YoutubeThumbnail;

public class SearchTask extends AsyncTask<String, String, String> {

    public CategoryActivity categoryActivity;

    public SearchTask(CategoryActivity categoryActivity) {
        this.categoryActivity = categoryActivity;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The search key is the first argument given to execute; with none, this line throws.
        final String key = strings[0];

        // Each search builds its own Retrofit client and service from the Config base URL, with
        // Gson turning the body into a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SCService scService = retrofit.create(SCService.class);

        Call<JsonObject> call = scService.getSearch(key);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An error status, such as a spent quota, brings no body: it is a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("Search success", response.body().toString());
                // Items come from the top-level "items" array; each is read as having an
                // id.videoId and a snippet with description, title and a default thumbnail holding
                // url, width and height.
                JsonArray jsonArray = response.body().getAsJsonArray("items");
                ArrayList<VideoItem> arrayList = new ArrayList<>();
                // With no items, the current results stay on screen and only a log line is
                // written.
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject objectItems = jsonArray.get(i).getAsJsonObject();
                        VideoItem videoItem = new VideoItem();
                        // toString() on a JSON string keeps its quotes, so every '"' is removed
                        // from the id and URL. The description and title may hold quotes of their
                        // own, so getAsString() gives their text.
                        videoItem.setId(objectItems.getAsJsonObject("id").get("videoId").toString().replace("\"", ""));
                        videoItem.setDescription(objectItems.getAsJsonObject("snippet").get("description").getAsString());
                        YoutubeThumbnail thumbnail = new YoutubeThumbnail();
                        thumbnail.setThumbnailUrl(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("url").toString().replace("\"", ""));
                        // Width and height are stored as strings, with quotes stripped like the
                        // URL.
                        thumbnail.setWidth(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("width").toString().replace("\"", ""));
                        thumbnail.setHeight(objectItems.getAsJsonObject("snippet").getAsJsonObject("thumbnails").getAsJsonObject("default").get("height").toString().replace("\"", ""));
                        videoItem.setThumbnailURL(new KindOfThumbnails(thumbnail));
                        videoItem.setTitle(objectItems.getAsJsonObject("snippet").get("title").getAsString());
                        arrayList.add(videoItem);
                        Log.d("Data", videoItem.getThumbnailURL().getYoutubeThumbnail().getThumbnailUrl());
                    }
                    // The old list object is emptied before the adapter takes the new one, so
                    // nothing still holding the old list keeps stale results.
                    categoryActivity.songListAdapter.getVideoItemArrayList().clear();
                    categoryActivity.songListAdapter.setVideoItemArrayList(arrayList);
                    categoryActivity.songListAdapter.notifyDataSetChanged();
                } else {
                    Log.d("Have no data", "Have no data");
                }
                // Shows the list, hides the progress bar and shows the ads again, undoing
                // onPreExecute, with or without results.
                categoryActivity.listView.setVisibility(View.VISIBLE);
                categoryActivity.progressBar.setVisibility(View.GONE);
                categoryActivity.adsRelativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Also reached from onResponse when the body is null; the views end in the same
                // state as after a success, and the earlier results stay.
                categoryActivity.listView.setVisibility(View.VISIBLE);
                categoryActivity.progressBar.setVisibility(View.GONE);
                categoryActivity.adsRelativeLayout.setVisibility(View.VISIBLE);
                Toast.makeText(categoryActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hiding the ads along with the list leaves only the progress bar visible until a callback
        // undoes these three changes.
        categoryActivity.listView.setVisibility(View.GONE);
        categoryActivity.progressBar.setVisibility(View.VISIBLE);
        categoryActivity.adsRelativeLayout.setVisibility(View.GONE);
    }
}
