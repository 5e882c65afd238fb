/*
 * Shows a one-button dialog from a layout, by default dialog_style_item4, with an optional title
 * and a submit button. The caller chains setOnClickSubmitListener. onCreate sets the title and
 * forwards submit clicks to that listener together with this dialog. onCreate wires no cancel
 * control, so the dialog closes only through the listener, or through the back key when built
 * cancelable.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

public class CustomDialog3 extends Dialog {
    private int layout;
    private String title;
    private boolean iShowCancel = true;

    public OnClickSubmitListener onClickSubmitListener;

    /**
     * Returns this so the listener can be set in the same expression that builds the dialog.
     */
    public CustomDialog3 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog3 dialog);
    }


    public CustomDialog3(Context context) {
        super(context);
        // Default layout when the caller passes none; the overloads that take a layout replace it.
        layout = R.layout.dialog_style_item4;
    }

    public CustomDialog3(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item4;
    }

    public CustomDialog3(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item4;
        setCancelable(cancelable);
    }

    protected CustomDialog3(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item4;
    }

    public CustomDialog3(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    public CustomDialog3(Context context, int themeResId, int layout, boolean cancelable,String title) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
    }

    public CustomDialog3(Context context, int themeResId, int layout, boolean cancelable, String title,boolean iShowCancel) {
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
        // A null or empty title leaves the layout's own text in titles_tv.
        if (!TextUtils.isEmpty(title)){
            TextView titleTv = findViewById(R.id.titles_tv);
            titleTv.setText(title);
        }
        Button submit = findViewById(R.id.btn_submit);
        // Submit does not dismiss on its own; the listener receives this dialog so it can close
        // it.
        submit.setOnClickListener(view->{
            if (onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(CustomDialog3.this);
            }
        });
    }
}
