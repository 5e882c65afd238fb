/*
 * Hosts the main screen: a ViewPager2 of five fixed fragments linked to a TabLayout with custom
 * tab views, with swiping turned off so tabs are the only way to change page. onCreate also starts
 * several server calls through presenter objects: a login log, unread notification messages and a
 * version check. It also sends one query for each locally stored download record still in load
 * state 0, and pushes the results out through PushChanger. A Handler re-runs a check every 10
 * seconds that can restart the download service, until onDestroy removes it. EventBus events and a
 * PushWatcher feed back into the UI: update and install dialogs, jumping to the message tab, and
 * the unread badge on that tab.
 */
package com.jallatec.largetransportapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.common.AppStatusTracker;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.db.controller.DownLoadVideoController;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.entity.MessageEvent2;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.MessageEvent8;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.entity.SearchVideoInfo;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;
import com.jallatec.largetransportapp.mvp.download.contract.ISearchDownLoadFileContract;
import com.jallatec.largetransportapp.mvp.download.presenter.ISearchDownLoadFilePresenterImpl;
import com.jallatec.largetransportapp.mvp.home.messageinfo.MessageInfoFragment;
import com.jallatec.largetransportapp.mvp.home.monitor.MonitorFragment;
import com.jallatec.largetransportapp.mvp.home.my.MyFragment;
import com.jallatec.largetransportapp.mvp.home.page.HomePageFragment;
import com.jallatec.largetransportapp.mvp.home.passport.PassportFragment;
import com.jallatec.largetransportapp.mvp.login.presenter.ILoginLogPresenterImpl;
import com.jallatec.largetransportapp.mvp.version.contract.IGetMyNotificationMessageContract;
import com.jallatec.largetransportapp.mvp.version.contract.IVersionContract;
import com.jallatec.largetransportapp.mvp.version.presenter.IGetMyNotificationMessagePresenterImpl;
import com.jallatec.largetransportapp.mvp.version.presenter.IReadMessagePresenterImpl;
import com.jallatec.largetransportapp.mvp.version.presenter.IVersionPresenterImpl;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.push.PushManager;
import com.jallatec.largetransportapp.push.PushWatcher;
import com.jallatec.largetransportapp.service.DownLoadVideoService;
import com.jallatec.largetransportapp.service.UpdateService;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog1;
import com.jallatec.largetransportapp.view.dialog.CustomDialog3;
import com.jallatec.largetransportapp.view.dialog.CustomDialog5;
import com.jallatec.largetransportapp.view.dialog.CustomDialogTips;
import com.jallatec.largetransportapp.view.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the notification-message view, so the presenter created in onCreate reports back
 * through success and showErrInfo.
 */
public class MainActivity extends BaseAppCompatActivity implements IGetMyNotificationMessageContract.IView {


    public TabLayout mTabLayout;
    private CustomDialog3 dialog3;
    private IGetMyNotificationMessagePresenterImpl iGetMyNotificationMessagePresenter;
    private CustomDialog1 dialog1;
    /**
     * Non-cancelable loading dialog built once in showDiaLog2; shown after a forced update is
     * started and dismissed again by getMainActivityMessage.
     */
    LoadingDialog dialog;
    private OnRefreshListener Listener;
    private Handler mHandlerStr = new Handler();
    /**
     * The order of pages here fixes the indexes used by tabTitles and iconIds, and makes index 2
     * the message page that alarmMsg and setMessage reach.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showDiaLog2();
        upLoginLog();
        initTitleBar();
        // Registered once the dialog and the tabs exist, as register hands a kept sticky event to
        // its handler at once.
        EventBus.getDefault().register(this);
        initEditText();
        iGetMyNotificationMessagePresenter = new IGetMyNotificationMessagePresenterImpl(this, this);
        iGetMyNotificationMessagePresenter.getMessage();
        checkApp();
        // One post is enough, since the runnable re-posts itself at the end of each run until
        // onDestroy removes it.
        mHandlerStr.postDelayed(runnable, 10000); //间隔10秒
        PushManager.getInstance(this).addObserver(watcher);
        isServiceLive();
        // Records are read for the account id saved in preferences; every record still in load
        // state 0 gets its own server query through search, so five pending records mean five
        // requests.
        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryAllBy(PrefsUtil.getInstance(this).getString("key_account_id"));
        for (int i = 0; i < downLoadVideoInfos.size(); i++) {
            if (downLoadVideoInfos.get(i).getLoadState() == 0) {
                search(downLoadVideoInfos.get(i).getVideoId());
            }
        }
    }

    /**
     * 检测下载服务是否存活
     */
    private void isServiceLive() {
        // 启动下载服务
        // 判断服务是否活着
        boolean isLive = PhoneInfoUtils.isWorked(this, "com.jallatec.largetransportapp.service.DownLoadVideoService");
        // The class name string passed above must match the service's real class name, or the
        // check never sees it running and a new start is issued.
        if (!isLive) {
            Intent intent1 = new Intent(this, DownLoadVideoService.class);
            startService(intent1);
        }
    }

