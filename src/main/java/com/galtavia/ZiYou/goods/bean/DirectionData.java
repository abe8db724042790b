/*
 * Holds one user entry as the strings userPic, nickname and uid, each with a getter and a setter
 * and each null until set. Nothing is checked or converted.
 */
package com.galtavia.ZiYou.goods.bean;

public class DirectionData {
    private String userPic;
    private String nickname;
    private String uid;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
