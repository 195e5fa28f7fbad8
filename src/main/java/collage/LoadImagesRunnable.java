package collage;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * Loads the collage screen's photos into its layout once the view is laid out.
 */
public final class LoadImagesRunnable implements Runnable {
    public final CollageMakerActivity activity;

    public LoadImagesRunnable(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Run after layout, since the loads need the view's measured size.
        CollageMakerActivity.Companion.loadImages(activity);
    }
}
