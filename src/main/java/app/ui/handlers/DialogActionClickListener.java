/*
 * Handles the confirm button of a rating dialog for two hosts, chosen by action. With 0, the
 * target must be a MainActivity: it marks the app rated, opens the app's store page and closes the
 * dialog. Any other value needs a Settings target: it marks the app rated, closes the dialog and
 * thanks the user.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import base.ActivityHost;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.Settings;

public final class DialogActionClickListener implements View.OnClickListener {

    public final ActivityHost target;
    public final Dialog dialog;

    public DialogActionClickListener(ActivityHost target, Dialog dialog, int action) {
        this.target = target;
        this.dialog = dialog;
        this.action = action;
    }
    public final int action;
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                // A host of any other type passed with action 0 makes this cast throw
                // ClassCastException; the same holds for Settings below.
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.rateHelper.markRated();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivitySafely(mainActivity, intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mainActivity, "Something Went Wrong!!", Toast.LENGTH_LONG).show();
                }
                // cancel is tried first, and dismiss is the fallback if it throws.
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
            default -> {
                Settings settings = (Settings) target;
                settings.rateHelper.markRated();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    dialog.dismiss();
                }
                Toast.makeText(settings, "Thank You For Your Honest Feedback!!", Toast.LENGTH_SHORT).show();
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        }
    }
        public static void startActivitySafely(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent returns after the log line, so startActivity is only reached with a
            // real intent.
            if (intent == null) return;
            context.startActivity(intent);
        }
}
