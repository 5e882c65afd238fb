/*
 * Lets the user pick a vehicle, one of its cameras and a time range, runs a remote video search
 * through the presenter, and pages the results into a pull-to-refresh list where each clip can be
 * requested for download or played back. The Go button validates the input and calls
 * presenter.search(). searchSuccess stores the batch number and sets the list refreshing, and
 * onRefresh sets up paging and calls presenter.resultsQuery(), whose answer lands in
 * queryResultsSuccess. The presenter builds its requests through the get...ReqPar methods, which
 * read this activity's fields, so those fields must be set before the matching presenter call. Row
 * download states come from the local download database and from push notifications received while
 * the screen is resumed.
 */
package com.jallatec.largetransportapp.mvp.download;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.QueryResultsListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.db.controller.DownLoadVideoController;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.entity.SeachedVideoResults;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;
import com.jallatec.largetransportapp.mvp.download.contract.IDownloadContract;
import com.jallatec.largetransportapp.mvp.download.presenter.DownloadPresenterImpl;
import com.jallatec.largetransportapp.mvp.video.VideoPlayBackActivity;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.NoDoubleClickUtils;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.TimePickerDialogGetter;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.DividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadActivity extends BaseAppCompatActivity implements View.OnClickListener,
        IDownloadContract.IView, PullRecycler.OnRecyclerRefreshListener {
    /**
     * Refresh action from the last onRefresh call; 1 means a fresh reload that clears mData before
     * the next page is added, and any other value appends the page.
     */
    private int action;
    /**
     * Sent as "offset"; reset to 0 on a fresh reload and advanced by one page size (30) only after
     * a page that has a next page.
     */
    private int pageIndex = 0;// 分页偏移量
    /**
     * Zero-based index of the page being requested; onRefresh advances it only while another page
     * is known to exist.
     */
    private int currentPage = 0;
    /**
     * Recomputed from the total count in every result page; 0 until the first page arrives.
     */
    private int pageCount = 0;// 总页数
    private PullRecycler recycler;
    private QueryResultsListAdapter adapter;
    private DownloadPresenterImpl presenter;
    /**
     * Batch number returned by the search call, which identifies the result set to page through.
     */
    private String batchNo;
    private String uploadNo;
    /**
     * cameraidsStr falls back to "0" when no camera is chosen; the two time strings are copied
     * from the text views only when Go passes validation.
     */
    private String cameraidsStr, startTimeStr, endTimeStr;
    /**
     * Backing list shared with the adapter; positions in it are the ones used by
     * itemClickedPosition and notifyItemChanged.
     */
    private List<SeachedVideoResults> mData = new ArrayList<>();
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Set just before presenter.downloadSend(); getDownloadReqPar and downloadSendSuccess both
     * read the row at this position.
     */
    private int itemClickedPosition = -1;// 列表哪一项被点击的位置：-1表示还没有点击
    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;
    /**
     * Date forms of the chosen range, used for ordering and cutoff checks; a picker sets its value
     * to null when it rejects a future time.
     */
    private Date selectedEndTime;
    private Date selectedStartTime;
    private LinearLayout showData;
    /**
     * String forms shown in the time fields; an empty or null value makes checkReqParam ask for
     * that time.
     */
    private String mSelectedStartTime, mSelectedEndTime;
    private RelativeLayout relativeSearch;
    private TextView setCarIdTv;
    private TextView cameraidsTv;
    /**
     * Push observer, registered in onResume and removed in onPause, that updates row states as
     * upload and download notifications arrive.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo videoUploadEndInfo) {
            //文件路径上传完成通知，允许下载
            if (null != adapter) {
                for (int i = 0; i < mData.size(); i++) {
                    String videoId = mData.get(i).getVideo_Id();
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(videoUploadEndInfo.getVideoId())) {
                        mData.get(i).setFileName(videoUploadEndInfo.getFileUrl());
                        mData.get(i).setUpload_Result(videoUploadEndInfo.getSubCode());
                        if (videoUploadEndInfo.getSubCode().equals("0")) {
                            mData.get(i).setDownloadState(1);
                        } else if (videoUploadEndInfo.getSubCode().equals("1")) {
                            mData.get(i).setDownloadState(3);
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void onVideoLoadingInfo(LoadingInfo loadingInfo) {
            if (loadingInfo.getLoadingState() != 0) {
                for (int i = 0; i < mData.size(); i++) {
                    String fileUrl = mData.get(i).getFileName();
                    if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(loadingInfo.getFileurl())) {
                        mData.get(i).setDownloadState(2);
                        if (null != adapter) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // Defers to the base watcher after the rows are updated.
            super.onVideoLoadingInfo(loadingInfo);
        }
    };
    /**
     * mList holds the cars passed in by the intent. mList1 holds the cameras of the chosen car and
     * is refilled in place, so it stays the same list object handed to pvOptions2.
     */
    private ArrayList<CarListEntity> mList = new ArrayList<>();
    private List<PassageWayEntity> mList1 = new ArrayList<>();
    private OptionsPickerView pvOptions1;
    private OptionsPickerView pvOptions2;
    /**
     * Read from preferences in onCreate: account scopes the local download records, and operId is
     * sent with every request.
     */
    private String account;
    private String operId;
    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load, "车载视频");
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        // The presenter is created before the views are wired because the click and list callbacks
        // call it. setUpView must run before setUpData because setUpData uses the recycler that
        // setUpView finds.
        presenter = new DownloadPresenterImpl(DownLoadActivity.this, this);
        setUpView();
        setUpData();
    }

    protected void setUpView() {
        recycler = findViewById(R.id.pr_search_history_video);
        showData = findViewById(R.id.show_data);
        RelativeLayout searchVideo = findViewById(R.id.search_video);
        relativeSearch = findViewById(R.id.relative_search);
        // Passing null still makes the panel clickable, so taps on it are consumed instead of
        // reaching views behind it.
        relativeSearch.setOnClickListener(null);
        searchVideo.setOnClickListener(this);
        setCarIdTv = findViewById(R.id.set_car_id_tv);
        setCarIdTv.setOnClickListener(this);
        cameraidsTv = findViewById(R.id.cameraids_tv);
        // The "carList" extra is expected to hold a JSON array of cars; its entries feed the car
        // picker.
        String carList = getIntent().getStringExtra("carList");
        List<CarListEntity> carOutListTemp = JSON.parseArray(carList, CarListEntity.class);
        mList.addAll(carOutListTemp);
        // Choosing a car sets carId and shows its certId. It then reloads the camera list in place
        // from that car's nested list and clears the camera, leaving camera id "0".
        pvOptions1 = new OptionsPickerBuilder(DownLoadActivity.this, (options1, options2, options3, v) -> {
            String position = mList.get(options1).getCertId();
            carId = mList.get(options1).getCarId();
            setCarIdTv.setText(position);
            List<PassageWayEntity> list = JSON.parseArray(mList.get(options1).getList(), PassageWayEntity.class);
            mList1.clear();
            mList1.addAll(list);
            cameraidsTv.setText("");
            cameraidsStr = "0";
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))
                .build();
        pvOptions1.setPicker(mList);
        pvOptions2 = new OptionsPickerBuilder(DownLoadActivity.this, (options1, options2, options3, v) -> {
            String position = mList1.get(options1).getAlias();
            cameraidsTv.setText(position);
            // The camera's index string is what gets sent as "cameraIds" in the search request.
            cameraidsStr = mList1.get(options1).getIndex();
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))
                .build();
        pvOptions2.setPicker(mList1);
        cameraidsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cameras are only offered once a car has been chosen, since mList1 is empty until
                // then.
                if (TextUtils.isEmpty(setCarIdTv.getText().toString())) {
                    Toa.newShowShort(titleBar, "请先选择车辆！");
                    return;
                }
                pvOptions2.show();
            }
        });
        // Default range: the start string from DateUtils.getStringDate1, converted back to a Date
        // through changeDates, and "now" as the end.
        mSelectedStartTime = DateUtils.getStringDate1();
        selectedStartTime = new Date(DateUtils.changeDates(mSelectedStartTime));
        mSelectedEndTime = DateUtils.getStringDate();
        selectedEndTime = new Date(System.currentTimeMillis());
        tvStartTime = findViewById(R.id.search_start_time);
        tvStartTime.setText(mSelectedStartTime);
        tvEndTime = findViewById(R.id.search_end_time);
        tvEndTime.setText(mSelectedEndTime);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        TextView cancelText = findViewById(R.id.search_cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the selections to the same defaults used at startup; the results list and
                // the panel's visibility are left as they are.
                setCarIdTv.setText("");
                cameraidsTv.setText("");
                mSelectedStartTime = DateUtils.getStringDate1();
                mSelectedEndTime = DateUtils.getStringDate();
                selectedStartTime = new Date(DateUtils.changeDates(mSelectedStartTime));
                selectedEndTime = new Date(System.currentTimeMillis());
                tvStartTime.setText(mSelectedStartTime);
                tvEndTime.setText(mSelectedEndTime);
                carId = "";
                cameraidsStr = "0";
            }
        });
        TextView goText = findViewById(R.id.search_go_text);
        goText.setOnClickListener(this);
    }

    /**
     * Shows the empty-state view when there are no rows and hides it otherwise.
     */
    private void relist() {
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes are only applied while this screen is in front. setlistView re-reads the database
        // on every resume to pick up changes made while another screen was on top.
        PushManager.getInstance(DownLoadActivity.this).addObserver(watcher);
        setlistView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(DownLoadActivity.this).removeObserver(watcher);
    }

    /**
     * The adapter is created first so that setAdapter receives a non-null adapter.
     */
    protected void setUpData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
    }

    protected void setUpAdapter() {
        adapter = new QueryResultsListAdapter(mData);

        adapter.setListener(new QueryResultsListAdapter.OnItemWidgetsClickListener() {
            @Override
            public void onDownloadClick(final int position, View view) {
                // NoDoubleClickUtils drops rapid repeated taps, so a single download request or
                // screen launch goes out per tap.
                if (!NoDoubleClickUtils.isDoubleClick(view)) {
                    // State 0 starts a download. Any other state opens the download list, scrolled
                    // to the row's stored position (a video id set by setlistView), or to "0" when
                    // none is stored.
                    if (mData.get(position).getDownloadState() == 0) {
                        //未下载状态，点击下载
                        itemClickedPosition = position;
                        // The position must be stored before downloadSend because the request
                        // builder and the success callback both read it.
                        presenter.downloadSend();
                    } else {
                        Intent intent = new Intent(DownLoadActivity.this, DownLoadedActivity.class);
                        if (!TextUtils.isEmpty(mData.get(position).getPosition())) {
                            intent.putExtra("scrollToPosition", mData.get(position).getPosition());
                        } else {
                            intent.putExtra("scrollToPosition", "0");
                        }
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onPlayClick(int position, View view) {
                if (!NoDoubleClickUtils.isDoubleClick(view)) {
                    SeachedVideoResults seachedVideoResults = mData.get(position);
                    // The currently selected carId is stamped onto the row before the row is
                    // serialized with Gson into the "jsonStr" extra for playback.
                    seachedVideoResults.setCarId(carId);
                    String seachedVideoResultsStr = new Gson().toJson(seachedVideoResults);
                    Log.e("lyt", "历史视频播放地址：" + mData.get(position).getFileName());
                    if (!TextUtils.isEmpty(seachedVideoResultsStr)) {
                        Intent intent = new Intent(DownLoadActivity.this, VideoPlayBackActivity.class);
                        intent.putExtra("jsonStr", seachedVideoResultsStr);
                        startActivity(intent);
                    } else {
                        Toa.newShowShort(titleBar, "文件播放地址不存在");
                    }
                }
            }
        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(this.getApplicationContext());
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this.getApplicationContext(), R.drawable.list_divider1);
    }

    /**
     * Merges the local download records into the rows. A row matches a record when its certid,
     * begin time, end time and camera id are all equal. Record loadState 1 maps to row state 2,
     * states 0 and 3 map to 1, state 2 maps to 3, and other loadStates leave the row's state
     * unchanged. When several records match one row, the last one wins. The nested loop costs rows
     * times records comparisons per call.
     */
    private void setlistView() {
        List<DownLoadVideoInfo> downVideoLists = DownLoadVideoController.queryAllBy(account);
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < downVideoLists.size(); j++) {
                String certid = mData.get(i).getCertid();
                String beginTime = mData.get(i).getBeginTime();
                String endTime = mData.get(i).getEndTime();
                int cameraids = mData.get(i).getCameraids();
                int cameraids1 = downVideoLists.get(j).getCameraids();
                String certidVideo = downVideoLists.get(j).getCertid();
                String startTimeVideo = downVideoLists.get(j).getStartTime();
                String endTimeVideo = downVideoLists.get(j).getEndTime();
                if (certid.equals(certidVideo) && beginTime.equals(startTimeVideo) && endTime.equals(endTimeVideo) && cameraids == cameraids1) {
                    mData.get(i).setPosition(downVideoLists.get(j).getVideoId());
                    if (downVideoLists.get(j).getLoadState() == 1) {
                        mData.get(i).setDownloadState(2);
                    } else if (downVideoLists.get(j).getLoadState() == 3 || downVideoLists.get(j).getLoadState() == 0) {
                        mData.get(i).setDownloadState(1);
                    } else if (downVideoLists.get(j).getLoadState() == 2) {
                        mData.get(i).setDownloadState(3);
                    }
                }
            }
        }
        // Refreshes the whole list, which is why queryResultsSuccess relies on this call to show a
        // newly added page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchSuccess(String jsonStr) {
        // Stores the batch number that getQueryResultsReqPar sends, then puts the list into its
        // refreshing state.
        batchNo = jsonStr;
        recycler.setRefreshing();
    }

    @Override
    public void searchFailure(String failure) {
        if (!TextUtils.isEmpty(failure.trim())) {
            Toa.newShowShort(titleBar, failure);
        }
    }

    @Override
    public void queryResultsSuccess(List<SeachedVideoResults> jsonStrs, int totelCount) {
        Logger.e("数量" + jsonStrs.size());
        Logger.e("总共" + totelCount);
        // Ceiling division by the page size of 30: a total of 61 gives (61+29)/30 = 3 pages, a
        // total of 60 gives 2, and a total of 0 gives 0.
        pageCount = (totelCount + 30 - 1) / 30;
        // The list is cleared before the empty check, so a fresh search with no hits empties the
        // list and shows the placeholder.
        if (action == 1) {
            mData.clear();
        }
        // An empty page turns off load-more. The adapter and placeholder are refreshed only on a
        // fresh reload; on load-more the existing rows stay as they are.
        if (jsonStrs == null || jsonStrs.size() == 0) {
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
            if (action == 1) {
                adapter.notifyDataSetChanged();
                relist();
            }
            return;
        }
        // This is the last page when pageCount <= currentPage + 1. For example, with 3 pages,
        // currentPage 2 is the last page; the offset is advanced only when more pages remain.
        if (pageCount <= currentPage + 1) {
            //没有下一页
            recycler.enableLoadMore(false);
            mData.addAll(jsonStrs);
        } else {
            //有下一页
            recycler.enableLoadMore(true);
            mData.addAll(jsonStrs);
            pageIndex = pageIndex + 30;
        }
        // Merges the database states into the new rows and notifies the adapter before the refresh
        // indicator is stopped and the placeholder is updated.
        setlistView();
        recycler.onRefreshCompleted();
        relist();
    }

    @Override
    public void queryResultsFailure(String failure) {
        // The refresh indicator is stopped even when there is no message, and a blank message
        // shows no toast.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(failure.trim())) {
            Toa.newShowShort(this.titleBar, failure);
        }
    }

    @Override
    public void downloadSendSuccess(String jsonStr) {
        // Marks the clicked row as state 1 and saves a local record of it through addOrUpdate.
        // That record later lets setlistView match the row, and the download list is then opened
        // scrolled to this video's id.
        uploadNo = jsonStr;
        mData.get(itemClickedPosition).setDownloadState(1);
        adapter.notifyItemChanged(itemClickedPosition);
        DownLoadVideoInfo downLoadVideoInfos = new DownLoadVideoInfo();
        downLoadVideoInfos.setAccount(account);
        downLoadVideoInfos.setCarId(carId);
        downLoadVideoInfos.setCameraids(mData.get(itemClickedPosition).getCameraids());
        downLoadVideoInfos.setVideoId(mData.get(itemClickedPosition).getVideo_Id());
        downLoadVideoInfos.setStartTime(mData.get(itemClickedPosition).getBeginTime());
        downLoadVideoInfos.setEndTime(mData.get(itemClickedPosition).getEndTime());
        downLoadVideoInfos.setCertid(mData.get(itemClickedPosition).getCertid());
        downLoadVideoInfos.setFileSize(mData.get(itemClickedPosition).getFileSize());
        // Millisecond forms of the row's begin and end times, converted with
        // DateUtils.changeDates.
        downLoadVideoInfos.setStartTimeL(DateUtils.changeDates(mData.get(itemClickedPosition).getBeginTime()));
        downLoadVideoInfos.setEndTimeL(DateUtils.changeDates(mData.get(itemClickedPosition).getEndTime()));
        DownLoadVideoController.addOrUpdate(downLoadVideoInfos);
        Intent intent = new Intent(DownLoadActivity.this, DownLoadedActivity.class);
        intent.putExtra("scrollToPosition", mData.get(itemClickedPosition).getVideo_Id());
        startActivity(intent);
    }

    @Override
    public void downloadSendFailure(String failure) {
        Toa.newShowShort(this.titleBar, failure);
    }

    @Override
    public String getSearchReqPar() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("carId", carId);
        paramMap.put("operId", operId);
        paramMap.put("memoryType", "0");
        paramMap.put("streamType", "0");
        paramMap.put("subCode", "0");
        paramMap.put("cameraIds", cameraidsStr);
        paramMap.put("startTime", startTimeStr);
        paramMap.put("endTime", endTimeStr);
        String jsonStr = JSON.toJSONString(paramMap);
        Logger.e("检索参数:" + jsonStr);
        return jsonStr;
    }

    @Override
    public String getQueryResultsReqPar() {
        HashMap<String, Object> paramsMap1 = new HashMap<>();
        paramsMap1.put("batchNo", batchNo);
        paramsMap1.put("needTotalCount", true);
        paramsMap1.put("offset", pageIndex + "");
        paramsMap1.put("pageNum", pageCount + "");
        paramsMap1.put("pageSize", "30");
        String jsonStr1 = JSON.toJSONString(paramsMap1);
        Logger.e("检索参数2:" + jsonStr1);
        return jsonStr1;
    }

    @Override
    public String getDownloadReqPar() {
        HashMap<String, String> paramsMap2 = new HashMap<>();
        paramsMap2.put("carId", carId);
        paramsMap2.put("cameraId", String.valueOf(mData.get(itemClickedPosition).getCameraids()));
        paramsMap2.put("operId", operId);
        paramsMap2.put("memoryType", "0");
        paramsMap2.put("streamType", "0");
        paramsMap2.put("subCode", "0");
        paramsMap2.put("startTime", mData.get(itemClickedPosition).getBeginTime());
        paramsMap2.put("endTime", mData.get(itemClickedPosition).getEndTime());
        paramsMap2.put("videoId", mData.get(itemClickedPosition).getVideo_Id());
        String jsonStr2 = JSON.toJSONString(paramsMap2);
        Logger.e("服务器下载参数：" + jsonStr2);
        return jsonStr2;
    }

    @Override
    public void onRefresh(int action) {
        this.action = action;
        if (action == 1) {
            pageIndex = 0;
            currentPage = 0;
            pageCount = 0;
        }
        if (currentPage + 1 < pageCount) {
            currentPage++;
        }
        presenter.resultsQuery();
    }

    /**
     * A future date is rejected and clears both start values, so checkReqParam will ask for a
     * start time. A start after the end only shows a warning and the selection is kept, since
     * checkReqParam blocks it later.
     */
    private final class OnStartTimeSelectedTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View clickView) {
            if (date.after(new Date())) {
                Toa.newShowShort(titleBar, "开始时间不能超过当前时间");
                tvStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
                return;
            }
            final String dateStr = DateUtils.getFormatedFullTime(date);
            tvStartTime.setText(dateStr);
            mSelectedStartTime = dateStr;
            selectedStartTime = date;
            if (null != selectedStartTime && null != selectedEndTime) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.newShowShort(titleBar, "开始时间必须小于结束时间");
                }
            }
        }
    }

    /**
     * Mirrors the start listener for the end time: a future date clears both end values, and a
     * start after the end is only warned about here.
     */
    private final class OnEndTimeSelectedTimeListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View clickView) {
            if (date.after(new Date())) {
                Toa.newShowShort(titleBar, "结束时间不能超过当前时间");
                tvEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;
                return;
            }
            final String dateStr = DateUtils.getFormatedFullTime(date);
            tvEndTime.setText(dateStr);
            mSelectedEndTime = dateStr;
            selectedEndTime = date;
            if (null != selectedStartTime && null != selectedEndTime) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.newShowShort(titleBar, "开始时间必须小于结束时间");
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. Both string checks
     * come first, so the Date comparisons never see a null left by a rejected pick. The start and
     * end must not fall before the cutoff returned by DateUtils.getDayDifferMillisDate.
     */
    private boolean checkReqParam() {
        boolean isCheckOk = true;
        if (TextUtils.isEmpty(mSelectedStartTime)) {
            isCheckOk = false;
            Toa.newShowShort(titleBar, "请选择查询的开始时间");
            return isCheckOk;
        }
        if (TextUtils.isEmpty(mSelectedEndTime)) {
            isCheckOk = false;
            Toa.newShowShort(titleBar, "请选择查询的截止时间");
            return isCheckOk;
        }
        if (selectedStartTime.after(selectedEndTime)) {
            isCheckOk = false;
            Toa.newShowShort(titleBar, "开始时间必须小于结束时间");
            return isCheckOk;
        }
        if (DateUtils.getDayDifferMillisDate().after(selectedStartTime)) {
            isCheckOk = false;
            Toa.newShowShort(titleBar, "开始时间不能超过15天");
            return isCheckOk;
        }
        if (DateUtils.getDayDifferMillisDate().after(selectedEndTime)) {
            isCheckOk = false;
            Toa.newShowShort(titleBar, "结束时间不能超过15天");
            return isCheckOk;
        }
        return isCheckOk;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_go_text:
                if (checkReqParam()) {
                    // The times are taken from the text views only after validation, so the search
                    // uses what is shown on screen.
                    startTimeStr = tvStartTime.getText().toString();
                    endTimeStr = tvEndTime.getText().toString();
                    // A car is required. A missing camera falls back to "0", matching the value
                    // set when a car is picked or the form is cancelled.
                    if (TextUtils.isEmpty(carId)) {
                        Toa.newShowShort(titleBar, "请先选择车辆！");
                        return;
                    }
                    if (TextUtils.isEmpty(cameraidsStr)) {
                        cameraidsStr = "0";
                    }
                    // Toggles the search panel, which normally hides it when a search is launched.
                    if (relativeSearch.isShown()) {
                        relativeSearch.setVisibility(View.GONE);
                    } else {
                        relativeSearch.setVisibility(View.VISIBLE);
                    }
                    presenter.search();
                }
                break;
            case R.id.search_video:
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);
                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.search_start_time:
                // Each time picker is built once and reused. Its dialog container is stretched to
                // full width, anchored to the bottom and given the picker library's slide
                // animation.
                if (null == startTimePickerView) {
                    startTimePickerView = TimePickerDialogGetter.getNewZeroTimePickerDialog(DownLoadActivity.this, "请选择开始时间", new OnStartTimeSelectedTimeListener());
                    final Dialog mDialog = startTimePickerView.getDialog();
                    if (null != mDialog) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        startTimePickerView.getDialogContainerLayout().setLayoutParams(params);
                        final Window dialogWindow = mDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                        }
                    }
                }
                startTimePickerView.show();
                break;
            case R.id.search_end_time:
                if (null == endTimePickerView) {
                    // The end picker comes from a different TimePickerDialogGetter factory than
                    // the start picker, but is laid out the same way.
                    endTimePickerView = TimePickerDialogGetter.getPointedTimePickerView(DownLoadActivity.this, "请选择结束时间", new OnEndTimeSelectedTimeListener());
                    final Dialog mDialog = endTimePickerView.getDialog();
                    if (null != mDialog) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        endTimePickerView.getDialogContainerLayout().setLayoutParams(params);
                        final Window dialogWindow = mDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                        }
                    }
                }
                endTimePickerView.show();
                break;
            case R.id.set_car_id_tv:
                // The car picker opens only when the intent supplied at least one car.
                if (mList.size() > 0) {
                    pvOptions1.show();
                } else {
                    Toa.newShowShort(titleBar, "没有可以选择的车辆！");
                }
                break;
            default:
                break;
        }
    }
}
