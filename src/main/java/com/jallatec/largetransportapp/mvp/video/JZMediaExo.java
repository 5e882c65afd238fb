package com.jallatec.largetransportapp.mvp.video;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * Media engine for JzvdStdSpeed, built on android.media.MediaPlayer through Jiaozi's
 * JZMediaSystem. Jzvd creates it by reflection with the (Jzvd) constructor.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
