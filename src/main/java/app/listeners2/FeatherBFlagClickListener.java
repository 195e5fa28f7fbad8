/*
 * Click listener that closes its dialog, sets the feather activity's featherValue to the larger of
 * two stored values, starts a new FeatherTask and then clears flagB.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import photo.editor.skullface.MagicEraser.FeatherActivity;

public final class FeatherBFlagClickListener implements View.OnClickListener {
    public final FeatherActivity activity;
    public final Dialog dialog;
    public final int valueA;
    public final int valueB;
    @Override
    public final void onClick(View view) {
        FeatherActivity activity = this.activity;
        dialog.dismiss();
        // Math.max keeps the larger value, so 12 and 30 give 30, and equal values give that value.
        activity.featherValue = Math.max(valueA, valueB);
        activity.new FeatherTask().execute(new String[0]);
        activity.flagB = false;
    }

    public FeatherBFlagClickListener(FeatherActivity activity, Dialog dialog, int valueA, int valueB) {
        this.activity = activity;
        this.dialog = dialog;
        this.valueA = valueA;
        this.valueB = valueB;
    }
}
