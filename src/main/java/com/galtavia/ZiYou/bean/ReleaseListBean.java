/*
 * Holds one release list entry as eight strings, each null until its setter runs. Every field
 * except user_address has a getter. No field is parsed, so departure_time stays text in whatever
 * form it arrived.
 */
package com.galtavia.ZiYou.bean;

public class ReleaseListBean {
    private String id;
    private String destination;
    private String channel;
    /**
     * departure_time is a plain string, so ordering or comparing entries by it requires parsing it
     * first, and a null has to be allowed for.
     */
    private String departure_time;
    private String nickname;
    private String uid;
    private String user_pic;
    /**
     * user_address has a setter but no getter.
     */
    private String user_address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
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

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }
}
