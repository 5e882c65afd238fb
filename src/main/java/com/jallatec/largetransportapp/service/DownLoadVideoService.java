/*
 * Background service that downloads uploaded videos and keeps each one's state in a per-account
 * record store. On start it reads the account and creates a download presenter whose view
 * callbacks update the stored record and broadcast progress. It then restarts every record left in
 * state 3. While alive, it also listens for upload-end pushes: it queues a download when an upload
 * succeeded and marks the record failed when it did not. The presenter reads the URL and file name
 * from two shared fields, so these must be set before each getMessage call.
 */
package com.jallatec.largetransportapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallatec.largetransportapp.common.AppStatusTracker;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.db.controller.DownLoadVideoController;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.service.contract.IDownLoadVideoFileContract;
import com.jallatec.largetransportapp.service.presenter.IDownLoadVideoFilePresenterImpl;
import com.jallatec.largetransportapp.utils.FileUtil;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;

import java.io.File;
import java.util.List;

/**
 * 下载视频功能实现
 */
public class DownLoadVideoService extends Service {
    /**
     * Account id that scopes every record query; read from preferences in onStartCommand, and in
     * the watcher if it is still empty.
     */
    private String account;
    /**
     * URL and file name of the download to start next; the presenter reads them back through
     * getPar and getFileName, so they are overwritten before each getMessage call.
     */
    private String downLoadPathStr;
    private String fileNameStr;
    /**
     * Created in onStartCommand; until then it is null and the watcher skips downloads.
     */
    private IDownLoadVideoFilePresenterImpl iDownLoadVideoFilePresenter;

