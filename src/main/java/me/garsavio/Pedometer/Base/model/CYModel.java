/*
 * Generic base for a data model that stores one result object, tracks a load status among five
 * constants and reports each change to one optional listener. load moves to STATE_LOADING and then
 * calls doLoadData, which a subclass must override because the base version throws. The subclass
 * later stores its result with setData and reports the outcome through updateStatus or setStatus.
 */
package me.garsavio.Pedometer.Base.model;

import me.garsavio.Pedometer.Base.model.cache.CYCache;

/**
 * 业务基类
 * 并不关心具体获取到的业务数据Model和加载业务数据的方式
 */
public abstract class CYModel<T> {
    public static final int STATE_INIT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_ERROR = 5;

    public interface OnModelStatusChangedListener {
        public void onStatusChanged(CYModel source, int state);
    }

    private int status = STATE_INIT;
    private T data;
    private OnModelStatusChangedListener statusListener;
    private CYCache cache;

    public final void setStatusListener(OnModelStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    protected final void updateStatus(int newStatus) {
        setStatus(newStatus);
    }

    protected final void setStatus(int status) {
        this.status = status;
        // The listener is called synchronously on every set, even when the value did not change.
        if (statusListener != null) {
            statusListener.onStatusChanged(this, this.status);
        }
    }

    private int getStatus() {
        return this.status;
    }

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    /**
     * 加载业务数据
     */
    private void startLoad() {
        setStatus(STATE_LOADING);
        doLoadData();
    }

    public void load() {
        setStatus(STATE_LOADING);
        doLoadData();
    }

    /**
     * 释放掉所保存的业务数据，并设置到初始状态
     */
    private void reset() {
        // Data is cleared before INIT is reported, so a listener reacting to INIT already sees
        // null data.
        clearData();
        setStatus(CYModel.STATE_INIT);
    }

    /**
     * 加载业务数据的逻辑，需由子类实现
     */
    protected void doLoadData() {
        throw new IllegalStateException("doLoadData method is not overrided!");
    }

    /**
     * 释放掉所保存的业务数据
     */
    protected void clearData() {
        data = null;
    }

    private void setCache(CYCache cache) {
        this.cache = cache;
    }

    private CYCache getCache() {
        return cache;
    }
}
