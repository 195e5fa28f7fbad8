package photo.editor.skullface.imageblur.blurdrawing;

import android.content.Context;
import android.util.AttributeSet;

import p8.ZoomableImageView;

/**
 * The blur screen's image layers. The screen only ever sets IMAGE mode, in which touches zoom and
 * pan; its brush strokes are drawn by its own touch listener.
 */
public class ImageViewTouchAndDraw extends ZoomableImageView {

    /**
     * IMAGE is the only mode, so drawMode is always IMAGE.
     */
    public enum DrawMode { IMAGE }

    public DrawMode drawMode = DrawMode.IMAGE;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        this.drawMode = mode;
    }
}
