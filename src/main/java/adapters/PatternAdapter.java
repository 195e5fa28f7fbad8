package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemClickListener;

// SKELETON (shared contract): the scrapbook helper writes the body; keep the constructor and statics.
public class PatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The selected item, or -1. */
    public static int selectedPosition = -1;

    public PatternAdapter(ItemClickListener listener, int[] patternIds) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
