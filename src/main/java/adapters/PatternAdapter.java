/*
 * Shows each drawable id in patternIds as a thumbnail and frames the one at the static
 * selectedPosition, which every PatternAdapter shares. A tap records that position, rebinds all
 * rows so exactly one frame shows, and then calls onPatternSelected.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * A row of pattern thumbnails (drawable ids) for the background lists; a tap selects the pattern
 * and reports its position through onPatternSelected.
 */
public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The selected item, or -1. */
    public static int selectedPosition = -1;

    public final ItemClickListener listener;
    public final int[] patternIds;

    public PatternAdapter(ItemClickListener listener, int[] patternIds) {
        this.listener = listener;
        this.patternIds = patternIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatternHolder pattern = (PatternHolder) holder;
        pattern.image.setImageResource(patternIds[position]);
        // When selectedPosition is -1 or lies past the list, no row matches it, so no frame is
        // visible.
        pattern.selection.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        pattern.itemView.setOnClickListener(v -> {
            // The position is taken at click time; NO_POSITION, meaning the row is gone or not yet
            // laid out, ends the handler without changing the selection.
            int clicked = pattern.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The value is set before the refresh so the rebound rows read it. For example,
            // tapping 3 after 0 moves the frame from row 0 to row 3, and then onPatternSelected(3)
            // runs.
            selectedPosition = clicked;
            notifyDataSetChanged();
            listener.onPatternSelected(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return patternIds.length;
    }

    /** One thumbnail and its selection frame. */
    static final class PatternHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selection;

        PatternHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bgItemPattern);
            selection = itemView.findViewById(R.id.bgItemSelection);
        }
    }
}
