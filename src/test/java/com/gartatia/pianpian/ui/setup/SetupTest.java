/*
 * Robolectric tests for the settings screen and two of its entry points, the My Zone tab and the
 * login screen. Each test clicks views by id and then checks what the click produced: the intent
 * that was started, the URL loaded into the WebView, the share dialog, the clipboard text or the
 * toast. The helpers chain together: setup() or a built activity triggers a start, page() consumes
 * that start and builds the web host, and asset() confirms that a bundled page behind a file URL
 * exists.
 */
package com.gartatia.pianpian.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.login.LoginActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

public class SetupTest extends AppTestCase {

    private static SetupActivity setup() {
        // setup() drives the activity through its whole startup lifecycle, so its views and click
        // listeners exist before any test clicks them.
        return Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    private static WebView page(Activity from) {
        // Each call takes the next queued start intent, so a click that starts an activity must
        // come right before it; with nothing queued, intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebHostActivity.class.getName(), intent.getComponent().getClassName());
        return (WebView) Robolectric.buildActivity(WebHostActivity.class, intent).setup().get()
                .findViewById(R.id.webView);
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // The \A delimiter matches only the start of input, so next() returns the whole asset
            // as one token; an empty asset makes it throw instead.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void myZoneOpensTheSettingsAndTheirHelpPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        idle();
        main.findViewById(R.id.menu_back).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), intent.getComponent().getClassName());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        assertEquals("设置", ((TextView) setup.findViewById(R.id.toolBar_title)).getText().toString());

        setup.findViewById(R.id.helpcenter).performClick();
        assertEquals("http://www.photostory.example/help/index.html", shadowOf(page(setup)).getLastLoadedUrl());
    }

    @Test
    public void theAppIsSharedAndItsLinkCopied() {
        SetupActivity setup = setup();
        setup.findViewById(R.id.sharepianpian).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet opened from settings hides the share_changtu entry.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_changtu).getVisibility());
        sheet.findViewById(R.id.share_wechat).performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("翩翩-我的空间和朋友圈发100图，你行吗？", share.getTitle());
        assertEquals("http://www.photostory.example", share.getTargetUrl());
        idle();

        // A second click builds a new sheet, and getLatestDialog returns that newest one rather
        // than the sheet used above.
        setup.findViewById(R.id.sharepianpian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) setup.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.photostory.example", clipboard.getText().toString());
        assertEquals("下载地址已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // Reference equality shows that copying the link recorded no new share, because the last
        // share is still the WeChat one.
        assertTrue(ShareAction.getLastShare() == share);
    }

    @Test
    public void theFifthTapOnTheVersionShowsTheDebugPanel() throws Exception {
        // The debug panel is checked for uid=1 below, so the test needs this sign-in before the
        // activity is built.
        signIn("13800000001");
        SetupActivity setup = setup();
        TextView version = (TextView) setup.findViewById(R.id.versionName);
        TextView panel = (TextView) setup.findViewById(R.id.hint_layout);
        assertEquals("版本：v1.0.3", version.getText().toString());
        // Four taps must leave the panel hidden and the fifth must show it, which pins the
        // threshold at exactly five.
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        assertEquals(View.GONE, panel.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getText().toString().contains("uid=1"));
        assertTrue(panel.getText().toString().contains("ver=1.0.3"));
    }

    @Test
    public void theUserAgreementOpensFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.protocol).performClick();
        assertEquals("file:///android_asset/protocol.html", shadowOf(page(login)).getLastLoadedUrl());
        // Opening the asset throws when the file is missing, so this also proves that the loaded
        // file URL points at a bundled page.
        assertTrue(asset("protocol.html").contains("</html>"));
    }

    @Test
    public void aFailedPageShowsTheErrorPage() throws Exception {
        SetupActivity setup = setup();
        setup.findViewById(R.id.webhost).performClick();
        WebView web = page(setup);
        assertEquals("http://www.photostory.example/mobile.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView does no networking, so the test calls the client's error callback
        // directly; -2 is WebViewClient.ERROR_HOST_LOOKUP, the error an offline lookup gives.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://www.photostory.example/mobile.html");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset("error.html").contains("</html>"));
    }
}
