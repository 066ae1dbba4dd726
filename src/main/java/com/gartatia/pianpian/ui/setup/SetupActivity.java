/*
 * Runs the settings screen, with a back action, a version label, help and website rows that open
 * pages in WebHostActivity, and a share row. onCreate sets the layout, binds the annotated fields
 * and click methods through ButterKnife, keeps the clipboard service and fills the views in
 * setupViews. The clipboard is used only later, when the share dialog's copy-link channel is
 * chosen. Tapping the version label enough times reveals debug info from AppComponents, and finish
 * and onDestroy undo the entry animation and the bindings.
 */
package com.gartatia.pianpian.ui.setup;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.widget.Dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SetupActivity extends BaseActivity {

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;

    @Bind(R.id.toolBar_title)
    TextView toolBar_title;

    @Bind(R.id.versionName)
    TextView versionName;

    @Bind(R.id.helpcenter)
    LinearLayout helpCenter;

    @Bind(R.id.webhost)
    LinearLayout webHost;

    @Bind(R.id.sharepianpian)
    LinearLayout sharePianPian;

    @Bind(R.id.hint_layout)
    TextView hint_layout;

    /**
     * Counts the taps on the version label still needed before debug info shows; it starts at 5
     * and keeps going negative after reaching zero.
     */
    private int tapCount= 5;

    private ClipboardManager clipboardManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the annotated views
        // up in it.
        setContentView(R.layout.activity_setup);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);
        ButterKnife.bind(this);
        clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        setupViews();
    }

    //初始化页面数据
    public void setupViews() {
        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("返回");
        toolBar_title.setText("设置");
        versionName.setText("版本：v1.0.3");
        // 点击版本号5次后显示内部信息
        versionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked through: taps one to five take the count to 4, 3, 2, 1, 0, so the fifth
                // tap shows the info. Later taps give -1, -2 and so on and never match again, so
                // the text is set only once per activity instance.
                tapCount--;
                if (tapCount == 0) {
                    hint_layout.setText(AppComponents.getInstance().getDebugInfo().toString());
                    hint_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.previous_nav_text)
    public void previousNavText() {
        finish();
    }

    @OnClick(R.id.helpcenter)
    public void onHelpCenter() {
        WebHostActivity.start(this, "http://www.photostory.example/help/index.html");
    }

    @OnClick(R.id.webhost)
    public void onWebHost() {
        WebHostActivity.start(this, "http://www.photostory.example/mobile.html");
    }

    @OnClick(R.id.sharepianpian)
    public void onShareAPP() {
        // Each channel picked in the dialog is mapped to a share platform constant, and any
        // channel not listed falls back to GENERIC.
        ShareDialog dialog = new ShareDialog(this, null, new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(ShareDialog.Channel channel) {
                SHARE_MEDIA media;
                switch (channel) {
                    case WECHAT:
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case WCIRCLE:
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case QQ:
                        media = SHARE_MEDIA.QQ;
                        break;
                    case QZONE:
                        media = SHARE_MEDIA.QZONE;
                        break;
                    case WEIBO:
                        media = SHARE_MEDIA.SINA;
                        break;
                    // Copy link puts the site address on the clipboard and shows a toast instead
                    // of sharing. GENERIC is assigned here only so that every branch sets media,
                    // which Java requires before media is read below.
                    case COPYLINK:
                        media = SHARE_MEDIA.GENERIC;
                        clipboardManager.setText("http://www.photostory.example");
                        Toast.makeText(SetupActivity.this, "下载地址已复制到剪切板", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        media = SHARE_MEDIA.GENERIC;
                        break;
                }

                // Copy link has already been handled, so only the platform channels build a share
                // with the app icon, a title, the site link and a text, then send it.
                if (channel != ShareDialog.Channel.COPYLINK) {
                    ShareAction shareAction=new ShareAction(SetupActivity.this);
                    shareAction.setCallback(null);
                    shareAction.setPlatform(media);
                    shareAction.withMedia(new UMImage(SetupActivity.this, R.drawable.ic_launcher));
                    shareAction.withTitle("翩翩-我的空间和朋友圈发100图，你行吗？");
                    shareAction.withTargetUrl("http://www.photostory.example");
                    shareAction.withText("制作美丽的图文故事就在翩翩");
                    shareAction.share();
                }
            }
        }, false);
        dialog.show();
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish so it replaces the default close
        // transition; the back text reaches here through previousNavText.
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is torn down.
        ButterKnife.unbind(this);
    }
}
