/*
 * One click listener class for several scrapbook options, chosen by the kind fixed at
 * construction. Kind 0 launches a gallery pick through the activity's pickImageLauncher. Kinds 1
 * and 4 show the gradient and pattern panels through showOptionPanel.
 */
package scrapbook;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * Scrapbook option clicks, picked by kind: 0 adds a gallery photo as a sticker, 1 opens the
 * gradient panel, 4 the pattern panel.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final ScrapbookActivity activity;
    public final int kind;

    public OptionClickListener(ScrapbookActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                try {
                    // launch can throw, for example ActivityNotFoundException when no app handles
                    // ACTION_PICK, so a failure becomes a toast instead of a crash.
                    activity.pickImageLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                } catch (Exception e) {
                    Toast.makeText(activity, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                activity.showOptionPanel(activity.gradientLayout);
                return;
            case 4:
                activity.showOptionPanel(activity.patternLayout);
                return;
            // Any other kind, such as 2 or 3, does nothing.
            default:
        }
    }
}
