/*
 * Shows a notice dialog, by default dialog_style_item7, whose title comes from a code and whose
 * body is HTML rendered in a WebView from the com.tencent.smtt SDK. onCreate maps the title code
 * to a fixed heading and strips every img tag from the content. It then loads the rest as UTF-8
 * HTML with a null base URL. A single submit button forwards the click to the chained listener
 * with this dialog. The dialog stays open unless that listener dismisses it.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.tencent.smtt.sdk.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomDialog5 extends Dialog {
    /**
     * Matches one whole img tag from <img up to the first >, for example <img src="a.png"/>.
     */
    private static final String REGEX_STYLE = "<img[^>]*>";
    private int layout;
    /**
     * A code rather than display text: "0" and "1" pick fixed headings, and any other non-empty
     * value gives a generic one.
     */
    private String title;

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog5 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog5 dialog);
    }

    /**
     * Raw HTML body; null or empty leaves the WebView blank.
     */
    private String content;
    private Context context;

    public CustomDialog5(Context context) {
        super(context);
        layout = R.layout.dialog_style_item7;
    }

    public CustomDialog5(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item7;
    }

    public CustomDialog5(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item7;
        setCancelable(cancelable);
    }

    protected CustomDialog5(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item7;
        this.context = context;
    }

    public CustomDialog5(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.context = context;
        this.layout = layout;
        setCancelable(cancelable);
    }

    public CustomDialog5(Context context, int themeResId, int layout, boolean cancelable,String title) {
        super(context, themeResId);
        this.context = context;
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
    }

    public CustomDialog5(Context context, int themeResId, int layout, boolean cancelable, String title,String content) {
        super(context, themeResId);
        this.context = context;
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        TextView titleTv = findViewById(R.id.titles_tv);
        if (!TextUtils.isEmpty(title)){
            // "0" shows 系统升级, "1" shows 消息通知, and other non-empty values show 通知; a null or empty
            // title keeps the layout's text.
            if ("0".equals(title)){
                titleTv.setText("系统升级");
            }else if ("1".equals(title)){
                titleTv.setText("消息通知");
            }else {
                titleTv.setText("通知");
            }
        }
        WebView contentTv = findViewById(R.id.webview);
        // 透明背景
        contentTv.setBackgroundColor(0);
        // Both the background color and the background drawable's alpha are zeroed, so the
        // dialog's own background shows through the page.
        contentTv.getBackground().setAlpha(0);
        if (!TextUtils.isEmpty(content)){
            // Case-insensitive, so <IMG ...> is removed too; for example, <p>Hi<IMG src=a.png></p>
            // becomes <p>Hi</p>.
            Pattern pattern = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            String html = matcher.replaceAll("");
            contentTv.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
        }
        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(view->{
            // With no listener set the button does nothing, and the dialog closes only if
            // cancelable.
            if (onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(CustomDialog5.this);
            }
        });
    }
}
