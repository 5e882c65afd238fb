/*
 * Shows either the user service agreement or the privacy policy in a WebView, chosen by the
 * integer Type extra in the launching intent. onCreate sets the titled layout and the page
 * address, configures the WebView and loads the page. onDestroy tears the WebView down after the
 * activity's own cleanup.
 */
package com.jallatec.largetransportapp.mvp.login;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;

public class AgreementUrlActivity extends BaseAppCompatActivity {

    String CONTRACT = "www.agreement-host.example:8560";

    private WebView webView;

    private String urls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Type extra defaults to 1, so the user agreement is shown. LoginActivity sends
        // 1 for the agreement and 2 for the privacy policy.
        int anInt = getIntent().getIntExtra("Type", 1);
        if (anInt == 1) {
            setContentView(R.layout.activity_url_agreement, "用户服务协议");
            urls = "https://" + CONTRACT + "/agreement/userAgreement.html";
        } else if (anInt == 2) {
            setContentView(R.layout.activity_url_agreement, "隐私政策");
            urls = "https://" + CONTRACT + "/agreement/privacyAgreement.html";
        }
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Serves the page from the cache whenever a cached copy exists, even if it is stale, and
        // goes to the network only when there is none.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置true, 允许应用可以对网页使用存储 API true 支持[localStorage] 也可以true 支持[sessionStorage]
        settings.setDomStorageEnabled(true);
        //关系到页面是否自适应 true:自适应边界，false：原大小
        settings.setUseWideViewPort(true);
        //关系到是否显示原始大小 true:缩小显示(先缩小)，false 原大小(先原大小)
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 使用内置的缩放机制
        settings.setBuiltInZoomControls(true);
        // 不显示内置的缩放控件
        settings.setDisplayZoomControls(false);
        // 是否允许WebView使用File协议
        settings.setAllowFileAccess(false);
        // 允许js弹出窗口 （因为默认是不允许，而且JS代码是无法实现让容器打开一个窗口的，所以需要容器监听到特定的JS请求来打开） 默认false
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // WebView使用-文本编码方式（注意文字乱码问题）
        settings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(urls);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History and child views are cleared before destroy, because the WebView must not be used
        // once destroy has been called.
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }
}
