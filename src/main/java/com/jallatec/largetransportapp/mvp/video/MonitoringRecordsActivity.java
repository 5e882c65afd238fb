/*
 * Shows a vehicle's monitoring records in a pull-to-refresh list, with overlays for playing a
 * record's videos and browsing its images. The presenter fetches records and hands them to
 * success(), which turns each record's comma-separated video and image paths into full URLs on the
 * record's own lists. Tapping a record's video or image entry copies that record's URLs into the
 * shared videoList or imageList and shows the matching overlay. A tapped video player is
 * remembered so that rotation can resize it full-screen or back to a 200dp strip, locking the
 * video list's scrolling while in landscape.
 */
package com.jallatec.largetransportapp.mvp.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.MonitoringRecordsListAdapter;
import com.jallatec.largetransportapp.adapter.PassportListAdapter;
import com.jallatec.largetransportapp.adapter.VideoListAdapter;
import com.jallatec.largetransportapp.adapter.ViewPagerAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MonitoringRecordsListEntity;
import com.jallatec.largetransportapp.mvp.video.contract.IMonitoringRecordsListContract;
import com.jallatec.largetransportapp.mvp.video.presenter.IMonitoringRecordsListPresenterImpl;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;
import com.jallatec.largetransportapp.view.player.DensityUtil;
import com.jallatec.largetransportapp.view.player.MediaController;
import com.jallatec.largetransportapp.view.player.SuperVideoPlayer;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract view, so the presenter delivers results through success() and
 * showErrInfo() and reads its request parameter through getPar().
 */
public class MonitoringRecordsActivity extends BaseAppCompatActivity implements IMonitoringRecordsListContract.IView {

    private RecyclerView videoRecyclerView;
    //布局管理器
    private LinearLayoutManager layoutManager;
    //可以调节屏幕的播放器
    private SuperVideoPlayer mSuperVideoPlayer;
    /**
     * Read by the video list's layout manager on every scroll check, so flipping it takes effect
     * without rebuilding the list; false only while a video is full-screen in landscape.
     */
    private boolean isbool = true;
    /**
     * Backs the records adapter and is indexed by the item-click position, so it must stay in step
     * with what the adapter shows.
     */
    private List<MonitoringRecordsListEntity> mData = new ArrayList<>();
    //上拉刷新、下拉加载列表布局
    private PullRecycler recycler;
    //设置适配器
    private MonitoringRecordsListAdapter mAdapter;
    private LinearLayout showData;
    //添加presenter
    private IMonitoringRecordsListPresenterImpl iMonitoringRecordsPresenter;
    //点击进行播放的巡检记录位置
    private int monitoringPosition = 0;
    //定义页面的图片展示器
    private ViewPager2 viewpager;
    //图片list集合
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * This adapter and bannerAdapter are both built over the same imageList, so every refill of
     * that list has to notify both.
     */
    private ViewPagerAdapter viewPagerAdapter;
    //展示视频记录的适配器
    private VideoListAdapter videoListAdapter;
    //展示视频记录
    private ArrayList<String> videoList = new ArrayList<>();
    //展示关闭的视频按钮
    private ImageView closeImage;
    /**
     * Hidden together with the title bar and close button in landscape and shown again in
     * portrait.
     */
    private View topView;
    //轮播图
    private Banner banner;
    //展示当前图片序号
    private TextView imageSize;
    private BannerImageAdapter bannerAdapter;
    /**
     * Video overlay; its visibility is the only open or closed state, toggled by item taps and
     * closeImage.
     */
    private RelativeLayout relativeVideo;

