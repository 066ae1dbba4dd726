/*
 * Theme reply whose whole result is a ThemeListBean; the field is private, accessed through
 * getResult and setResult, and stays null if never set.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.ThemeListBean;

/**
 * {"error":0,"errmsg":"OK","result":{"category_id":3,"category_name":"摄影","tips":"come_from","contri_cnt":"999"}
 * 所属主题及是否允许投稿
 */
public class GetThemeJson extends BaseJson {

    /**
     * result : {"category_id":3,"category_name":"摄影","tips":"come_from","contri_cnt":"999"}
     */

    private ThemeListBean result;

    public ThemeListBean getResult() {
        return result;
    }

    public void setResult(ThemeListBean result) {
        this.result = result;
    }
}
