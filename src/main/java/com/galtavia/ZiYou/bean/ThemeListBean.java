/*
 * Holds one theme as the strings id, a_title and subordinate. Because it is Serializable and has
 * only String fields, it can be put in a Bundle or an Intent extra. FindThemeAdapter shows its
 * a_title.
 */
package com.galtavia.ZiYou.bean;

import java.io.Serializable;

public class ThemeListBean implements Serializable {
    private String id;
    private String a_title;
    private String subordinate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getA_title() {
        return a_title;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public void setSubordinate(String subordinate) {
        this.subordinate = subordinate;
    }
}
