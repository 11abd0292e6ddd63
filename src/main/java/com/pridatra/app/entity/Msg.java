/*
 * Holds one message as the server sends it in UserApi.getMsgList pages. Gson fills the private
 * fields by reflection, and nothing sets them afterwards. msgCategory is a free string: no check
 * here limits it to the listed step names.
 */
package com.pridatra.app.entity;

/**
 * One trade message. msgCategory names the gift or recharge step (GIVE_START ... WECHAT_RECHARGE_SUC);
 * createTime reads "yyyy-MM-dd HH:mm:ss".
 */
public class Msg {

    private String id;
    private String createTime;
    private String title;
    private String content;
    private String msgCategory;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMsgCategory() {
        return msgCategory;
    }
}
