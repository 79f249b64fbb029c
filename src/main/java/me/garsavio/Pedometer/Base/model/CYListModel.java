/*
 * Adds page-by-page list loading on top of CYModel. The first response (key 0) replaces the model
 * data, and later responses are appended to the list returned by getItems. Each response
 * recomputes whether another page may follow. createCallback adapts a network callback to
 * handleResponse and handleError under the same key, and both methods end by pushing a status to
 * the listener.
 */
package me.garsavio.Pedometer.Base.model;

import java.util.List;

import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpResponse;
import me.garsavio.g7network.G7HttpSimpleCallback;

/**
 * 业务基类
 * 实现了列表分页加载的逻辑
 */
public abstract class CYListModel extends CYModel {
    private static final int DEFAULT_PAGE_SIZE = 20;
    public static final int START_CODE = 106;

    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Starts false and becomes true only in clearData; after each successful response isFullPage
     * recomputes it.
     */
    private boolean hasMore = false;

    /**
     * 是否还有更多数据
     */
    private boolean canLoadMore() {
        return hasMore;
    }

    /**
     * 单页数量
     * @param pageSize 单页最大数量
     */
    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected abstract void loadPage();

    private int getPageSize() {
        return pageSize;
    }


    /**
     * 取得当前列表长度
     */
    private int getItemCount() {
        List items = getItems();
        return items == null ? 0 : items.size();
    }

    /**
     * Must return a mutable list whenever a response with a non-zero key arrives, because
     * handleResponse calls addAll on it without a null check.
     */
    public abstract List getItems();

    /**
     * 将数据追加到列表
     */
    private void appendData(Object result) {
        if (result instanceof List) {
            getItems().addAll((List)result);
        }
    }

    /**
     * 清除数据，并重置为还有更多
     */
    @Override
    protected final void clearData() {
        super.clearData();
        hasMore = true;
    }

    /**
     * 更新为开始状态并检查列表
     */
    private void refresh() {
        updateStatus(START_CODE);
        validateList();
    }

    /**
     * 更新为开始状态并检查列表
     */
    private void reload() {
        updateStatus(START_CODE);
        validateList();
    }

    /**
     * 验证列表逻辑
     */
    private void validateList() {
        List items = getItems();
        if (items != null) {
            items.size();
        }
    }

    /**
     * Final and empty, so load() on a list model only sets STATE_LOADING and never reaches the
     * base method's exception.
     */
    @Override
    protected final void doLoadData() {

    }

    /**
     * 数据服务回调
     */
    private G7HttpSimpleCallback createCallback(final int key) {
        return new G7HttpSimpleCallback() {
            @Override
            public void onRequestSucceeded(G7HttpResponse response) {
                handleResponse(key, (WebOperation.WebOperationRequestResult) response.getData());
            }

            @Override
            public void onRequestFailed(G7HttpResponse response) {
                response.getException();
                handleError(key);
            }
        };
    }

    /**
     * 处理回调结果：key为0时替换数据，否则追加到列表后面
     */
    protected final void handleResponse(int key, Object result) {
        // Example: key 0 with a list of 20 stores that list as the data and leaves hasMore true. A
        // following key 1 with 7 items appends them after the existing 20, and hasMore becomes
        // false.
        if (key == 0) {
            setData(result);
        } else {
            if (result instanceof List) {
                getItems().addAll((List)result);
            }
        }

        //根据返回结果数量是否达到默认分页数量判断是否有更多
        hasMore = isFullPage(result);
        updateStatus(STATE_SUCCESS);
    }

    /**
     * 处理请求失败
     */
    protected final void handleError(int key) {
        // A failed first page reports the error state. A failed later page reports success, so the
        // items already loaded are left as they are.
        if (key == 0) {
            setStatus(STATE_ERROR);
        } else {
            updateStatus(STATE_SUCCESS);
        }
    }

    /**
     * 判断返回的数据是否获取了满页的数据
     */
    private static boolean isFullPage(Object result) {
        // A list of exactly 20 counts as full, so hasMore stays true and the next request may
        // return an empty page. Null or a non-list result gives false.
        return result instanceof List && ((List)result).size() >= DEFAULT_PAGE_SIZE;
    }

}
