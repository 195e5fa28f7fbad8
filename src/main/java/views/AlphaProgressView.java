package views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * SKELETON (shared contract): the stickers/editor helper writes the body; keep these members.
 */
public class AlphaProgressView extends RelativeLayout {
    /** 0: the next sticker shows an image path; 1: it shows a bitmap. */
    public static int stickerMode;

    public StickerListener stickerListener;

    public interface StickerListener {
        void onEdit();

        void onSelected(View view);

        void onDelete();

        void onRelease();

        void onMove();
    }

    public AlphaProgressView(Context context) {
        super(context);
    }

    public void setComponentInfo(StickerInfo info) {
    }

    public StickerInfo getComponentInfo() {
        return null;
    }

    public void setHueProg(int progress) {
    }

    public int getHueProg() {
        return 0;
    }

    public void setAlphaProg(int progress) {
    }

    public int getAlphaProg() {
        return 0;
    }

    public void setStickerColorFiter(int color) {
    }

    public void setBorderVisibility(boolean visible) {
    }
}
