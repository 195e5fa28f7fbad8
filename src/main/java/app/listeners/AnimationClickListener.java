/*
 * Handles close and back clicks for four screens, chosen by kind: it slides the blender's option
 * panels away, finishes the exit screen, goes back from the download screen or, for any other
 * kind, opens the main screen's store rating.
 */
package app.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.FPEHomeProductsAsAds.Activities.ExitAdAppsActivity;
import photo.editor.skullface.ResourceApiData.ResourceDownload;
import photo.editor.skullface.activities.MainActivity;

public final class AnimationClickListener implements View.OnClickListener {
    public final AppCompatActivity target;
    public final int kind;

    public AnimationClickListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                // The slide-down animation starts on the panel before it is set to GONE. The alpha
                // and background layouts are hidden too, so neither stays on screen.
                activity.MainOptionLL.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_down));
                activity.MainOptionLL.setVisibility(View.GONE);
                activity.imageAlphaLayout.setVisibility(View.GONE);
                activity.backgroundLayout.setVisibility(View.GONE);
                return;
            }
            case 1: {
                ExitAdAppsActivity activity = (ExitAdAppsActivity) target;
                activity.finish();
                return;
            }
            case 2: {
                ResourceDownload activity = (ResourceDownload) target;
                activity.onBackPressed();
                return;
            }
            default:
                MainActivity activity = (MainActivity) target;
                activity.openPlayStoreRating();
        }
    }
}
