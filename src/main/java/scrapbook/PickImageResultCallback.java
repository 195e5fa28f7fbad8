package scrapbook;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.activities.CropImageActivitySqurePic;
import utils.AppConfig;
import utils.ImageLoader;

/**
 * Loads the picked gallery image into AppConfig.sharedBitmap and opens the crop screen on it (the
 * same steps as the screen's onActivityResult for request 111).
 */
public final class PickImageResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public PickImageResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        AppConfig.imageUri = data.getData();
        AppConfig.imagePicked = true;
        try {
            AppConfig.sharedBitmap = ImageLoader.decodeScaled(activity, AppConfig.imageUri, activity.screenWidth, activity.screenHeight);
            if (AppConfig.sharedBitmap == null) {
                Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Can Not Handle This Image Sorry !!", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.cropLauncher.launch(new Intent(activity, CropImageActivitySqurePic.class));
    }
}
