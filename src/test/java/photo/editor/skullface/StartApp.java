package photo.editor.skullface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Starts the app under Robolectric, its host here: opens the launcher activity (or the one named
 * by -Dactivity=...) and writes a PNG of its screen to -Dpng=... (default target/screen.png).
 * Run it with: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "photo.editor.skullface.activities.MainActivity");
        // A class that is not an Activity fails here with ClassCastException before anything
        // starts.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // drawing.
        Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // Runs work the screen posted while starting, so the PNG shows the screen after that work.
        ShadowLooper.idleMainLooper();
        writePng(activity, new File(System.getProperty("png", "target/screen.png")));
    }

    /** Lays the window out at the screen's size and draws it into a PNG file. */
    public static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact specs force the window to the full display size. Without measure and layout the
        // views have no size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        TestSupport.savePng(bitmap, file);
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + file.getAbsolutePath());
    }
}
