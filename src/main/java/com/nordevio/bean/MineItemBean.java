/*
 * Mutable menu row for the mine page: an icon id and a label, both set through setters after the
 * no-argument constructor.
 */
package com.nordevio.bean;

/**
 * function: 我的页面菜单项
 */
public class MineItemBean {
    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
