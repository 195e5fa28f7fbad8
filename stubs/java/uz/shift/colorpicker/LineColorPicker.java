package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for ShiftColorPicker's LineColorPicker (the library is not served by any registry): a
 * row of colour cells, one of them selected (drawn taller). Choosing a cell, by touch or by the
 * setters, tells the listener only when the selection changes to a colour of the palette.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selected = -1;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        selected = -1;
        invalidate();
    }

    /** Selects the colour if the palette holds it; other colours are ignored. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                select(i);
                return;
            }
        }
    }

    public void setSelectedColorPosition(int position) {
        if (position >= 0 && position < colors.length) {
            select(position);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        selected = position;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colors[position]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int cell = (int) (event.getX() * colors.length / getWidth());
            select(Math.max(0, Math.min(colors.length - 1, cell)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float cell = getWidth() / (float) colors.length;
        float inset = getHeight() / 4f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, i == selected ? 0 : inset, (i + 1) * cell, i == selected ? getHeight() : getHeight() - inset, paint);
        }
    }
}