    private RelativeLayout relativeImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The certId extra goes to the base class's two-argument setContentView alongside the
        // layout.
        setContentView(R.layout.activity_monitoring_records,getIntent().getStringExtra("certId"));
        iMonitoringRecordsPresenter = new IMonitoringRecordsListPresenterImpl(this,this);
        // Views and adapters must exist before the first request, because success() and
        // showErrInfo() touch recycler, mAdapter and showData directly.
        initView();
        iMonitoringRecordsPresenter.getMessage();
    }

    @Override
    public void success(List<MonitoringRecordsListEntity> data) {

        // The refresh indicator is stopped before the size check, so it ends on empty results too.
        recycler.onRefreshCompleted();
        // With an empty result mData is left as it was and only the empty-data view is shown.
        if (data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            for (int a=0;a<mData.size();a++){
                MonitoringRecordsListEntity monitoringRecordsListDataEntity = mData.get(a);
                if (!TextUtils.isEmpty(monitoringRecordsListDataEntity.getVideoUrls())){
                    // A value like "/a.mp4,/b.mp4" splits into two paths; trailing empty pieces
                    // are dropped by split.
                    String[] aSplit = monitoringRecordsListDataEntity.getVideoUrls().split(",");
                    if (aSplit.length>0){
                        for (int b=0 ;b<aSplit.length;b++){
                            Logger.e("视频地址"+aSplit[b]);
                            // A path containing an http or https scheme anywhere is kept as is;
                            // any other, such as "/a.mp4", is appended to a fixed media host
                            // prefix.
                            if (aSplit[b].contains("https://")||aSplit[b].contains("http://")){
                                monitoringRecordsListDataEntity.getVideoList().add(aSplit[b]);
                            }else {
                                monitoringRecordsListDataEntity.getVideoList().add("https://media.example:8560/hdgps" + aSplit[b]);
                            }
                        }
                    }
                }

                // Image paths follow the same split-and-prefix rule, using a different fixed host.
                if (!TextUtils.isEmpty(monitoringRecordsListDataEntity.getImgUrls())){
                    String[] aSplit = monitoringRecordsListDataEntity.getImgUrls().split(",");
                    if (aSplit.length > 0) {
                        for (int b = 0; b < aSplit.length; b++) {
                            Logger.e("图片地址" + aSplit[b]);
                            if (aSplit[b].contains("https://")||aSplit[b].contains("http://")){
                                monitoringRecordsListDataEntity.getImageList().add(aSplit[b]);
                            }else {
                                monitoringRecordsListDataEntity.getImageList().add("https://images.example:8001" + aSplit[b]);
                            }
                        }
                    }
                }
            }
            // A full refresh is used because every row, and each row's URL lists, may have
            // changed.
            mAdapter.notifyDataSetChanged();
            showData.setVisibility(View.GONE);
        } else {
            showData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPar() {
        // Supplies the id extra from the launching intent as the value the presenter reads through
        // the contract.
        return getIntent().getStringExtra("id");
    }

    @Override
    public void showErrInfo(String errmsg) {
        // Ends the refresh spinner so a failed pull does not leave the list stuck refreshing.
        recycler.onRefreshCompleted();
        Toa.newShowShort(recycler,errmsg);
    }

    //初始化控件
    private void initView() {
        //处理适配器
        mAdapter = new MonitoringRecordsListAdapter(mData, this);

        recycler = findViewById(R.id.monitoring_records_recyclerView);
        //点击图片或视频展示方法
        mAdapter.setOnItemClickListener(new PassportListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position, int type) {
                // The adapter reports type 1 for a video tap and 2 for an image tap, with position
                // indexing mData.
                if (mData.size()>0) {
                    if (type == 1) {
                        videoList.clear();
                        videoList.addAll(mData.get(position).getVideoList());
                        relativeVideo.setVisibility(View.VISIBLE);
                        videoListAdapter.onDataSetChanged(videoList);
                    } else if (type == 2) {
                        imageList.clear();
                        imageList.addAll(mData.get(position).getImageList());
                        // The counter starts at "1/N" for N images, e.g. "1/3"; onPageSelected
                        // keeps it current afterwards.
                        imageSize.setText("1" + "/"+imageList.size());
                        bannerAdapter.notifyDataSetChanged();
                        viewPagerAdapter.notifyDataSetChanged();
                        banner.setCurrentItem(1,false);
                        relativeImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //处理视频适配器
        videoListAdapter = new VideoListAdapter(videoList, this);
        videoRecyclerView = findViewById(R.id.video_recyclerView);
        // Anonymous subclass so vertical scrolling can be switched off through isbool without
        // swapping layout managers.
        layoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isbool;//横屏播放时禁止滑动
            }
        };
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(videoListAdapter);
        // Remembers the tapped holder's player and its position; onConfigurationChanged resizes
        // that player and scrolls to that position.
        videoListAdapter.setOnItemClickListener((viewHolder, position, bean) -> {
            isbool = true;
            mSuperVideoPlayer = viewHolder.spalyer;
            monitoringPosition = position;
        });
        //禁止上拉加载刷新
        recycler.enableLoadMore(false);
        recycler.setNoData();
        showData = findViewById(R.id.show_data);
        // Only refresh is enabled, so each pull re-runs getMessage() and success() replaces mData
        // wholesale.
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        recycler.setOnRefreshListener(action -> iMonitoringRecordsPresenter.getMessage());


        // setOnClickListener with null still marks a view clickable, so the overlay swallows taps
        // instead of passing them to the list underneath.
        relativeVideo = findViewById(R.id.relative_video);
        //点击事件不穿越
        relativeVideo.setOnClickListener(null);

        relativeImage = findViewById(R.id.relative_image);
        //点击事件不穿越
        relativeImage.setOnClickListener(null);
        //定义图片的展示器
        viewpager = findViewById(R.id.viewpager_img);
        //定义轮播图
        banner = findViewById(R.id.banner);
        //展示图片个数
        imageSize = findViewById(R.id.image_size);
        //展示图片向左切换
        ImageView leftImage = findViewById(R.id.left_image);
        // Stepping back is blocked at page 0 so the index never goes negative.
        leftImage.setOnClickListener(view -> {
             if (banner.getCurrentItem()>0){
               banner.setCurrentItem(banner.getCurrentItem() - 1);
            }
        });
        //展示图片向右切换
        ImageView rightImage = findViewById(R.id.right_image);
        rightImage.setOnClickListener(view -> banner.setCurrentItem(banner.getCurrentItem()+1));

        closeImage = findViewById(R.id.close_image);
        topView = findViewById(R.id.top_view);
        ImageView closeImage1 = findViewById(R.id.close_image1);
        // Closing only hides the overlays; their lists keep their contents until the next tap
        // refills them.
        closeImage.setOnClickListener(view -> relativeVideo.setVisibility(View.GONE));
        closeImage1.setOnClickListener(view -> relativeImage.setVisibility(View.GONE));
        //为图片设置适配器
        viewPagerAdapter = new ViewPagerAdapter(imageList);
        viewpager.setAdapter(viewPagerAdapter);
        //获得普通的图片适配器
        bannerAdapter = new BannerImageAdapter<String>(imageList) {
            // Each banner page loads its URL with Glide, with rounded corners and the no_image
            // placeholder when loading fails.
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .error(R.mipmap.no_image)
                        .into(holder.imageView);
            }
        };
        //为图片添加适配器
        banner.setAdapter(bannerAdapter).stop().isAutoLoop(false).addBannerLifecycleObserver(this);
        // Auto-looping is turned off above, so pages change only by swipe or the arrow buttons.
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //拿到当前选中的position
                Logger.e("positions"+position);
                // Positions are zero-based, so page 0 of 3 images shows "1/3".
                imageSize.setText((position+1)+"/"+imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Custom layout manager type required by PullRecycler's ILayoutManager interface.
     */
    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    /**
     * 设置分割线
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        // Divider built with 0 as its only argument.
        return new RecyclerViewDividerItemDecoration(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to resize until a video item has been tapped and its player stored.
        if (mSuperVideoPlayer==null){
            return;
        }
        if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            // Both dimensions are the screen's pixel size, so the player fills the display.
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
            // Brings the playing item to the top with zero offset so the enlarged player is fully
            // in view before scrolling is locked.
            videoRecyclerView.scrollToPosition(monitoringPosition);
            ((LinearLayoutManager) videoRecyclerView.getLayoutManager()).scrollToPositionWithOffset(monitoringPosition, 0);
            // Locks list scrolling while in landscape; the portrait branch unlocks it.
            isbool = false;
            titleBar.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // The full-screen bit is masked out of the current window attributes and written back,
            // undoing the flag set in the landscape branch.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            // Portrait height is a fixed 200dp converted to pixels for the current density; width
            // stays the full screen width.
            float height = DensityUtil.dip2px(this, 200);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
            isbool = true;
            topView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait and shrinks the player; the key is consumed
        // there and not passed to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //切换竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            return true;
        }
        // Every other key, and back in portrait, gets the default handling, which for back
        // finishes the activity.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {

        // After the base teardown, the stored player is released and OkGo requests tagged with
        // this activity are cancelled so no callback arrives after destruction.
        super.onDestroy();
        //释放播放器
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();

        }
        //关闭网络请求
        OkGo.getInstance().cancelTag(this);
    }
}
