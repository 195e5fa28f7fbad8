package callbacks;

/**
 * Told when a remote list (filters, light effects, sticker packs) has been fetched: true when the
 * list grew and its adapter must be refreshed.
 */
public interface OnDataUpdatedListener {
    /**
     * false means the fetch found nothing new, so no refresh is needed.
     */
    void onFiltersUpdated(boolean listRefreshed);

    void onEffectsUpdated(boolean listRefreshed);

    void onStickersUpdated(boolean listRefreshed);

    void onListUpdateStarted(boolean started);

    void onListUpdateFinished(boolean finished);

    void onItemClicked(int position);
}
