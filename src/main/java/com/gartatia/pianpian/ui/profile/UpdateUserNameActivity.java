/*
 * Hosts the user-name editing screen: it reads an entrance type from the intent, gives it to an
 * UpdateUserNamePresenter through getMode, and tells that presenter when the activity is
 * destroyed. Entering and leaving use slide animations.
 */
package com.gartatia.pianpian.ui.profile;

import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.profile.presenter.NameEditContract;
import com.gartatia.pianpian.ui.profile.presenter.UpdateUserNamePresenter;

public class UpdateUserNameActivity extends BaseActivity implements NameEditContract.NameEditView {

    NameEditContract.NameEditPresenter presenter;

    private int entranceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateusername);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);

        if (getIntent().getExtras() != null) {
            // entranceType is 0 when the intent has no extras, but 10001 when extras exist without
            // the entranceType key; getMode returns whichever value it holds.
            entranceType = getIntent().getIntExtra("entranceType", 10001);
        }

        presenter = new UpdateUserNamePresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter can release its own work when the screen
        // goes away.
        presenter.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getMode() {
        return entranceType;
    }
}
