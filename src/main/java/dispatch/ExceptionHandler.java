package dispatch;

import java.lang.reflect.InvocationTargetException;

import context.ExecutionContext;

/**
 * Receives an exception raised in an execution context.
 */
public interface ExceptionHandler {
    void dispatchException(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;

    /** The key a handler is stored under in its context. */
    final class Key {
        public static final Key INSTANCE = new Key();

        private Key() {
        }
    }
}
