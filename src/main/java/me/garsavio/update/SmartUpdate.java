/*
 * Defines the update entry point that concrete updaters implement, with a completion listener, and
 * a private helper that loads a class by name and returns it only if it extends this type,
 * otherwise null.
 */
package me.garsavio.update;

import android.content.Context;

public abstract class SmartUpdate {

    public interface OnNormalUpdateListner {
        void onComplete();
    }

    public abstract void startUpdate(Context context, boolean isManualCheck, OnNormalUpdateListner listener);

    // 按类名加载 SmartUpdate 的子类，找不到或不是子类时返回 null
    private static Class<SmartUpdate> loadUpdaterClass(String name) {
        Class klass = null;
        try {
            Class<SmartUpdate> klassUpdaterCls = SmartUpdate.class;
            klass = Class.forName(name);
            if(!klassUpdaterCls.isAssignableFrom(klass)) {
                klass = null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return klass;
    }
}