    /**
     * 判断本地存的videoId是否和服务器相对应
     *
     * @param str
     */
    public void search(String str) {
        Log.e("lyt", "服务端有没下载完的，查询一下服务端" + str);
        // A new presenter is built per call, with an anonymous view whose getPar supplies the
        // request body and whose success handler turns each returned record into a
        // VideoUploadEndInfo.
        ISearchDownLoadFilePresenterImpl iSearchDownLoadFilePresenter = new ISearchDownLoadFilePresenterImpl(this, new ISearchDownLoadFileContract.IView() {
            @Override
            public void success(List<SearchVideoInfo> list) {
                for (int i = 0; i < list.size(); i++) {
                    // Upload_Result 1 is sent on as subCode "1" and 0 as subCode "0"; records with
                    // any other result are skipped and nothing is notified for them.
                    if (list.get(i).getUpload_Result() == 1) {
                        Log.e("lyt", "服务端下载失败的更新一下UI");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        //refreshUI
                        videoUploadEndInfo.setFileUrl(list.get(i).getFileName());
                        videoUploadEndInfo.setSubCode("1");
                        videoUploadEndInfo.setVideoId(list.get(i).getVideo_Id());
                        videoUploadEndInfo.setCarId(list.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    } else if (list.get(i).getUpload_Result() == 0) {
                        Log.e("lyt", "服务端下载完成的，发送消息");
                        VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                        //refreshUI
                        videoUploadEndInfo.setFileUrl(list.get(i).getFileName());
                        videoUploadEndInfo.setSubCode("0");
                        videoUploadEndInfo.setVideoId(list.get(i).getVideo_Id());
                        videoUploadEndInfo.setCarId(list.get(i).getCertId());
                        PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                    }
                }

            }

            @Override
            public void showErrInfo(String errInfo) {

            }

            @Override
            public String getPar() {
                Map<String, String[]> params = new HashMap<String, String[]>();

                // fastjson writes the one-element String array as a JSON array, giving a body of
                // the form {"videoIds":["<id>"]}.
                params.put("videoIds", new String[]{str});
                String aa = JSON.toJSONString(params);

                Logger.e("参数：" + aa);
                return aa;
            }
        });

        iSearchDownLoadFilePresenter.getMessage();
    }

    @Override
    public void onDestroy() {
        // The observer is removed so the push manager stops calling into this destroyed activity.
        PushManager.getInstance(this).removeObserver(watcher);
        super.onDestroy();
        if (mHandlerStr != null) {
            // Without this the runnable would keep re-posting itself and holding the activity
            // after it is destroyed.
            mHandlerStr.removeCallbacks(runnable);
        }
        // Pairs with the register call in onCreate; both sticky and normal subscriptions end here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void success(List<NotificationMessageEntity> notificationMessageEntityList) {
        // An empty list shows nothing; otherwise the dialog chain starts at the first message.
        if (notificationMessageEntityList.size() > 0) {
            showDiaLogMessage(notificationMessageEntityList, 0);
        }
    }

    @Override
    public void showErrInfo(String errInfo) {
        Toa.newShowShort(mTabLayout, errInfo);
    }

    /**
     * 读取离线消息
     *
     * @param list
     */
    private void showDiaLogMessage(List<NotificationMessageEntity> list, int key) {
        // Shows one message per dialog and walks the list by index through recursion instead of
        // opening all dialogs at once.
        String id = list.get(key).getMessageId();
        String title = list.get(key).getMessageType();
        String content = list.get(key).getContent();
        // The message is marked read on the server as soon as its dialog is built, before the user
        // confirms it.
        IReadMessagePresenterImpl mIReadMessagePresenter = new IReadMessagePresenterImpl(this, () -> id);
        mIReadMessagePresenter.getMessage();
        CustomDialog5 dialog = new CustomDialog5(this, R.style.CustomDialog, R.layout.dialog_style_item7, false, title, content);
        // Submit opens the next message's dialog before closing this one; for a list of 3 the keys
        // go 0, 1, 2, and the press on key 2 only dismisses, since 3 is not below the size.
        dialog.setOnClickSubmitListener(mDialog -> {
            int nextKey = key + 1;
            if (nextKey < list.size()) {
                showDiaLogMessage(list, nextKey);
            }
            mDialog.dismiss();
        });
        dialog.show();
    }

    //上传登录日志
    private void upLoginLog() {
        // Builds a body such as
        // {"operatingSystemVersion":"Android-<release>","phoneType":"<brand>-<model>","type":"1"}
        // from the device's Build fields.
        ILoginLogPresenterImpl iLoginLogPresenter = new ILoginLogPresenterImpl(this, () -> {
            Map<String, String> map = new HashMap<>();
            map.put("operatingSystemVersion", "Android-" + android.os.Build.VERSION.RELEASE);
            map.put("phoneType", android.os.Build.BRAND + "-" + android.os.Build.MODEL);
            map.put("type", "1");
            return JSON.toJSONString(map);
        });

        iLoginLogPresenter.getMessage();

    }

    private void initEditText() {
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        // Runs on every layout pass of the window and pads the content by the part of the screen
        // hidden below the visible frame, such as a soft keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取当前窗口可视区域大小
            android.graphics.Rect rect = new android.graphics.Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            //获取屏幕高度
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            //获取窗口弹出的高度
            int popHeight = screenHeight - rect.bottom;

            if (popHeight > 0) {
                // Padding is only written when it differs, as this callback fires on every layout;
                // setPadding also sets left, top and right padding to 0.
                if (contentView.getPaddingBottom() != popHeight)
                    contentView.setPadding(0, 0, 0, popHeight);
            } else {
                if (contentView.getPaddingBottom() != 0)
                    contentView.setPadding(0, 0, 0, 0);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void initTitleBar() {
        mTabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        // With swiping off, pages change only through the tabs.
        viewPager.setUserInputEnabled(false);

        mFragments.add(new PassportFragment());
        mFragments.add(new MonitorFragment());
        mFragments.add(new MessageInfoFragment());
        mFragments.add(new HomePageFragment());
        mFragments.add(new MyFragment());

        // A limit of 5 with five pages keeps every page created and alive, so switching tabs never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(5);

        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance held in mFragments rather than creating a new
                // fragment on each call.
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        };

        viewPager.setAdapter(fragmentStateAdapter);

        // Titles are indexed by tab position, so their order must match mFragments and iconIds.
        final String[] tabTitles = new String[]{getString(R.string.title_passport),
                getString(R.string.title_monitor), getString(R.string.title_message), getString(R.string.title_car),
                getString(R.string.title_my)};

        // The callback runs once per tab and inflates tab_view, whose messageredtv badge
        // setMessage later finds through the tab's custom view.
        new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_view, null);
            ImageView iv_tab_img = view.findViewById(R.id.iv_tab_img);
            TextView tv_tab_des = view.findViewById(R.id.tv_tab_des);
            iv_tab_img.setBackgroundResource(iconIds[position]);
            tv_tab_des.setText(tabTitles[position]);
            tab.setCustomView(view);

        }).attach();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    public void setListener(OnRefreshListener listener) {
        Listener = listener;
    }


