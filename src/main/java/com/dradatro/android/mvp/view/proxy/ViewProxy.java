/*
 * Each presenter's view goes through a ViewProxy. Calls on getProxyView() go to dispatch, which
 * runs them on the attached view or queues them as ViewActions in pendingActions. A presenter
 * replays that queue once a view is attached, and persistent calls stay queued for later views.
 * create() prefers a generated class named after the view interface and otherwise falls back to
 * DynamicViewProxy, which records calls through java.lang.reflect.Proxy.
 */
package com.dradatro.android.mvp.view.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a presenter's view: calls made while no view is attached are queued and replayed
 * on the next attached view. The view class's generated "&lt;View&gt;ViewProxy" is used when it
 * exists, otherwise a dynamic proxy records the calls.
 */
public abstract class ViewProxy<V> {

    /**
     * One recorded view call.
     */
    public interface ViewCall {
        /** Replays the call on the target view. */
        void execute(Object target);

        /** Kind of the call; kept for the generated proxies. */
        int getType();

        /** Whether the call stays queued for later views after it was replayed. */
        boolean isPersistent();
    }

    /**
     * A view call in the form the registration proxy writes it; isOneShot is the opposite of
     * ViewCall's isPersistent (a one-shot call is not replayed to later views).
     */
    public interface ProxyAction {
        int getType();

        boolean isOneShot();

        void execute(Object target);
    }

    /**
     * A queued call as BasePresenter replays it.
     */
    public static final class ViewAction {
        /**
         * The recorded call is wrapped, and the constructor is package-private, so only ViewProxy
         * creates queue entries.
         */
        private final ViewCall call;

        ViewAction(ViewCall call) {
            this.call = call;
        }

        public boolean isPersistent() {
            return call.isPersistent();
        }

        public void execute(Object view) {
            call.execute(view);
        }
    }

    /**
     * The attached view, or null when none is attached. dispatch reads it once per call.
     */
    public V view;
    /**
     * Guarded by its own monitor in every method here. Code that walks or empties the queue from
     * outside should lock it the same way.
     */
    public final List<ViewAction> pendingActions = new ArrayList<>();

    public abstract Object getProxyObject();

    @SuppressWarnings("unchecked")
    public final V getProxyView() {
        // The cast is unchecked. It holds because create() builds the proxy object to implement
        // the view interface.
        return (V) getProxyObject();
    }

    /**
     * Runs the call on the attached view; without one it is queued. Persistent calls are queued
     * in any case so later views receive them too.
     */
    public final void dispatch(ViewCall call) {
        // The view is copied to a local once, so a view detached mid-dispatch can't turn into a
        // null target between the check and the call.
        V target = view;
        if (target != null) {
            call.execute(target);
            // A persistent call runs now and is also queued, so a view attached later receives it
            // too. A non-persistent call runs only on the current view.
            if (call.isPersistent()) {
                synchronized (pendingActions) {
                    pendingActions.add(new ViewAction(call));
                }
            }
            return;
        }
        // With no view attached, every call is queued, persistent or not, so it can be replayed
        // when a view arrives.
        synchronized (pendingActions) {
            pendingActions.add(new ViewAction(call));
        }
    }

    /** Runs or queues a ProxyAction as dispatch does a ViewCall. */
    public final void dispatch(final ProxyAction action) {
        // Adapts the action to a ViewCall so both kinds share one queue. One-shot maps to not
        // persistent.
        dispatch(new ViewCall() {
            @Override
            public void execute(Object target) {
                action.execute(target);
            }

            @Override
            public int getType() {
                return action.getType();
            }

            @Override
            public boolean isPersistent() {
                return !action.isOneShot();
            }
        });
    }

    /** Drops the queued calls. */
    public final void clear() {
        synchronized (pendingActions) {
            // Drops every queued call, including the persistent ones, so a later view receives
            // none of them.
            pendingActions.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V> ViewProxy<V> create(Class<? extends V> viewClass) {
        try {
            // Looks for a class named after the interface plus "ViewProxy". For a nested view the
            // binary name is used, as in "TermsOfServiceContract$ViewViewProxy".
            Class<?> generated = Class.forName(viewClass.getName() + "ViewProxy");
            // Needs a no-argument constructor that can be called here. Any reflective failure,
            // such as a missing class, missing constructor or no access, falls back to the dynamic
            // proxy.
            return (ViewProxy<V>) generated.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new DynamicViewProxy<>(viewClass);
        }
    }

    /**
     * Records calls on a view interface that has no generated proxy.
     */
    static final class DynamicViewProxy<V> extends ViewProxy<V> implements InvocationHandler {
        private final Object proxyView;

        DynamicViewProxy(Class<? extends V> viewClass) {
            // The proxy implements only the given view interface, and every call on it reaches
            // invoke on this object.
            proxyView = Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, this);
        }

        @Override
        public Object getProxyObject() {
            return proxyView;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            // equals, hashCode and toString run on this handler instead of being queued, so the
            // proxy can be compared and hashed like a normal object.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            dispatch(new ViewCall() {
                @Override
                public void execute(Object target) {
                    try {
                        // The arguments array is captured at call time and replayed as is. Later
                        // changes to mutable arguments show up when a queued call runs.
                        method.invoke(target, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        // Runtime exceptions thrown by the view pass through unchanged. Checked
                        // exceptions and errors are wrapped in IllegalStateException, because
                        // execute can't declare them.
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public int getType() {
                    // Recorded calls all report type 0, because the dynamic proxy has no call
                    // kinds.
                    return 0;
                }

                @Override
                public boolean isPersistent() {
                    // Not persistent: with a view attached the call just runs, and without one it
                    // waits in the queue until replayed.
                    return false;
                }
            });
            // Always returns null, so view methods must return void: a method returning a
            // primitive would fail when the proxy unboxes the null.
            return null;
        }
    }
}
