/*
 * Drives a profile screen for one uid: it shows avatar, name, id, gender and signature. When that
 * uid belongs to the cached logged-in user, it also lets the user edit those fields, bind or
 * unbind qq, weixin, weibo and phone logins, and log out. The constructor binds the views, builds
 * the two network clients, reads the uid from the view and fills the screen; attachView repeats
 * the fill and registers for UserEvent, and detach unregisters. State is shared through
 * currentUser: each successful server call writes its change into it and persists it. The activity
 * must forward its results to onActivityResult, which handles camera, gallery, crop and text-edit
 * returns and passes anything else to the share API.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.CheckBindJson;
import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.UserEvent;
import com.gartatia.pianpian.ui.editor.util.AppPaths;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;
import com.gartatia.pianpian.ui.login.SMSLoginActivity;
import com.gartatia.pianpian.ui.login.entity.SSOUser;
import com.gartatia.pianpian.ui.profile.UpdateUserNameActivity;
import com.gartatia.pianpian.ui.profile.camera.CameraCapture;
import com.soundcloud.android.crop.Crop;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfilePresenter implements ProfileSettingsContract.ProfileSettingsPresenter {
    /**
     * These fields stay package-visible because the generated ViewBinder in this package assigns
     * them directly. Each one needs a view with the matching id in the activity's layout.
     */
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.headimage_layout)
    LinearLayout headimage_layout;

    @Bind(R.id.headimage_imageview)
    SimpleDraweeView headimage_imageview;
    @Bind(R.id.headimage_arrow)
    ImageView headimage_arrow;
    @Bind(R.id.name_layout)
    LinearLayout name_layout;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.name_arrow)
    ImageView name_arrow;
    @Bind(R.id.id_layout)
    LinearLayout id_layout;
    @Bind(R.id.id)
    TextView id;
    @Bind(R.id.id_arrow)
    ImageView id_arrow;

    @Bind(R.id.gender_layout)
    LinearLayout gender_layout;
    @Bind(R.id.gender)
    TextView gender;
    @Bind(R.id.gender_arrow)
    ImageView gender_arrow;

    @Bind(R.id.signature_layout)
    LinearLayout signature_layout;
    @Bind(R.id.signature)
    TextView signature;
    @Bind(R.id.signature_arrow)
    ImageView signature_arrow;

    @Bind(R.id.phone_layout)
    LinearLayout phone_layout;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.weixin_layout)
    LinearLayout weixin_layout;
    @Bind(R.id.weixin)
    TextView weixin;
    @Bind(R.id.qq_layout)
    LinearLayout qq_layout;
    @Bind(R.id.qq)
    TextView qq;
    @Bind(R.id.weibo_layout)
    LinearLayout weibo_layout;
    @Bind(R.id.weibo)
    TextView weibo;

    @Bind(R.id.btn_logout)
    TextView btnLogout;

    /**
     * The activity hosts everything this presenter opens: dialogs, child activities, the
     * clipboard, the crop flow and platform authorization. Its results come back only if it calls
     * onActivityResult.
     */
    private Activity activity;
    private ProfileSettingsContract.ProfileSettingsView view;

    /**
     * userService carries the account calls: bind status, profile update, avatar upload, bind,
     * unbind and logout. userInfoService is used only to fetch a profile that is not the logged-in
     * user's.
     */
    private AccountClient userService;
    private UserClient userInfoService;
    /**
     * currentUser is the cached logged-in user, or null. It is reloaded in initView and replaced
     * by UserEvent. Every edit path first compares its uid with userId, and the bind handlers read
     * its flags to choose between binding and unbinding.
     */
    private User currentUser;
    private UMShareAPI shareApi;
    /**
     * userId is the uid whose profile is shown. Equality with currentUser's uid is the single test
     * for whether the screen may edit.
     */
    private long userId;
    /**
     * There is one dialog per action, shared by all platforms. Each show installs a fresh item
     * listener that captures the platform, so the last caller decides what a confirm does.
     */
    private ActionSheetDialog bindDialog;
    private ActionSheetDialog unbindDialog;

    public ProfilePresenter(Activity activity, ProfileSettingsContract.ProfileSettingsView view) {
        this.activity = activity;
        this.view = view;

        // Binding must happen before initView, because initView writes straight into the bound
        // views.
        ButterKnife.bind(this, activity);

        // Both clients share the application's single OkHttpClient and component set, and differ
        // only in the calls they expose.
        userService = new AccountClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        userInfoService = new UserClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), this.activity);

        // The value from getProfileUserId() is used as the uid of the profile to show.
        userId = view.getProfileUserId();
        initView();
        checkBindStatus();
    }

    /**
     * Rebuilds the dialogs and refills the fields. It runs from the constructor, from attachView and
     * on every UserEvent, so each call replaces both bind dialogs.
     */
    private void initView() {
        // Each sheet has one item, so position 0 is the confirm action. initView builds new
        // instances, so a listener set on an earlier instance is dropped.
        bindDialog = new ActionSheetDialog(this.activity, new String[]{"确认绑定"}, null);
        unbindDialog = new ActionSheetDialog(this.activity, new String[]{"解除绑定"}, null);

        bindDialog.isTitleShow(false);
        unbindDialog.isTitleShow(false);

        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("取消");

        toolBar_title.setVisibility(View.VISIBLE);
        toolBar_title.setText("个人信息");

        // The branch chooses the data source. Example: logged in as uid 7 and viewing uid 42, or
        // with no cached user at all, takes the server path; viewing uid 7 shows the cache and
        // reveals the edit controls.
        currentUser = DbUserCache.getInstance().getCurrentUser();
        if (currentUser == null || userId != currentUser.getUid()) {
            // The request runs on the io scheduler and is delivered on the main thread because
            // onNext writes to views. The long uid is sent as its decimal string.
            userInfoService.getUserInfo(userId + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserInfoJson>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UserInfoJson userInfoJson) {
                            ImageLoader.loadUrl(headimage_imageview, userInfoJson.getResult().getAvatar());
                            name.setText(userInfoJson.getResult().getNickname());
                            id.setText(userInfoJson.getResult().getUid() + "");
                            // Gender 1 shows the male label and any other value shows the female
                            // label, so 0 and unknown values read alike. onGenderLayout sends 0
                            // for female and 1 for male to match.
                            gender.setText(userInfoJson.getResult().getGender() == 1 ? "男" : "女");
                            signature.setText(userInfoJson.getResult().getSignature());
                        }
                    });
        } else {
            if (currentUser != null) {
                ImageLoader.loadUrl(headimage_imageview, currentUser.getAvatar());
                name.setText(currentUser.getName());
                id.setText(currentUser.getUid() + "");
                gender.setText(currentUser.getGender() == 1 ? "男" : "女");
                signature.setText(currentUser.getSignature());

                // Only this branch makes the binding rows, the edit arrows and logout visible, so
                // another user's profile shows just the basic fields.
                phone_layout.setVisibility(View.VISIBLE);
                weixin_layout.setVisibility(View.VISIBLE);
                qq_layout.setVisibility(View.VISIBLE);
                weibo_layout.setVisibility(View.VISIBLE);

                name_arrow.setVisibility(View.VISIBLE);
                id_arrow.setVisibility(View.VISIBLE);
                headimage_arrow.setVisibility(View.VISIBLE);
                gender_arrow.setVisibility(View.VISIBLE);
                signature_arrow.setVisibility(View.VISIBLE);
                btnLogout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the bound-account state for userId. It runs in the constructor and again in attachView,
     * so returning from SMS login refreshes the phone row.
     */
    private void checkBindStatus() {
        // Results are observed on the main thread because onNext sets row labels. A failed call
        // leaves the labels and cached flags as they were.
        userService.checkBindStatus(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckBindJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckBindJson checkBindJson) {
                        // A nonzero error code is ignored entirely, so neither the labels nor the
                        // cached flags change.
                        if (checkBindJson.error == 0) {
                            // An empty bind_phone shows the unbound label; otherwise the number
                            // itself is shown. onBindPhone later looks at this label's first
                            // character.
                            if (checkBindJson.result.bind_phone.length() != 0) {
                                phone.setText(checkBindJson.result.bind_phone);
                            } else {
                                phone.setText("未绑定");
                            }

                            // Each flag picks between the unbound and bound labels; false selects
                            // the unbound one.
                            qq.setText(!checkBindJson.result.qq_binded ? "未绑定" : "已绑定");
                            weixin.setText(!checkBindJson.result.weixin_binded ? "未绑定" : "已绑定");
                            weibo.setText(!checkBindJson.result.weibo_binded ? "未绑定" : "已绑定");

                            // The flags are written into the cached user because the qq, weixin,
                            // weibo and phone click handlers decide between bind and unbind from
                            // currentUser, not from the labels; another user's flags are not.
                            if (currentUser != null && userId == currentUser.getUid()) {
                                currentUser.setBindQQ(checkBindJson.result.qq_binded);
                                currentUser.setBindWechat(checkBindJson.result.weixin_binded);
                                currentUser.setBindWeibo(checkBindJson.result.weibo_binded);
                                currentUser.setPhoneNumber(checkBindJson.result.bind_phone);
                                DbUserCache.getInstance().saveUserCache(currentUser);
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        // Finishing only closes the screen. Unregistering from EventBus is left to detach.
        activity.finish();
    }

    /**
     * cameraUri holds the location CameraCapture returned for the photo. It is kept here because
     * the camera result is read from this field, not from the returned intent, when request 120
     * comes back.
     */
    Uri cameraUri = null;

    @OnClick(R.id.headimage_layout)
    public void onHeadImageLayout() {
        // The avatar picker opens only on the user's own profile; elsewhere the tap does nothing.
        if (currentUser != null && userId == currentUser.getUid()) {
            final String[] items = new String[]{"从相册中选择", "拍摄照片"};
            final ActionSheetDialog listDialog = new ActionSheetDialog(activity, items, null);
            listDialog.showAnim(null);
            listDialog.layoutAnimation(null);
            listDialog.innerAnimDuration(300L);
            listDialog.isTitleShow(false).show();
            listDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id2) {
                    // Item 0 starts gallery picking, which returns under Crop.REQUEST_PICK. Item 1
                    // launches the camera, whose return onActivityResult expects under request
                    // 120. Both end in cropAvatar.
                    if (position == 0) {
                        Crop.pickImage(activity);
                    } else if (position == 1) {
                        cameraUri = CameraCapture.captureImage(activity);
                    }

                    listDialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.name_layout)
    public void onNameLayout() {
        if (currentUser != null && userId == currentUser.getUid()) {
            // Entrance 10001 with request 10010 edits the name, and entrance 10002 with request
            // 10011 edits the signature. onActivityResult reads the edited text back from the
            // "string" extra.
            Intent intent = new Intent(activity, UpdateUserNameActivity.class).putExtra("entranceType", 10001);
            activity.startActivityForResult(intent, 10010);
        }
    }

    @OnClick(R.id.signature_layout)
    public void onSignatureLayout() {
        if (currentUser != null && userId == currentUser.getUid()) {
            Intent intent = new Intent(activity, UpdateUserNameActivity.class).putExtra("entranceType", 10002);
            activity.startActivityForResult(intent, 10011);
        }
    }

    @OnClick(R.id.id_layout)
    public void onIdLayout() {
        if (currentUser != null && userId == currentUser.getUid()) {
            // The uid is copied as plain text under the clip label "text", and a toast confirms
            // the copy.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", currentUser.getUid() + "");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.gender_layout)
    public void onGenderLayout() {
        if (currentUser != null && userId == currentUser.getUid()) {
            final String[] items = new String[]{"女", "男"};
            final ActionSheetDialog listDialog = new ActionSheetDialog(activity, items, null);
            listDialog.showAnim(null);
            listDialog.layoutAnimation(null);
            listDialog.innerAnimDuration(300L);
            listDialog.isTitleShow(false).show();
            listDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id2) {
                    // Item order is female then male, so position 0 sends gender 0 and position 1
                    // sends gender 1, matching the display rule in initView.
                    if (position == 0) {
                        // updateProfile takes name, gender and signature together, so the cached
                        // name and signature are resent unchanged alongside the new gender.
                        userService.updateProfile(currentUser.getUid(), currentUser.getName(),
                                0, currentUser.getSignature())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<BaseJson>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(BaseJson baseJson) {
                                        // The label and the stored gender change only when
                                        // error is 0.
                                        if (baseJson.error == 0) {
                                            gender.setText("女");
                                            Toast.makeText(activity, "性别修改成功", Toast.LENGTH_LONG).show();
                                            // The new gender is written to currentUser and stored
                                            // through the user DAO only after the server accepts
                                            // it, so a rejected change leaves the cache as it was.
                                            currentUser.setGender(0);
                                            PianpianApplication.getInstance()
                                                    .getDaoSession(true)
                                                    .getUserDao()
                                                    .save(currentUser);
                                        } else {
                                            Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    } else if (position == 1) {

                        userService.updateProfile(currentUser.getUid(), currentUser.getName(),
                                1, currentUser.getSignature())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<BaseJson>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(BaseJson baseJson) {
                                        if (baseJson.error == 0) {
                                            gender.setText("男");
                                            currentUser.setGender(1);
                                            PianpianApplication.getInstance()
                                                    .getDaoSession(true)
                                                    .getUserDao()
                                                    .save(currentUser);
                                            Toast.makeText(activity, "性别修改成功", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }

                    listDialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.btn_logout)
    public void onLogout() {
        // Style 1 with two buttons: the first cancels and only closes the dialog; the second logs
        // out.
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.style(1);
        dialog.content("确定退出登录吗？")
                .btnText("取消",
                        "确认")
                .setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The stored open id is cleared before the logout request starts.
                                AppUtils.clearOpenId(activity.getApplicationContext());

                                // The logout request is fire-and-forget: its callbacks are empty
                                // and the screen finishes without waiting. The uid and sig are
                                // read here, before the cache is reset on the next lines.
                                userService.logout(currentUser.getUid(), currentUser.getSig())
                                        .subscribe(new Subscriber<BaseJson>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(BaseJson baseJson) {

                                            }
                                        });

                                // The cache is reset after the request has captured its arguments,
                                // and then the screen closes.
                                DbUserCache.getInstance().init();
                                activity.finish();
                            }
                        });
        dialog.show();
    }

    // Platform codes: 0 = QQ, 1 = WeChat, 2 = Weibo
    @OnClick(R.id.qq_layout)
    protected void onBindQQ() {
        // The choice comes from the cached flag, not from the label. checkBindStatus and
        // bindPlatform keep that flag current.
        if (currentUser.isBindQQ()) {
            showUnbindDialog(0);
        } else {
            showBindDialog(0);
        }
    }

    @OnClick(R.id.weixin_layout)
    protected void onBindWeixin() {
        if (!currentUser.isBindWechat()) {
            showBindDialog(1);
        } else {
            showUnbindDialog(1);
        }
    }

    @OnClick(R.id.weibo_layout)
    protected void onBindWeibo() {
        if (!currentUser.isBindWeibo()) {
            showBindDialog(2);
        } else {
            showUnbindDialog(2);
        }
    }

    @OnClick(R.id.phone_layout)
    protected void onBindPhone() {
        // The phone row acts when some social login is bound or no phone is cached. Example: phone
        // cached and qq bound leads to unbindPhone. No phone cached and the label shows the
        // unbound text, which does not start with '1', leads to SMS login with mode 1. No phone
        // cached but the label starts with '1' also leads to unbindPhone.
        if (currentUser.isBindWeibo() || currentUser.isBindWechat() || currentUser.isBindQQ()
                || TextUtils.isEmpty(currentUser.getPhoneNumber())) {
            if (TextUtils.isEmpty(currentUser.getPhoneNumber()) &&
                    (TextUtils.isEmpty(this.phone.getText()) || this.phone.getText().charAt(0) != '1')) {
                SMSLoginActivity.launch(activity, 1);
            } else {
                unbindPhone(currentUser.getPhoneNumber());
            }
        } else {
            // The only remaining case is a phone with no social login bound. Unbinding would leave
            // no way to sign in, so it is refused.
            Toast.makeText(activity, "请至少保留一种登陆方式", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void attachView(ProfileSettingsContract.ProfileSettingsView view) {
        // shareApi is created only here, so attachView must run before any bind attempt or any
        // activity result is forwarded to the share API.
        shareApi = UMShareAPI.get(activity);
        initView();
        // The registration is checked first because attachView can run again on the same presenter.
        // detach undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Checking again on attach refreshes the rows after returning from other screens, such as
        // the SMS login that onBindPhone starts.
        checkBindStatus();
    }

    @Override
    public void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent result) {
        // Cancelled or failed results are dropped for every request code, including ones meant for
        // the share API.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 120) {
                // photo taken with the camera
                cropAvatar(cameraUri);
            } else if (requestCode == Crop.REQUEST_PICK) {
                // image picked from the gallery
                cropAvatar(result.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                // cropping finished
                final Uri croppedUri = Crop.getOutput(result);
                // The local crop is shown at once only when evictFromCache reports true; the
                // upload below starts either way.
                if (ImageLoader.evictFromCache(croppedUri)) {
                    ImageLoader.loadUri(headimage_imageview, croppedUri);
                }

                userService.uploadAvatar(currentUser.getUid(), croppedUri)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseJson>() {

                            @Override
                            public void call(BaseJson baseJson) {
                                if (baseJson.error == 0) {
                                    Toast.makeText(activity, "头像修改成功", Toast.LENGTH_LONG).show();

                                    // On success the avatar becomes the local crop's URI string,
                                    // not a server address. That value is what gets persisted and
                                    // reloaded into the image view.
                                    currentUser.setAvatar(croppedUri.toString());

                                    ImageLoader.evictFromCache(croppedUri);
                                    ImageLoader.evictFromCache(Uri.parse(currentUser.getAvatar()));
                                    PianpianApplication.getInstance()
                                            .getDaoSession(true)
                                            .getUserDao()
                                            .save(currentUser);

                                    ImageLoader.loadUrl(headimage_imageview, currentUser.getAvatar());
                                } else {
                                    Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            // A failed upload is told to the user, rather than crashing through
                            // Rx's missing onError.
                            @Override
                            public void call(Throwable e) {
                                Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
                            }
                        });
            } else if (requestCode == 10010) {
                // The edited text comes back in the "string" extra and is shown, cached and
                // stored; request 10011 does the same for the signature.
                String newName = result.getStringExtra("string");
                name.setText(newName);
                currentUser.setName(newName);
                PianpianApplication.getInstance()
                        .getDaoSession(true)
                        .getUserDao()
                        .save(currentUser);
            } else if (requestCode == 10011) {
                String newSignature = result.getStringExtra("string");
                signature.setText(newSignature);
                currentUser.setSignature(newSignature);
                PianpianApplication.getInstance()
                        .getDaoSession(true)
                        .getUserDao()
                        .save(currentUser);
            } else {
                // Any other request code belongs to the share API's authorization flow started by
                // getPlatformInfo, which needs this result to call the bind listener.
                shareApi.onActivityResult(requestCode, resultCode, result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdated(UserEvent userEvent) {
        // A UserEvent without a user keeps the current one, but initView still rebuilds the
        // dialogs and refills the fields.
        if (userEvent.getUser() != null) {
            currentUser = userEvent.getUser();
        }
        initView();
    }

    public void cropAvatar(Uri source) {
        // The crop target is always the same file, croped.jpg, in the picture directory, so each
        // crop overwrites the last. The output is square and at most 600 by 600, and it comes back
        // under Crop.REQUEST_CROP.
        AppPaths.ensureDir(AppPaths.PICTURE_DIR);
        Crop.of(source, Uri.fromFile(new File(AppPaths.PICTURE_DIR, "croped.jpg")))
                .asSquare()
                .withMaxSize(600, 600)
                .start(activity);
    }


    private void showBindDialog(final int platform) {
        // The listener is reinstalled on each show, so the shared dialog binds whichever platform
        // was tapped last.
        bindDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    bindPlatform(platform);
                    bindDialog.dismiss();
                } else {
                    bindDialog.dismiss();
                }
            }
        });
        bindDialog.show();
    }

    private void showUnbindDialog(final int platform) {
        unbindDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    unbindPlatform(platform);
                    unbindDialog.dismiss();
                } else {
                    unbindDialog.dismiss();
                }
            }
        });
        unbindDialog.show();
    }

    /**
     * Binding runs in two steps. The share API first authorizes with the platform app. The
     * listener then turns the returned data into an SSOUser and its auth JSON, and sends both with
     * the open id to bindAccount.
     */
    private void bindPlatform(final int platform) {
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platformSm, int action, Map<String, String> data) {
                SSOUser user = null;
                String authJson = "";
                // A platform outside these three leaves user null, so nothing is sent.
                if (platformSm == SHARE_MEDIA.QQ) {
                    user = SSOUser.fromQq(data);
                    authJson = user.toQqAuthJson();
                } else if (platformSm == SHARE_MEDIA.WEIXIN) {
                    user = SSOUser.fromWeixin(data);
                    authJson = user.toWeixinAuthJson();
                } else if (platformSm == SHARE_MEDIA.SINA) {
                    user = SSOUser.fromWeibo(data);
                    authJson = user.toWeiboAuthJson();
                }


                if (user != null) {
                    userService.bindAccount(currentUser.getUid(), user.getType().toString(), authJson, user.getOpenId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseJson>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(BaseJson baseJson) {
                                    if (baseJson.error == 0) {
                                        // The label and flag are chosen by the int argument, not
                                        // by platformSm, so both must name the same platform.
                                        if (platform == 0) {
                                            currentUser.setBindQQ(true);
                                            qq.setText("已绑定");
                                        } else if (platform == 1) {
                                            currentUser.setBindWechat(true);
                                            weixin.setText("已绑定");
                                        } else if (platform == 2) {
                                            currentUser.setBindWeibo(true);
                                            weibo.setText("已绑定");
                                        }

                                        DbUserCache.getInstance().saveUserCache(currentUser);
                                        Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity, "绑定失败, " + baseJson.errmsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }

            // Authorization errors and cancellations are dropped silently, and the row stays
            // unbound.
            @Override
            public void onError(SHARE_MEDIA platformSm, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platformSm, int action) {
            }
        };

        // A platform that is already bound is skipped without a message. If the platform app is
        // not installed, a toast explains why binding cannot start.
        if (platform == 0) {
            if (!currentUser.isBindQQ()) {
                if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, listener);
                } else {
                    Toast.makeText(activity, "没有安装QQ，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            }
        } else if (platform == 1) {
            if (!currentUser.isBindWechat()) {
                if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    Toast.makeText(activity, "没有安装微信，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            }
        } else if (platform == 2) {
            if (!currentUser.isBindWeibo()) {
                if (shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
                    shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, listener);
                } else {
                    Toast.makeText(activity, "没有安装微博，无法绑定账号", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    private void unbindPlatform(final int platform) {
        // The int codes map to the server keys weibo, weixin and qq; any other code sends an empty
        // key.
        String platformKey = "";
        if (platform == 2) {
            platformKey = "weibo";
        } else if (platform == 1) {
            platformKey = "weixin";
        } else if (platform == 0) {
            platformKey = "qq";
        }

        userService.unbindAccount(currentUser.getUid(), platformKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseJson baseJson) {
                        // Only a zero error code resets the label and cached flag. Otherwise the
                        // server's message is shown after the failure prefix.
                        if (baseJson.error == 0) {
                            if (platform == 2) {
                                weibo.setText("未绑定");
                                currentUser.setBindWeibo(false);
                            } else if (platform == 1) {
                                weixin.setText("未绑定");
                                currentUser.setBindWechat(false);
                            } else if (platform == 0) {
                                qq.setText("未绑定");
                                currentUser.setBindQQ(false);
                            }

                            DbUserCache.getInstance().saveUserCache(currentUser);
                        } else {
                            Toast.makeText(activity, "解绑失败, " + baseJson.errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void unbindPhone(final String phoneNumber) {
        // The phone flow reuses the shared unbind dialog and replaces its listener. The handler
        // ignores position, so tapping the single item confirms.
        unbindDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the request, so a slow or failed request leaves no open
                // dialog behind.
                unbindDialog.dismiss();

                userService.unbindAccount(currentUser.getUid(), "phone")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(BaseJson baseJson) {
                                if (baseJson.error == 0) {
                                    // On success the cached number is cleared and the label reset.
                                    // The next tap on the row then sees no phone and offers SMS
                                    // login, unless the label starts with '1'.
                                    currentUser.setPhoneNumber("");
                                    phone.setText("未绑定");
                                    DbUserCache.getInstance().saveUserCache(currentUser);
                                } else {
                                    Toast.makeText(activity, "解绑失败, " + baseJson.errmsg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
        unbindDialog.show();
    }

}
