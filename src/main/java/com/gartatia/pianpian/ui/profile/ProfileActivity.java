/*
 * Hosts the profile screen for one user id taken from the intent and hands all behaviour to a
 * ProfilePresenter built with this activity as both context and view. The presenter is attached in
 * every onResume and detached in every onPause, so it is bound only while the screen is in front,
 * and activity results are forwarded to it.
 */
package com.gartatia.pianpian.ui.profile;

import android.content.Intent;
import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.profile.presenter.ProfilePresenter;
import com.gartatia.pianpian.ui.profile.presenter.ProfileSettingsContract;

public class ProfileActivity extends BaseActivity implements ProfileSettingsContract.ProfileSettingsView {

    ProfileSettingsContract.ProfileSettingsPresenter presenter;

    /**
     * Read by the presenter through getProfileUserId.
     */
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);

        if (getIntent().getExtras() != null) {
            // Stays 0 when the intent has no extras, and getLongExtra also gives 0 when extras
            // exist without the userId key.
            userId = getIntent().getLongExtra("userId", 0L);
        }

        presenter = new ProfilePresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    public long getProfileUserId() {
        return userId;
    }
}
