/*
 * Handles the result of a gallery pick for the scrapbook background. It decodes the returned URI
 * at the activity's screenWidth and screenHeight and shows it in bgImageView. Before that it sets
 * pendingMode to 3 and clears the view's color filter. A failed decode and a thrown exception each
 * get their own toast.
 */
package scrapbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import utils.ImageLoader;

/**
 * Shows the gallery image picked through addbg as the background, without a tint.
 */
public final class EditResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;

    public EditResultCallback(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled picks and results with no data or no URI return silently, with no toast.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Bitmap background = ImageLoader.decodeScaled(activity, data.getData(), activity.screenWidth, activity.screenHeight);
            // A null decode is handled apart from exceptions and gets a different message than the
            // catch below.
            if (background == null) {
                Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Not a pattern: a later ratio change must not redraw a pattern over it.
            activity.pendingMode = 3;
            // Color 0 is fully transparent, so the filter set here leaves the photo's colors
            // unchanged.
            activity.bgImageView.setColorFilter(0);
            activity.bgImageView.setImageBitmap(background);
        } catch (Exception e) {
            Toast.makeText(activity, "Can Not Handle This Image Sorry !!", Toast.LENGTH_SHORT).show();
        }
    }
}
