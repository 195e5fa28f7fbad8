/*
 * Builds the sticker from three children: the image, inset by half a handle on every side, and two
 * corner handles that stay hidden until setBorderVisibility(true). setComponentInfo has to come
 * first. It gives the view its size, position and rotation, and later drags write back into that
 * same StickerInfo, so its fields track what is shown. A body drag runs through onTouchEvent using
 * raw screen deltas, while the scale handle's own touch listener runs transform, so a handle drag
 * resizes rather than moves. Hue and colour share the image's one colour filter, which applyFilter
 * rebuilds whenever either changes.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import photo.editor.skull.face.photo.editor.pro.R;

/**
 * A sticker over the photo: an image (an asset URI, a file path or a bitmap) placed and sized by
 * its StickerInfo, with a hue, an alpha and a colour filter. While selected it shows a border, a
 * delete handle (top left) and a handle (bottom right) that resizes and rotates it about its
 * centre. A touch selects it (the listener first, then its border shows) and a drag moves it; the
 * listener is told of each step.
 */
public class AlphaProgressView extends RelativeLayout {
    /** 0: the next sticker shows an image path; 1: it shows a bitmap. */
    public static int stickerMode;

    /**
     * Optional: every callback below is behind a null check, so a sticker with no listener still
     * moves, resizes and deletes.
     */
    public StickerListener stickerListener;

    /**
     * Paths starting with this are opened from the app's assets with the prefix cut off; any other
     * path is decoded as a file.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final ImageView image;
    private final ImageView deleteHandle;
    private final ImageView scaleHandle;
    /**
     * 24 dp in pixels. It sets the handles' size, the image's inset, the border's stroke and
     * dashes, and the smallest size transform allows.
     */
    private final int handleSize;
    private StickerInfo info;
    private int hueProgress;
    private int alphaProgress;
    private int color;
    /**
     * The last raw screen position of a body drag; each move adds only the change since then.
     */
    private float lastX;
    private float lastY;
    /**
     * Snapshot taken on the handle's ACTION_DOWN. Each move scales and turns relative to it, not
     * to the previous move, so rounding does not build up.
     */
    private float startDistance;
    private float startAngle;
    private float startRotation;
    private int startWidth;
    private int startHeight;

    public interface StickerListener {
        void onEdit();

        void onSelected(View view);

        void onDelete();

        void onRelease();

        void onMove();
    }

