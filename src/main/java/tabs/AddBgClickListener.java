package tabs;

import android.view.View;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class AddBgClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddBgClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Each kind casts target to a different activity; a target of the wrong type throws
        // ClassCastException on click. Other kinds do nothing.
        switch (kind) {
            case 2: {
                // Scrapbook addbg: pick a gallery image for the background (shown by EditResultCallback).
                ScrapbookActivity activity = (ScrapbookActivity) target;
                try {
                    // launch can throw when no app handles ACTION_PICK; the toast is shown instead
                    // of a crash.
                    activity.editLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                } catch (Exception e) {
                    Toast.makeText(activity, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                // Square pic addbg: pick a gallery image for the background (ImagePickResultListener, then
                // the crop screen and SaveResultListener).
                SqurepicActivity activity = (SqurepicActivity) target;
                try {
                    // As kind 2, but through imagePickLauncher, whose result starts the crop
                    // chain.
                    activity.imagePickLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                } catch (Exception e) {
                    Toast.makeText(activity, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
        }
    }
}
