/*
 * View click listener whose action id selects the host type and the action to take. Id 0 starts
 * the eraser activity's SaveImageTask, 1 opens the scrapbook's color panel, and 2 opens the square
 * picture's cute background panel. Any other id sets AppConfig.mode to 2 and schedules a
 * permission check on the main activity.
 */
package app.listeners2;

import android.os.Handler;
import android.view.View;

import base.ActivityHost;
import utils.AppConfig;
import photo.editor.skullface.MagicEraser.EraserActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.MainActivity.PermissionCheckTaskK;

public final class SaveClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivityHost target;

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        ActivityHost activityHost = this.target;
        switch (actionId) {
            // Each case casts the host to the type its id expects, and a host of another type
            // throws ClassCastException.
            case 0:
                ((EraserActivity) activityHost).new SaveImageTask().execute(new String[0]);
                return;
            case 1:
                ((ScrapbookActivity) activityHost).showOptionPanel(((ScrapbookActivity) activityHost).colorLayout);
                return;
            case 2:
                ((SqurepicActivity) activityHost).showPanel(((SqurepicActivity) activityHost).cuteBgPanel);
                return;
            default:
                // The mode is set before the check is posted, so the task already sees mode 2 when
                // it runs 300 ms later.
                AppConfig.mode = 2;
                // A Handler built with no argument uses the calling thread's Looper, which here is
                // the thread running onClick.
                new Handler().postDelayed(new PermissionCheckTaskK((MainActivity) activityHost), 300L);
                return;
        }
    }

    public SaveClickListener(ActivityHost activityHost, int i) {
        actionId = i;
        target = activityHost;
    }
}
