/*
 * Click listener that closes its dialog, stores the larger of its two values as the feather
 * activity's featherValue, starts a new FeatherTask and then clears flagD.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import photo.editor.skullface.MagicEraser.FeatherActivity;

public final class FeatherDFlagClickListener implements View.OnClickListener {
    public final FeatherActivity activity;
    public final Dialog dialog;
    public final int valueA;
    public final int valueB;
    @Override
    public final void onClick(View view) {
        FeatherActivity activity = this.activity;
        dialog.dismiss();
        // Math.max picks the larger value, so 8 and 20 give 20, and equal values give that value.
        activity.featherValue = Math.max(valueA, valueB);
        activity.new FeatherTask().execute(new String[0]);
        activity.flagD = false;
    }

    public FeatherDFlagClickListener(FeatherActivity activity, Dialog dialog, int valueA, int valueB) {
        this.activity = activity;
        this.dialog = dialog;
        this.valueA = valueA;
        this.valueB = valueB;
    }
}
