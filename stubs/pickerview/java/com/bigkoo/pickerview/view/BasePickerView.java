// Stand-in for Android-PickerView 4.1.x's BasePickerView (com.bigkoo.pickerview.view), which no registry
// serves here: an android.app.Dialog whose container holds a bar (cancel, title, confirm) above the
// picker's content. Confirm hands the picked values to the listener and closes the dialog; cancel
// only closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {

    private final Dialog dialog;
    private final FrameLayout dialogContainerLayout;
    private final LinearLayout panel;

    protected BasePickerView(PickerOptions options) {
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        if (options.textColorCancel != null) {
            cancel.setTextColor(options.textColorCancel);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(options.context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        Button submit = new Button(options.context);
        submit.setText("确定");
        if (options.textColorConfirm != null) {
            submit.setTextColor(options.textColorConfirm);
        }
        submit.setOnClickListener(v -> {
            returnData(v);
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialogContainerLayout = new FrameLayout(options.context);
        dialogContainerLayout.addView(panel);
        dialog.setContentView(dialogContainerLayout);
    }

    /** Puts the picker's own views below the bar. */
    protected void setContent(View content) {
        panel.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Hands the picked values to the listener; v is the confirm button. */
    protected abstract void returnData(View v);

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }
}