    /**
     * Field initializers run when the activity object is constructed, so this array is filled
     * before onCreate reaches initTitleBar.
     */
    private int iconIds[] = new int[]{R.drawable.home_selector_tab_passport, R.drawable.home_selector_tab_monitor, R.drawable.home_selector_tab_message,
            R.drawable.home_selector_tab_home_page, R.drawable.home_selector_tab_my};
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                // Example: a press at time T stores T; a second press at T+1500 is within 2000 ms
                // and exits, while one at T+2500 shows the hint again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toa.newShowShort(mTabLayout, "再按一次退出应用");
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.getInstance().appExit();
                }
            }
            // Every back event is consumed, including ACTION_UP and repeats, so default back
            // handling never closes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkApp() {
        IVersionPresenterImpl iVersionPresenter = new IVersionPresenterImpl(this, new IVersionContract.IView() {

            @Override
            public void success(String versionnumber, String ios, String url) {
                // The first value of the version reply is passed on as the force flag, where "1"
                // selects a forced update.
                checkVersion(versionnumber);
            }

            @Override
            public void showErrInfo(String errorInfo) {
                Toa.newShowShort(mTabLayout, errorInfo);
            }

            @Override
            public String getPar() {
                // The version request is sent with an empty parameter string.
                return "";
            }
        });
        iVersionPresenter.getMessage();

    }

    private void checkVersion(String versionnumber) {
        String versionCode = PrefsUtil.getInstance(this).getString("key_versioncode");
        String versionName = PhoneInfoUtils.getVersionName(this);
        // Nothing happens when the stored version is missing, empty or the literal text "null".
        if (!TextUtils.isEmpty(versionCode) && !"null".equals(versionCode)) {
            try {
                int first = Function.compareVersion(versionName, versionCode);
                // Only a negative result from comparing the installed name with the stored version
                // opens the update dialog.
                if (first < 0) {
                    showDiaLog1(versionnumber);
                }
            } catch (Exception e) {
                // Any exception from the comparison ends in a toast and no dialog.
                Toa.newShowShort(mTabLayout, "版本出错");
                e.printStackTrace();
            }
        }
    }


    private void showDiaLog1(String isForce) {
        String str = "系统检测到最新版本" + PrefsUtil.getInstance(this).getString("key_versioncode") + "。请立即更新";
        int layoutID;
        // Only "1" selects the forced layout; any other value, null included, uses the normal one.
        if ("1".equals(isForce)) {
            layoutID = R.layout.dialog_style_item13;
        } else {
            layoutID = R.layout.dialog_style_item1;
        }
        dialog1 = new CustomDialog1(this, R.style.CustomDialog, layoutID, false, isForce, str);
        dialog1.setOnClickSubmitListener(mDialog -> {
            // Submit starts UpdateService with the stored download URL and the same force flag,
            // then closes the dialog.
            Intent intent = new Intent(this, UpdateService.class);
            String url = PrefsUtil.getInstance(this).getString("key_url");
            intent.putExtra("key_version_url", url);
            intent.putExtra("key_is_force", isForce);
            startService(intent);
            dialog1.dismiss();
            // 强制更新时显示加载框
            if ("1".equals(isForce)) {
                // For a forced update the non-cancelable loading dialog stays up until an event
                // reaches getMainActivityMessage.
                dialog.show();
            }
        });
        dialog1.show();
    }

    private void showDiaLog2() {
        // Built once per activity; getMainActivityMessage and showDiaLog1 both reuse this
        // instance.
        dialog = new LoadingDialog(this, R.style.CustomDialog, R.layout.dialog_style_item32, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        //注意添加顺序，要在dialog.show()之前加，否则会出错
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Being sticky, the last posted MessageEvent2 is delivered at registration even if it was
     * posted before this activity existed; handlers run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMainActivityMessage(MessageEvent2 obj) {
        if (obj.getType() == 1) {
            // The loading dialog is dismissed first, which does nothing if it is not showing; type
            // 1 then offers to install the downloaded file.
            dialog.dismiss();
            showDiaLog3(obj.getApkFile());

        } else if (obj.getType() == 2) {
            dialog.dismiss();
            // Type 2 reopens the update dialog with the flag carried by the event; other types are
            // ignored.
            showDiaLog1(obj.getIsForce());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void alarmMsg(MessageEvent3 obj) {
        if (obj.getType() == 1) {
            // Tab 2 is the message page set up in initTitleBar; other event types are ignored.
            mTabLayout.getTabAt(2).select();
        }
    }


    /**
     * Not sticky, so counts posted while this activity is not registered are never delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMessage(MessageEvent8 obj) {
        if (obj.getType() == 1) {
            View view = mTabLayout.getTabAt(2).getCustomView();
            TextView messageredtv = view.findViewById(R.id.messageredtv);
            String s = obj.getName();
            // The name must be a whole number in text form; Integer.valueOf throws
            // NumberFormatException for anything else.
            int redInt = Integer.valueOf(s);
            // Example: "0" hides the badge, "7" shows 7 and "150" is capped to 99; a negative
            // count leaves the badge as it was.
            if (redInt >= 0) {
                if (redInt == 0) {
                    messageredtv.setVisibility(View.GONE);
                } else {
                    messageredtv.setVisibility(View.VISIBLE);
                    if (redInt > 99) {
                        messageredtv.setText("99");
                    } else {
                        messageredtv.setText(s);
                    }
                }
            }
        }
    }

    private void showDiaLog3(File apkFile) {
        dialog3 = new CustomDialog3(this, R.style.CustomDialog, R.layout.dialog_style_item4, false, "下载成功");
        // Submit hands the downloaded file to install, which starts the system installer.
        dialog3.setOnClickSubmitListener(mDialog -> {
            install(apkFile);

        });
        dialog3.show();
    }

    public void install(File filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI cannot be shared with another app, so a content URI is
        // built; the authority string must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.jallatec.largetransportapp.base.fileprovider", filePath); // 通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法跨应用访问）
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below Android 7.0 the installer is given a plain file URI.
            Uri uri = Uri.fromFile(filePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Same class-name check as isServiceLive, repeated on each run.
            boolean isLive = PhoneInfoUtils.isWorked(MainActivity.this, "com.jallatec.largetransportapp.service.DownLoadVideoService");
            Logger.e("10秒检测一次下载服务是否活着" + isLive);
            if (!isLive) {
                // The service is started only when isShowAPP returns false; otherwise the run only
                // logs.
                if (!AppStatusTracker.isShowAPP()) {
                    Logger.e("在前台启动下载服务");
                    Intent intent = new Intent(MainActivity.this, DownLoadVideoService.class); // 开始下载服务
                    startService(intent);
                } else {
                    Logger.e("在后台不操作");
                }
            }

            // Re-posted on every run whichever branch ran, which keeps the 10-second cycle going.
            mHandlerStr.postDelayed(runnable, 10000); //间隔10秒
        }
    };

    private PushWatcher watcher = new PushWatcher() {


        @Override
        public void onNetMessageInfo(NetInfo info) {
            // Only state 1 shows the message; the superclass handler is called in every case.
            if (info.getState() == 1) {
                Logger.e("提示消息。。。" + info.getSnackBarMessage());
                Toa.newShowShort(mTabLayout, info.getSnackBarMessage());
            }
            super.onNetMessageInfo(info);
        }
    };


    CustomDialogTips dialogTips;

    private void showDiaLog() {

        // The tips dialog stays up while the permission request is pending and is closed in
        // onRequestPermissionsResult.
        dialogTips = new CustomDialogTips(this, R.style.CustomDialog, R.layout.dialog_style_item_tip, true);

        dialogTips.show();
    }

    /**
     * Returns true only when the permission is already granted; otherwise it shows the tips
     * dialog, starts the request and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean result = true;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            result = false;
            showDiaLog();
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return result;
    }

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    public static final int REQUEST_CALL_PERMISSION = 10112;

    public void call(String phoneNumber) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // The string is parsed as a whole URI, so it has to carry the scheme the call intent
            // expects.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (dialogTips != null) {
                dialogTips.dismiss();
            }
            // The arrays can be empty when the request is interrupted, so the length is checked
            // before reading grantResults[0]; a granted result does not place the call here.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许拨号权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
