package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; two fingers scale and rotate it. Finger positions are
 * taken in the parent's frame, so the view's own scale and rotation do not feed back.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    public float lastX, lastY;
    public float startSpan, startAngle, startScale, startRotation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float[] p = parentPoints(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on dragging from where it is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = p[keep * 2];
                lastY = p[keep * 2 + 1];
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (startSpan > 0f) {
                        float scale = startScale * span(p) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            default:
        }
        return true;
    }

    /** The first two pointers, mapped from the view's frame into its parent's. */
    private static float[] parentPoints(View view, MotionEvent event) {
        float[] p = new float[4];
        int count = Math.min(event.getPointerCount(), 2);
        for (int i = 0; i < count; i++) {
            p[i * 2] = event.getX(i);
            p[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
