/*
 * Hosts pop-up messages, with the behaviour picked by the MessageType extra. Type 1 fetches a
 * notification by the messageId extra through the notification presenter, shows it and marks it
 * read. Type 0 shows a message whose confirm button clears the account and returns to login. Type
 * 2 offers to open the download screen. The dialogs' buttons dismiss the dialog and then finish
 * this activity.
 */
package com.jallatec.largetransportapp.mvp.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.mvp.download.DownLoadedActivity;
import com.jallatec.largetransportapp.mvp.version.contract.IGetNotificationMessageContract;
import com.jallatec.largetransportapp.mvp.version.presenter.IGetNotificationMessagePresenterImpl;
import com.jallatec.largetransportapp.mvp.version.presenter.IReadMessagePresenterImpl;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.jallatec.largetransportapp.view.dialog.CustomDialog5;

public class DiaLogActivity extends AppCompatActivity implements IGetNotificationMessageContract.IView {
    private CustomDialog2 dialog, dialog2;
    private IGetNotificationMessagePresenterImpl iGetNotificationMessagePresenter;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // The default of 0 means an intent without MessageType takes the account-clearing path.
        // Values other than 0, 1 and 2 show nothing.
        int messageType = getIntent().getIntExtra("MessageType", 0);
        if (messageType == 1) {
            iGetNotificationMessagePresenter = new IGetNotificationMessagePresenterImpl(DiaLogActivity.this, this);
            // The id is stored before getMessage runs because the presenter reads it back through
            // getPar.
            messageId = getIntent().getStringExtra("messageId");
            iGetNotificationMessagePresenter.getMessage();
        } else if (messageType == 0) {
            showDiaLog();
        } else if (messageType == 2) {
            showDiaLog2();
        }

    }

    /**
     * Both buttons close the dialog and finish the activity; only submit opens the download screen
     * first.
     */
    private void showDiaLog2() {
        String messageContent = getIntent().getStringExtra("messageContent");
        dialog2 = new CustomDialog2(DiaLogActivity.this, R.style.CustomDialog, R.layout.dialog_style_item12, false, messageContent);
        dialog2.setOnClickSubmitListener(dialog -> {
            startActivity(new Intent(DiaLogActivity.this, DownLoadedActivity.class));
            dialog2.dismiss();
            finish();
        });
        dialog2.setOnClickCancelListener(dialog -> {
            dialog2.dismiss();
            finish();
        });
        dialog2.show();
    }

    private void showDiaLog() {
        String messageContent = getIntent().getStringExtra("messageContent");
        // 创建对话框
        dialog = new CustomDialog2(DiaLogActivity.this, R.style.CustomDialog, R.layout.dialog_style_item12, false, messageContent, false);
        // Submit logs the user out: it clears the stored account data and closes MainActivity
        // through AppManager before starting LoginActivity. The lambda parameter is also named
        // dialog, so the field is reached through DiaLogActivity.this.
        dialog.setOnClickSubmitListener(dialog -> {
            CustomApplication.clearAccountMsg(getApplicationContext());
            AppManager.getInstance().finishActivity(MainActivity.class);
            startActivity(new Intent(DiaLogActivity.this, LoginActivity.class));
            DiaLogActivity.this.dialog.dismiss();
            finish();
        });
        dialog.setOnClickCancelListener(dialog -> {
            DiaLogActivity.this.dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    @Override
    public String getPar() {
        return messageId;
    }

    /**
     * Any fetch error closes the activity silently; the reason text is not displayed.
     */
    @Override
    public void showErrInfo(String info) {
        finish();
    }

    /**
     * The message is marked read as soon as it is shown. The read presenter uses the id from the
     * returned entity rather than the one from the intent, and the lambda supplies it as that
     * presenter's getPar. Submit is the only listener set, and it dismisses the dialog and
     * finishes.
     */
    @Override
    public void success(NotificationMessageEntity entity) {
        String messageContent = entity.getContent();
        String messageType = entity.getMessageType();
        String messageId = entity.getMessageId();
        IReadMessagePresenterImpl iReadMessagePresenter = new IReadMessagePresenterImpl(DiaLogActivity.this, () -> messageId);
        iReadMessagePresenter.getMessage();
        // 创建对话框
        CustomDialog5 dialog = new CustomDialog5(DiaLogActivity.this, R.style.CustomDialog, R.layout.dialog_style_item7, false, messageType, messageContent);
        dialog.setOnClickSubmitListener(dialog1 -> {
            dialog1.dismiss();
            finish();
        });
        dialog.show();
    }

}
