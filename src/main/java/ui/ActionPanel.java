package ui;

/**
 * A panel whose click is routed through ViewClickListener kind 2. Nothing in the app builds one,
 * so what a click does is not known; it does nothing.
 */
public class ActionPanel {
    /**
     * Does nothing, so a kind 2 click has no effect.
     */
    public void handleClick() {
    }
}
