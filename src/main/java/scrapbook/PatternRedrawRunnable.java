package scrapbook;

import photo.editor.skullface.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * Posted after a ratio change in pattern mode: redraws the selected pattern at the new size.
 */
public final class PatternRedrawRunnable implements Runnable {
    public final ScrapbookActivity activity;

    public PatternRedrawRunnable(ScrapbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Posted so it runs after the new ratio is laid out, and the pattern is drawn at the new
        // size.
        activity.onPatternSelected(activity.selectedPatternIndex);
    }
}
