package dispatch;

/**
 * Base of the crash dispatchers (the coroutine library's main dispatcher); it has no members.
 */
public abstract class BaseDispatcher {
}
