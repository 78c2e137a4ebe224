/*
 * Wraps the one thumbnail that Gson maps from a thumbnails object's default entry.
 * SearchTaskFragment builds it by hand through the constructor.
 */
package lanlevel.music.isinger.utbue;

import com.google.gson.annotations.SerializedName;

public class KindOfThumbnails {
    /**
     * default is a Java keyword, so the JSON name is given here instead.
     */
    @SerializedName("default")
    private YoutubeThumbnail youtubeThumbnail;

    public YoutubeThumbnail getYoutubeThumbnail() {
        return youtubeThumbnail;
    }

    public void setYoutubeThumbnail(YoutubeThumbnail youtubeThumbnail) {
        this.youtubeThumbnail = youtubeThumbnail;
    }

    public KindOfThumbnails(YoutubeThumbnail youtubeThumbnail) {
        this.youtubeThumbnail = youtubeThumbnail;
    }
}
