/*
 * Runs one of five actions by kind on different targets: show the blender's background panel,
 * reset the square editor's background to a blurred bitmap, hand the click to an ActionPanel, open
 * the main screen's rating and mark it rated, or, for any other kind, open this app's store page
 * from the splash screen. startActivitySafely has the same body as the helper in
 * ActionClickListener.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.SplashActivity2;

import ui.ActionPanel;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                // This runs only while the alpha layout is not visible; if it is showing, the
                // click does nothing.
                if (activity.imageAlphaLayout.getVisibility() != View.VISIBLE) {
                    activity.imageAlphaLayout.setVisibility(View.GONE);
                    activity.backgroundLayout.setVisibility(View.VISIBLE);
                    activity.MainOptionLL.setVisibility(View.VISIBLE);
                    activity.optionTV.setText("Change Background");
                    // setAnimation attaches the slide-up animation to the panel as it becomes
                    // visible.
                    activity.MainOptionLL.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
                }
                return;
            }
            case 1: {
                SqurepicActivity activity = (SqurepicActivity) target;
                activity.backgroundImage.setColorFilter(Color.TRANSPARENT);
                // originalBitmap is set to workingBitmap first, so the radius-25 blur shown next
                // is made from the working image. The seek bar is reset to 5 alongside it.
                activity.originalBitmap = activity.workingBitmap;
                activity.blurSeekBar.setProgress(5);
                activity.backgroundImage.setImageBitmap(activity.blurBitmap(activity.originalBitmap, 25));
                return;
            }
            case 2: {
                ActionPanel holder = (ActionPanel) target;
                holder.handleClick();
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                activity.openPlayStoreRating();
                // The rating is marked as soon as openPlayStoreRating returns.
                activity.rateHelper.markRated();
                return;
            }
            default: {
                SplashActivity2 activity = (SplashActivity2) target;
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no app can open the store link, startActivitySafely raises
                    // ActivityNotFoundException, which becomes a toast.
                    startActivitySafely(activity, rateApp);
                } catch (ActivityNotFoundException notFound) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Logs the call and skips a null intent.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Exceptions from startActivity are left to the caller.
        context.startActivity(intent);
    }
}
