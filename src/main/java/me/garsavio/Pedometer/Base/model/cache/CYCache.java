/*
 * Declares open, read and close operations for the cache object that CYModel holds.
 */
package me.garsavio.Pedometer.Base.model.cache;

/**
 * 基类
 * 提供基本的操作方法
 */
public interface CYCache {
    void open();

    Object read();

    void close();
}
