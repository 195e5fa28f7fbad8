/*
 * Runs one action per kind: capture the blend image on a background task, cycle the scrapbook
 * gradient orientation, schedule a main-screen permission check in mode 5, or, for any other kind,
 * close a dialog passed as the target. The target is an Object cast in each case, so the kind must
 * match the object given at construction.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.activities.MainActivity;

import utils.AppConfig;

public final class ScrapbookMainClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ScrapbookMainClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                activity.new CaptureImageTask().execute();
                return;
            }
            case 1: {
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // Step to the next of the eight gradient orientations.
                int i = activity.gradientOrientation;
                // Values 1 to 7 go up by one and 8 wraps to 1, so 3 becomes 4 and 8 becomes 1. A
                // value outside 1 to 8 is left unchanged.
                if (i == 1) {
                    i = 2;
                } else if (i == 2) {
                    i = 3;
                } else if (i == 3) {
                    i = 4;
                } else if (i == 4) {
                    i = 5;
                } else if (i == 5) {
                    i = 6;
                } else if (i == 6) {
                    i = 7;
                } else if (i == 7) {
                    i = 8;
                } else if (i == 8){
                    i = 1;
                }
                // The new value is stored before the background is applied again.
                activity.gradientOrientation = i;
                activity.applyGradientBackground();
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) target;
                // Mode 5 is set before the task is posted with a 300 ms delay.
                AppConfig.mode = 5;
                Handler handler = new Handler();
                Runnable permissionCheckTaskO = new MainActivity.PermissionCheckTaskO(activity);
                handler.postDelayed(permissionCheckTaskO, 300L);
                return;
            }
            default:
                Dialog dialog = (Dialog) target;
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    dialog.dismiss();
                }
        }
    }
}
