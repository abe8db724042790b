/*
 * Holds one destination entry as four strings. a_id, a_title and a_pic can be read back, while
 * createtime is only stored through its setter. Every value is kept exactly as given.
 */
package com.galtavia.ZiYou.bean;

public class DestinationBean {
    private String a_id;
    private String a_title;
    private String a_pic;
    private String createtime;

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_title() {
        return a_title;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public String getA_pic() {
        return a_pic;
    }

    public void setA_pic(String a_pic) {
        this.a_pic = a_pic;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
