/*
 * Shows a web page under a back bar. start passes the address as the "path" extra, and onCreate
 * binds the views, installs the two clients, configures the settings and loads that address. Links
 * routed through the string overload of shouldOverrideUrlLoading open in a new WebHostActivity, so
 * each such page stacks as its own screen and back closes them one at a time. Load errors swap in
 * a bundled error page, and certificate errors stop the load.
 */
package com.gartatia.pianpian.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;

public class WebHostActivity extends BaseActivity {


    /**
     * Kept in a field so onCreate can install it. Its callbacks use the outer webView, which
     * ButterKnife has already set before loadUrl runs in onCreate.
     */
    WebViewClient webViewClient= new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

           // Returning true stops the current WebView from loading the link, so the link opens
           // only in the new activity.
           WebHostActivity.start(WebHostActivity.this, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loads the bundled error page into the same view in place of the failed page.
            webView.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate check failed, rather than
            // proceeding.
            handler.cancel();
        }

        // Where the platform calls this request-based overload instead of the string one,
        // returning false lets the link load inside the current view, and no new activity starts.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

    };

    WebChromeClient webChromeClient= new WebChromeClient() {

        // Progress updates are ignored; no indicator is changed.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    };

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;

    @Bind(R.id.webView)
    WebView webView;

    /**
     * Stores the address under "path", the key onCreate reads back.
     */
    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, WebHostActivity.class).putExtra("path",path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webhost);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);
        ButterKnife.bind(this);
        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("返回");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");

        // The mixed content mode setting exists only from Lollipop onward, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // This setting is guarded so it applies only from API 17 onward, letting media play
        // without a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Without extras nothing is loaded, and the view stays empty.
        if (getIntent().getExtras() != null) {
            webView.loadUrl(getIntent().getExtras().getString("path"));
        }
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        finish();
    }

    @Override
    public void finish() {
        // Plays the same slide-out exit as SetupActivity; the back text reaches here through
        // onPreviousNavText.
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after teardown.
        ButterKnife.unbind(this);
    }
}
