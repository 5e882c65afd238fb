package com.jallatec.largetransportapp.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.largetransportapp.R;

/**
 * ImageLoader backed by Glide. It has no fields, so it stays serializable.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.mipmap.no_image);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    @Override
    public void loadImage1(ImageView imageView, String url) {
        loadPreImage(imageView, url);
    }

    /**
     * 加载大图：原样解码，不裁剪，交给 ImageView 自己的 scaleType
     */
    @Override
    public void loadPreImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(new RequestOptions().error(R.mipmap.no_image)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // No context is kept, so this cannot reach Glide.get(context).clearMemory().
    }
}
