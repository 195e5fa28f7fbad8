package app.ui.handlers;

import android.view.View;

/**
 * Click handler that does nothing: the home screen's overlay takes the clicks meant for the
 * screen below it with this while the next screen opens.
 */
public final class StaticFlagClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
