/*
 * Runs one of five actions by kind, casting the Object target per case: save a blend, save a
 * collage behind a progress message, randomise a scrapbook gradient, schedule a main-screen
 * permission check, or, for any other kind, close a Dialog passed as the target.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.activities.MainActivity;

import utils.AppConfig;

public final class MultiActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MultiActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                activity.new SaveImageTask().execute();
                return;
            }
            case 1: {
                CollageMakerActivity activity = (CollageMakerActivity) target;
                // The loader text and progress layout are shown before the save task starts, so
                // they are visible while it runs.
                activity.loaderText.setText("Saving Image...");
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.new SaveImageTask().execute();
                return;
            }
            case 2: {
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // Both gradient ends get new random colours before the background is applied once.
                activity.gradientColors[0] = activity.randomColor();
                activity.gradientColors[1] = activity.randomColor();
                activity.applyGradientBackground();
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                // Mode 4 is set now and is already in place when the task runs 300 ms later.
                AppConfig.mode = 4;
                Handler handler = new Handler();
                Runnable permissionCheckTaskM = new MainActivity.PermissionCheckTaskM(activity);
                handler.postDelayed(permissionCheckTaskM, 300L);
                return;
            }
            default:
                Dialog dialog = (Dialog) target;
                try {
                    // If cancel throws, dismiss is tried instead.
                    dialog.cancel();
                } catch (Exception e) {
                    dialog.dismiss();
                }
        }
    }
}
