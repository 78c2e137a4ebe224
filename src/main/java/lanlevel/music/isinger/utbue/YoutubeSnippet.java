/*
 * One playlist item. Gson maps its id to a String and its snippet object onto a VideoItem.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.annotations.SerializedName;

public class YoutubeSnippet {
    /**
     * id must be a JSON string here, because an object under id makes Gson fail to parse.
     */
    @SerializedName("id")
    private String ID;
    @SerializedName("snippet")
    private VideoItem videoItem;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }
}
