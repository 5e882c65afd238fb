/*
 * Shows a dialog built from a layout, by default dialog_style_item, with a cancel control, two
 * agreement links and a submit button. Callers chain setOnClickCancelListener and
 * setOnClickSubmitListener before show(). onCreate then inflates the layout and wires each
 * control, so the layout must contain img_cancel, to_agreement1, to_agreement2 and btn_submit.
 * Neither cancel nor submit dismisses the dialog itself: the caller's listener decides, and with
 * no listener set the click does nothing. The agreement links open AgreementUrlActivity with a
 * Type extra of 1 or 2.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.login.AgreementUrlActivity;

public class CustomDialog extends Dialog {
    /**
     * Layout resource inflated in onCreate; every constructor sets it, and only the last one takes
     * it from an argument.
     */
    private int layout;

    public OnClickCancelListener onClickCancelListener;
    /**
     * Both agreement link handlers start their activity through this field; only the constructor
     * that takes a layout assigns it.
     */
    private Context context;

    /**
     * Returns this so the two listener setters can be chained in one expression.
     */
    public CustomDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener){
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    public interface OnClickCancelListener{
        void onCancelClick(CustomDialog dialog);
    }

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context);
        layout = R.layout.dialog_style_item;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item;
    }

    public CustomDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item;
        setCancelable(cancelable);
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item;
    }

    public CustomDialog(Context context, int themeResId, int layout, boolean cancelable) {
        super(context, themeResId);
        this.layout = layout;
        this.context = context;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        TextView cancel = findViewById(R.id.img_cancel);
        cancel.setOnClickListener(view->{
            // A null listener makes the cancel click a no-op; the dialog stays open.
            if (onClickCancelListener!=null){
                onClickCancelListener.onCancelClick(CustomDialog.this);
            }
        });

        TextView toAgreement1 = findViewById(R.id.to_agreement1);
        TextView toAgreement2 = findViewById(R.id.to_agreement2);
        // Type 1 and Type 2 are what let AgreementUrlActivity tell the two links apart; the two
        // handlers differ only in that extra.
        toAgreement1.setOnClickListener(view->{
            Intent intent = new Intent(context, AgreementUrlActivity.class);
            intent.putExtra("Type",1);
            context.startActivity(intent);
        });

        toAgreement2.setOnClickListener(view->{
            Intent intent = new Intent(context, AgreementUrlActivity.class);
            intent.putExtra("Type",2);
            context.startActivity(intent);
        });

        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(view->{
            if (onClickSubmitListener!=null){
                onClickSubmitListener.onSubmitClick(CustomDialog.this);
            }
        });
    }
}
