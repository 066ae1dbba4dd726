package com.gartatia.pianpian.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.login.LoginActivity;

/**
 * The app's activities: the toolbar, the login screen and shared styling.
 */
public class BaseActivity extends AppCompatActivity {
    /** Request code of the login screen, which answers 200 once the user has signed in. */
    public static final int REQUEST_LOGIN = 10001;
    private Toolbar toolbar;

    protected void initToolbar(int toolbarId, String title, boolean showBack) {
        toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    /** Light toolbar text for a toolbar over a dark header. */
    protected void applyToolbarTheme(boolean light) {
        toolbar.setTitleTextColor(getResources().getColor(light ? android.R.color.white : R.color.text_primary));
    }

    protected void fitContentToSystemWindows() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
    }

    protected void styleSwipeRefresh(SwipeRefreshLayout swipeRefresh) {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    protected int getActionBarHeight() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
    }

    public void openLoginScreen() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
