package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Blocking dialog shown while the forced update downloads. The content is set in onCreate, not in
 * the constructor, because callers request window features between construction and show().
 */
public class LoadingDialog extends Dialog {
    private int layout;

    public LoadingDialog(Context context, int themeResId, int layout, boolean cancelable) {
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
