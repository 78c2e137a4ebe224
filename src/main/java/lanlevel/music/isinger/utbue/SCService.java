/*
 * Declares the three GET calls made against the base URL from Config. Each path fixes its query
 * string, with at most 25 results and the key, and the two search calls add one query value each.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SCService {
    /**
     * Parsed into a typed YoutubePlayList, while both search calls return a raw JsonObject.
     */
    @GET("playlistItems?part=snippet&maxResults=25&playlistId=PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj&key="+Config.KEY)
    Call<YoutubePlayList> getRecentTracks();

    @GET("search?part=snippet&maxResults=25&type=video&key="+Config.KEY)
    Call<JsonObject> getRelatedVideo(@Query("relatedToVideoId")String videoId);

    @GET("search?part=snippet&maxResults=25&type=video&key="+Config.KEY)
    Call<JsonObject> getSearch(@Query("q")String songName);
}
