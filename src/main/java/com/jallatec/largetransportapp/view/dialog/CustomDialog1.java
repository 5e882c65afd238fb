/*
 * Shows a notice dialog from a layout, by default dialog_style_item1, with a cancel control, a
 * submit button and, when a version string is given, a version label. The constructor overloads
 * choose what gets stored: a url, an isForce/version pair or an iSpanned flag. In onCreate the url
 * decides the cancel path. With a non-empty url the cancel listener gets the click; without one
 * the dialog dismisses itself. Submit goes to the submit listener whenever one is set, url or not,
 * and does not dismiss on its own.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

public class CustomDialog1 extends Dialog {
    private int layout;
    private boolean iSpanned = false;
    /**
     * A non-empty value routes cancel clicks to onClickCancelListener instead of dismissing; null
     * or empty means the dialog dismisses itself.
     */
    private String url;
    private String isForceType = "1";

    private CheckBox checkRead;
    private String isForce;
    /**
     * Text for version_info; null or empty leaves the layout's own text.
     */
    private String version;

    public OnClickCancelListener onClickCancelListener;

    public CustomDialog1 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog1 dialog);
    }

    public OnClickSubmitListener onClickSubmitListener;

    /**
     * This listener is reached only when url is non-empty; without a url the cancel click
     * dismisses and this listener is ignored.
     */
    public CustomDialog1 setOnClickCancelListener(OnClickCancelListener onClickCancelListener){
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    public interface OnClickCancelListener{
        void onCancelClick(CustomDialog1 dialog);
    }

    public CustomDialog1(Context context) {
        super(context);
        layout = R.layout.dialog_style_item1;
    }

    public CustomDialog1(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item1;
    }

    public CustomDialog1(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item1;
        setCancelable(cancelable);
    }

    protected CustomDialog1(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item1;
    }

    public CustomDialog1(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    /**
     * Only this constructor sets url, so it is the only way to route cancel clicks to the
     * listener.
     */
    public CustomDialog1(Context context, int themeResId, int layout, boolean cancelable,String url) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
        this.url = url;
    }

    /**
     * Sets version for the label and stores isForce alongside it; url stays null, so cancel
     * dismisses directly.
     */
    public CustomDialog1(Context context, int themeResId, int layout, boolean cancelable,String isForce,String version) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
        this.isForce = isForce;
        this.version = version;
    }

    public CustomDialog1(Context context, int themeResId, int layout, boolean cancelable,boolean iSpanned) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
        this.iSpanned = iSpanned;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        TextView cancel = findViewById(R.id.img_cancel);
        // version_info is looked up only here, so a layout without that view still works as long
        // as version stays empty.
        if (!TextUtils.isEmpty(version)){
            TextView versionInfo = findViewById(R.id.version_info);
            versionInfo.setText(version);
        }
        cancel.setOnClickListener(view->{
            if (!TextUtils.isEmpty(url)){
                if (onClickCancelListener!=null){
                    onClickCancelListener.onCancelClick(CustomDialog1.this);
                }
            }else {
                dismiss();
            }
        });
        Button submit = findViewById(R.id.btn_submit);
        // The listener receives this dialog so it can dismiss it; with no listener set, submit
        // does nothing.
        submit.setOnClickListener(view->{
            if (!TextUtils.isEmpty(url)){
                if (onClickSubmitListener !=null){
                    onClickSubmitListener.onSubmitClick(CustomDialog1.this);
                }
            }else {
                if (onClickSubmitListener !=null){
                    onClickSubmitListener.onSubmitClick(CustomDialog1.this);
                }
            }
        });
    }
}
