package collage;

import android.graphics.Bitmap;

import java.util.ArrayList;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;

/**
 * PathLoadCallback for the placeholder pictures used when no photos were picked; the ids are
 * those of the loads, which count places as it does paths.
 */
public final class ResourceLoadCallback extends PathLoadCallback {
    public ResourceLoadCallback(CollageMakerActivity activity, int width, int height, ArrayList<Bitmap> loaded, int count, int[] resIds) {
        // Works exactly as PathLoadCallback; count must equal the number of placeholder loads
        // started.
        super(activity, width, height, loaded, count);
    }
}
