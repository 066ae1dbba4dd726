package com.gartatia.pianpian.ui.main;

import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;

/**
 * The main screen: the home feeds and My Zone.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
