/*
 * Holds one book list entry as nine string fields, each null until its setter runs. Six of them
 * can be read back: id, pic, title, nickname, user_pic and time. uid, jiage and createtime are
 * only stored through setters. No value is parsed or checked, so a number or a time stays text as
 * it came.
 */
package com.galtavia.ZiYou.bean;

public class BookListBean {
    private String id;
    private String uid;
    private String pic;
    private String title;
    private String jiage;
    private String createtime;
    private String nickname;
    private String user_pic;
    /**
     * time is a separate string from createtime, and setting one leaves the other unchanged.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
