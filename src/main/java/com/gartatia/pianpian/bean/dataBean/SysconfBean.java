package com.gartatia.pianpian.bean.dataBean;

/**
 * 系统配置和常量信息
 */
public class SysconfBean {
}
