/*
 * Carries the theme_list array of a response; the list stays null until set.
 */
package com.gartatia.pianpian.bean.dataBean;

import java.util.List;

public class ThemeListBean {
    private List<ThemeBean> theme_list;

    public List<ThemeBean> getTheme_list() {
        return theme_list;
    }

    public void setTheme_list(List<ThemeBean> theme_list) {
        this.theme_list = theme_list;
    }
}
