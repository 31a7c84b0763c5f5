/*
 * Shows either HTML content found through ConfigStore and AssetConfigLoader or a URL passed in the
 * launching intent, and shows a toast and finishes when it has neither. onCreate reads the intent
 * extras, sets up WebView settings, zoom and text size, and attaches the page client, chrome
 * client, download listener and script bridge only on the URL path, so HTML content gets no error,
 * file-chooser or download handling. The page client and the retry button share the progress flag:
 * an error sets it to 1, a page that finishes with it at 1 shows the error layout, and retry
 * resets it to 0. The chrome client parks a file-chooser callback in filePathCallback, and
 * onActivityResult completes and clears it. Script calls and the two button handlers report back
 * to the caller through result codes 2 and 3.
 */
package com.aldaren;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.jjgtb.vivo.R;

import java.math.BigDecimal;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import ad.sdk.core.AdSdkManager;
import app.share.ShareItem;
import app.download.worker.DownloadManager2;
import app.ads.task.util.AssetConfigLoader;
import app.ads.task.util.Base64Strings;
import com.config.ConfigStore;
import app.ads.task.util.Logger;

public class WebViewActivity extends Activity {

    /**
     * Spinner shown when a page starts and on retry, and hidden when a page finishes, on an error,
     * and up front on the HTML path.
     */
    public View progressView = null;
    public TextView retryView;
    public WebView webView;
    public RelativeLayout errorLayout;
    /**
     * A 0/1 error flag, not a percentage: the error callbacks set it to 1, the retry button resets
     * it to 0, and onPageFinished reads it.
     */
    public int progress = 0;
    /**
     * Holds the latest 0–100 value passed to onProgressChanged.
     */
    public int pageProgress;
    /**
     * Request code that launchFilePicker passes to startActivityForResult and that
     * onActivityResult matches before delivering a picked file.
     */
    static final int FILECHOOSER_RESULTCODE = 36865;
    /**
     * Set by onShowFileChooser and cleared in onActivityResult once a value has been delivered to
     * it, so each callback is answered at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Stays empty unless the config lookup in onCreate finds an entry; a non-empty value selects
     * the HTML path over the URL path.
     */
    public String htmlContent = "";

