/*
 * Static helpers with no link between them except the countdown, which keeps its state in three
 * static fields shared by every caller. countDown stores the ticking runnable and the remaining
 * seconds there, each tick reposts itself on the main-thread handler, and removeCallback cancels
 * whichever runnable was stored last, so only one countdown can be tracked at a time. The other
 * methods are pure functions or single calls into the Android input and text APIs.
 */
package com.jallatec.largetransportapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;

import java.nio.ByteBuffer;

/**
 * 公共方法：键盘、密码显示、格式校验、版本比较、验证码倒计时
 */
public class Function {

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // A null activity is ignored rather than reaching getCurrentFocus.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        HideKeyboard(view);
    }

    /**
     * 为当前获得焦点的输入框弹出软键盘
     */
    public static void showSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is shown when no view has focus, so the caller must focus the field first.
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 密码明文/密文切换
     *
     * @param isCiphertext 当前是否为密文
     * @return 切换后的状态，true 为密文
     */
    public static boolean pwdSs(ImageView imageView, EditText editText, boolean isCiphertext) {
        // A masked field becomes plain text with the pwd_on icon and the method returns false; a
        // plain field becomes masked with pwd_off and returns true.
        if (isCiphertext) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setBackgroundResource(R.mipmap.pwd_on);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setBackgroundResource(R.mipmap.pwd_off);
        }
        // 光标移到末尾
        editText.setSelection(editText.getText().length());
        return !isCiphertext;
    }

    /**
     * 手机号格式：11 位，以 1 开头，第二位 3-9
     */
    public static boolean judPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 新密码格式：只含字母和数字，且两者都有（长度由调用处先行检查）
     */
    public static boolean validatePhonePass1(String pwd) {
        return pwd != null && pwd.matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+$");
    }

    /**
     * 比较两个版本名，如 "1.2.10" 与 "1.3"。Missing parts count as 0, so "1.2" equals "1.2.0".
     *
     * @return 负数表示 version1 较旧，0 相同，正数较新
     * @throws NumberFormatException 版本名中有非数字段
     */
    public static int compareVersion(String version1, String version2) {
        // Each part is trimmed before parsing. An empty or non-numeric part throws
        // NumberFormatException. For "1.2.10" against "1.3", index 0 gives 1 and 1, and index 1
        // gives 2 < 3, so the result is -1.
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // The shorter name is padded with 0, so "1.2" and "1.2.0" compare equal.
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * All countdown ticks post to this handler, so removeCallback can cancel them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the runnable most recently built by countDown; removeCallback cancels only this one.
     */
    private static Runnable runnable;
    private static int time;

    /**
     * 验证码按钮倒计时，每秒刷新一次。With 60 the label shows 59s down to 1s, then the idle text
     * and style come back and the button is clickable again.
     */
    public static void countDown(final TextView codeText, final int seconds, final Activity activity) {
        // The shared counter is reset on every call, so a second countdown started before the
        // first ends works on the same value.
        time = seconds;
        codeText.setClickable(false);
        runnable = () -> {
            // The label is decremented before it is shown. With 60 seconds the first tick shows
            // 59s and the sixtieth tick reaches 0.
            time--;
            if (time == 0) {
                // 倒计时完成
                removeCallback();
                codeText.setText("获取验证码");
                codeText.setBackgroundResource(R.drawable.login_code_shape1);
                codeText.setTextColor(ContextCompat.getColor(activity, R.color.colors_text11));
                // Reset so a later tick sees the full count again.
                time = seconds;
                codeText.setClickable(true);
            } else {
                codeText.setText(time + "s");
                codeText.setBackgroundResource(R.drawable.login_code_shape3);
                codeText.setTextColor(ContextCompat.getColor(activity, R.color.colors_text19));
                mHandler.postDelayed(runnable, 1000);
            }
        };
        // The first tick runs after only 100 ms, so the label changes almost at once; later ticks
        // are 1000 ms apart.
        mHandler.postDelayed(runnable, 100);
    }

    /**
     * 清除倒计时任务
     */
    public static void removeCallback() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 通道号转名称，1 到 12 以外为 ""
     */
    public static String getChannelName(int channel) {
        String[] names = {"通道一", "通道二", "通道三", "通道四", "通道五", "通道六",
                "通道七", "通道八", "通道九", "通道十", "通道十一", "通道十二"};
        // Only 1 to 12 map to a name. For example, 3 gives names[2], which is "通道三", while 0 or 13
        // give "".
        if (channel >= 1 && channel <= names.length) {
            return names[channel - 1];
        }
        return "";
    }

    /**
     * 事件类型码转名称，与事件筛选的五种类型一致；未知类型为 "--"
     */
    public static String getEventName(String eventType) {
        // eventType must not be null, because a string switch dereferences it.
        switch (eventType) {
            case "1":
                return "交通管制";
            case "2":
                return "恶劣天气";
            case "3":
                return "堵车";
            case "4":
                return "事故";
            case "5":
                return "其它";
            default:
                return "--";
        }
    }

    /**
     * 复制 buffer 中剩余的字节，不改变 buffer 的位置
     */
    public static byte[] bytebuffer2ByteArray(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        // The duplicate shares the bytes but has its own position, so only the copy's position
        // moves.
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
