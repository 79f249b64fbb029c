/*
 * Maps service ids to service classes and starts services by id. explorePackage asks the
 * PackageManager for the package's declared services, keeps those whose class carries
 * @ServiceRegister, and records each one in a static map under its annotation's id. startService
 * looks the id up in that map, so it finds services only after explorePackage has run.
 */
package me.garsavio.G7Annotation.Service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import me.garsavio.G7Annotation.Utils.ReflectUtils;

/** Service register: starts the package's @ServiceRegister services by their ids. */
public class SV {
    private static final Map<String, Class<?>> SERVICE_MAP = new HashMap<>();

    public static void explorePackage(Context context) {
        try {
            // GET_SERVICES fills the services array, and findAnnotated treats a null array as
            // empty.
            Map<Class<?>, ServiceRegister> registered = ReflectUtils.findAnnotated(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services, ServiceRegister.class);
            for (Map.Entry<Class<?>, ServiceRegister> entry : registered.entrySet()) {
                // When two services share an id, the later one in the map's order replaces the
                // earlier.
                SERVICE_MAP.put(entry.getValue().id(), entry.getKey());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Starts the service registered under the id; false when none is. */
    public static boolean startService(Context context, String id) {
        Class<?> service = SERVICE_MAP.get(id);
        if (service == null) {
            return false;
        }
        context.startService(new Intent(context, service));
        return true;
    }
}
