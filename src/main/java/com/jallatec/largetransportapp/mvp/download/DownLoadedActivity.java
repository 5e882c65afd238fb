package com.jallatec.largetransportapp.mvp.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.DownLoadVideoListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.db.controller.DownLoadVideoController;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;
import com.jallatec.largetransportapp.mvp.video.VideoPlayTvActivity;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.DividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Videos requested on this device for the logged-in account, optionally filtered by car. Row
 * states follow the stored load state (0 server loading, 1 done, 2 failed, 3 downloading) and are
 * kept current by the upload and download pushes while the screen is resumed.
 */
public class DownLoadedActivity extends BaseAppCompatActivity implements PullRecycler.OnRecyclerRefreshListener {
    private PullRecycler recycler;
    private LinearLayout showData;
    private TextView setCarIdTv;
    private DownLoadVideoListAdapter adapter;
    private List<DownLoadVideoInfo> mData = new ArrayList<>();
    private List<DownLoadVideoInfo> carList = new ArrayList<>();
    private String account;
    /**
     * Plate shown in the list; empty means every car.
     */
    private String certid = "";
    /**
     * Video id from the intent, scrolled to once after the first load. "0" matches no row and
     * leaves the list at the top.
     */
    private String scrollToVideoId;

    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo videoUploadEndInfo) {
            // Mirrors DownLoadVideoService: a finished upload starts the download of a row that
            // has no file url yet or that failed before; a failed upload marks the row failed.
            for (int i = 0; i < mData.size(); i++) {
                DownLoadVideoInfo info = mData.get(i);
                if (TextUtils.equals(info.getVideoId(), videoUploadEndInfo.getVideoId())) {
                    if ("0".equals(videoUploadEndInfo.getSubCode())) {
                        if (TextUtils.isEmpty(info.getFileUrl()) || info.getLoadState() == 2) {
                            info.setFileUrl(videoUploadEndInfo.getFileUrl());
                            info.setLoadingProgress(0);
                            info.setLoadState(3);
                        }
                    } else {
                        info.setLoadState(2);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }

        @Override
        public void onVideoLoadingInfo(LoadingInfo loadingInfo) {
            // Loading state 0 carries the progress; 1 (done) and 2 (failed) come after the service
            // stored the record, so the rows are read again with the file's local path.
            if (loadingInfo.getLoadingState() != 0) {
                loadData();
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                DownLoadVideoInfo info = mData.get(i);
                if (!TextUtils.isEmpty(info.getFileUrl()) && info.getFileUrl().equals(loadingInfo.getFileurl())) {
                    info.setLoadState(3);
                    info.setLoadingProgress((int) loadingInfo.getProgress());
                    adapter.notifyItemChanged(i);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_loaded, "已下载视频");
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        scrollToVideoId = getIntent().getStringExtra("scrollToPosition");
        recycler = findViewById(R.id.pullRecycler);
        showData = findViewById(R.id.show_data);
        setCarIdTv = findViewById(R.id.set_car_id_tv);
        setCarIdTv.setOnClickListener(v -> showCarPicker());
        adapter = new DownLoadVideoListAdapter(mData, this);
        adapter.setListener(new DownLoadVideoListAdapter.OnItemWidgetsClickListener() {
            @Override
            public void onDeleteVideoClick(int position) {
                deleteVideo(position);
            }

            @Override
            public void onShareVideoClick(int position) {
                File file = getVideoFile(position);
                if (file != null) {
                    Uri uri = FileProvider.getUriForFile(DownLoadedActivity.this, "com.jallatec.largetransportapp.base.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "分享视频"));
                }
            }

            @Override
            public void onRestDownloadClick(int position) {
                restDownload(position);
            }

            @Override
            public void onPlayClick(int position) {
                File file = getVideoFile(position);
                if (file != null) {
                    Intent intent = new Intent(DownLoadedActivity.this, VideoPlayTvActivity.class);
                    intent.putExtra("URL", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        recycler.addItemDecoration(new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider1));
        recycler.setAdapter(adapter);
        recycler.enableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // States may have changed in the database while the screen was paused, so the rows are
        // read again before pushes are followed.
        PushManager.getInstance(DownLoadedActivity.this).addObserver(watcher);
        loadData();
        if (scrollToVideoId != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (scrollToVideoId.equals(mData.get(i).getVideoId())) {
                    recycler.setSelection(i);
                    break;
                }
            }
            scrollToVideoId = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(DownLoadedActivity.this).removeObserver(watcher);
    }

    @Override
    public void onRefresh(int action) {
        loadData();
    }

    private void loadData() {
        List<DownLoadVideoInfo> list = DownLoadVideoController.queryByVideoList(account, null, null, certid, 0);
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        adapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        showData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the car to show from the cars that have stored videos; the first entry shows all.
     */
    private void showCarPicker() {
        carList.clear();
        DownLoadVideoInfo all = new DownLoadVideoInfo();
        all.setCertid("全部车辆");
        carList.add(all);
        List<DownLoadVideoInfo> cars = DownLoadVideoController.queryByCar(account);
        if (cars != null) {
            carList.addAll(cars);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(DownLoadedActivity.this, (options1, options2, options3, v) -> {
            certid = options1 == 0 ? "" : carList.get(options1).getCertid();
            setCarIdTv.setText(carList.get(options1).getCertid());
            loadData();
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))
                .build();
        pvOptions.setPicker(carList);
        pvOptions.show();
    }

    /**
     * The downloaded file of a row, or null with a message when it is not on the device.
     */
    private File getVideoFile(int position) {
        String path = mData.get(position).getFileAppUrl();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Toa.newShowShort(titleBar, "视频文件不存在");
            return null;
        }
        return new File(path);
    }

    private void deleteVideo(int position) {
        DownLoadVideoInfo info = mData.get(position);
        // The download service looks the record up again when the file arrives, so a row being
        // downloaded is kept.
        if (info.getLoadState() == 3) {
            Toa.newShowShort(titleBar, "视频下载中，请稍后再删除");
            return;
        }
        if (!TextUtils.isEmpty(info.getFileAppUrl())) {
            new File(info.getFileAppUrl()).delete();
        }
        DownLoadVideoController.delete(info);
        mData.remove(position);
        adapter.notifyDataSetChanged();
        showData.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Queues a failed download again. The file url is only known once the device's upload reached
     * the server, so a failed upload cannot be fetched from here.
     */
    private void restDownload(int position) {
        DownLoadVideoInfo info = mData.get(position);
        if (TextUtils.isEmpty(info.getFileUrl())) {
            Toa.newShowShort(titleBar, "视频上传失败，请重新检索下载");
            return;
        }
        // The same push as a finished upload: DownLoadVideoService fetches the file again and
        // this screen's watcher marks the row as downloading.
        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
        videoUploadEndInfo.setCarId(info.getCarId());
        videoUploadEndInfo.setVideoId(info.getVideoId());
        videoUploadEndInfo.setFileUrl(info.getFileUrl());
        videoUploadEndInfo.setSubCode("0");
        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
    }
}
