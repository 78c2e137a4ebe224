/*
 * Gson target for a playlist reply. The items array maps to a list of YoutubeSnippet, which stays
 * null if the reply has no items key.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YoutubePlayList {
    @SerializedName("items")
    ArrayList<YoutubeSnippet> youtubeSnippetArrayList;

    public ArrayList<YoutubeSnippet> getYoutubeSnippetArrayList() {
        return youtubeSnippetArrayList;
    }

    public void setYoutubeSnippetArrayList(ArrayList<YoutubeSnippet> youtubeSnippetArrayList) {
        this.youtubeSnippetArrayList = youtubeSnippetArrayList;
    }
}
