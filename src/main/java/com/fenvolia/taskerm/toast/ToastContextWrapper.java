package com.fenvolia.taskerm.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import net.ixletro.android.taskerm.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The context a toast's view gets on Android 7.1 (ToastCompat): the window manager that its
 * application context hands out swallows the BadTokenException that showing the toast throws
 * there once its window token has gone.
 */
final class ToastContextWrapper extends ContextWrapper {
    private final Toast toast;

    ToastContextWrapper(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                return Context.WINDOW_SERVICE.equals(name) ? safe((WindowManager) service) : service;
            }
        };
    }

    /** The window manager, but for the BadTokenException it throws, which is only logged. */
    private WindowManager safe(WindowManager base) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
            try {
                return method.invoke(base, args);
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof WindowManager.BadTokenException))
                    throw e.getCause();
                Log2.exception("ToastContextWrapper", "toast " + toast + " not shown", e.getCause());
                return null;
            }
        });
    }
}
