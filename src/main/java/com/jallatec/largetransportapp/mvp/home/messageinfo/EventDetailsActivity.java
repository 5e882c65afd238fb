/*
 * Shows the details of one event, identified by the "id" intent extra: a presenter fetches an
 * EventListEntity, and its success callback fills the text rows, the map and the media panels in a
 * fixed order. setUpMap sets mLatLng first, because the camera fallbacks and track bounds in
 * addPlayPoints and zoomToSpan use it; the point lists are then copied into fields and drawn as a
 * polyline plus start, end and waypoint markers. Video URLs feed a vertical RecyclerView of
 * players, and image URLs feed both a ViewPager2 and a Banner. Two player references are resized
 * on orientation changes, with mSuperVideoPlayer1 and pos taken from the last tapped list item,
 * while the isbool flag locks list scrolling in landscape. The MapView and the main player are
 * kept in step by forwarding the activity lifecycle calls to them.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.VideoListAdapter;
import com.jallatec.largetransportapp.adapter.ViewPagerAdapter;
import com.jallatec.largetransportapp.base.BaseMapAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmTrackPointListEntity;
import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.TracePlayControl;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventDetailsContract;
import com.jallatec.largetransportapp.mvp.home.messageinfo.presenter.IEventDetailsPresenterImpl;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.ParChange;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.player.DensityUtil;
import com.jallatec.largetransportapp.view.player.MediaController;
import com.jallatec.largetransportapp.view.player.SuperVideoPlayer;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsActivity extends BaseMapAppCompatActivity {

    private MapView mMapView;
    /**
     * mSuperVideoPlayer is the player in the layout; mSuperVideoPlayer1 stays null until a video
     * list item is tapped, and it then holds that item's player for resizing in
     * onConfigurationChanged.
     */
    private SuperVideoPlayer mSuperVideoPlayer,mSuperVideoPlayer1;

    /**
     * Set only by the presenter's success callback, which every rendering method here reads from,
     * and cleared in onDestroy.
     */
    private EventListEntity DetailsEntity;
    private boolean isShowMarker;
    private String id;
    private TextView detailsTv1, detailsTv2, detailsTv3, detailsTv4, detailsTv5, detailsTv6;
    private LinearLayout videoTitlell;
    private RelativeLayout relativeVideo, relativeImage;
    private RecyclerView videoRecyclerView;
    private ViewPager2 viewpager;

    private IEventDetailsPresenterImpl iEventDetailsPresenter;

    private LinearLayoutManager layoutManager;
    private VideoListAdapter mAdapter;
    private List<String> mData = new ArrayList<>();

    /**
     * Adapter position of the last tapped video item, used to scroll that item to the top when the
     * screen turns landscape.
     */
    private int pos=0;
    /**
     * Read by the layout manager's canScrollVertically; false while a list video fills the
     * landscape screen, so the list cannot scroll away from it.
     */
    private boolean isbool=true;

    /**
     * Callbacks from the main player: close destroys and hides it, the page-type switch and back
     * toggle the requested orientation, and back in portrait finishes the activity.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // The player is destroyed before it is hidden, and the orientation is reset so closing
            // a fullscreen video does not leave the page in landscape.
            mSuperVideoPlayer.onDestroy();
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Decides on the orientation the activity requested, not on the current physical
            // orientation, so each call flips between the two fixed modes.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
        }

        @Override
        public void onBack() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                finish();
            }

        }
    };
    private ImageButton mPlayControl;
    private SeekBar mScheduleSeekBar;
    private AMap mAmap;
    Marker marker;
    private LatLng mLatLng;
    private Marker endMarker;
    private TracePlayControl mControl;
    private Marker mStartMarker;
    private Polyline polyline;
    private ImageView closeImage;
    private LinearLayout noll;

    private Banner banner;
    private ImageView imageAlarm;
    private LinearLayout imageAlarmll;
    private TextView imageSize;
    private TextView imageTitle;
    private TextView videoTitle;
    private List<Marker> tMarkerList = new ArrayList<>();
    /**
     * Replay speed multiplier cycled by the speed label: 1, 2, 4, 8, then 0 for the slow mode,
     * then back to 1.
     */
    private long xTime = 1L;
    /**
     * Reused buffer of map points for the polyline; addPlayPoints clears and refills it on each
     * call.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Track points of the event (x is longitude, y is latitude); they give the polyline, the start
     * and end markers and the camera bounds.
     */
    List<LatLngsEntity> latLngsEntityArrayList = new ArrayList<>();
    /**
     * Waypoint points, each drawn as its own marker carrying the entity as its object.
     */
    List<LatLngsEntity> tArrayList = new ArrayList<>();
    /**
     * Replay points; the track button only turns the track on when this list is non-empty, and
     * drawPoint reads its first entry.
     */
    private List<AlarmTrackPointListEntity> trackPointList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Thumbnail options: center crop, RGB_565 decoding (2 bytes per pixel instead of 4) and a
     * placeholder image when loading fails.
     */
    private RequestOptions mOptions1 = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)
            .error(R.mipmap.no_image);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two-argument overload from the base activity; the second argument is the page title
        // text.
        setContentView(R.layout.activity_event_details,"事件详情");

        // Event id later returned by getPar(), so the presenter's request is keyed on it.
        id = getIntent().getStringExtra("id");
        // Created before initMap, whose listeners read mControl.playMarker and
        // mControl.normalLine.
        mControl = new TracePlayControl();

        // initView must run before initMap, because it calls mMapView.onCreate, which the map
        // needs before getMap is used.
        initView(savedInstanceState);

        initMap();

        // Starts the asynchronous detail request; the rendering happens later in the success
        // callback.
        getEventDetails();

        /**
         * 播放组件
         */
        mSuperVideoPlayer = findViewById(R.id.svp_palyer);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        // The main player starts hidden; the video list items carry their own players.
        mSuperVideoPlayer.setVisibility(View.GONE);
        mSuperVideoPlayer.setAutoHideController(true);

        mAdapter = new VideoListAdapter(mData, this);
        videoRecyclerView = this.findViewById(R.id.video_recyclerView);
        // Anonymous layout manager whose vertical scrolling follows isbool, so
        // onConfigurationChanged can freeze the list in landscape.
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isbool;
            }
        };
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoListAdapter.ViewHolder holder, int position, boolean isSelected) {
                // Remembers which item's player to resize and re-enables scrolling, so a rotation
                // after this tap resizes the right player and scrolls to the right row.
                isbool=true;
                mSuperVideoPlayer1 = holder.spalyer;
                pos = position;
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window brightness is 0.0 to 1.0, so 0.3f dims this screen to about a third while the
        // activity is in front.
        layoutParams.screenBrightness = 0.3f;
        window.setAttributes(layoutParams);
    }

    private TextView startTimeTextView,tvSpeedx;
    private TextView totaltime;

    private void initMap(){


        startTimeTextView = findViewById(R.id.start_time_text_view);
        totaltime = findViewById(R.id.totaltime);
        mPlayControl = findViewById(R.id.iv_play_control);
        mScheduleSeekBar = findViewById(R.id.sb_schedule);
        LinearLayout ltReplay = findViewById(R.id.ll_trace_replay);
        // Returning true consumes every touch on the replay bar, so touches there do not fall
        // through to the map underneath.
        ltReplay.setOnTouchListener((v, event) -> true);
        Button alarm_button2 = findViewById(R.id.alarm_button2);

        alarm_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's own label holds the on/off state: the first label means the track
                // is hidden, and tapping shows it; any other label hides it again.
                if ("开启轨迹".equals(alarm_button2.getText())) {

                    // Without replay points the track stays hidden and only a toast is shown.
                    if (trackPointList.size() > 0) {
                        zoomToSpan();

                        alarm_button2.setText("关闭轨迹");
                        ltReplay.setVisibility(View.VISIBLE);
                        polyline.setVisible(true);
                        mControl.playMarker.setVisible(true);
                    } else {
                        Toa.newShowShort(titleBar, "没有轨迹数据");
                    }
                } else {
                    // Hiding the track recenters on the event position at zoom 15 and resets the
                    // play icon.
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng,15));
                    polyline.setVisible(false);
                    mControl.playMarker.setVisible(false);
                    mPlayControl.setImageResource(R.mipmap.play);
                    alarm_button2.setText("开启轨迹");
                    ltReplay.setVisibility(View.GONE);
                }
            }
        });



        tvSpeedx = findViewById(R.id.tv_speed_x);
        // Each tap moves to the next speed in the cycle 1 → 2 → 4 → 8 → 0 → 1 and updates the
        // label; any other value of xTime would leave speed and label unchanged.
        tvSpeedx.setOnClickListener(v -> {
            if (xTime == 8){
                xTime = 0;
                tvSpeedx.setText("慢速");

            }else if (xTime == 4){
                xTime = 8;
                tvSpeedx.setText("八倍速");

            }else if (xTime == 2){
                xTime = 4;
                tvSpeedx.setText("四倍速");

            }  else if (xTime == 1){
                xTime = 2;
                tvSpeedx.setText("两倍速");

            }else if (xTime == 0){
                tvSpeedx.setText("正常");
                xTime = 1;
            }
            AnimatorSet set = new AnimatorSet();
            // The pivot is set to the label's bottom-right corner, so the pulse grows up and to
            // the left from there.
            tvSpeedx.setPivotX(tvSpeedx.getWidth());
            tvSpeedx.setPivotY(tvSpeedx.getHeight());

            // One-second feedback: the label swells to 1.5 times and back while fading in from
            // fully transparent.
            set.playTogether(
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleX", 1.0f, 1.5f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "scaleY", 1.0f, 1.5f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvSpeedx, "alpha", 0.0f, 1.0f,1.0f).setDuration(1000)
            );
            set.start();

        });




        mAmap = mMapView.getMap();
        // Base-class hook that receives the map right after getMap.
        initThreadHandler(mAmap);

        mAmap.getUiSettings().setZoomControlsEnabled(false);
        // A negative bottom margin moves the map logo down past the bottom edge.
        mAmap.getUiSettings().setLogoBottomMargin(-100);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);


        // Only markers whose object is an AlarmTrackPointListEntity toggle an info window;
        // returning true consumes every marker tap, so the map's default click handling never
        // runs.
        mAmap.setOnMarkerClickListener(marker -> {
            if (marker.getObject() != null) {
                Object obj = marker.getObject();
                if (obj != null && obj instanceof AlarmTrackPointListEntity) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
            }

            return true;
        });

        // Both methods inflate the same layout and cast the marker's object to
        // AlarmTrackPointListEntity; the click listener above only shows a window for such
        // markers, and render accepts a null entity.
        mAmap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                AlarmTrackPointListEntity entity = (AlarmTrackPointListEntity) marker.getObject();
                render(view, entity);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                AlarmTrackPointListEntity entity = (AlarmTrackPointListEntity) marker.getObject();
                render(view, entity);
                return view;
            }
        });

        mAmap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The play marker may not exist yet, so a map tap only hides its info window when
                // it does.
                if (mControl.playMarker == null)
                    return;
                mControl.playMarker.hideInfoWindow();
            }
        });

    }

    /**
     * Only leaves landscape if landscape was requested; in portrait the player's page type is left
     * as it is.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both players must exist; mSuperVideoPlayer1 is set only after a list item is tapped, so
        // before that no player is resized on rotation.
        if (mSuperVideoPlayer == null) {
            return;
        }
        if (mSuperVideoPlayer1 ==null){
            return;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape: fullscreen flag on, then the tapped list player is sized to the full
            // screen in pixels.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().invalidate();
            float f = DensityUtil.getWidthInPx(this);
            float h = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer1.getLayoutParams().height = (int) (h);
            mSuperVideoPlayer1.getLayoutParams().width = (int) (f);
            // The tapped row is scrolled into view and then pinned to the top with offset 0 before
            // scrolling is locked, so the fullscreen player stays aligned.
            videoRecyclerView.scrollToPosition(pos);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(pos, 0);
            isbool=false;
            // The close button for the video panel is hidden while a video fills the screen, so
            // the panel cannot be closed from landscape.
            closeImage.setVisibility(View.GONE);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: fullscreen and no-limits flags are cleared and the list player returns to
            // full width with a fixed 200 dp height.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);

            float height = DensityUtil.dip2px(this, 200.f);

            mSuperVideoPlayer1.getLayoutParams().height = (int) (height);
            mSuperVideoPlayer1.getLayoutParams().width = (int) (width);
            isbool=true;
            closeImage.setVisibility(View.VISIBLE);
        }


        // The same sizing is applied to the main player, again full screen in landscape and full
        // width by 200 dp in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().invalidate();
            float f = DensityUtil.getWidthInPx(this);
            float h = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) (h);
            mSuperVideoPlayer.getLayoutParams().width = (int) (f);

        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.dip2px(this, 200.f);

            mSuperVideoPlayer.getLayoutParams().height = (int) (height);
            mSuperVideoPlayer.getLayoutParams().width = (int) (width);
        }

    }

    /**
     * Back in landscape forces portrait and shrinks the main player, and the event is consumed.
     * Otherwise it is passed on to super, so the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
                return true;
            }
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer1.setPageType(MediaController.PageType.SHRINK);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取事件详情
     */
    private void getEventDetails() {
        // The success callback fixes the order: setUpMap sets mLatLng before addPlayPoints, whose
        // camera work and bounds use it, and the point lists are refilled before the polyline and
        // markers are drawn from them.
        iEventDetailsPresenter = new IEventDetailsPresenterImpl(this, new IEventDetailsContract.IView() {
            @Override
            public void success(EventListEntity entity) {
                DetailsEntity = entity;
                setUpMap();
                setViewText();
                latLngsEntityArrayList.clear();
                // Lists are cleared before copying, so the track reflects only the latest
                // response.
                latLngsEntityArrayList.addAll(entity.getPointList());
                tArrayList.clear();
                tArrayList.addAll(entity.getWayPointList());
                addPlayPoints();
                addAllMarker();


            }

            @Override
            public String getPar() {
                return id;
            }

            @Override
            public void showErrInfo(String err) {
                Toa.newShowShort(titleBar, err);
            }
        });
        // Sends the request; results come back through the IView callbacks above.
        iEventDetailsPresenter.getMessage();
    }

    private void addAllMarker() {

        // Start and end markers come from the first and last track points; with a single point
        // both sit at the same place.
        if (latLngsEntityArrayList.size() > 0) {
            double latitude = latLngsEntityArrayList.get(0).getY();
            double longitude = latLngsEntityArrayList.get(0).getX();
            mStartMarker = mAmap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker)));

            // Z index 10 keeps start and end above the polyline but below the event marker, which
            // uses 1000.
            mStartMarker.setZIndex(10);

            double eLatitude = latLngsEntityArrayList.get(latLngsEntityArrayList.size() - 1).getY();
            double eLongitude = latLngsEntityArrayList.get(latLngsEntityArrayList.size() - 1).getX();

            endMarker = mAmap.addMarker(new MarkerOptions().position(new LatLng(eLatitude, eLongitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_marker)));

            endMarker.setZIndex(10);
        }

        // Each waypoint gets its own marker carrying its entity; tMarkerList is appended to and is
        // not cleared here, so markers from earlier calls remain.
        for (LatLngsEntity l : tArrayList) {

            Marker marker = mAmap.addMarker(new MarkerOptions().position(new LatLng(l.getY(), l.getX())).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_passing)));
            marker.setObject(l);
            tMarkerList.add(marker);
            marker.setVisible(true);
        }


    }

    private void addPlayPoints() {
        Logger.e("事件详情轨迹");
        latLngs.clear();

        // Any earlier polyline is removed first, so a repeat call does not stack lines on the map.
        if (polyline != null) {
            polyline.remove();
        }

        // The line style is built once and kept in mControl.normalLine; later calls only replace
        // its points.
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(15);
            mControl.normalLine.color(Color.parseColor("#5F687D"));
        }

        for (LatLngsEntity p : latLngsEntityArrayList) {
            // Entities store x as longitude and y as latitude, and LatLng takes latitude first,
            // hence the swapped order.
            LatLng latLng = new LatLng(p.getY(), p.getX());

            latLngs.add(latLng);
        }

        mControl.normalLine.setPoints(latLngs);

        // An empty point list still adds a polyline with no points; zoomToSpan then falls back to
        // the event position.
        polyline = mAmap.addPolyline(mControl.normalLine);

        zoomToSpan();


    }

    /**
     * 轨迹缩放到合适的区域
     */
    public void zoomToSpan() {
        // With no track points the camera animates to the event position at zoom 15 instead of
        // fitting bounds.
        if (latLngsEntityArrayList == null || latLngsEntityArrayList.size() <= 0) {
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
            return;
        }
        if (mAmap == null) {
            return;
        }

        LatLngBounds bounds = getLatLngBounds(latLngsEntityArrayList);
        // Jumps without animation to a view that fits the bounds with 100 px of padding on each
        // side.
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Builds the smallest box holding every track point plus the event position, so the event
     * marker stays in view; points at (28.1, 112.9) and (28.3, 113.1) with the event at (28.21,
     * 113.00) give a box from (28.1, 112.9) to (28.3, 113.1).
     */
    private LatLngBounds getLatLngBounds(List<LatLngsEntity> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            final LatLngsEntity p = points.get(i);
            b.include(new LatLng(p.getY(), p.getX()));
        }

        b.include(mLatLng);
        return b.build();
    }

    private void drawPoint() {
        // Requires a non-empty trackPointList; get(0) throws on an empty list.
        AlarmTrackPointListEntity p = trackPointList.get(0);
        LatLng latLng = new LatLng(p.getMlat(), p.getMlng());

        mControl.playMarker.setPosition(latLng);

        mControl.playMarker.setObject(p);

        // The icon is chosen from the point's color status, and the rotation is 360 minus the
        // heading, so a heading of 90 gives an angle of 270.
        mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(p.getPictureColorStatus())));
        mControl.playMarker.setRotateAngle(360 - p.getDir());

        // The entity is set on the marker before showInfoWindow, because the info window adapter
        // renders from the marker's object.
        mControl.playMarker.showInfoWindow();
        mControl.playMarker.setVisible(false);

    }



    private void initView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.alarm_map);
        // Forwarding the saved state lets the MapView restore itself; it has to come before getMap
        // is used in initMap.
        mMapView.onCreate(savedInstanceState);

        detailsTv1 = findViewById(R.id.details_tv1);
        detailsTv2 = findViewById(R.id.details_tv2);
        detailsTv3 = findViewById(R.id.details_tv3);
        detailsTv4 = findViewById(R.id.details_tv4);
        detailsTv5 = findViewById(R.id.details_tv5);
        detailsTv6 = findViewById(R.id.details_tv6);
        videoTitlell = findViewById(R.id.video_title_ll);
        relativeVideo = findViewById(R.id.relative_video);
        // Setting even a null click listener makes the overlay clickable, so taps on it are
        // consumed instead of reaching views below.
        relativeVideo.setOnClickListener(null);
        relativeImage = findViewById(R.id.relative_image);
        relativeImage.setOnClickListener(null);

        viewpager = findViewById(R.id.viewpager_img);
        imageAlarmll = findViewById(R.id.image_alarm_ll);
        noll = findViewById(R.id.no_ll);
        imageAlarm = findViewById(R.id.image_alarm);
        imageTitle = findViewById(R.id.image_title);
        videoTitle = findViewById(R.id.video_title);
        banner = findViewById(R.id.banner);
        imageSize = findViewById(R.id.image_size);
        ImageView leftImage = findViewById(R.id.left_image);
        // Going back stops at the first image; going forward has no bound check here.
        leftImage.setOnClickListener(v -> {
            if (banner.getCurrentItem() > 0) {
                banner.setCurrentItem(banner.getCurrentItem() - 1);
            }
        });
        ImageView rightImage = findViewById(R.id.right_image);
        rightImage.setOnClickListener(v -> {
            banner.setCurrentItem(banner.getCurrentItem() + 1);

        });

        closeImage = findViewById(R.id.close_image);
        ImageView closeImage1 = findViewById(R.id.close_image1);
        closeImage.setOnClickListener(v -> relativeVideo.setVisibility(View.GONE));
        closeImage1.setOnClickListener(v -> relativeImage.setVisibility(View.GONE));


        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions are 0-based, so the counter adds one: position 0 of 3 images shows
                // "1/3".
                imageSize.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    private void setViewText() {
        String eventTime = DetailsEntity.getCreateTime();
        String address = DetailsEntity.getAddress();
        String certid = DetailsEntity.getCertid();
        String trailernumber = DetailsEntity.getTrailerNumber();
        String licensenumber = DetailsEntity.getLicenseNumber();
        String eventType = DetailsEntity.getEventType();
        String eventDesc = DetailsEntity.getEventDesc();

        //拖车号车牌号
        if (!TextUtils.isEmpty(certid)) {
            if (!TextUtils.isEmpty(trailernumber)) {
                detailsTv1.setText(certid+"+"+trailernumber);
            } else {
                detailsTv1.setText(certid);
            }
        } else {
            if (!TextUtils.isEmpty(trailernumber)) {
                detailsTv1.setText(trailernumber);
            } else {
                detailsTv1.setText("--");
            }
        }
        //事件名称
        if (!TextUtils.isEmpty(eventType)) {
            // The raw event type code is mapped to a display name through Function.getEventName.
            detailsTv2.setText(Function.getEventName(eventType));
        } else {
            detailsTv2.setText("--");
        }
        //创建时间
        if (!TextUtils.isEmpty(eventTime)) {
            detailsTv3.setText(eventTime);
        } else {
            detailsTv3.setText("--");
        }
        //车牌号
        if (!TextUtils.isEmpty(licensenumber)) {
            detailsTv4.setText(licensenumber);
        } else {
            detailsTv4.setText("--");
        }
        //描述
        if (!TextUtils.isEmpty(eventDesc)) {
            detailsTv5.setText(eventDesc);
        } else {
            detailsTv5.setText("--");
        }
        if (!TextUtils.isEmpty(address)) {
            detailsTv6.setText(address);
        } else {
            detailsTv6.setText("--");
        }

        Logger.e("视频地址"+DetailsEntity.getVideoUrls());
        if (!TextUtils.isEmpty(DetailsEntity.getVideoUrls())) {
            // split drops trailing empty strings, so a value of just "," gives length 0 and hides
            // the video section, while "a,b" gives two entries.
            String[] video = DetailsEntity.getVideoUrls().split(",");
            if (video.length > 0) {
                videoTitlell.setVisibility(View.VISIBLE);
                for (int i = 0; i < video.length; i++) {
                    Logger.e("视频地址"+video[i]);
                    if (!video[i].contains("https://") && !video[i].contains("http://")) {
                        // mData is only appended to here, never cleared, so a second success would
                        // list the same videos twice.
                        mData.add("https://video.example:8560/hdgps" + video[i]);
                    } else {
                        mData.add(video[i]);
                    }
                }
                videoTitle.setText("视频(" + mData.size() + ")");
                mAdapter.notifyDataSetChanged();
                // Tapping the video title opens the overlay holding the video list.
                videoTitlell.setOnClickListener(v -> relativeVideo.setVisibility(View.VISIBLE));
            } else {
                videoTitlell.setVisibility(View.GONE);
            }
        } else {
            videoTitlell.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(DetailsEntity.getImgUrls())) {
            String[] image = DetailsEntity.getImgUrls().split(",");
            if (image.length <= 0) {
                imageAlarmll.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < image.length; i++) {
                    Logger.e("图片地址"+image[i]);
                    if (!image[i].contains("https://") && !image[i].contains("http://")) {
                        // Image paths without a scheme get the fixed image host prefixed, the same
                        // way as the video entries.
                        imageList.add("https://images.example:8001" + image[i]);
                    } else {
                        imageList.add(image[i]);
                    }
                }
                imageAlarmll.setVisibility(View.VISIBLE);
                imageAlarmll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relativeImage.setVisibility(View.VISIBLE);

                    }
                });

                // The ViewPager2 and the Banner both page over the same imageList.
                ViewPagerAdapter adapter = new ViewPagerAdapter(imageList);
                viewpager.setAdapter(adapter);
                viewpager.setCurrentItem(0);


                banner.setAdapter(new BannerImageAdapter<String>(imageList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        // Each banner image is loaded with 30 px rounded corners and the
                        // placeholder on failure.
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));
                        RequestBuilder<Drawable> error = Glide.with(holder.itemView)
                                .load(data).apply(requestOptions).error(R.mipmap.no_image);
                        error.into(holder.imageView);
                    }
                }).stop().isAutoLoop(false).addBannerLifecycleObserver(EventDetailsActivity.this);

                // Starts the counter at the first image, since the banner opens on position 0.
                imageSize.setText("1/" + imageList.size());
                banner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        imageSize.setText((position + 1) + "/" + imageList.size());

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                imageTitle.setText("图片(" + imageList.size() + ")");
                // The collapsed image row shows the first image as a thumbnail; imageList is
                // non-empty here because the split gave at least one entry.
                Glide.with(getApplicationContext()).load(imageList.get(0)).apply(mOptions1).into(imageAlarm);
            }
        } else {
            imageAlarmll.setVisibility(View.GONE);
        }
        // The extra row is shown only when exactly one of the image and video sections is visible;
        // both visible or both hidden keeps it gone, and INVISIBLE counts as visible because the
        // checks compare against GONE.
        if (imageAlarmll.getVisibility() != View.GONE && videoTitlell.getVisibility() == View.GONE) {
            noll.setVisibility(View.VISIBLE);
        } else if (imageAlarmll.getVisibility() == View.GONE && videoTitlell.getVisibility() != View.GONE) {
            noll.setVisibility(View.VISIBLE);
        } else if (imageAlarmll.getVisibility() == View.GONE && videoTitlell.getVisibility() == View.GONE) {
            noll.setVisibility(View.GONE);
        }else {
            noll.setVisibility(View.GONE);
        }
    }

    /**
     * 地图设置
     */
    private void setUpMap() {
        // Lat and lon are strings; non-null values are parsed, and a non-numeric string makes
        // parseDouble throw NumberFormatException.
        if (DetailsEntity.getLat() != null && DetailsEntity.getLon() != null) {
            mLatLng = new LatLng(Double.parseDouble(DetailsEntity.getLat()), Double.parseDouble(DetailsEntity.getLon()));
            isShowMarker = true;
        } else {
            isShowMarker = false;
            // Without a position the camera still gets a fixed fallback point, a toast is shown
            // and no event marker is drawn.
            mLatLng = new LatLng(28.21, 113.00);
            Toa.newShowShort(titleBar, "未查询到该车的位置信息");
        }

        if (isShowMarker == true) {
            addMarker2map();
        }
    }

    /**
     * 标记到点位
     */
    private void addMarker2map() {
        // The anchor is centered so the icon's middle sits on the event position; z index 1000
        // keeps it above the track markers.
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(mLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_event));
        marker = mAmap.addMarker(options);
        marker.setZIndex(1000f);
    }

    private void render(View view, AlarmTrackPointListEntity p) {

        TextView tvTime = view.findViewById(R.id.tv_warn_time);
        TextView tvSpeed = view.findViewById(R.id.tv_warn_speed);
        TextView tvCertId = view.findViewById(R.id.tv_warn_cert_id);
        // A null entity leaves the inflated layout with its default texts.
        if (p != null) {
            if (!TextUtils.isEmpty(p.getTime())) {
                // The point's time string is converted by DateUtils and re-formatted as month-day
                // and time.
                tvTime.setText(DateUtils.getDate2String("MM-dd HH:mm:ss",DateUtils.changeDates(p.getTime())));
            }
            // The speed is always written, wrapped in full-width parentheses with km/h.
            tvSpeed.setText("（" + p.getSpeed() + "km/h）");
            String certId = p.getCertId();
            if (!TextUtils.isEmpty(certId)) {
                tvCertId.setText(certId);
                tvCertId.setVisibility(View.VISIBLE);
            } else {
                // The cert id row is hidden when empty, so the window shrinks instead of showing a
                // blank line.
                tvCertId.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();

        // The main player is created in onCreate, so the null check only guards against lifecycle
        // calls arriving before that.
        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();

        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onPause();

    }

    /**
     * 保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState(bundle)
        mMapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSuperVideoPlayer != null)
            mSuperVideoPlayer.onDestroy();
        if (mSuperVideoPlayer1 != null)
            mSuperVideoPlayer1.onDestroy();

        // Cancels pending OkGo requests tagged with this activity, so no callback runs after the
        // activity is torn down.
        OkGo.getInstance().cancelTag(this);

        if (mMapView != null) {
            //在activity执行onDestroy时调用mMapView.onDestroy()，实现地图生命周期管理
            mMapView.onDestroy();
        }

        if (iEventDetailsPresenter != null) {
            iEventDetailsPresenter = null;
        }

        if (mAmap != null) {
            // Removes every marker and overlay still held by the map.
            mAmap.clear();
        }

        // Dropping the entity reference lets the detail data be released together with the
        // activity.
        if (DetailsEntity != null) {
            DetailsEntity = null;
        }

    }

}
