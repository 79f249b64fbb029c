/*
 * Starts activities from a class or from a string, adding key/value pairs as intent extras.
 * explorePackage fills the static URL_MAP from the package's activities that carry URLRegister,
 * and string lookups consult that map. It must therefore run before any URL can resolve; until
 * then every string is treated as an intent action.
 */
package me.garsavio.G7Annotation.Navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.garsavio.G7Annotation.Utils.ReflectUtils;

/**
 * Navigator: starts activities by class or by URL, with key/value pairs as extras. URLs come from
 * the @URLRegister annotations of the package's activities; a string that is no registered URL
 * is taken as an intent action.
 */
public class NV {
    private static final Map<String, Class<?>> URL_MAP = new HashMap<>();

    public static void explorePackage(Context context) {
        try {
            Map<Class<?>, URLRegister> registered = ReflectUtils.findAnnotated(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities, URLRegister.class);
            for (Map.Entry<Class<?>, URLRegister> entry : registered.entrySet()) {
                // A URL registered on two activities keeps whichever entry is put last.
                URL_MAP.put(entry.getValue().url(), entry.getKey());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the map is left as it was, and lookups fall back to actions.
            e.printStackTrace();
        }
    }

    public static Intent buildIntent(Context context, Class<?> cls) {
        return withTaskFlag(context, new Intent(context, cls));
    }

    public static Intent buildIntent(Context context, String urlOrAction) {
        Class<?> cls = URL_MAP.get(urlOrAction);
        // An unregistered string becomes the intent's action, with no component set.
        return cls != null ? buildIntent(context, cls) : withTaskFlag(context, new Intent(urlOrAction));
    }

    public static void o(Context context, Class<?> cls, Object... args) {
        context.startActivity(putArgs(buildIntent(context, cls), args));
    }

    public static void o(Activity activity, String urlOrAction, Object... args) {
        activity.startActivity(putArgs(buildIntent(activity, urlOrAction), args));
    }

    public static void or(Activity activity, int requestCode, Class<?> cls, Object... args) {
        activity.startActivityForResult(putArgs(buildIntent(activity, cls), args), requestCode);
    }

    public static void or(Activity activity, int requestCode, String urlOrAction, Object... args) {
        activity.startActivityForResult(putArgs(buildIntent(activity, urlOrAction), args), requestCode);
    }

    private static Intent withTaskFlag(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so services and the application context get it added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** args are pairs: key, value, key, value... */
    private static Intent putArgs(Intent intent, Object... args) {
        // The i + 1 bound drops a trailing key that has no value: ("z4", 1, "x") puts only z4 = 1.
        for (int i = 0; i + 1 < args.length; i += 2) {
            String key = String.valueOf(args[i]);
            Object value = args[i + 1];
            // String is tested before Serializable so that it goes in as a string extra. A null
            // value, or a value of any other type, is skipped without error.
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            }
        }
        return intent;
    }
}
