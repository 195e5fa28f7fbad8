package adapters;

import android.content.Context;

import java.util.ArrayList;

import listeners.OnItemSelectedListener;
import model.FilterItem;

/**
 * The filter strip: each filter's thumbnail (item 0 is "None"). A tap marks the filter selected
 * and chooses it (onFilterSelected).
 */
public class FilterAdapter extends ImageItemAdapter {
    /**
     * Static and 0 by default, so "None" is highlighted at first. The choice carries over to new
     * adapters.
     */
    public static int selectedIndex;
    public final ArrayList<FilterItem> items;

    public <T extends Context & OnItemSelectedListener> FilterAdapter(T host, ArrayList<FilterItem> items) {
        super(host, 64);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected String imageOf(int position) {
        return items.get(position).thumb;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedIndex;
    }

    @Override
    protected void onItemClick(int position) {
        selectedIndex = position;
        // Items are not rebound here; the highlight updates at the next bind.
        listener.onFilterSelected(position);
    }
}
