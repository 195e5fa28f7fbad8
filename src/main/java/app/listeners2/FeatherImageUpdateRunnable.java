/*
 * Runnable that updates a host activity's views according to its action id. Id 0 feathers the
 * feather activity's source bitmap into its preview and shows its result bitmap, and any other id
 * hides a face activity's loading bar.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;

import base.ActivityHost;
import photo.editor.skullface.MagicEraser.FeatherActivity;
import photo.editor.skullface.activities.FaceActivity;

import utils.BitmapUtils;

public final class FeatherImageUpdateRunnable implements Runnable {
    public final int actionId;
    public final ActivityHost target;

    @Override
    public final void run() {
        ActivityHost activityHost = this.target;
        switch (this.actionId) {
            case 0:
                FeatherActivity featherActivity = (FeatherActivity) activityHost;
                ImageView imageView = featherActivity.previewView;
                int strength = featherActivity.featherStrength;
                int amount = featherActivity.featherAmount;
                // The preview gets a new bitmap from BitmapUtils.feather, built from the
                // activity's strength and amount as read just before this call.
                imageView.setImageBitmap(BitmapUtils.feather(featherActivity, featherActivity.sourceBitmap, strength, amount));
                // The result view only shows resultBitmap again; it is not recomputed here.
                featherActivity.resultView.setImageBitmap(featherActivity.resultBitmap);
                return;
            // Any non-zero id casts the host to FaceActivity, and a host of another type throws
            // ClassCastException.
            default:
                ((FaceActivity) activityHost).loadingBar.setVisibility(View.GONE);
                return;
        }
    }

    public FeatherImageUpdateRunnable(ActivityHost activityHost, int i) {
        this.actionId = i;
        this.target = activityHost;
    }
}
