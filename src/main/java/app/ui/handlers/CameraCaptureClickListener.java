/*
 * Starts a camera capture from the chooser dialog. It creates an image file through the activity
 * and wraps it in a content URI from the authority packageName + ".provider". It passes that URI
 * as the capture output, launches through cameraLauncher and sets AppState.pickingImage once the
 * launch returns.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import core.AppState;
import photo.editor.skullface.activities.MainActivity;

public final class CameraCaptureClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public CameraCaptureClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whether or not a camera app is found.
        if (dialog.isShowing()) dialog.dismiss();

        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra("android.intent.extra.finishOnCompletion", true);

        // Nothing happens when no camera app can handle the intent; pickingImage stays as it was.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File file;
            try {
                file = activity.createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                // When createImageFile fails, file stays null and getAbsoluteFile throws in the
                // next block, so this failure also ends in the catch below with the retry toast.
                file = null;
            }
            try {
                Uri uri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + ".provider",
                        file.getAbsoluteFile()
                );

                cameraIntent.putExtra("output", uri);
                activity.cameraLauncher.launch(cameraIntent);
                // Set only after launch returns, so a launch failure leaves pickingImage false.
                AppState.pickingImage = true;

            } catch (Exception e) {
                // Any failure in building the URI or launching resets pickingImage and asks the
                // user to try again.
                AppState.pickingImage = false;
                Toast.makeText(
                        activity,
                        "Photo file can't be created, please try again",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }
}