    @Override
    public void onCreate() {
        // Registering here and removing in onDestroy keeps the watcher subscribed for the
        // service's lifetime.
        PushManager.getInstance(DownLoadVideoService.this).addObserver(watcher);
        super.onCreate();
    }

    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo videoUploadEndInfo) {
            Logger.e("downLoadservice收到消息");
            // Covers pushes delivered before onStartCommand has set the account.
            if (TextUtils.isEmpty(account)) {
                account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
            }

            // Sub code "0" marks a successful upload; any other code marks the stored record as
            // failed. equals is called on getSubCode, so it is expected to be non-null.
            if (videoUploadEndInfo.getSubCode().equals("0")) {
                //上传成功
                //根据fileUrl去下载视频
                downLoadPathStr = videoUploadEndInfo.getFileUrl();
                // The file name is the video id plus .mp4, e.g. video id 42 gives 42.mp4; the same
                // name ends the local path set below.
                fileNameStr = videoUploadEndInfo.getVideoId() + ".mp4";
                // A download starts only once the presenter exists and the push carried a URL.
                if (iDownLoadVideoFilePresenter != null && !TextUtils.isEmpty(downLoadPathStr) && !TextUtils.isEmpty(fileNameStr)) {
                    Logger.e("下载？？？"+account+"账号");
                    DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(videoUploadEndInfo.getVideoId(),account);
                    // An empty stored URL means no download has been started for this video yet,
                    // so the record is filled in and queued.
                    if (TextUtils.isEmpty(downLoadVideoInfo.getFileUrl())) {
                        downLoadVideoInfo.setFileUrl(videoUploadEndInfo.getFileUrl());
                        // State 3 is saved before the download starts, so onStartCommand can
                        // restart it if the service is started again.
                        downLoadVideoInfo.setLoadState(3);
                        // Local target path: the app download directory, a separator, then
                        // videoId.mp4.
                        downLoadVideoInfo.setFileAppUrl(FileUtil.getDownloadDir(getApplicationContext()) + File.separator + videoUploadEndInfo.getVideoId() + ".mp4");
                        DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                        iDownLoadVideoFilePresenter.getMessage();
                    } else {
                        // A record that already has a URL is downloaded again only in state 2,
                        // which is set after a failed download or upload; records in other states
                        // are left as they are.
                        if (downLoadVideoInfo.getLoadState() == 2) {
                            //重新下载
                            downLoadVideoInfo.setFileUrl(videoUploadEndInfo.getFileUrl());
                            downLoadVideoInfo.setLoadState(3);
                            downLoadVideoInfo.setFileAppUrl(FileUtil.getDownloadDir(getApplicationContext()) + File.separator + videoUploadEndInfo.getVideoId() + ".mp4");
                            DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                            iDownLoadVideoFilePresenter.getMessage();
                        }
                    }
                }
            } else {
                //没有上传成功更改状态
                Logger.e("服务器上传失败？？？");
                // State 2 lets a later successful push for the same video queue the download
                // again.
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByVideoid(videoUploadEndInfo.getVideoId(),account);
                downLoadVideoInfo.setLoadState(2);
                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
            }
        }
    };

    @Override
    public void onDestroy() {
        PushManager.getInstance(DownLoadVideoService.this).removeObserver(watcher);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("downLoadService启动----onStartCommand");
        // Read again on each start, so records are matched to the account currently stored.
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        //下载视频
        iDownLoadVideoFilePresenter = new IDownLoadVideoFilePresenterImpl(this, new IDownLoadVideoFileContract.IView() {
            @Override
            public void success(File file, String fileUrl, String fileName) {
                Logger.e("下载成功" + fileUrl);
                Logger.e("文件名称" + fileName);
                //直接更新
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByurl(fileUrl,account);
                downLoadVideoInfo.setLoadState(1);
                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);
                LoadingInfo loadingInfo = new LoadingInfo();
                loadingInfo.setLoadingState(1);
                loadingInfo.setFileurl(fileUrl);
                // Listeners get state 1 with the URL that finished; progress updates use state 0
                // and failures state 2.
                PushChanger.getInstance().notifyVideoLoadingChanged(loadingInfo);
                "com.jallatec.largetransportapp.mvp.download.DownLoadedActivity".equals(AppStatusTracker.getInstance().getTopActivityName());
                // The toast names the record's certid, not the file.
                Toa.showShort(CustomApplication.gContext, downLoadVideoInfo.getCertid() + "视频下载完成!");
            }

            @Override
            public void onDownloading(long progress, String fileurl) {
                // Progress updates are only broadcast with state 0; they are not written to the
                // record store.
                LoadingInfo loadingInfo = new LoadingInfo();
                loadingInfo.setFileurl(fileurl);
                loadingInfo.setProgress(progress);
                loadingInfo.setLoadingState(0);
                PushChanger.getInstance().notifyVideoLoadingChanged(loadingInfo);
            }

            @Override
            public String getFileName() {
                // Both getters return the shared fields when the presenter asks for them, which is
                // why the fields are set just before each getMessage.
                return fileNameStr;
            }

            @Override
            public String getPar() {
                return downLoadPathStr;
            }

            @Override
            public void showErrInfo(String errorInfo, String downLoadUrl) {
                // Looks the record up by the URL that failed, stores state 2 so a later push can
                // retry it, and broadcasts state 2.
                DownLoadVideoInfo downLoadVideoInfo = DownLoadVideoController.queryByurl(downLoadUrl,account);
                downLoadVideoInfo.setLoadState(2);
                DownLoadVideoController.addOrUpdate(downLoadVideoInfo);

                LoadingInfo loadingInfo = new LoadingInfo();
                loadingInfo.setLoadingState(2);
                loadingInfo.setFileurl(downLoadUrl);
                PushChanger.getInstance().notifyVideoLoadingChanged(loadingInfo);

            }
        });

        //查询下载状态
        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryAllBy(account);
        // Each record in state 3 is restarted. The shared fields are overwritten for each record
        // just before getMessage, so each download gets its own URL only if the presenter reads
        // the fields during that call.
        for (int i = 0; i < downLoadVideoInfos.size(); i++) {
            Logger.e("state" + downLoadVideoInfos.get(i).getLoadState());
            if (downLoadVideoInfos.get(i).getLoadState() == 3) {
                downLoadPathStr = downLoadVideoInfos.get(i).getFileUrl();
                fileNameStr = downLoadVideoInfos.get(i).getVideoId() + ".mp4";
                iDownLoadVideoFilePresenter.getMessage();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }
}
