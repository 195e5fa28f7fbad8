/*
 * Collects the file paths of the images a multi-pick returned and hands them to
 * CollageMakerActivity through its static imagePaths, layoutType and collageType fields, then
 * opens that screen. pickingImage is cleared first, for any result code. Nothing else happens
 * unless the result is RESULT_OK with data.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

import core.AppState;
import utils.BitmapUtils;
import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.activities.MainActivity;

public final class MultiImagePickResultCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity activity;

    public MultiImagePickResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        AppState.pickingImage = false;
        Intent data = result.getData();

        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            List<String> imagePaths = new ArrayList<>();

            // On API 33 and up the URIs come from ClipData; a single pick carries no ClipData,
            // only the intent's data URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ClipData clipData = data.getClipData();
                // With no ClipData the loop bound is 1, so the single data URI is read once.
                for (int i = 0; i < (clipData != null ? clipData.getItemCount() : 1); i++) {
                    Uri uri = clipData != null ? clipData.getItemAt(i).getUri() : data.getData();
                    String path;
                    try {
                        // getPathFromUri is tried first; if it throws, BitmapUtils.getPath
                        // resolves the path instead, and its result is added as returned.
                        path = activity.getPathFromUri(uri);
                    } catch (Exception e) {
                        path = BitmapUtils.getPath(activity, uri);
                    }
                    imagePaths.add(path);
                }
            } else {
                // Below API 33 the paths come from the Image list in the "ImagePickerImages"
                // extra, taking each entry's f field in order.
                ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                for (int i = 0; i < images.size(); i++) {
                    imagePaths.add(images.get(i).f);
                }
            }

            // The cast holds because the list was created as an ArrayList.
            CollageMakerActivity.imagePaths = (ArrayList<String>) imagePaths;

            // Up to 3 images use layoutType 0 and 4 or more use 1; for example, 3 paths give 0 and
            // 5 give 1.
            if (imagePaths.size() <= 3) {
                CollageMakerActivity.layoutType = 0;
            } else {
                CollageMakerActivity.layoutType = 1;
            }

            // collageType is the image count; for example, 5 picked images give collageType 5 with
            // layoutType 1.
            CollageMakerActivity.collageType = imagePaths.size();

            activity.openActivity(CollageMakerActivity.class);
        }
    }
}
