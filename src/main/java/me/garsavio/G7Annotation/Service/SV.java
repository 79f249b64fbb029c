package me.garsavio.G7Annotation.Service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.HashMap;
import java.util.Map;

/** Service register: maps the ids of the package's @ServiceRegister services to their classes. */
public class SV {
    private static final Map<String, Class<?>> SERVICE_MAP = new HashMap<>();

    public static void explorePackage(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return;
            }
            for (ServiceInfo info : services) {
                try {
                    Class<?> cls = Class.forName(info.name);
                    ServiceRegister register = cls.getAnnotation(ServiceRegister.class);
                    if (register != null) {
                        SERVICE_MAP.put(register.id(), cls);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
