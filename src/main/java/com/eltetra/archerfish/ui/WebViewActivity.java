/*
 * Shows the page named by the "url" intent extra with JavaScript and DOM storage enabled, a
 * progress bar, and an action bar title that follows the page title. Back and the home button step
 * back through web history before closing. A survey-completion URL is intercepted: the task whose
 * id it carries is marked closed and the screen finishes. Other links load in this same view.
 */
package com.eltetra.archerfish.ui;

import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.source.TaskSource;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;

public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.loadbar)
    private ProgressBar mLoadBar;
    @ViewInject(R.id.web)
    private WebView mWebView;

    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void doOnClick(View v) {

    }

    /**
     * Back is always consumed here: it goes back in the web history if possible, otherwise it
     * finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        mUrl = getIntent().getStringExtra("url");
        setActionbarTitle(getString(R.string.loading));
        initWebView();
        // Remote debugging of the web contents is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // One specific page title is replaced by an empty action bar title; any other
                // title is shown as received.
                if ("Virtual Clinic".equals(title)) {
                    setActionbarTitle("");
                } else {
                    setActionbarTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and never shown again here, so later page loads show no
                // progress.
                if (newProgress == 100)
                    mLoadBar.setVisibility(View.GONE);
                else
                    mLoadBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logger.e("shouldOverrideUrlLoading==" + url);
                if (url.contains("doctorgram://survey/completed?task_id=")) {
                    // The id is the text after the last "task_id=", which is 8 characters long.
                    // For example, "...task_id=42" gives "42".
                    String id = url.substring(url.lastIndexOf("task_id=") + 8);
                    if (id != null) {
                        TaskModel taskModel = TaskSource.getInstance().getById(Integer.valueOf(id));
                        // When no task matches, nothing changes. The true result still blocks
                        // loading that URL, so the current page stays.
                        if (taskModel != null) {
                            taskModel.setStatus("closed");
                            TaskSource.getInstance().update(taskModel);
                            view.stopLoading();
                            finish();
                        }
                    }
                    return true;
                }

                // Every other URL is loaded in this view rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                logger.e("onReceivedError==" + description);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }
}
