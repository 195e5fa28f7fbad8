package handlers;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photo.editor.skullface.activities.FaceActivity;

/**
 * After the sticker screen's first layout, sizes the photo frame and the sticker layer to the
 * photo as laid out, once, so stickers sit on the photo and a save captures exactly it.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceActivity activity;
    public final int gravity;

    public LayoutListener(FaceActivity activity, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
    }

    @Override
    public void onGlobalLayout() {
        activity.mainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = activity.mainImage.getWidth();
        int height = activity.mainImage.getHeight();
        activity.mainFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        activity.stickerViewContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));
    }
}
