package tabs;

import android.view.View;

/**
 * One click listener for several screens, picked by kind. The target must be of the type that kind
 * casts to.
 */
public final class BlurTabClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BlurTabClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2: {
                // CASE 2: CollageMakerActivity (its helper writes this case)
                return;
            }
            case 3: {
                // CASE 3: ScrapbookActivity (its helper writes this case)
                return;
            }
            case 4: {
                // CASE 4: SqurepicActivity (its helper writes this case)
                return;
            }
            default:
        }
    }
}
