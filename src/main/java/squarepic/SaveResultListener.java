package squarepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import adapters.ColorAdapter;
import adapters.PatternAdapter;
import imaging.BitmapScaler;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import utils.AppConfig;

/**
 * Takes the cropped background photo from AppConfig.sharedBitmap: it becomes originalBitmap (what
 * the blur bar blurs) and is shown as the background, with tint and colour/pattern selection
 * cleared.
 */
public final class SaveResultListener implements ActivityResultCallback<ActivityResult> {
    public final SqurepicActivity activity;

    public SaveResultListener(SqurepicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Bitmap bitmap = AppConfig.sharedBitmap;
        // A result other than OK, or nothing handed over, keeps the current background.
        if (result.getResultCode() != Activity.RESULT_OK || bitmap == null) {
            return;
        }
        // Cleared so the hand-off is taken once; a later result with no new crop finds null and
        // returns.
        AppConfig.sharedBitmap = null;
        // The same width cap as the photo gets in onCreate.
        if (bitmap.getWidth() > activity.maxImageSize) {
            // The height keeps the ratio: a 2000x1500 photo with maxImageSize 1080 becomes
            // 1080x810.
            bitmap = BitmapScaler.scale(bitmap, activity.maxImageSize, (activity.maxImageSize * bitmap.getHeight()) / bitmap.getWidth());
        }
        activity.originalBitmap = bitmap;
        // -1 leaves no colour or pattern marked, since the photo now replaces them.
        ColorAdapter.selectedPosition = -1;
        PatternAdapter.selectedPosition = -1;
        activity.colorAdapter.notifyDataSetChanged();
        activity.patternAdapter.notifyDataSetChanged();
        activity.backgroundImage.setColorFilter(Color.TRANSPARENT);
        activity.backgroundImage.setImageBitmap(bitmap);
    }
}
