/*
 * Shows a text input dialog, by default dialog_style_item11, with an edit field, a cancel button
 * and a submit button. Cancel dismisses the dialog directly. Submit reads the field at click time
 * and passes its text to the chained listener, which is left to validate it and close the dialog.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.jallatec.largetransportapp.R;

public class CustomDialog6 extends Dialog {
    private int layout;

    public CustomDialog6 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        /**
         * content is the field's text as typed; an empty field gives an empty string, not null.
         */
        void onSubmitClick(CustomDialog6 dialog,String content);
    }

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog6(Context context) {
        super(context);
        layout = R.layout.dialog_style_item11;
    }

    public CustomDialog6(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item11;
    }

    public CustomDialog6(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item11;
        setCancelable(cancelable);
    }

    protected CustomDialog6(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item11;
    }

    public CustomDialog6(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        EditText editTxt = findViewById(R.id.alarm_back_et);
        Button cancel = findViewById(R.id.img_cancel);
        // Dismisses without notifying anyone, so any typed text is discarded.
        cancel.setOnClickListener(view->{
            dismiss();
        });

        Button submit = findViewById(R.id.btn_submit);
        // Submit does not dismiss, so the listener can keep the dialog open, for example when the
        // text is empty.
        submit.setOnClickListener(view->{
            if (onClickSubmitListener != null){
                onClickSubmitListener.onSubmitClick(CustomDialog6.this,editTxt.getText().toString());
            }
        });
    }
}
