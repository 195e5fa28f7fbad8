/*
 * Shows each int of colors as a swatch background and reports taps through
 * listener.onStickerSelected with the tapped position. Unlike the other swatch lists, it keeps no
 * selection state and draws no selection frame.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * The square-pic border colours: a row of swatches; a tap reports its position through
 * onStickerSelected (the third method of the shared list callback).
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.SwatchHolder> {
    public final ItemClickListener listener;
    public final int[] colors;

    public BorderColorAdapter(ItemClickListener listener, int[] colors) {
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        return new SwatchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_color, parent, false));
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bound position, since
            // rows can shift after binding. NO_POSITION means the row was removed or a layout is
            // pending, so the tap is dropped.
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                listener.onStickerSelected(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the array; an empty array shows no swatches.
        return colors.length;
    }

    /** One colour swatch. */
    public static final class SwatchHolder extends RecyclerView.ViewHolder {
        public final View swatch;

        public SwatchHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.bgItemSwatch);
        }
    }
}
