/*
 * Downloads a new app package in a started service, showing progress in a notification, then
 * installs it or hands it to the UI. onStartCommand reads the download address and force flag from
 * the intent, sets up the channel and notification, posts sticky MessageEvent2 events and starts
 * the download presenter. The presenter's callbacks update the notification; on success a forced
 * update posts the file for the UI, otherwise install opens the package installer. Success and
 * failure both end with a MessageEvent2(4).
 */
package com.jallatec.largetransportapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent2;
import com.jallatec.largetransportapp.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.largetransportapp.mvp.version.presenter.IDownLoadFilePresenterImpl;
import com.jallatec.largetransportapp.utils.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {


    private NotificationManager updateNotificationManager = null;
    private Notification.Builder builder;
    private String downLoadPath;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final int NOTIFICATION_ID = 10000;

    /**
     * "1" marks a forced update; any other value, null included, installs directly on success.
     */
    private String isForce;

    private Notification updateNotification;

    private PendingIntent updatePendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //接收Activity中的参数
        downLoadPath = intent.getStringExtra("key_version_url");
        isForce = intent.getStringExtra("key_is_force");
        Logger.e("lyt", "path:" + FileUtil.getDownloadPath("hdypt.apk",
                getApplicationContext()));

        updateNotificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later need a channel id; the notification id "10000" also serves as the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(UpdateService.this, NOTIFICATION_ID + "");
        } else {
            builder = new Notification.Builder(UpdateService.this);
        }
        updateNotification = new Notification();
        Intent updateIntent = new Intent();
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        updateIntent.setClass(getApplication().getApplicationContext(), UpdateService
                .class);
        // FLAG_IMMUTABLE is needed on newer Android, and FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing matching intent.
        updatePendingIntent = PendingIntent.getActivity(this, R.string.app_name,
                updateIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //判断是否是8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder only stores the id, so the channel just has to exist before notify posts
            // to it.
            String id = NOTIFICATION_ID + "";
            NotificationChannel channel = new NotificationChannel(id, "my_channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN); //指示灯颜色
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            updateNotificationManager.createNotificationChannel(channel);
        }
        builder.setSmallIcon(R.mipmap
                .login_logo);
        builder.setContentTitle("大件运输监控APP下载");
        builder.setContentText("下载进度:0%");
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Later progress updates then refresh the text without alerting again.
        builder.setOnlyAlertOnce(true);

        updateNotification.contentIntent = updatePendingIntent;
        //取消下载通知
        updateNotificationManager.cancel(NOTIFICATION_ID);
        updateNotification = builder.build();
        updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);


        EventBus.getDefault().postSticky(new MessageEvent2(3));//开始下载
        IDownLoadFilePresenterImpl download = new IDownLoadFilePresenterImpl(UpdateService
                .this, new
                IDownLoadFileContract
                .IView() {
            @Override
            public void success(File file) {
                // Posted at 100% and then cancelled at once, so the finished notification does not
                // stay.
                builder.setContentText("下载完成" + 100 + "%");
                updateNotification = builder.build();
                updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
                updateNotificationManager.cancel(NOTIFICATION_ID);
                // Forced updates post MessageEvent2(1, file) so the UI drives the install; others
                // install right away.
                if ("1".equals(isForce)) {
                    EventBus.getDefault().postSticky(new MessageEvent2(1,file));
                } else {
                    install(file);//自动安装app
                }
                EventBus.getDefault().postSticky(new MessageEvent2(4));
            }

            @Override
            public void onDownloading(long progress) {
                // progress is shown as given, e.g. 42 gives "下载进度:42%".
                builder.setContentText("下载进度:" + progress + "%");
                updateNotification = builder.build();
                updateNotificationManager.notify(NOTIFICATION_ID, updateNotification);
            }

            @Override
            public String getPar() {
                // The presenter reads the download address through this callback.
                return downLoadPath;
            }

            @Override
            public void showErrInfo(String msg) {
                // Removes the notification and posts MessageEvent2(2) with the force flag, so the
                // UI can tell whether a forced update failed.
                updateNotificationManager.cancel(NOTIFICATION_ID);
                EventBus.getDefault().postSticky(new MessageEvent2(2, isForce));

                EventBus.getDefault().postSticky(new MessageEvent2(4));
            }
        });
        // Starts the download; the callbacks above report its progress and result.
        download.getMessage();

        // Not sticky: a restart after the process ends would bring no intent, so no address.
        return START_NOT_STICKY;
    }

    /**
     * android 7.0后的文件获取
     *
     * @param file
     */
    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 a file URI cannot be handed to another app, so the file is shared
        // through the FileProvider authority with URI grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(UpdateService.this, "com.jallatec.largetransportapp" +
                    ".base.fileprovider", file);

            // setFlags replaces any flags first, then the grants are added on top; NEW_TASK is
            // needed because a service starts the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Before 7.0 a plain file URI may be passed to the installer.
            uri = Uri.fromFile(file);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
