/*
 * Receives Glide's result for one background thumbnail position. Success moves the screen's index
 * and the adapter's static selection to that position, redraws the strip and scrolls to it; either
 * outcome clears the loading flag and hides the progress bar.
 */
package g7;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import h7.BackgroundAdapter;
import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Ends the load of a remote background: on success the strip selects it and scrolls to it;
 * either way the strip is unlocked and the progress bar hidden.
 */
public final class BackgroundLoadListener implements RequestListener<Drawable> {
    public final BlenderActivity activity;
    public final int position;

    public BackgroundLoadListener(BlenderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The selection moves only once the image has arrived, so a failed load keeps the previous
        // background framed.
        activity.index = position;
        BackgroundAdapter.selectedPosition = position;
        // Cleared on both paths, so the strip accepts taps again whatever the outcome.
        activity.loading = false;
        activity.backgroundAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        BlenderActivity.scrollToSelected(activity);
        // Returning false lets Glide go on to put the drawable into its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Can Not Load This Background !!", Toast.LENGTH_SHORT).show();
        // Returning false lets Glide handle the failure in its usual way after the toast.
        return false;
    }
}
