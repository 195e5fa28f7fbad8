package handlers;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.skullface.activities.ProPhotoEditing;
import utils.AppConfig;

/**
 * The crop screen's result for the photo editor: the cropped picture (AppConfig.sharedBitmap)
 * becomes the photo being edited.
 */
public final class CropResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ProPhotoEditing editor;

    public CropResultCallback(ProPhotoEditing editor) {
        this.editor = editor;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled crop, or no shared picture, leaves the current photo in place.
        if (result.getResultCode() == Activity.RESULT_OK && AppConfig.sharedBitmap != null) {
            // Loaded before fitting, so the fit works on the new picture.
            editor.loadSourceImage();
            editor.fitImageView();
        }
    }
}
