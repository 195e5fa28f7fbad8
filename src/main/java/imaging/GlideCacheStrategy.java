package imaging;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for images that change under the same name: no disk or memory cache.
 */
public final class GlideCacheStrategy {
    private GlideCacheStrategy() {
    }

    public static RequestOptions create() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }
}
