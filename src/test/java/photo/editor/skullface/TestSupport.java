package photo.editor.skullface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Shared by the tests: test photos, the content server, and waiting for background work. */
public final class TestSupport {
    /**
     * A single thread runs tasks in the order they were submitted. finishBackgroundWork depends on
     * this to wait behind all earlier work.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final String SERVER = "contentserver";

    private TestSupport() {
    }

    /** A photo of four coloured quadrants, so that crops, blurs and moves show in its pixels. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer halves: with an odd width such as 5, only x 0 and 1 count as left.
                boolean left = x < width / 2;
                boolean top = y < height / 2;
                // Top left is red, top right green, bottom left blue, bottom right yellow.
                bitmap.setPixel(x, y, top ? (left ? Color.RED : Color.GREEN) : (left ? Color.BLUE : Color.YELLOW));
            }
        }
        return bitmap;
    }

    /** Writes photo(width, height) as a PNG file and returns its file Uri, as a picker would. */
    public static Uri photoUri(Context context, String name, int width, int height) throws IOException {
        return savePng(photo(width, height), new File(context.getCacheDir(), name + ".png"));
    }

    /** Writes the bitmap as a PNG file (making its folder) and returns the file's Uri. */
    public static Uri savePng(Bitmap bitmap, File file) throws IOException {
        // The absolute form always has a parent, even for a bare name like "screen.png", whose
        // relative parent would be null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the pixels come back
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Starts the stand-in content server where R.string.content_server points (once per run). The
     * running server is kept in the system properties, which every Robolectric sandbox shares.
     */
    public static synchronized void startContentServer() throws IOException {
        if (System.getProperties().get(SERVER) == null) {
            // Whatever start returns is kept under the same key that stopContentServer reads back
            // as an HttpServer.
            System.getProperties().put(SERVER, ContentServer.start(8765, new File("stubs/server/files")));
        }
    }

    /** Stops the content server, as when it is down; startContentServer starts it again. */
    public static synchronized void stopContentServer() {
        // Removing and reading in one step means a second stop finds null and does nothing.
        HttpServer server = (HttpServer) System.getProperties().remove(SERVER);
        if (server != null) {
            // Delay 0: open exchanges are not waited for, so a download in progress fails at once.
            server.stop(0);
        }
    }

    /** A finger touch with one pointer per x, y pair. */
    public static MotionEvent touch(long downTime, long eventTime, int action, float... xy) {
        // An odd last value has no partner and is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index, so the index bits in the action name the same
            // finger as its id.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            // Pressure and size of 1, as a real finger reports, rather than a zero-pressure touch.
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // No meta keys or buttons, precision 1, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(downTime, eventTime, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Makes FileProvider forget the folders it cached: each test has new ones, a device keeps its own. */
    public static void resetFileProvider() throws ReflectiveOperationException {
        // Found by reflection, so if the library renames this private static field,
        // getDeclaredField throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs AsyncTasks on a background thread this class can wait for; call it before the screen starts. */
    public static void trackAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
    }

    /** Holds the AsyncTasks' background work in the returned list, for the test to run when it likes. */
    public static List<Runnable> holdAsyncTasks() {
        List<Runnable> held = new ArrayList<>();
        // The list's add serves as the executor, so background work never runs until the test runs
        // the held items.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /**
     * Waits up to 10 s for work on other threads (downloads, fetches, Glide) until done holds,
     * running the main looper's clock meanwhile.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms is 10 s of real time. The looper clock also moves 50 ms each round,
        // so timers on the main thread fire.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the tracked background work and the main looper until both are idle. */
    public static void finishBackgroundWork() throws Exception {
        // Repeated because main-thread results can start new background work and the reverse; this
        // allows up to 20 such round trips.
        for (int i = 0; i < 20; i++) {
            // An empty task on the single thread finishes only after every earlier task, so get()
            // waits for them all.
            BACKGROUND.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** GPUImageView, in the photo editor, needs OpenGL ES 2.0, as a device reports. */
    public static void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // The major version goes in the high 16 bits and the minor in the low ones, so 0x20000
        // reads as 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(info);
    }
}
