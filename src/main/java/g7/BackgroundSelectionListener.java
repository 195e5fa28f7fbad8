package g7;

import android.view.View;

/**
 * The blender's answers to a tapped background thumbnail and to a touched layer.
 */
public interface BackgroundSelectionListener {
    /**
     * The position comes from the adapter and is never NO_POSITION.
     */
    void onBackgroundSelected(int position);

    /**
     * Receives the layer view to select, for example the topmost one left after a delete.
     */
    void callback(View view);
}
