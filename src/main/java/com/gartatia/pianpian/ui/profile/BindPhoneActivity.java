package com.gartatia.pianpian.ui.profile;

import com.gartatia.pianpian.ui.BaseActivity;

/**
 * 描述：绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
}
