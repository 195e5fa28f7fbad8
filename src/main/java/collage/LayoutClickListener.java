package collage;

import factory.CollageLayoutFactory;
import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.CollageMaker.PuzzleAdapter;
import photo.editor.skullface.CustomCollage.CollageLayout;

/**
 * A layout tapped in the collage screen's list: highlights it, shows a new layout of that kind and
 * theme with the photos loaded again, and scrolls the list to it.
 */
public final class LayoutClickListener implements PuzzleAdapter.OnItemClickListener {
    public final CollageMakerActivity activity;
    public final PuzzleAdapter adapter;

    public LayoutClickListener(CollageMakerActivity activity, PuzzleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(CollageLayout layout, int themeId) {
        // The list is redrawn with the new highlight before the collage is rebuilt.
        adapter.selectedLayout = layout;
        adapter.notifyDataSetChanged();
        // A layout of its own, since the list item's layout holds the item's size.
        activity.layout = CollageLayoutFactory.create(layout.isSlant() ? 0 : 1, CollageMakerActivity.collageType, themeId);
        activity.puzzleView.setPuzzleLayout(activity.layout);
        // The new layout has no pieces, so the photos must be loaded into it again.
        CollageMakerActivity.Companion.loadImages(activity);
        activity.scrollToItem(adapter.layouts.indexOf(layout), activity.puzzleListManager);
    }
}
