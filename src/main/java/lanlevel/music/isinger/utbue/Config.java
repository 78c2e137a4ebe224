package lanlevel.music.isinger.utbue;

public class Config {
    /**
     * Retrofit requires a base URL that ends in a slash.
     */
    public static final String API_URL = "https://www.googleapis.com/youtube/v3/";
      public static final String KEY = "YOUR_YOUTUBE_API_KEY";
}
