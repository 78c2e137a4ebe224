package lanlevel.music.isinger.utbue;

public class Config {
    /**
     * Retrofit requires a base URL that ends in a slash. The system property youtube.api.url
     * points it at another server.
     */
    public static final String API_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");
      public static final String KEY = "YOUR_YOUTUBE_API_KEY";
}
