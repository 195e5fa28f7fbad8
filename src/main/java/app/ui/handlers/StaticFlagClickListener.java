package app.ui.handlers;

import android.view.View;

import photo.editor.skullface.activities.MainActivity;

/**
 * Click handler whose body only reads MainActivity.actionFlag; it changes no state.
 */
public final class StaticFlagClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        boolean flag = MainActivity.actionFlag;
    }
}
