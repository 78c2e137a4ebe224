/*
 * One thumbnail image, read by Gson. The JSON "url" field maps to thumbnailUrl, and width and
 * height are kept as strings.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.annotations.SerializedName;

public class YoutubeThumbnail {
    @SerializedName("url")
    private String thumbnailUrl;
    private String width;
    private String height;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
