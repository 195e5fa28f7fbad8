/*
 * Routes a click by kind to one of four screens, casting the ActivityHost target: it opens the
 * gallery to pick a blender background, resets the scrapbook background to a blurred bitmap,
 * randomises the square editor's gradient or, for any other kind, closes the collection screen
 * with RESULT_OK.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.activities.MyCollection;

import core.AppState;
import base.ActivityHost;

public final class PickerClickListener implements View.OnClickListener {
    public final ActivityHost target;
    public final int kind;

    public PickerClickListener(ActivityHost target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                try {
                    Intent oi = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.pickBackgroundLauncher.launch(oi);
                    // The flag is set only after launch returns. If launch throws, the toast is
                    // shown and the flag keeps its old value.
                    AppState.pickingImage = true;
                } catch (Exception e) {
                    Toast.makeText(activity, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // Colour filter 0 removes any tint, the blur seek bar goes to 5, and the view
                // shows the bitmap blurred with radius 25.
                activity.bgImageView.setColorFilter(0);
                activity.blurSeekBar.setProgress(5);
                activity.bgImageView.setImageBitmap(activity.blurBitmap(activity.bitmap, 25));
                return;
            }
            case 2: {
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.gradientColors[0] = activity.randomColor();
                activity.gradientColors[1] = activity.randomColor();
                activity.applyGradient();
                return;
            }
            default: {
                MyCollection activity = (MyCollection) target;
                Toast.makeText(activity, "Select Your Editing Option :) !!", Toast.LENGTH_SHORT).show();
                // RESULT_OK is set before finish so that the calling screen receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
