// Stand-in for Router (com.silencedut.router): hands each call on an event interface to every registered object that implements it, on the main thread.
package com.silencedut.router;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class Router {
    private static final Router INSTANCE = new Router();

    private final List<Object> receivers = new ArrayList<>();

    private Router() {
    }

    public static Router instance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public void unregister(Object receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    /** A proxy of the interface: each call runs on every registered implementer, and returns null, false or 0. */
    public <T> T getReceiver(final Class<T> eventInterface) {
        Object proxy = Proxy.newProxyInstance(eventInterface.getClassLoader(), new Class<?>[]{eventInterface},
                (self, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? (Object) (self == args[0])
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(self)
                                : "Router receiver of " + eventInterface.getName();
                    }
                    Runnable dispatch = () -> dispatch(eventInterface, method, args);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        dispatch.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(dispatch);
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        return eventInterface.cast(proxy);
    }

    private void dispatch(Class<?> eventInterface, Method method, Object[] args) {
        List<Object> snapshot;
        synchronized (receivers) {
            snapshot = new ArrayList<>(receivers);
        }
        for (Object receiver : snapshot) {
            if (!eventInterface.isInstance(receiver)) {
                continue;
            }
            try {
                method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
