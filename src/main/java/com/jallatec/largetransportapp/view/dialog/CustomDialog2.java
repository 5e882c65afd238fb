/*
 * Shows a titled confirm dialog from a layout, by default dialog_style_item2, with a cancel
 * control that can be hidden and a submit button. The constructors store the title and whether
 * cancel is shown. onCreate applies both and forwards clicks to the chained listeners. Neither
 * click dismisses the dialog, so each listener must call dismiss on the dialog it receives; with
 * no listener set, the click has no effect.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

public class CustomDialog2 extends Dialog {
    private int layout;
    private String title;
    /**
     * Defaults to true, so only the six-argument constructor can hide the cancel control.
     */
    private boolean iShowCancel = true;

    public OnClickCancelListener onClickCancelListener;

    public CustomDialog2 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog2 dialog);
    }

    public OnClickSubmitListener onClickSubmitListener;

    /**
     * Returns this for chaining; the listener must dismiss the dialog itself if cancel should
     * close it.
     */
    public CustomDialog2 setOnClickCancelListener(OnClickCancelListener onClickCancelListener){
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    public interface OnClickCancelListener{
        void onCancelClick(CustomDialog2 dialog);
    }

    public CustomDialog2(Context context) {
        super(context);
        layout = R.layout.dialog_style_item2;
    }

    public CustomDialog2(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item2;
    }

    public CustomDialog2(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item2;
        setCancelable(cancelable);
    }

    protected CustomDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item2;
    }

    public CustomDialog2(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    public CustomDialog2(Context context, int themeResId, int layout, boolean cancelable,String title) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
    }

    public CustomDialog2(Context context, int themeResId, int layout, boolean cancelable, String title,boolean iShowCancel) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
        this.iShowCancel = iShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        TextView cancel = findViewById(R.id.img_cancel);
        // A null or empty title keeps whatever text titles_tv has in the layout; titles_tv is
        // looked up only when a title is given.
        if (!TextUtils.isEmpty(title)){
            TextView titleTv = findViewById(R.id.titles_tv);
            titleTv.setText(title);
        }
        // GONE rather than INVISIBLE, so the hidden cancel control also takes no space in the
        // layout.
        if (!iShowCancel){
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setVisibility(View.VISIBLE);
        }
        // The click listener is attached even when cancel is hidden; a GONE view receives no
        // clicks, so it only fires when shown.
        cancel.setOnClickListener(view->{
            if (onClickCancelListener!=null){
                onClickCancelListener.onCancelClick(CustomDialog2.this);
            }
        });

        Button submit = findViewById(R.id.btn_submit);
        // Passes this dialog so the caller can dismiss it after handling the confirm.
        submit.setOnClickListener(view->{
            if (onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(CustomDialog2.this);
            }
        });
    }
}
