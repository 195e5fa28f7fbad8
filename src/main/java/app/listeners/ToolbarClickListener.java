/*
 * Sends toolbar clicks by kind to seven actions, casting the ActivityHost target to the screen
 * each one needs. Kind 0 opens the gallery for a blender image, 1 leaves enhancement mode or goes
 * back, 2 hides the scrapbook option panel and the selection border, 3 cycles the square editor's
 * gradient, 4 opens the purchase screen and 5 only shows a message. Any other kind goes back from
 * the collection screen. Each case casts without checking, so the kind and the target must match.
 */
package app.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.MagicEraser.FeatherActivity;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.activities.BuyActivity;
import photo.editor.skullface.activities.FaceActivity;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.MyCollection;

import core.AppState;
import base.ActivityHost;

public final class ToolbarClickListener implements View.OnClickListener {
    public final ActivityHost target;
    public final int kind;

    public ToolbarClickListener(ActivityHost target, int kind) {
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
                    // Uses pickImageLauncher, not pickBackgroundLauncher, so the pick result goes to a
                    // different callback. pickingImage is set only if launch does not throw.
                    activity.pickImageLauncher.launch(oi);
                    AppState.pickingImage = true;
                } catch (Exception e) {
                    Toast.makeText(activity, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                FeatherActivity activity = (FeatherActivity) target;
                // While enhancing, the click restores the main layout, the title and the bottom
                // bar and clears the flag instead of leaving; a second click then goes back.
                if (activity.enhancing) {
                    activity.mainLayout.setVisibility(View.VISIBLE);
                    activity.enhanceLayout.setVisibility(View.GONE);
                    activity.titleText.setText("Image Enhancement");
                    activity.enhancing = false;
                    activity.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    // Outside enhancement mode, the click acts as the back button.
                    activity.onBackPressed();
                }
                return;
            }
            case 2: {
                ScrapbookActivity activity = (ScrapbookActivity) target;
                // showOptionPanel is given null, then the selected item's border is hidden.
                activity.showOptionPanel(null);
                activity.hideSelectedBorder();
                return;
            }
            case 3: {
                SqurepicActivity activity = (SqurepicActivity) target;
                // Step to the next of the eight gradient orientations.
                int i = activity.gradientType;
                // This is the same cycle as the scrapbook orientation: 1 to 7 go up by one, 8
                // wraps to 1, and values outside 1 to 8 stay as they are.
                if (i == 1) {
                    i = 2;
                } else if (i == 2) {
                    i = 3;
                } else if (i == 3) {
                    i = 4;
                } else if (i == 4) {
                    i = 5;
                } else if (i == 5) {
                    i = 6;
                } else if (i == 6) {
                    i = 7;
                } else if (i == 7) {
                    i = 8;
                } else if (i == 8) {
                    i = 1;
                }
                activity.gradientType = i;
                activity.applyGradient();
                return;
            }
            case 4: {
                FaceActivity activity = (FaceActivity) target;
                Intent intent = new Intent(activity, BuyActivity.class);
                // Launching through activityLauncher rather than startActivity lets the purchase
                // screen's result return to the callback registered on FaceActivity.
                activity.activityLauncher.launch(intent);
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                // Only a toast is shown, and nothing is launched.
                Toast.makeText(activity, "Intent For New Apps With More Apps", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                MyCollection activity = (MyCollection) target;
                activity.onBackPressed();
            }
        }
    }
}
