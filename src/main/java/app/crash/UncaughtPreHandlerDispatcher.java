/*
 * Coroutine exception handler that passes each exception to the thread pre-handler, but only on
 * API 26 and 27. It gets that pre-handler through Thread's getUncaughtExceptionPreHandler, found
 * by reflection. The getter is looked up once and cached in a volatile field, which holds the
 * instance itself as a marker until the lookup has run, so later calls skip reflection. If the
 * getter is missing, is not public static, or returns no handler, the exception is not forwarded.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtPreHandlerDispatcher extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the pre-handler getter has been looked up, then the Method or null.
    private volatile Object _preHandler = this;

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Object pre;
        Method method;
        // The pre-handler is only consulted on API 26 and 27.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object obj = this._preHandler;
        if (obj != this) {
            method = (Method) obj;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // Only a public static getter can be invoked below with a null receiver, so any
                // other getter counts as absent.
                if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable ignored) {
                // Any lookup failure, including a missing method, caches null so the lookup is not
                // tried again.
                method = null;
            }
            // Concurrent first calls may each do the lookup, and each stores the same outcome.
            this._preHandler = method;
        }
        if (method != null) {
            try {
                pre = method.invoke(null);
            } catch (ReflectiveOperationException e) {
                // Invocation failures are wrapped and rethrown, unlike lookup failures, which
                // become null.
                throw new IllegalStateException(e);
            }
        } else {
            pre = null;
        }
        Thread.UncaughtExceptionHandler handler = null;
        if (pre instanceof Thread.UncaughtExceptionHandler) {
            handler = (Thread.UncaughtExceptionHandler) pre;
        }
        if (handler == null) {
            return;
        }
        Thread currentThread = Thread.currentThread();
        handler.uncaughtException(currentThread, exception);
    }

    public UncaughtPreHandlerDispatcher() {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
        // element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }
}
