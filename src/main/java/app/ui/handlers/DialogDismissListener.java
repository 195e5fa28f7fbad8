/*
 * View click listener for the splash activity that closes the given dialog and then calls the
 * activity's proceed method, so one tap both closes the prompt and continues the flow.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import photo.editor.skullface.activities.SplashActivity2;

/**
 *
 * Dialog-dismissing {@link android.view.View.OnClickListener} for the splash-activity,
 * which then lets the activity proceed
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final SplashActivity2 activity;
    public final Dialog dialog;

    public DialogDismissListener(SplashActivity2 activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
          // Dismissal comes first, so the dialog is already closing when proceed runs.
          dialog.dismiss();
          activity.proceed();
    }
}
