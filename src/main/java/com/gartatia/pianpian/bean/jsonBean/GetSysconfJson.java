package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.SysconfBean;

/**
 * 系统配置
 */
public class GetSysconfJson extends BaseJson {
    public SysconfBean result;
}
