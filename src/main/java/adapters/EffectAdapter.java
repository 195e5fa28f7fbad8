package adapters;

import android.content.Context;

import java.util.ArrayList;

import listeners.OnItemSelectedListener;
import model.EffectItem;

/**
 * The light effect strip: each effect's thumbnail, or its image when it has none (item 0 is
 * "None"). A tap marks the effect selected and chooses it (onEffectSelected).
 */
public class EffectAdapter extends ImageItemAdapter {
    /**
     * Static and 0 by default, so item 0 ("None") is highlighted until another is chosen.
     */
    public static int selectedIndex;
    public final ArrayList<EffectItem> items;

    public <T extends Context & OnItemSelectedListener> EffectAdapter(T host, ArrayList<EffectItem> items) {
        super(host, 64);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected String imageOf(int position) {
        EffectItem item = items.get(position);
        // A null thumb falls back to the effect's full image.
        return item.thumb != null ? item.thumb : item.path;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedIndex;
    }

    @Override
    protected void onItemClick(int position) {
        selectedIndex = position;
        // No items are rebound here, so the highlight moves at the next bind.
        listener.onEffectSelected(position);
    }
}
