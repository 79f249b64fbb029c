package me.garsavio.Assistant.data;

import me.garsavio.g7json.JSONableObject;

/**
 * 本地档案信息数据结构
 */
public class LocalDocumentsDetail extends JSONableObject {

    /**
     * Starts false; nothing in this class ever sets it to true.
     */
    public boolean enabled = false;

}
