package collage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * Collects the photos the collage screen loads; when all count have arrived it puts them in the
 * layout (repeating them when there are fewer photos than areas) and hides the loading overlay.
 */
public class PathLoadCallback extends CustomTarget<Bitmap> {
    public final CollageMakerActivity activity;
    public final ArrayList<Bitmap> loaded;
    public final int count;

    public PathLoadCallback(CollageMakerActivity activity, int width, int height, ArrayList<Bitmap> loaded, int count) {
        super(width, height);
        this.activity = activity;
        this.loaded = loaded;
        this.count = count;
    }

    /** How many photos there are to place. */
    protected int photoCount() {
        return CollageMakerActivity.imagePaths.size();
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        loaded.add(resource);
        if (loaded.size() != count) {
            return;
        }
        int areaCount = activity.layout.getAreaCount();
        if (photoCount() < areaCount) {
            for (int i = 0; i < areaCount; i++) {
                activity.puzzleView.addPiece(loaded.get(i % count));
            }
        } else {
            activity.puzzleView.addPieces(loaded);
        }
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
