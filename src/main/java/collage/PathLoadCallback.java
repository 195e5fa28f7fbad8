package collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * Collects the photos the collage screen loads, each in the slot of its load so that they keep
 * their order whatever order they arrive in; when all count loads have ended it puts the photos that
 * loaded in the layout (repeating them when there are fewer photos than areas) and hides the
 * loading overlay.
 */
public class PathLoadCallback extends CustomTarget<Bitmap> {
    /** Marks the slot of a load that failed. */
    private static final Bitmap FAILED = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    public final CollageMakerActivity activity;
    public final ArrayList<Bitmap> loaded;
    public final int count;
    public final int index;

    public PathLoadCallback(CollageMakerActivity activity, int width, int height, ArrayList<Bitmap> loaded, int count) {
        super(width, height);
        this.activity = activity;
        this.loaded = loaded;
        this.count = count;
        // The slot is reserved in construction order, so photo order follows the order the loads
        // were started.
        index = loaded.size();
        loaded.add(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        loaded.set(index, resource);
        placeWhenAllEnded();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        loaded.set(index, FAILED);
        placeWhenAllEnded();
    }

    private void placeWhenAllEnded() {
        // Places nothing until all count callbacks exist and none is still null. If count is
        // larger than the number of loads started, the photos are never placed.
        if (loaded.size() != count || loaded.contains(null)) {
            return;
        }
        ArrayList<Bitmap> photos = new ArrayList<>(loaded);
        photos.removeAll(Collections.singleton(FAILED));
        int areaCount = activity.layout.getAreaCount();
        // count is the photo count capped at the area count, so it is below it only when there are
        // fewer photos than areas.
        if (count < areaCount && !photos.isEmpty()) {
            for (int i = 0; i < areaCount; i++) {
                activity.puzzleView.addPiece(photos.get(i % photos.size()));
            }
        } else {
            activity.puzzleView.addPieces(photos);
        }
        // The overlay is hidden only after placing, including when every load failed.
        activity.progressLayout.setVisibility(View.GONE);
    }

    /**
     * The bitmaps now belong to the collage view, so nothing is released here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
