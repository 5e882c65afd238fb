package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

/**
 * Progress dialog of a single request, with a message under the spinner. Like LoadingDialog it
 * sets its content in onCreate, because the caller requests a window feature after construction.
 */
public class LoadingDialog1 extends Dialog {
    private String message;
    private TextView messageTv;

    public LoadingDialog1(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * May be called before the dialog is first shown; the text is applied in onCreate then.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_style_item5);
        messageTv = findViewById(R.id.loading_title);
        messageTv.setText(message);
    }
}
