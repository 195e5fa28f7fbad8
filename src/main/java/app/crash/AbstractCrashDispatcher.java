package app.crash;

import dispatch.BaseDispatcher;
import dispatch.DispatcherFeature;

/**
 * Base type for crash dispatchers, joining the base dispatcher with the dispatcher feature; adds
 * no members.
 */
public abstract class AbstractCrashDispatcher extends BaseDispatcher implements DispatcherFeature {
}
