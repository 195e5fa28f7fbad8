package o3;

import android.view.View;

import photo.editor.skullface.Blender.BlenderActivity;

/**
 * Blender's back button (kind 1, the only kind used): acts as the system back key.
 */
public final class BackClickListener implements View.OnClickListener {
    public final BlenderActivity target;
    public final int kind;

    public BackClickListener(BlenderActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        target.onBackPressed();
    }
}
