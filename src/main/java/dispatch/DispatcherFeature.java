package dispatch;

/**
 * Marker for a dispatcher's extra feature (the coroutine library's delay support); no members.
 */
public interface DispatcherFeature {
}
