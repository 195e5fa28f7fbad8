/*
 * Runnable whose run does nothing, for callers that need a Runnable with no effect.
 */
package app.listeners2;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
