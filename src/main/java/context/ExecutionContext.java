package context;

/**
 * The context an exception is dispatched in; it has no members.
 */
public interface ExecutionContext {
}
