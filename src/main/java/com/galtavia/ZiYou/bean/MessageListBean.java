/*
 * Holds one message list entry as eight strings, each null until set. Only id, createtime,
 * user_pic and nickname have getters. user_id, chat_id, content and updatetime are stored through
 * setters alone. Values are kept exactly as given, and neither time is parsed.
 */
package com.galtavia.ZiYou.bean;

public class MessageListBean {
    private String id;
    private String user_id;
    private String chat_id;
    private String content;
    /**
     * createtime and updatetime are separate strings, and setting one leaves the other as it was.
     */
    private String createtime;
    private String updatetime;
    private String user_pic;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
