package adapters;

import android.content.Context;

import java.util.ArrayList;

import listeners.OnItemSelectedListener;
import model.EditorLayer;

/**
 * The sticker pack strip: each pack's icon (a bundled pack, which has none, shows its first
 * sticker). The selected pack is highlighted; a tap selects a pack (onStickerPackSelected).
 */
public class StickerPackAdapter extends ImageItemAdapter {
    /**
     * Set by the host, never here; 0 by default highlights the first pack.
     */
    public static int selectedIndex;
    public final ArrayList<EditorLayer> packs;

    public <T extends Context & OnItemSelectedListener> StickerPackAdapter(T host, ArrayList<EditorLayer> packs) {
        super(host, 56);
        this.packs = packs;
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    protected String imageOf(int position) {
        EditorLayer pack = packs.get(position);
        // A pack with no icon and no stickers gives null, which source passes to Glide unchanged.
        return pack.iconUrl != null ? pack.iconUrl : pack.stickers.isEmpty() ? null : pack.stickers.get(0);
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedIndex;
    }

    @Override
    protected void onItemClick(int position) {
        // The highlight is not moved here; the listener decides whether to select.
        listener.onStickerPackSelected(position);
    }
}
