package com.jallatec.largetransportapp;

import android.app.Activity;

import com.jallatec.largetransportapp.mvp.splash.SplashActivity;
import com.jallatec.largetransportapp.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (stubs/start.sh): the app from its launcher under Robolectric, with the real
 * CustomApplication, the main looper in real time, printing each screen that comes to the front with its
 * visible texts, for run.seconds seconds. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() {
        AppDriver d = new AppDriver();
        PrefsUtil.getInstance(RuntimeEnvironment.getApplication());
        d.mqtt();
        d.launch(SplashActivity.class);
        long end = System.currentTimeMillis() + 1000L * Long.getLong("run.seconds", 60);
        String last = "";
        while (System.currentTimeMillis() < end) {
            Activity front = d.front();
            String now = AppDriver.describe(front);
            if (!now.equals(last)) System.out.println("[front] " + now);
            last = now;
            d.run(250);
        }
    }
}
