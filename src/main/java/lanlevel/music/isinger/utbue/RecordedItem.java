/*
 * Pairs a recording's title with a long date value. The empty constructor leaves the title null
 * and the date zero.
 */
package lanlevel.music.isinger.utbue;

public class RecordedItem {
    public String videoTittle;
    /**
     * Package-private, unlike the public title, so code in other packages must use the getter.
     */
    long videoDate;

    public String getVideoTittle() {
        return videoTittle;
    }

    public void setVideoTittle(String videoTittle) {
        this.videoTittle = videoTittle;
    }

    public long getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(long videoDate) {
        this.videoDate = videoDate;
    }

    public RecordedItem(String videoTittle, long videoDate) {
        this.videoTittle = videoTittle;
        this.videoDate = videoDate;
    }

    public RecordedItem() {
    }
}
