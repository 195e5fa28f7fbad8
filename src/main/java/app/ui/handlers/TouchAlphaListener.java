package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import photo.editor.skullface.activities.ProPhotoEditing;

/**
 * Compare: while a finger is down, the GL view (the edited photo) is see-through, so the original
 * in previewImage under it shows, and the filter strength bar is hidden; on release both come back
 * and the chain is applied again.
 */
public final class TouchAlphaListener implements View.OnTouchListener {

    public final ProPhotoEditing editor;

    public TouchAlphaListener(ProPhotoEditing activity) {
        this.editor = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editor.binding.imageView.setAlpha(1f);
            editor.binding.filterSeekBar.setVisibility(View.VISIBLE);
            editor.applyFilters();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editor.binding.imageView.setAlpha(0f);
            editor.binding.filterSeekBar.setVisibility(View.INVISIBLE);
        }

        // Consuming every event keeps the matching ACTION_UP coming to this listener.
        return true;
    }
}
