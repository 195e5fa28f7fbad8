package app.crash;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Base type for crash dispatchers, joining the main coroutine dispatcher with delay support; adds
 * no members.
 */
public abstract class AbstractCrashDispatcher extends MainCoroutineDispatcher implements Delay {
}
