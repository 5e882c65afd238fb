package com.jallatec.largetransportapp.view;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Extends Serializable so implementations can travel in an Intent or Bundle. Implementations must
 * therefore keep all of their fields serializable.
 */
public interface ImageLoader extends Serializable {

    /**
     * 加载图片
     *
     * @param imageView 需要加载图片的控件
     * @param url       图片地址
     */
    void loadImage(ImageView imageView, String url);

    /**
     * 加载图片
     *
     * @param imageView 需要加载图片的控件
     * @param url       图片地址
     */
    void loadImage1(ImageView imageView, String url);

    /**
     * 加载图片
     * @param imageView 需要加载图片的控件
     * @param url       图片地址
     */
    void loadPreImage(ImageView imageView, String url);


    /**
     * 清理内存缓存
     */
    void clearMemoryCache();

}