    public AlphaProgressView(Context context) {
        super(context);
        image = new ImageView(context);
        // Example: at a density of 2, handles are 48 px and the image is inset by 24 px on every
        // side.
        handleSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half a handle of margin puts each corner handle's centre on the image's corner.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(image, params);
        deleteHandle = handle(R.drawable.ed_ic_close, 0xFFE53935, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
        deleteHandle.setOnClickListener(v -> delete());
        scaleHandle = handle(R.drawable.sticker_ic_scale, 0xFF1E88E5, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM);
        // Returning transform's result consumes the handle's touch events, so they resize the
        // sticker instead of reaching onTouchEvent's move.
        scaleHandle.setOnTouchListener((v, event) -> transform(event));
    }

    /** A round handle in one corner, shown only with the border. */
    private ImageView handle(int icon, int color, int horizontal, int vertical) {
        ImageView view = new ImageView(getContext());
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(color);
        view.setBackground(round);
        view.setImageResource(icon);
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(handleSize, handleSize);
        params.addRule(horizontal);
        params.addRule(vertical);
        addView(view, params);
        return view;
    }

    public void setComponentInfo(StickerInfo info) {
        // The StickerInfo is kept as given, not copied, so later drags update the caller's object.
        // A bitmap wins over the path; with neither, or a path that fails to decode, the image is
        // left empty.
        this.info = info;
        // Only the size lives in the layout params; position is set through setX/setY, not
        // margins.
        setLayoutParams(new ViewGroup.MarginLayoutParams(info.width, info.height));
        setX(info.posX);
        setY(info.posY);
        setRotation(info.rotation);
        image.setImageBitmap(info.bitmap != null ? info.bitmap : decode(info.path));
    }

    public StickerInfo getComponentInfo() {
        return info;
    }

    public void setHueProg(int progress) {
        hueProgress = progress;
        applyFilter();
    }

    public int getHueProg() {
        return hueProgress;
    }

    /** 0 shows the sticker opaque, 255 hides it. */
    public void setAlphaProg(int progress) {
        alphaProgress = progress;
        // setImageAlpha counts the other way round, so progress 100 gives an image alpha of 155.
        image.setImageAlpha(255 - progress);
    }

    public int getAlphaProg() {
        return alphaProgress;
    }

    /** Tints the sticker with the colour; 0 clears the tint. */
    public void setStickerColorFiter(int color) {
        this.color = color;
        applyFilter();
    }

    public void setBorderVisibility(boolean visible) {
        GradientDrawable border = null;
        if (visible) {
            border = new GradientDrawable();
            // The stroke is a twelfth of a handle wide, at least 1 px, with dashes a quarter and
            // gaps an eighth of a handle. With 48 px handles that is 4 px, 12 px and 6 px.
            border.setStroke(Math.max(1, handleSize / 12), 0xFFFFFFFF, handleSize / 4f, handleSize / 8f);
        }
        // A null background is what removes the border when hidden.
        setBackground(border);
        deleteHandle.setVisibility(visible ? VISIBLE : GONE);
        scaleHandle.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Takes the sticker off its parent and tells the listener. */
    private void delete() {
        // A sticker that has no parent, not yet added or already removed, only tells the listener.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (stickerListener != null) {
            stickerListener.onDelete();
        }
    }

    /**
     * A drag of the corner handle: the sticker's size follows the handle's distance from the
     * centre (not below two handles) and its rotation follows the handle's angle about it.
     */
    private boolean transform(MotionEvent event) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int[] parentAt = new int[2];
        ((View) getParent()).getLocationOnScreen(parentAt);
        // The centre is worked out in screen pixels: the parent's screen position, plus the
        // sticker's x and y, plus half its layout size. This matches getRawX/getRawY.
        float dx = event.getRawX() - (parentAt[0] + getX() + params.width / 2f);
        float dy = event.getRawY() - (parentAt[1] + getY() + params.height / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDistance = distance;
                startAngle = angle;
                startRotation = getRotation();
                startWidth = params.width;
                startHeight = params.height;
                if (stickerListener != null) {
                    stickerListener.onEdit();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scale is the finger's distance now over its distance at DOWN. It is floored
                // so the shorter side stays at least two handles. Example: 200x100 with 48 px
                // handles gives a floor of 0.96, so dragging halfway in still leaves 192x96.
                float scale = Math.max(distance / startDistance, 2f * handleSize / Math.min(startWidth, startHeight));
                int width = Math.round(startWidth * scale);
                int height = Math.round(startHeight * scale);
                // params still holds the old size here. Shifting x and y by half the change keeps
                // the centre fixed: growing from 200 to 240 wide moves x left by 20.
                setX(getX() + (params.width - width) / 2f);
                setY(getY() + (params.height - height) / 2f);
                params.width = width;
                params.height = height;
                setLayoutParams(params);
                // The rotation at DOWN plus how far the finger has turned around the centre since
                // then.
                setRotation(startRotation + angle - startAngle);
                // Keeps the StickerInfo in step with the view; posX and posY are cut to whole
                // pixels.
                if (info != null) {
                    info.posX = (int) getX();
                    info.posY = (int) getY();
                    info.width = width;
                    info.height = height;
                    info.rotation = getRotation();
                }
                if (stickerListener != null) {
                    stickerListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stickerListener != null) {
                    stickerListener.onRelease();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the event's own x and y are relative to
                // this view, which moves during the drag.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (stickerListener != null) {
                    stickerListener.onEdit();
                    // The border is set only after both callbacks return, so this sticker ends up
                    // showing its border as the selected one.
                    stickerListener.onSelected(this);
                }
                setBorderVisibility(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the view by the finger's movement since the last event.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (info != null) {
                    info.posX = (int) getX();
                    info.posY = (int) getY();
                }
                if (stickerListener != null) {
                    stickerListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stickerListener != null) {
                    stickerListener.onRelease();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, get the default handling.
                return super.onTouchEvent(event);
        }
    }

    /** A colour tint wins over the hue; with neither the image is drawn as it is. */
    private void applyFilter() {
        // Both values are kept, so setting the colour back to 0 brings the hue filter back instead
        // of clearing all filtering.
        if (color != 0) {
            // SRC_ATOP paints the colour only where the image has pixels, so its transparent parts
            // stay transparent.
            image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } else if (hueProgress != 0) {
            // The hue progress is used directly as degrees, so 180 turns the hue halfway round.
            image.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProgress)));
        } else {
            image.clearColorFilter();
        }
    }

    /** Turns the hue by the given degrees around the grey axis. */
    private static ColorMatrix hueMatrix(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // The three weights sum to 1, and in each row the cos and sin terms cancel, so each row
        // sums to 1 at any angle and grey pixels stay as they are. At 0 degrees (cos 1, sin 0) the
        // first row reduces to 1, 0, 0.
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith(ASSET_PREFIX)) {
            // BitmapFactory gives null for a file it cannot read or decode.
            return BitmapFactory.decodeFile(path);
        }
        // try-with-resources closes the asset stream, and a missing asset ends in null rather than
        // an exception.
        try (InputStream in = getContext().getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
