/*
 * Takes the result of the square-pic gallery pick, keeps the picked Uri and a screen-sized decode
 * in AppConfig, and only then opens the crop screen. A cancelled pick stops without a message,
 * while a failed decode stops with a toast.
 */
package squarepic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import utils.AppConfig;
import utils.ImageLoader;

/**
 * Loads the gallery image picked as a background into AppConfig.sharedBitmap and opens the crop
 * screen on it; its result goes to SaveResultListener.
 */
public final class ImagePickResultListener implements ActivityResultCallback<ActivityResult> {
    public final SqurepicActivity activity;

    public ImagePickResultListener(SqurepicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled or empty pick leaves AppConfig.imageUri and sharedBitmap as they were.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        AppConfig.imageUri = data.getData();
        try {
            // For a 4000x3000 image on a 1080x1920 screen, the sample size stays 1 because 3000/2
            // < 1920, and scaleToFit then gives 1080x810.
            AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, AppConfig.imageUri,
                    ImageLoader.getScreenWidth(activity), ImageLoader.getScreenHeight(activity));
            // Null means the data is not an image.
            if (AppConfig.sharedBitmap == null) {
                Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Can Not Handle This Image Sorry !!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop screen reads AppConfig.sharedBitmap, so it has to be set before this launch.
        activity.resultLauncher.launch(new Intent(activity, CropImageActivitySqurePic.class));
    }
}
