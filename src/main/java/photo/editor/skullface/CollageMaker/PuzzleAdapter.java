package photo.editor.skullface.CollageMaker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.editor.skull.face.photo.editor.pro.R;
import photo.editor.skullface.CustomCollage.CollageLayout;
import photo.editor.skullface.CustomCollage.PuzzleView;

/**
 * The list of layouts to choose from: each item is a small PuzzleView showing a layout's lines; the
 * selected layout is highlighted.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    /** Told which layout was tapped, and its theme. */
    public interface OnItemClickListener {
        void onItemClick(CollageLayout layout, int themeId);
    }

    /** The CollageLayouts shown. */
    public List<Object> layouts = new ArrayList<>();
    public CollageLayout selectedLayout;
    public OnItemClickListener onItemClickListener;

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, int position) {
        CollageLayout layout = (CollageLayout) layouts.get(position);
        holder.puzzleView.setPuzzleLayout(layout);
        holder.itemView.setSelected(layout == selectedLayout);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(layout, layout.getTheme());
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    /** Holds an item's PuzzleView, which draws every line and takes no touches. */
    static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
            puzzleView.setTouchEnable(false);
            puzzleView.setNeedDrawLine(true);
            puzzleView.setNeedDrawOuterLine(true);
        }
    }
}
