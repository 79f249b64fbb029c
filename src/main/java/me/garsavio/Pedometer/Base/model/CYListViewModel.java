/*
 * Extends the paging list model with empty-state and error-state icon and hint values, which
 * return 0 or null here.
 */
package me.garsavio.Pedometer.Base.model;

/**
 * 列表型Page的业务基类
 */
public abstract class CYListViewModel extends CYListModel {

    private static int getEmptyIconRes() {
        return 0;
    }

    private static String getEmptyHint() {
        return null;
    }

    private static int getErrorIconRes() {
        return 0;
    }

    private static String getErrorHint() {
        return null;
    }

}
