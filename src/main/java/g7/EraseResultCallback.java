/*
 * Applies a gallery background handed over through AppConfig.sharedBitmap. It shows the bitmap,
 * sizes the layer frames to its aspect inside flBlender, clears the preset selection and then
 * empties the shared slot.
 */
package g7;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import h7.BackgroundAdapter;
import photo.editor.skullface.Blender.BlenderActivity;

import utils.AppConfig;

/**
 * Takes the background cropped from the gallery (AppConfig.sharedBitmap): shows it and fits the
 * layers' frame to its aspect, centred; no preset background stays selected.
 */
public final class EraseResultCallback implements ActivityResultCallback<ActivityResult> {
    public final BlenderActivity activity;

    public EraseResultCallback(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled or failed result leaves the current background and frames as they are.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = AppConfig.sharedBitmap;
        // Here a successful result came with no bitmap in the shared slot.
        if (bitmap == null) {
            Toast.makeText(activity, "Can Not Handle The Image Please Try Another One !!", Toast.LENGTH_LONG).show();
            return;
        }
        activity.bgImageView.setImageBitmap(bitmap);
        // The smaller ratio keeps the whole image inside flBlender. For a 1080x1440 area and a
        // 2000x1000 bitmap the ratios are 0.54 and 1.44, so the frame is 1080x540, centred.
        float scale = Math.min(activity.flBlender.getWidth() / (float) bitmap.getWidth(), activity.flBlender.getHeight() / (float) bitmap.getHeight());
        // If flBlender has not been laid out yet, its size is 0 and the frame comes out 0 by 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), Gravity.CENTER);
        activity.mainLayout.setLayoutParams(params);
        // Both frames get the same size and centring, so the layers line up with the background.
        activity.flSticker.setLayoutParams(params);
        activity.centred = true;
        // -1 means no preset, so no thumbnail is framed after the redraw.
        activity.index = -1;
        BackgroundAdapter.selectedPosition = -1;
        activity.backgroundAdapter.notifyDataSetChanged();
        // The slot is cleared only after use, so a later result with no new bitmap takes the null
        // branch above.
        AppConfig.sharedBitmap = null;
    }
}
