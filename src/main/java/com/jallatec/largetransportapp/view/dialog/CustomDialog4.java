/*
 * Shows a filter dialog, by default dialog_style_item6, with two checkboxes for stop points and
 * alarm points, a cancel button and a submit button. The eight-argument constructor supplies each
 * box's initial checked state and a count for its label, and onCreate applies them. Submit reads
 * both boxes at click time and hands their states to the listener. Cancel dismisses without
 * calling any listener, so unsubmitted changes are dropped.
 */
package com.jallatec.largetransportapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

public class CustomDialog4 extends Dialog {
    private int layout;
    /**
     * Count shown in the stop point checkbox label when above zero; zero or negative keeps the
     * layout's own label.
     */
    private int stopCarSize;
    /**
     * Same rule for the alarm point checkbox label.
     */
    private int alarmSize;
    private String title;
    /**
     * Initial checked states for the two boxes; the title constructor leaves both false and both
     * counts zero.
     */
    boolean stopCar;
    boolean alarm;

    public CustomDialog4 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener){
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
    public interface OnClickSubmitListener{
        void onSubmitClick(CustomDialog4 dialog, boolean checkedStopCar,boolean checkedAlarm);
    }
    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog4(Context context) {
        super(context);
        layout = R.layout.dialog_style_item6;
    }

    public CustomDialog4(Context context, int themeResId) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item6;
    }

    public CustomDialog4(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        layout = R.layout.dialog_style_item6;
        setCancelable(cancelable);
    }

    protected CustomDialog4(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        layout = R.layout.dialog_style_item6;
    }

    public CustomDialog4(Context context, int themeResId, int layout, boolean cancelable, int stopCarSize,int alarmSize,boolean stopCar,boolean alarm) {
        super(context, themeResId);
        this.layout = layout;
        this.stopCarSize = stopCarSize;
        this.alarmSize = alarmSize;
        this.stopCar = stopCar;
        this.alarm = alarm;
        setCancelable(cancelable);
    }

    public CustomDialog4(Context context, int themeResId, int layout, boolean cancelable,String title) {
        super(context, themeResId);
        this.layout = layout;
        this.title = title;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        if (!TextUtils.isEmpty(title)){
            TextView titleTv = findViewById(R.id.titles_tv);
            titleTv.setText(title);
        }

        CheckBox stopCarPoint = findViewById(R.id.stopCarPointCb);
        stopCarPoint.setChecked(stopCar);
        // For example, stopCarSize 3 gives the label 停车点（3）, with full-width parentheses.
        if (stopCarSize>0){
            stopCarPoint.setText("停车点（"+stopCarSize+"）");
        }
        CheckBox alarmPoint = findViewById(R.id.alarmPointCb);
        alarmPoint.setChecked(alarm);
        if (alarmSize>0){
            alarmPoint.setText("报警点（"+alarmSize+"）");
        }
        // Cancel closes the dialog directly; this class has no cancel listener.
        Button cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(view->{
            // Reads the boxes at click time, so the listener sees what the user toggled, not the
            // constructor values.
            boolean checkedStopCar = stopCarPoint.isChecked();
            boolean checkedAlarm = alarmPoint.isChecked();
            if (onClickSubmitListener != null){
                // Submit does not dismiss; the listener receives the dialog to close it after
                // applying the choices.
                onClickSubmitListener.onSubmitClick(CustomDialog4.this,checkedStopCar,checkedAlarm);
            }
        });
    }
}
