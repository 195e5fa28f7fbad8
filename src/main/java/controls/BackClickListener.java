package controls;

import android.view.View;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BackClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // CASE 0: ScrapbookActivity (its helper writes this case)
                return;
            }
            case 1: {
                // CASE 1: SqurepicActivity (its helper writes this case)
                return;
            }
            default:
        }
    }
}
