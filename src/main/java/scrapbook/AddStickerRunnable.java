package scrapbook;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * Posted after onCreate, once the canvas has its size: puts the photo on it as the first sticker.
 */
public final class AddStickerRunnable implements Runnable {
    public final ScrapbookActivity activity;

    public AddStickerRunnable(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only valid once the canvas is laid out. Called during onCreate, it would see a zero
        // size.
        activity.addBitmapSticker(activity.bitmap);
    }
}
