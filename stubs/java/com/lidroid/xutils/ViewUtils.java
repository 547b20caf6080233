// Replacement of xUtils 2 written for this project: injects @ViewInject fields and binds @OnClick/@OnItemClick/@OnItemLongClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private interface Finder {
        View find(int id);
    }

    public static void inject(Activity activity) {
        inject(activity, activity::findViewById);
    }

    public static void inject(Object handler, View root) {
        inject(handler, root::findViewById);
    }

    private static void inject(Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")) break;
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                View v = vi == null ? null : finder.find(vi.value());
                if (v == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (Exception e) {
                    Log.e("ViewUtils", "cannot inject " + f, e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick click = m.getAnnotation(OnClick.class);
                OnItemClick item = m.getAnnotation(OnItemClick.class);
                OnItemLongClick longClick = m.getAnnotation(OnItemLongClick.class);
                if (click == null && item == null && longClick == null) continue;
                m.setAccessible(true);
                for (int id : click == null ? new int[0] : click.value()) {
                    View v = finder.find(id);
                    if (v != null) v.setOnClickListener(view -> call(m, handler, view));
                }
                for (int id : item == null ? new int[0] : item.value()) {
                    View v = finder.find(id);
                    if (v instanceof AdapterView) {
                        ((AdapterView<?>) v).setOnItemClickListener((p, view, pos, rowId) -> call(m, handler, p, view, pos, rowId));
                    }
                }
                for (int id : longClick == null ? new int[0] : longClick.value()) {
                    View v = finder.find(id);
                    if (v instanceof AdapterView) {
                        ((AdapterView<?>) v).setOnItemLongClickListener((p, view, pos, rowId) -> {
                            Object r = call(m, handler, p, view, pos, rowId);
                            return !(r instanceof Boolean) || (Boolean) r;
                        });
                    }
                }
            }
        }
    }

    private static Object call(Method m, Object handler, Object... args) {
        try {
            return m.invoke(handler, m.getParameterTypes().length == 0 ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
