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
    public interface u2cb {
        /** Replays the call on the target view. */
        void ˋ(Object target);

        /** Kind of the call; kept for the generated proxies. */
        int ˎ();

        /** Whether the call stays queued for later views after it was replayed. */
        boolean ˏ();
    }

    /**
     * A view call in the form the registration proxy writes it; isOneShot is the opposite of
     * u2cb's ˏ (a one-shot call is not replayed to later views).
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
        private final u2cb call;

        ViewAction(u2cb call) {
            this.call = call;
        }

        public boolean isPersistent() {
            return call.ˏ();
        }

        public void execute(Object view) {
            call.ˋ(view);
        }
    }

    public V view;
    public final List<ViewAction> pendingActions = new ArrayList<>();

    public abstract Object d_();

    @SuppressWarnings("unchecked")
    public final V getProxyView() {
        return (V) d_();
    }

    /**
     * Runs the call on the attached view; without one it is queued. Persistent calls are queued
     * in any case so later views receive them too.
     */
    public final void ˊ(u2cb call) {
        V target = view;
        if (target != null) {
            call.ˋ(target);
            if (call.ˏ()) {
                synchronized (pendingActions) {
                    pendingActions.add(new ViewAction(call));
                }
            }
            return;
        }
        synchronized (pendingActions) {
            pendingActions.add(new ViewAction(call));
        }
    }

    /** Runs or queues a ProxyAction as ˊ does a u2cb. */
    public final void dispatch(final ProxyAction action) {
        ˊ(new u2cb() {
            @Override
            public void ˋ(Object target) {
                action.execute(target);
            }

            @Override
            public int ˎ() {
                return action.getType();
            }

            @Override
            public boolean ˏ() {
                return !action.isOneShot();
            }
        });
    }

    /** Drops the queued calls. */
    public final void clear() {
        synchronized (pendingActions) {
            pendingActions.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public static <V> ViewProxy<V> create(Class<? extends V> viewClass) {
        try {
            Class<?> generated = Class.forName(viewClass.getName() + "ViewProxy");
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
            proxyView = Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, this);
        }

        @Override
        public Object d_() {
            return proxyView;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ˊ(new u2cb() {
                @Override
                public void ˋ(Object target) {
                    try {
                        method.invoke(target, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public int ˎ() {
                    return 0;
                }

                @Override
                public boolean ˏ() {
                    return false;
                }
            });
            return null;
        }
    }
}
