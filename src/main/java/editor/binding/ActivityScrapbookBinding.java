/*
 * Holds the scrapbook screen's views once they have been looked up elsewhere. The constructor only
 * stores each argument in its field, so the binding never inflates or searches for views itself
 * and each field is exactly the view it was given.
 */
package editor.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding over activity_scapbook, written by hand: the aspect-ratio options (ll_* icons,
 * lll_* options, tv_* labels) and the canvas frames.
 */
public final class ActivityScrapbookBinding {
    public final RelativeLayout rootView;
    /**
     * Fields with the same suffix in the ll, lll and tv groups belong to one aspect option,
     * following the class comment.
     */
    public final ImageView ll11, ll169, ll23, ll32, ll34, ll43, ll46, ll64, ll916, llFree;
    public final LinearLayout lll11, lll169, lll23, lll32, lll34, lll43, lll46, lll64, lll916, lllFree;
    /**
     * The two canvas frames; this class does not set their sizes.
     */
    public final FrameLayout mainLl;
    public final FrameLayout squrepicRL;
    public final TextView tv11, tv169, tv23, tv32, tv34, tv43, tv46, tv64, tv916, tvFree;

    /**
     * Arguments come in a fixed order: root, ten icons, ten option containers, the two frames,
     * then ten labels. Since many neighbours share a type, swapping two of them still compiles but
     * binds the wrong view.
     */
    public ActivityScrapbookBinding(RelativeLayout rootView, ImageView ll11, ImageView ll169, ImageView ll23,
            ImageView ll32, ImageView ll34, ImageView ll43, ImageView ll46, ImageView ll64, ImageView ll916,
            ImageView llFree, LinearLayout lll11, LinearLayout lll169, LinearLayout lll23, LinearLayout lll32,
            LinearLayout lll34, LinearLayout lll43, LinearLayout lll46, LinearLayout lll64, LinearLayout lll916,
            LinearLayout lllFree, FrameLayout mainLl, FrameLayout squrepicRL, TextView tv11, TextView tv169,
            TextView tv23, TextView tv32, TextView tv34, TextView tv43, TextView tv46, TextView tv64,
            TextView tv916, TextView tvFree) {
        // The assignments follow the parameter order, so adding a view means adding a field, a
        // parameter and an assignment together.
        this.rootView = rootView;
        this.ll11 = ll11;
        this.ll169 = ll169;
        this.ll23 = ll23;
        this.ll32 = ll32;
        this.ll34 = ll34;
        this.ll43 = ll43;
        this.ll46 = ll46;
        this.ll64 = ll64;
        this.ll916 = ll916;
        this.llFree = llFree;
        this.lll11 = lll11;
        this.lll169 = lll169;
        this.lll23 = lll23;
        this.lll32 = lll32;
        this.lll34 = lll34;
        this.lll43 = lll43;
        this.lll46 = lll46;
        this.lll64 = lll64;
        this.lll916 = lll916;
        this.lllFree = lllFree;
        this.mainLl = mainLl;
        this.squrepicRL = squrepicRL;
        this.tv11 = tv11;
        this.tv169 = tv169;
        this.tv23 = tv23;
        this.tv32 = tv32;
        this.tv34 = tv34;
        this.tv43 = tv43;
        this.tv46 = tv46;
        this.tv64 = tv64;
        this.tv916 = tv916;
        this.tvFree = tvFree;
    }
}