    /** Opens url in this activity (extras under the same keys onCreate reads). */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringDecryptor.getRawStringResource(new byte[]{}, 246), url);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getPackageName();
        setContentView(R.layout.uxh);
        progressView = this.findViewById(R.id.v1p);
        // The error layout starts hidden and is shown only by the page client's error handling or
        // by onPageFinished after an error.
        errorLayout = (RelativeLayout) findViewById(R.id.tk2);
        retryView = (TextView) findViewById(R.id.ck4);
        errorLayout.setVisibility(View.GONE);
        TextView textTitle = (TextView) findViewById(R.id.qda);
        // The title text is replaced only when the system language differs from the string at
        // index 209.
        if (textTitle != null) {
            String systemLanguage = getResources().getConfiguration().locale.getLanguage();
            if (!systemLanguage.equalsIgnoreCase(StringDecryptor.getRawStringResource(new byte[]{}, 209))) {
                textTitle.setText(StringDecryptor.getRawStringResource(new byte[]{}, 232));
            }
        }

        WebSettings webSettings;
        webView = (WebView) this.findViewById(R.id.pv7);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);// 设置是否允许 WebView 使用 File 协议
        // setAllowFileAccess(true) still permits file-scheme loads, but these two lines stop
        // scripts in file URLs from reading other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);// 设置 WebView 推荐使用的窗口，使 html 界面自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局方式（重新排列渲染页面自适应当前窗口）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 解决页面中JavaScript的window.open方法不响应
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // Three extras are read: the URL (same key as newIntent), a jump value that picks
        // orientation, config key and layout, and a title that picks zoom and text size.
        Intent intent = getIntent();
        String url = intent
                .getStringExtra(StringDecryptor.getRawStringResource(new byte[]{}, 246));
        String jump = intent
                .getStringExtra(StringDecryptor.getRawStringResource(new byte[]{}, 54));
        String title = intent
                .getStringExtra(StringDecryptor.getRawStringResource(new byte[]{}, 57));
        // Only one jump value locks portrait; any exception from the request is swallowed and the
        // activity keeps its current orientation.
        if (jump != null && jump.equals(StringDecoder.getRawStringResource(new byte[]{}, 117))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }
        // Built-in pinch zoom is on only for two specific title values; a null or empty title
        // always gets it off.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder.getRawStringResource(new byte[]{}, 13))
                || title.equals(StringDecryptor.getRawStringResource(new byte[]{}, 132)))) {
            webSettings.setBuiltInZoomControls(true);// support zoom
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        Configuration myConfig = this.getResources().getConfiguration();
        int nowScreenOrientation = myConfig.orientation;
        // Landscape gets no adjustment; only portrait with the matching title scales the text.
        if (nowScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (nowScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && title.equals(StringDecryptor.getRawStringResource(new byte[]{}, 43))) {
                int sreenwidth = getResources().getDisplayMetrics().widthPixels;// 手机屏幕参数
                // Width over 860, rounded half-up to two places and capped at 1, scales a 230
                // percent base: 720 px gives 0.84 and zoom 193, while 1080 px gives 1.26, is
                // capped to 1, and gives 230.
                double nowscale = new BigDecimal((float) sreenwidth / 860).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                double scaleresult = Math.min(nowscale, 1);
                webSettings.setTextZoom((int) (230 * scaleresult));
            }
        }

        String urlNumber = "";
        htmlContent = "";
        // The jump value picks a config key, ConfigStore maps it to an entry id, and
        // AssetConfigLoader returns the entries for that id; a throw before an entry is assigned
        // leaves htmlContent empty, so the URL path runs instead.
        try {
            String adtype = "";

            if (TextUtils.equals(StringDecryptor.getRawStringResource(new byte[]{}, 218), jump)) {
                adtype = StringDecoder.getRawStringResource(new byte[]{}, 108);
            } else if (TextUtils.equals(StringDecoder.getRawStringResource(new byte[]{}, 99), jump)) {
                adtype = StringDecryptor.getRawStringResource(new byte[]{}, 182);
            }
            Logger.debugMessage(StringDecoder.getRawStringResource(new byte[]{}, 236), StringDecryptor.getRawStringResource(new byte[]{}, 35) + adtype);
            // A jump value matching neither branch leaves adtype empty and skips the lookup
            // entirely.
            if (!TextUtils.isEmpty(adtype)) {
                urlNumber = ConfigStore.getValue(adtype);
                Logger.debugMessage(StringDecryptor.getRawStringResource(new byte[]{}, 220), StringDecryptor.getRawStringResource(new byte[]{}, 112) + urlNumber);
                List<String> strList = AssetConfigLoader
                        .loadEntries(AdSdkManager.getSharedInstance().getContext(), "", urlNumber);
                // A null or empty list leaves htmlContent empty; otherwise only the first entry is
                // used, decoded twice with Base64Strings except when the load mode is 3, where it
                // is used as stored.
                if (strList != null && strList.size() > 0) {
                    htmlContent = strList.get(0);
                    if (AssetConfigLoader.getLoadMode() != 3) {
                        htmlContent = Base64Strings
                                .decodeString(Base64Strings.decodeString(strList.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.debugMessage(StringDecryptor.getRawStringResource(new byte[]{}, 25), StringDecryptor.getRawStringResource(new byte[]{}, 213) + htmlContent.length());
        // The spinner is hidden here because on this path no page client is attached to hide it
        // when loading ends.
        if (!TextUtils.isEmpty(htmlContent)) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);//Hide progressView
            }
            webView.loadDataWithBaseURL("", htmlContent, StringDecryptor.getRawStringResource(new byte[]{}, 172),
                    StringDecoder.getRawStringResource(new byte[]{}, 179), null);
        } else {
            // With no HTML and no URL, a language-dependent toast is shown and the activity
            // finishes; finish() does not end onCreate, so the rest of the setup below still runs.
            if (url != null) {
                webView.loadUrl(url);
            } else {
                String text;
                if (WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.getRawStringResource(new byte[]{}, 113))) {
                    text = StringDecryptor.getRawStringResource(new byte[]{}, 121);
                } else {
                    text = StringDecryptor.getRawStringResource(new byte[]{}, 255);
                }
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        Logger.debugTagged(StringDecoder.getRawStringResource(new byte[]{}, 83), StringDecoder.getRawStringResource(new byte[]{}, 227) + url);
        // Captured as a final copy so the anonymous retry listener can reload the original URL.
        final String startUrl = url;
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the pressed view in over 300 ms as touch feedback.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    // With no starting URL, as on the HTML path, retry only hides the error layout
                    // and reloads nothing.
                    if (!TextUtils.isEmpty(startUrl)) {
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        //重置进度
                        progress = 0;
                        // 重新加载
                        webView.loadUrl(startUrl);
                    }
                }
            }
        });
        // The handlers and the script bridge are attached only when there is no HTML content; the
        // bridge's script name is the string at index 182.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new WebViewHandler());
            webView.setWebChromeClient(new WebChromeHandler());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.getRawStringResource(new byte[]{}, 182));
        }
        // A title extra fills R.id.lm up front; onReceivedTitle later overwrites it only when the
        // extra at index 189 is missing or empty.
        if (title != null) {//判断是否显示标题
            TextView text = this.findViewById(R.id.lm);
            text.setText(title);
        }
        // Any non-null jump value removes the close button and stretches the WebView to fill the
        // space below R.id.gav with zero margins; if the button is not found, the layout stays as
        // inflated.
        if (jump != null) {
            ImageButton closebtn = (ImageButton) this.findViewById(R.id.hrm);
            if (closebtn != null) {
                ViewGroup rl_cpl = (ViewGroup) closebtn.getParent();
                if (rl_cpl != null) {
                    rl_cpl.removeView(closebtn);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.gav);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String lineTag = StringDecryptor.getRawStringResource(new byte[]{}, 191) + requestCode + StringDecoder.getRawStringResource(new byte[]{}, 62);
        Logger.debug(StringDecoder.getRawStringResource(new byte[]{}, 234), lineTag);
        // RESULT_OK answers the callback only for the file-chooser request code; any other OK
        // result returns early and leaves a pending callback in place.
        switch (resultCode) {
            case RESULT_OK: {
                if (requestCode == FILECHOOSER_RESULTCODE && filePathCallback != null) {
                    // A result intent without data still delivers a one-element array holding null
                    // rather than a null array.
                    Uri result = intent == null ? null : intent.getData();
                    filePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    return;
                }
                break;
            }
            // Cancellation delivers null whatever the request code, telling the WebView that no
            // file was chosen.
            case RESULT_CANCELED:
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only after the callback got a value, so the next chooser request starts from an
        // empty field.
        filePathCallback = null;
    }

    /**
     * Back always finishes the activity; it never steps back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes the close button through onBackPressed so it behaves exactly like the back key.
     */
    public void onCloseButtonClick(View button) {
        onBackPressed();
    }

    /**
     * Reports result code 2 with no data intent, unlike giveReward, which reports the same code
     * with the reward name attached.
     */
    public void onFreegetButtonClick(View button) {
        setResult(2);
        finish();
    }

    /**
     * Methods exposed to page script under the bridge name; WebView calls them off the UI thread,
     * and here they only set the activity result or finish.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String jumpurl) {
            Intent backIntent = new Intent();
            backIntent.putExtra(StringDecryptor.getRawStringResource(new byte[]{}, 146), jumpurl);
            setResult(3, backIntent);
        }

        @JavascriptInterface
        public void giveReward(String rewardname) {
            Intent backIntent = new Intent();
            backIntent.putExtra(StringDecoder.getRawStringResource(new byte[]{}, 232), rewardname);
            setResult(2, backIntent);
        }
    }

    public class WebViewHandler extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载结束
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 108), StringDecoder.getRawStringResource(new byte[]{}, 75));
            if (progressView != null) {
                progressView.setVisibility(View.GONE);//Hide progressView
            }
            if (progress == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面加载开始
            super.onPageStarted(view, url, favicon);
            Logger.debug(StringDecoder.getRawStringResource(new byte[]{}, 219), StringDecryptor.getRawStringResource(new byte[]{}, 105));
            // Unlike the other callbacks this assumes errorLayout is non-null, which holds once
            // onCreate has run findViewById.
            errorLayout.setVisibility(View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);//Show progressView
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(StringDecoder.getRawStringResource(new byte[]{}, 27), StringDecryptor.getRawStringResource(new byte[]{}, 117) + description);
            progress = 1;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.getRawStringResource(new byte[]{}, 141));
                webView.loadUrl(StringDecoder.getRawStringResource(new byte[]{}, 234) + StringDecryptor.getRawStringResource(new byte[]{}, 165));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 241), StringDecoder.getRawStringResource(new byte[]{}, 51) + error);
            if (!request.isForMainFrame()) {
                return;
            }
            progress = 1;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.getRawStringResource(new byte[]{}, 68));
                webView.loadUrl(StringDecryptor.getRawStringResource(new byte[]{}, 164) + StringDecoder.getRawStringResource(new byte[]{}, 12));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//网页跳转
            Logger.debug(StringDecoder.getRawStringResource(new byte[]{}, 232), StringDecryptor.getRawStringResource(new byte[]{}, 36));
            errorLayout.setVisibility(View.GONE);
            if (!url.startsWith(StringDecryptor.getRawStringResource(new byte[]{}, 46)) && !url.startsWith(StringDecoder.getRawStringResource(new byte[]{}, 103))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecryptor.getRawStringResource(new byte[]{}, 153), uri);
                    startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public class WebChromeHandler extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 141), StringDecoder.getRawStringResource(new byte[]{}, 74) + message);
            String systemLanguage = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String alertTitle = StringDecoder.getRawStringResource(new byte[]{}, 196);
            String alertButton = StringDecoder.getRawStringResource(new byte[]{}, 12);
            systemLanguage = getResources().getConfiguration().locale.getLanguage();
            if (!systemLanguage.equalsIgnoreCase(StringDecoder.getRawStringResource(new byte[]{}, 4))) {
                alertTitle = StringDecryptor.getRawStringResource(new byte[]{}, 25);
                alertButton = StringDecryptor.getRawStringResource(new byte[]{}, 235);
            }
            builder.setTitle(alertTitle).setMessage(message).setPositiveButton(alertButton, null);
            // The key listener consumes every key, and setCancelable(false) stops outside touches,
            // so only the button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String lineTag = StringDecryptor.getRawStringResource(new byte[]{}, 103) + keyCode + StringDecryptor.getRawStringResource(new byte[]{}, 203) + event;
                    Logger.verbose(StringDecoder.getRawStringResource(new byte[]{}, 157), lineTag);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed right away, so the page's script resumes without waiting for
            // the user to press the button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 119), StringDecoder.getRawStringResource(new byte[]{}, 89) + newProgress);
            pageProgress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 200), StringDecryptor.getRawStringResource(new byte[]{}, 199) + title);
            String textTitle = getIntent()
                    .getStringExtra(StringDecryptor.getRawStringResource(new byte[]{}, 189));
            TextView text = (TextView) findViewById(R.id.lm);
            if (textTitle == null || textTitle.length() == 0) {
                text.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Logger.debug(StringDecryptor.getRawStringResource(new byte[]{}, 252), StringDecoder.getRawStringResource(new byte[]{}, 250));
            WebViewActivity.this.filePathCallback = filePathCallback;
            launchFilePicker();
            return true;
        }
    }

    /**
     * Builds a chooser from an intent with the action, category and MIME type at indexes 153, 75
     * and 156, and tags the request with FILECHOOSER_RESULTCODE so onActivityResult can match it.
     */
    public final void launchFilePicker() {
        Intent intent = new Intent(StringDecoder.getRawStringResource(new byte[]{}, 153));
        intent.addCategory(StringDecoder.getRawStringResource(new byte[]{}, 75));
        intent.setType(StringDecoder.getRawStringResource(new byte[]{}, 156));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.getRawStringResource(new byte[]{}, 36)), FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * dialog is non-null only while a confirmation is showing; url always holds the most recent
     * download URL.
     */
    public class DownloadHandler implements DownloadListener {
        public Dialog dialog;
        public String url;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // The URL is stored before the null check, so if a second download starts while the
            // dialog is open, no second dialog appears and confirming downloads the second URL.
            this.url = url;
            if (dialog == null) {
                String dialogTitle = StringDecoder.getRawStringResource(new byte[]{}, 174);
                String dialogMessage = StringDecoder.getRawStringResource(new byte[]{}, 252);
                String dialogYes = StringDecryptor.getRawStringResource(new byte[]{}, 251);
                String dialogNo = StringDecoder.getRawStringResource(new byte[]{}, 176);
                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.getRawStringResource(new byte[]{}, 176))) {
                    dialogTitle = StringDecoder.getRawStringResource(new byte[]{}, 166);
                    dialogMessage = StringDecryptor.getRawStringResource(new byte[]{}, 86);
                    dialogYes = StringDecoder.getRawStringResource(new byte[]{}, 233);
                    dialogNo = StringDecoder.getRawStringResource(new byte[]{}, 1);
                }
                // Each way of leaving the dialog (confirm, decline, cancel) resets the field so
                // the next download asks again.
                dialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setPositiveButton(dialogYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(DownloadHandler.this.url);
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(dialogNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Outside touches do not dismiss it, but the back key still cancels it, which the
                // cancel listener handles.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startDownload(String url) {
            // Of the ShareItem fields, only url and text reach the task: text becomes the file
            // name, chosen by system language.
            ShareItem shareItem = new ShareItem();
            shareItem.version = (0);
            shareItem.count = (0);
            shareItem.level = (1);
            shareItem.text = (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.getRawStringResource(new byte[]{}, 212)) ? StringDecoder.getRawStringResource(new byte[]{}, 154) : StringDecoder.getRawStringResource(new byte[]{}, 19));
            shareItem.url = (url);
            shareItem.priority = (0);
            DownloadManager2 downloadManager = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.DownloadTask task =
                    new DownloadManager2.DownloadTask(shareItem.url);
            task.setFileName(shareItem.text);
            // Appending the current time in milliseconds gives each submitted task a different
            // tag.
            task.setTag(StringDecryptor.getRawStringResource(new byte[]{}, 90) + System.currentTimeMillis());
            downloadManager.submit(task);
        }
    }
}
