package me.garsavio.Assistant.data;

import me.garsavio.g7json.JSONableObject;

/**
 * 本地档案信息数据结构
 */
public class LocalDocumentsDetail extends JSONableObject {

    /**
     * Starts false; GetLocalDocumentsOperation sets it once the reply is stored.
     */
    public boolean enabled = false;

}
