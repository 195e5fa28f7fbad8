package adapters;

import android.content.Context;

import java.util.ArrayList;

import listeners.OnItemSelectedListener;
import model.EditorLayer;

/**
 * The sticker grid: the stickers of one pack. A tap adds that sticker (onStickerSelected).
 */
public class StickerAdapter extends ImageItemAdapter {
    /** The pack whose stickers the grid shows; -1 when none. */
    public static int selectedPosition;
    public final int packIndex;
    public final ArrayList<EditorLayer> packs;

    public <T extends Context & OnItemSelectedListener> StickerAdapter(T host, int packIndex, ArrayList<EditorLayer> packs) {
        // Sticker cells are 96 dp, larger than the 56 dp pack icons.
        super(host, 96);
        this.packIndex = packIndex;
        this.packs = packs;
    }

    @Override
    public int getItemCount() {
        // A pack index past the end gives an empty grid instead of an exception.
        return packIndex < packs.size() ? packs.get(packIndex).stickers.size() : 0;
    }

    @Override
    protected String imageOf(int position) {
        return packs.get(packIndex).stickers.get(position);
    }

    @Override
    protected boolean isSelected(int position) {
        // Stickers are added, not chosen, so none is ever highlighted.
        return false;
    }

    @Override
    protected void onItemClick(int position) {
        // The position is within this pack only; the host must know which pack is shown.
        listener.onStickerSelected(position);
    }
}
