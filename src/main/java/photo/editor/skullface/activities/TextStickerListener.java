package photo.editor.skullface.activities;

import android.content.Intent;
import android.view.View;

import photo.editor.skullface.BestStickerArt.TextStickerview.TextActivity;
import textsticker.TextInfo;
import textsticker.TextStickerView;

/**
 * A text sticker's listener in the photo editor: selecting it opens the text panel on it, editing
 * it sends its text to the text screen (the result then updates this sticker, which is brought to
 * the front as the container's last child), deleting it closes the panels.
 */
public final class TextStickerListener implements TextStickerView.TouchListener {
    public final ProPhotoEditing editor;
    public final TextStickerView view;

    public TextStickerListener(ProPhotoEditing editor, TextStickerView view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onSelected(TextStickerView sticker) {
        // Clears the other selections first, so only this sticker shows a border.
        editor.deselectViews();
        editor.selectedText = sticker;
        sticker.setBorderVisibility(true);
        editor.showToolRow(1);
        editor.binding.textEditPanel.setVisibility(View.VISIBLE);
        editor.switchTextMode(true);
    }

    @Override
    public void onEdit(TextStickerView sticker) {
        // Marks the coming text result as an edit of this sticker rather than a new one.
        editor.pendingTextEdit = true;
        // Makes this sticker the container's last child, which is how the result finds it.
        sticker.bringToFront();
        TextInfo info = sticker.getTextInfo();
        Intent intent = new Intent(editor, TextActivity.class);
        // These keys must match the names the text screen reads back. Renaming one loses that
        // value in the round trip.
        intent.putExtra("X", info.x).putExtra("Y", info.y).putExtra("wi", info.width).putExtra("he", info.height);
        intent.putExtra("text", info.text).putExtra("fontName", info.fontName).putExtra("fontPosition", info.fontPosition);
        intent.putExtra("tColor", info.textColor).putExtra("tAlpha", info.textAlpha);
        intent.putExtra("shadowColor", info.shadowColor).putExtra("shadowProg", info.shadowProgress);
        intent.putExtra("bgDrawable", info.bgDrawable).putExtra("bgColor", info.bgColor).putExtra("bgAlpha", info.bgAlpha);
        intent.putExtra("rotation", info.rotation).putExtra("view", "mosaic");
        editor.textLauncher.launch(intent);
    }

    @Override
    public void onDelete() {
        // Passing null closes every panel.
        editor.showPanel(null);
    }
}
