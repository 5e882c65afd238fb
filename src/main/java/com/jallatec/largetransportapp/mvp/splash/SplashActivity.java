/*
 * Shows the splash layout for three seconds and then opens either the main screen or the login
 * screen, chosen by whether a stored operator id exists. The delayed step is kept in runnable so
 * that onDestroy can cancel it.
 */
package com.jallatec.largetransportapp.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.utils.PrefsUtil;

public class SplashActivity extends AppCompatActivity {
    private Handler mHandler=new Handler();
    private Runnable runnable;
    /**
     * Read once in onCreate; a null or empty value counts as not logged in.
     */
    private String operId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
        operId= PrefsUtil.getInstance(getApplicationContext()).getString("key_operId");
        iKey();
    }
    //判断是否已登录
    private void iKey(){
        if(!TextUtils.isEmpty(operId)){
            callback();
        }else{
            runnable=()->{
                Intent intent=new Intent(SplashActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            };
            // Uses the same 3000 ms delay as the logged-in branch; finish inside the runnable
            // keeps the splash off the back stack.
            mHandler.postDelayed(runnable,3000);
        }
    }
    //启动主页面
    private void callback(){
        runnable=()->{
            Intent intent=new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        };
        mHandler.postDelayed(runnable,3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending runnable stops a splash that was closed early from still starting
        // the next screen three seconds later.
        removeCallback();
    }

    private void removeCallback(){
        if(runnable!=null){
            mHandler.removeCallbacks(runnable);
        }
    }
}
