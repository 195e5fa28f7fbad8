/*
 * Click listener whose onClick ignores every click and changes no state.
 */
package app.listeners;

import android.view.View;

public final class BlenderClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Intentionally does nothing.
    }
}
