package v7;

import android.view.MotionEvent;
import android.view.View;

import g7.BackgroundSelectionListener;

/**
 * Moves the touched view with one finger and scales it (and turns it, when rotateEnabled) with
 * two, never below minimumScale. A touch first reports the view to the listener, if any (the
 * blender selects that layer). Without a listener it zooms and pans a container (the eraser).
 */
public class NoTouchListener implements View.OnTouchListener {
    public final BackgroundSelectionListener listener;
    public boolean rotateEnabled = false;
    public float minimumScale = 0.5f;

    /** The gesture's start: its centre, span and angle, and the view's state. */
    private float startX, startY, startSpan, startAngle;
    private float startTranslationX, startTranslationY, startScale, startRotation;
    private final float[] point = new float[4];

    public NoTouchListener() {
        this(null);
    }

    public NoTouchListener(BackgroundSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // The listener hears only ACTION_DOWN, once per gesture, and before the gesture's start is
        // recorded.
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.callback(view);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A new finger restarts the gesture from the current view state. Otherwise the jump in
            // centre and span would be applied as movement.
            start(view, event, -1);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // On POINTER_UP the lifting finger is still in the event. Skipping it restarts the
            // gesture from the fingers that stay.
            start(view, event, event.getActionIndex());
        } else if (action == MotionEvent.ACTION_MOVE) {
            int count = measure(view, event, -1);
            view.setTranslationX(startTranslationX + point[0] - startX);
            view.setTranslationY(startTranslationY + point[1] - startY);
            // A start span of 0 (two fingers at one point) would make the scale divide by zero.
            if (count == 2 && startSpan > 0) {
                // Example: fingers going from 100 px apart to 150 with startScale 1 give scale
                // 1.5. The scale never goes below minimumScale.
                float scale = Math.max(minimumScale, startScale * point[2] / startSpan);
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (rotateEnabled) {
                    view.setRotation(startRotation + point[3] - startAngle);
                }
            }
        }
        // Consumes every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** Starts a gesture with the pointers down now, leaving out the one at index skip. */
    private void start(View view, MotionEvent event, int skip) {
        measure(view, event, skip);
        startX = point[0];
        startY = point[1];
        startSpan = point[2];
        startAngle = point[3];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        startScale = view.getScaleX();
        startRotation = view.getRotation();
    }

    /**
     * Puts the centre, span and angle (degrees) of the first two pointers, in the parent's
     * coordinates, into point; returns how many pointers (1 or 2) were used.
     */
    private int measure(View view, MotionEvent event, int skip) {
        float[] xy = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                xy[count * 2] = event.getX(i);
                xy[count * 2 + 1] = event.getY(i);
                count++;
            }
        }
        // Touch points arrive in the view's own coordinates, which move with it. Mapping them
        // through its matrix gives parent coordinates, so the view's own movement does not feed
        // back into the next reading.
        view.getMatrix().mapPoints(xy);
        // With one finger the second point repeats the first: the centre is that point, the span 0
        // and the angle 0.
        if (count < 2) {
            xy[2] = xy[0];
            xy[3] = xy[1];
        }
        point[0] = (xy[0] + xy[2]) / 2;
        point[1] = (xy[1] + xy[3]) / 2;
        point[2] = (float) Math.hypot(xy[2] - xy[0], xy[3] - xy[1]);
        point[3] = (float) Math.toDegrees(Math.atan2(xy[3] - xy[1], xy[2] - xy[0]));
        return count;
    }
}
