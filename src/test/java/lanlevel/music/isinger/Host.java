/*
 * Test helpers for the app's environment: the API server, the record folder on the simulated
 * storage, looper pumping, dialog clicks and the native audio log. Each test's setUp calls start
 * first; after that, waitFor and idleFor advance the main looper while work finishes on other
 * threads.
 */
package lanlevel.music.isinger;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import youtubeapi.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's host gives it here: the YouTube Data API replacement, pointed at by
 * youtube.api.url before Config is read, and the device's storage at /sdcard with /mnt/sdcard
 * linked to it.
 */
public final class Host {
    /**
     * RecordedPlayback reads recordings from this same path.
     */
    public static final File RECORD_FOLDER = new File("/sdcard/GyroKara/record");

    private Host() {
    }

    public static synchronized void start() throws IOException {
        // The property stays set for the whole JVM, so only the first call starts a server and
        // later calls reuse its address.
        if (System.getProperty("youtube.api.url") == null) {
            System.setProperty("youtube.api.url", ApiServer.start(0));
        }
        RECORD_FOLDER.mkdirs();
        Path mnt = Paths.get("/mnt/sdcard");
        // The link is only made when /mnt/sdcard is absent, because createSymbolicLink fails on an
        // existing path, so repeated start calls would otherwise throw.
        if (!Files.exists(mnt)) {
            Files.createDirectories(mnt.getParent());
            Files.createSymbolicLink(mnt, Paths.get("/sdcard"));
        }
    }

    /**
     * Empties the record folder, for tests that make recordings or list them.
     */
    public static void clearRecordings() {
        File[] files = RECORD_FOLDER.listFiles();
        // listFiles returns null when the folder does not exist, and the null check turns that
        // into an empty loop.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Runs the main looper until the condition holds, as the device does while the network and
     * the player answer on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from the call.
        long end = System.currentTimeMillis() + 10000;
        // The looper is pumped once before the first check, so a condition met by already queued
        // work returns without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            // Once the deadline has passed, this assertion fails the test with "timed out" instead
            // of letting it loop forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper for a while, for answers that change nothing that can be waited for.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Unlike waitFor, this always runs for the full time, because there is nothing to stop
        // early on.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Presses a button of the dialog shown last and lets it answer.
     */
    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The looper is pumped after the click so the work posted by the button's listener, such
        // as starting an activity, runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lines that the native audio stand-in printed since the given count of lines.
     */
    public static List<String> nativeCalls(int since) throws IOException {
        // The log path comes from the NATIVE_AUDIO_LOG environment variable; a log that does not
        // exist yet reads as no lines.
        Path log = Paths.get(System.getenv("NATIVE_AUDIO_LOG"));
        List<String> lines = Files.exists(log) ? Files.readAllLines(log) : new ArrayList<String>();
        // since is clamped to the size, so asking for lines since 5 when the log has 3 gives
        // subList(3, 3), an empty list.
        return lines.subList(Math.min(since, lines.size()), lines.size());
    }
}
