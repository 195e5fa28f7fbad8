package g7;

import android.view.View;
import android.widget.Toast;

import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Blender's delete button (kind 2, the only kind used): removes the selected layer and selects
 * the topmost one left, or closes the layer panel when none is left.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final BlenderActivity target;
    public final int kind;

    public DeleteClickListener(BlenderActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        BlenderActivity activity = target;
        // Null when nothing is selected or when the selected layer's view is already gone.
        View layer = activity.selectedImage == null ? null : activity.flSticker.findViewById(activity.selectedImage.id);
        if (layer == null) {
            Toast.makeText(activity, "There Is nothing To Delete", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.flSticker.removeView(layer);
        int count = activity.flSticker.getChildCount();
        if (count > 0) {
            // In a FrameLayout the last child is drawn on top, so that layer becomes selected.
            activity.callback(activity.flSticker.getChildAt(count - 1));
        } else {
            // Cleared so the opacity and side-blur bars ignore further moves.
            activity.selectedImage = null;
            activity.imageAlphaLayout.setVisibility(View.GONE);
            activity.MainOptionLL.setVisibility(View.GONE);
        }
    }
}
