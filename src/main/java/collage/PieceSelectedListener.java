package collage;

import photo.editor.skullface.CollageMaker.CollageMakerActivity;
import photo.editor.skullface.CustomCollage.PuzzlePiece;
import photo.editor.skullface.CustomCollage.PuzzleView;

/**
 * A tapped collage piece: remembers its index for a replace and shows the piece edit panel.
 */
public final class PieceSelectedListener implements PuzzleView.OnPieceSelectedListener {
    public final CollageMakerActivity activity;

    public PieceSelectedListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece, int position) {
        // The index is stored before the panel opens, so the panel's actions apply to this piece.
        activity.setSelectedPieceIndex(position);
        activity.showOptionPanel(null);
    }
}
