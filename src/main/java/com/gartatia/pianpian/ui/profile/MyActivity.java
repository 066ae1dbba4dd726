/*
 * Shows one of three user lists, picked by the action_type extra: 0 favourites, 1 followers, 2
 * followings. start packs the type and a serializable UserInfoBean into the intent. onCreate turns
 * them into a toolbar title and a Presenter, which is attached to this view in onResume and
 * detached in onPause.
 */
package com.gartatia.pianpian.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.BaseActivity;

public class MyActivity extends BaseActivity implements ProfileContract.View {

    private ProfileContract.Presenter presenter;

    public static void start(Context context, int type, UserInfoBean mUser) {
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("action_type", type);
        intent.putExtra("user", mUser);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);
        int type = getIntent().getIntExtra("action_type", 0);
        // Types outside 0 to 2 set no title and create no presenter.
        if (type >= 0 && type <= 2) {
            UserInfoBean mUser = (UserInfoBean) getIntent().getSerializableExtra("user");
            String title = "";
            switch (type) {
                case 0:
                    title = "我的收藏";
                    break;
                case 1:
                    // Followers of the logged-in user read 我的粉丝, while anyone else's read the
                    // nickname plus 的粉丝; the null check skips the uid comparison when no user is
                    // cached.
                    if(DbUserCache.getInstance().getCurrentUser() != null && mUser.getUid() == DbUserCache.getInstance().getCurrentUser().getUid()){
                        title = "我的粉丝";
                    } else {
                        title = mUser.getNickname() + "的粉丝";
                    }
                    break;
                case 2:
                    title = "我的关注";
                    break;
            }
            super.initToolbar(R.id.toolbar, title, true);
            presenter  = new Presenter(this, type, mUser);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching on resume and detaching on pause keeps the presenter tied to the view only
        // while it is in the foreground.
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
}
