/*
 * Holds one video's id, title, description and thumbnails, filled either by Gson from a snippet
 * object or through the setters. getId hides the difference between the two id sources from
 * callers.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One video. Gson reads it from a "snippet" object; the tasks also fill it by hand from search
 * results.
 */
public class VideoItem {
    private String id;
    private String title;
    private String description;
    @SerializedName("thumbnails")
    private KindOfThumbnails thumbnailURL;
    /**
     * A playlist item's snippet carries its video's id here, as "videoId".
     */
    private JsonObject resourceId;

    public String getId() {
        // An id that was set directly wins; otherwise the id comes from resourceId's "videoId".
        // When both are absent the result is null.
        return id == null && resourceId != null ? resourceId.get("videoId").getAsString() : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public KindOfThumbnails getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(KindOfThumbnails thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
}
