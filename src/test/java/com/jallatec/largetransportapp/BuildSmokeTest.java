package com.jallatec.largetransportapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jallatec.largetransportapp.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource step keeps R.java's ids, and the app's preferences work under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void committedIdsNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("CustomDialog", context.getResources().getResourceEntryName(R.style.CustomDialog));
        assertEquals("colors_text11", context.getResources().getResourceEntryName(R.color.colors_text11));
        PrefsUtil.getInstance(context).saveString("key_operId", "op1");
        assertEquals("op1", PrefsUtil.getInstance(context).getString("key_operId"));
    }
}
