package base;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

/**
 * Base of the app's screens. Every screen starts the next one through launchActivity.
 */
public abstract class ActivityHost extends AppCompatActivity {

    /**
     * Logs the call and starts the intent; a null intent is ignored. The int is always 0.
     */
    public static void launchActivity(int flags, Context context, Intent intent) {
        // The log comes before the null check, so a null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // flags is never applied. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // already set on the intent.
        context.startActivity(intent);
    }
}
