// Stand-in for the RenderScript driver under Robolectric (the device runs the intrinsic blur in its
// RenderScript runtime): Robolectric's own ShadowRenderScript creates the context, elements and
// types; this one adds bitmap allocations and a real Gaussian ScriptIntrinsicBlur.
package shadows;

import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRenderScript;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** RenderScript's native calls for bitmap allocations and the blur intrinsic, done in Java. */
@Implements(RenderScript.class)
public class ShadowBlurRenderScript extends ShadowRenderScript {
    /** ScriptIntrinsicBlur's id in nScriptIntrinsicCreate. */
    private static final int BLUR = 5;
    private final AtomicLong nextId = new AtomicLong(100);
    /** Allocation id -> its storage (the bitmap itself when the allocation is bitmap-backed). */
    private final Map<Long, Bitmap> allocations = new ConcurrentHashMap<>();
    private final Map<Long, Blur> blurs = new ConcurrentHashMap<>();

    /** A blur script's settings: slot 0 is the radius, slot 1 the input allocation. */
    private static final class Blur {
        float radius = 5f;
        long input;
    }

    @Override
    @Implementation(minSdk = 30)
    protected long rsnAllocationCreateFromBitmap(long con, long type, int mip, Bitmap bmp, int usage) {
        return store(bmp.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    @Implementation(minSdk = 30)
    protected long rsnAllocationCreateBitmapBackedAllocation(long con, long type, int mip, Bitmap bmp, int usage) {
        return store(bmp);
    }

    @Implementation
    protected void rsnAllocationCopyToBitmap(long con, long alloc, Bitmap bmp) {
        Bitmap storage = allocations.get(alloc);
        if (storage != null && storage != bmp) {
            bmp.copyPixelsFromBuffer(pixels(storage));
        }
    }

    @Override
    @Implementation
    protected long rsnScriptIntrinsicCreate(long con, int id, long eid) {
        long script = nextId.incrementAndGet();
        if (id == BLUR) {
            blurs.put(script, new Blur());
        }
        return script;
    }

    @Implementation
    protected void rsnScriptSetVarF(long con, long script, int slot, float val) {
        Blur blur = blurs.get(script);
        if (blur != null && slot == 0) {
            blur.radius = val;
        }
    }

    @Implementation
    protected void rsnScriptSetVarObj(long con, long script, int slot, long obj) {
        Blur blur = blurs.get(script);
        if (blur != null && slot == 1) {
            blur.input = obj;
        }
    }

    /**
     * Only blur scripts write output here, so any other intrinsic leaves aout unchanged, unlike a
     * device, which runs that intrinsic. The limits argument is also ignored, so a blur started
     * with LaunchOptions still covers the whole bitmap, not just the launch range.
     */
    @Implementation
    protected void rsnScriptForEach(long con, long script, int slot, long[] ains, long aout, byte[] params, int[] limits) {
        Blur blur = blurs.get(script);
        Bitmap in = blur == null ? null : allocations.get(blur.input);
        Bitmap out = allocations.get(aout);
        if (in != null && out != null) {
            out.copyPixelsFromBuffer(ByteBuffer.wrap(blur(pixels(in).array(), in.getRowBytes(), in.getHeight(), blur.radius)));
        }
    }

    @Implementation
    protected void rsnObjDestroy(long con, long id) {
        allocations.remove(id);
        blurs.remove(id);
    }

    private long store(Bitmap bitmap) {
        long id = nextId.incrementAndGet();
        allocations.put(id, bitmap);
        return id;
    }

    private static ByteBuffer pixels(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return buffer;
    }

    /** Gaussian blur of 4-byte pixels, as the intrinsic does it: sigma 0.4r + 0.6, edges clamped. */
    static byte[] blur(byte[] src, int rowBytes, int height, float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        byte[] rows = pass(src, rowBytes, height, weights, true);
        return pass(rows, rowBytes, height, weights, false);
    }

    private static byte[] pass(byte[] src, int rowBytes, int height, float[] weights, boolean horizontal) {
        int width = rowBytes / 4;
        int r = weights.length / 2;
        byte[] dst = new byte[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    float acc = 0f;
                    for (int i = -r; i <= r; i++) {
                        int sx = horizontal ? Math.max(0, Math.min(width - 1, x + i)) : x;
                        int sy = horizontal ? y : Math.max(0, Math.min(height - 1, y + i));
                        acc += weights[i + r] * (src[sy * rowBytes + sx * 4 + c] & 0xFF);
                    }
                    dst[y * rowBytes + x * 4 + c] = (byte) Math.min(255, Math.round(acc));
                }
            }
        }
        return dst;
    }
}
