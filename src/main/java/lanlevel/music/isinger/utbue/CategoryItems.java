/*
 * Holds one VideoItem with three separate flags: normal singing, singing with a microphone, and
 * singing with recording. Nothing here links the flags, so any mix, including all true or all
 * false, can be stored. The fields are public, so callers can change them without the setters.
 */
package lanlevel.music.isinger.utbue;

public class CategoryItems {
    public VideoItem videoItem;
    public boolean normalSing;
    public boolean singWithMic;
    public boolean singAndRecord;

    /**
     * Takes the video and all three flags at once; there is no empty constructor.
     */
    public CategoryItems(VideoItem videoItem, boolean normalSing, boolean singWithMic, boolean singAndRecord) {
        this.videoItem = videoItem;
        this.normalSing = normalSing;
        this.singWithMic = singWithMic;
        this.singAndRecord = singAndRecord;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }



    public boolean isNormalSing() {
        return normalSing;
    }

    public void setNormalSing(boolean normalSing) {
        this.normalSing = normalSing;
    }

    public boolean isSingWithMic() {
        return singWithMic;
    }

    public void setSingWithMic(boolean singWithMic) {
        this.singWithMic = singWithMic;
    }

    public boolean isSingAndRecord() {
        return singAndRecord;
    }

    public void setSingAndRecord(boolean singAndRecord) {
        this.singAndRecord = singAndRecord;
    }
}
