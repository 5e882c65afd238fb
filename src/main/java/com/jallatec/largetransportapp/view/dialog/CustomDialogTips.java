package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Static explanation shown beside a system permission prompt. It has no buttons: the caller
 * dismisses it when the permission result arrives.
 */
public class CustomDialogTips extends Dialog {
    private int layout;

    public CustomDialogTips(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }
}
