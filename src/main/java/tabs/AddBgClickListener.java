package tabs;

import android.view.View;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class AddBgClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddBgClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // CASE 2: ScrapbookActivity (its helper writes this case)
                return;
            }
            case 3: {
                // CASE 3: SqurepicActivity (its helper writes this case)
                return;
            }
            default:
        }
    }
}
