/*
 * Paints one swatch per colour and frames the one at the static selectedPosition. Because that
 * field is static, it is shared by every ColorAdapter and outlives any one adapter. A tap stores
 * the new position, redraws every row, then tells the listener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemClickListener;
import photo.editor.skull.face.photo.editor.pro.R;

/**
 * A row of colour swatches for the background lists; a tap selects the swatch and reports its
 * position through onColorSelected.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The selected item, or -1. */
    public static int selectedPosition = -1;

    public final ItemClickListener listener;
    public final int[] colors;

    public ColorAdapter(ItemClickListener listener, int[] colors) {
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_color, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwatchHolder swatch = (SwatchHolder) holder;
        swatch.swatch.setBackgroundColor(colors[position]);
        // Only the row equal to selectedPosition shows its frame; the initial -1 matches no row,
        // so none is framed.
        swatch.selection.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        swatch.itemView.setOnClickListener(v -> {
            int clicked = swatch.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is stored before notifyDataSetChanged so the rebind sees the new
            // value. For example, with 2 selected, a tap on 5 sets 5; the rebind hides the frame
            // at 2 and shows it at 5, and then the listener receives 5.
            selectedPosition = clicked;
            // A full refresh is used because the previously framed row is overwritten, not kept,
            // so there is no single old row to update.
            notifyDataSetChanged();
            listener.onColorSelected(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /** One swatch and its selection frame. */
    static final class SwatchHolder extends RecyclerView.ViewHolder {
        final View swatch;
        final View selection;

        SwatchHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.bgItemSwatch);
            selection = itemView.findViewById(R.id.bgItemSelection);
        }
    }
}
