package listeners;

/**
 * Told which item of an editor list was tapped: a filter, a light effect, a sticker pack or a
 * sticker of the selected pack.
 */
public interface OnItemSelectedListener {
    void onFilterSelected(int position);

    void onEffectSelected(int position);

    void onStickerPackSelected(int position);

    void onStickerSelected(int position);
}
