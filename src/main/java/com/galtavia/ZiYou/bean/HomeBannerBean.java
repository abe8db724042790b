/*
 * Holds one banner as three strings: id, which has only a setter, and url and pic, which can be
 * both read and written.
 */
package com.galtavia.ZiYou.bean;

public class HomeBannerBean {
    private String id;
    private String url;
    private String pic;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
