package context;

import dispatch.ExceptionHandler;

/**
 * An element of an execution context, stored under its key.
 */
public abstract class AbstractContextElement {
    public final ExceptionHandler.Key key;

    public AbstractContextElement(ExceptionHandler.Key key) {
        this.key = key;
    }
}
