/*
 * Runs one of seven screen actions on a click, chosen by kind, and casts the activity given at
 * construction to the type that action needs. A kind and activity that don't match fail with
 * ClassCastException on the case's first line. Any kind outside 0 to 5 takes the save screen's
 * store-rating path. startActivitySafely is the launch helper for the cases that start activities.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

import photo.editor.skullface.Blender.BlenderActivity;
import photo.editor.skullface.FPEHomeProductsAsAds.Activities.ExitAdAppsActivity;
import photo.editor.skullface.ResourceApiData.ResourceDownload;
import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.skullface.WpStatusSaver.PlayVideoActivity;
import photo.editor.skullface.activities.MainActivity;
import photo.editor.skullface.activities.SaveActivity;

import views.AlphaProgressView;
import utils.AppConfig;

/**
 * Both fields are final, so one instance always performs the same action on the same activity.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final AppCompatActivity target;
    public final int kind;

    public ActionClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BlenderActivity activity = (BlenderActivity) target;
                try {
                    // A null selectedImage raises NullPointerException, which becomes the
                    // nothing-to-duplicate toast. An OutOfMemoryError raised while adding the view
                    // is caught as well and shows the low-space toast.
                    activity.addBitmapView(activity.selectedImage.bitmap);
                } catch (NullPointerException e) {
                    Toast.makeText(activity, "There Is nothing To Duplicate", Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError memoryError) {
                    Toast.makeText(activity, "Low Space Alert !!\nPlease Free Up Some Space In Your Device !!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 1: {
                ExitAdAppsActivity activity = (ExitAdAppsActivity) target;
                // The main screen is requested before finish, so the exit screen closes only after
                // the next screen has been asked for.
                startActivitySafely(activity, new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
            case 2: {
                ((ResourceDownload) target).downloadHelper.start();
                return;
            }
            case 3: {
                ScrapbookActivity activity = (ScrapbookActivity) target;
                View view = activity.selectedView;
                if (view != null) {
                    // Only views whose component type is exactly STICKER3 are reset. Any other
                    // selected view is left as it is, with no message.
                    if (((AlphaProgressView) view).getComponentInfo().type.equals("STICKER3")) {
                        activity.horizontalColorPicker.setSelectedColor(0);
                        activity.horizontalColorPicker.setSelectedColorPosition(0);
                        // The picker, the hue seek bar and the sticker filter are all set to 0
                        // here. Any exception in this block is swallowed, so a partial reset shows
                        // no error.
                        try {
                            View current = activity.selectedView;
                            if (current != null && current instanceof AlphaProgressView) {
                                ((AlphaProgressView) current).setHueProg(0);
                                activity.hueSeekBar.setProgress(0);
                                ((AlphaProgressView) activity.selectedView).setStickerColorFiter(0);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Toast.makeText(activity, "No Image Found!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                PlayVideoActivity activity = (PlayVideoActivity) target;
                activity.onBackPressed();
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                // Mode 9 is written before the task is posted, so the task sees it when it runs
                // 500 ms later.
                AppConfig.mode = 9;
                Handler handler = new Handler();
                Runnable permissionCheckTaskE = new MainActivity.PermissionCheckTaskE(activity);
                handler.postDelayed(permissionCheckTaskE, 500L);
                return;
            }
            default: {
                SaveActivity activity = (SaveActivity) target;
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivitySafely(activity, rateApp);
                } catch (ActivityNotFoundException notFound) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                // The prompt is marked rated and hidden whether the store opened or the toast was
                // shown.
                activity.rateHelper.markRated();
                activity.rateLayout.setVisibility(View.GONE);
            }
        }
    }

    // Logs the call and skips a null intent.
    public static void startActivitySafely(Context context, Intent intent) {
        // A fixed debug line is logged on every call, even when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // ActivityNotFoundException is not caught here and reaches the caller, which is why the
        // rating case wraps this call.
        context.startActivity(intent);
    }
}
