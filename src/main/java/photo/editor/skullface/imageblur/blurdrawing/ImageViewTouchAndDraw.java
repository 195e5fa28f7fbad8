package photo.editor.skullface.imageblur.blurdrawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import p8.ZoomableImageView;

/**
 * The blur screen's image layers. In IMAGE mode touches zoom and pan; in DRAW mode the view leaves
 * them to the screen's brush.
 */
public class ImageViewTouchAndDraw extends ZoomableImageView {

    public enum DrawMode { IMAGE, DRAW }

    public DrawMode drawMode = DrawMode.IMAGE;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        this.drawMode = mode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
