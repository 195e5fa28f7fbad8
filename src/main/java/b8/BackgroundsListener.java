package b8;

/**
 * Told when the remote background list changes; the other callbacks carry state the blender
 * ignores.
 */
public interface BackgroundsListener {
    /**
     * Only this callback is acted on by the blender.
     */
    void onBackgroundsChanged(boolean changed);

    void onPaidChanged(boolean paid);

    void onAdVisibilityChanged(boolean visible);

    void onConsentChanged(boolean accepted);

    void onRewardChanged(boolean rewarded);
}
