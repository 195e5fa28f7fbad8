package textsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text sticker over the photo, laid out by its TextInfo: text colour, shadow, background colour,
 * both alphas, its font and a border while selected. A touch selects it, a drag moves it, a tap on
 * the selected sticker asks to edit its text and a long press deletes it.
 */
public class TextStickerView extends TextView {
    /** Told when the sticker is selected, asks to be edited or is deleted. */
    public interface TouchListener {
        void onSelected(TextStickerView view);

        void onEdit(TextStickerView view);

        void onDelete();
    }

    public TouchListener touchListener;
    /**
     * Never null: it starts empty so that the colour setters work before setTextInfo.
     */
    private TextInfo info = new TextInfo();
    private boolean border;
    private boolean moved;
    private float lastX;
    private float lastY;

    public TextStickerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(28);
    }

    public void setTextInfo(TextInfo textInfo) {
        // Kept by reference, so later setters and getTextInfo also change the caller's object.
        info = textInfo;
        // Once in its container it keeps the container's kind of layout params.
        ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new ViewGroup.MarginLayoutParams(0, 0);
        params.width = textInfo.width;
        params.height = textInfo.height;
        setLayoutParams(params);
        setX(textInfo.x);
        setY(textInfo.y);
        setRotation(textInfo.rotation);
        setText(textInfo.text);
        setShadowLayer(textInfo.shadowProgress, 0, 0, textInfo.shadowColor);
        // A null or empty font name falls back to the default typeface.
        setTypeface(textInfo.fontName == null || textInfo.fontName.isEmpty() ? Typeface.DEFAULT : Typeface.create(textInfo.fontName, Typeface.NORMAL));
        refresh();
    }

    /** The sticker as it is now, with its current place. */
    public TextInfo getTextInfo() {
        // Truncated to int, so a fractional position loses under a pixel each time it is read.
        info.x = (int) getX();
        info.y = (int) getY();
        return info;
    }

    public void setBorderVisibility(boolean visible) {
        border = visible;
        refresh();
    }

    @Override
    public void setTextColor(int color) {
        info.textColor = color;
        refresh();
    }

    public int getTextColor() {
        return info.textColor;
    }

    public void setBgColor(int color) {
        info.bgColor = color;
        refresh();
    }

    public int getBgColor() {
        return info.bgColor;
    }

    public void setTextAlpha(int alpha) {
        info.textAlpha = alpha;
        refresh();
    }

    public int getTextAlpha() {
        return info.textAlpha;
    }

    public void setBgAlpha(int alpha) {
        info.bgAlpha = alpha;
        refresh();
    }

    public int getBgAlpha() {
        return info.bgAlpha;
    }

    private void refresh() {
        // Calls super because this class's setTextColor stores the colour and calls refresh, which
        // would loop.
        super.setTextColor(withAlpha(info.textColor, info.textAlpha));
        // A new drawable each time, so that colour, alpha and border always match the current
        // state.
        GradientDrawable background = new GradientDrawable();
        background.setColor(withAlpha(info.bgColor, info.bgAlpha));
        if (border) {
            background.setStroke(2, Color.WHITE);
        }
        setBackground(background);
    }

    /** The colour with a percentage (0..100) as its alpha. */
    public static int withAlpha(int color, int percent) {
        // Clamped to 0..100, then mapped to 0..255: 50 gives 127 and 100 gives 255.
        int alpha = Math.max(0, Math.min(100, percent)) * 255 / 100;
        // Any alpha already in color is replaced.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Raw screen coordinates, because the view moves under the finger and its own
                // coordinates would shift with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // Moves by the finger's change since the last event; any MOVE, however small,
                // marks the touch as a drag.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A long press is judged on release: held for at least the system long-press
                // timeout without moving.
                if (!moved && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (touchListener != null) {
                        touchListener.onDelete();
                    }
                } else if (touchListener != null) {
                    // Only a sticker already showing its border is edited by a tap; the first tap,
                    // or any drag, selects it.
                    if (border && !moved) {
                        touchListener.onEdit(this);
                    } else {
                        touchListener.onSelected(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
