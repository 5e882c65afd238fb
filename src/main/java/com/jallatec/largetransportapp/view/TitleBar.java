/*
 * Custom title bar that inflates a title layout once and offers setters for the title text, the
 * navigation icon and the navigation click handler. Every constructor ends in initView, and
 * setTitle calls it again, which the null check turns into a no-op.
 */
package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.utils.DisplayUtil;

public class TitleBar extends RelativeLayout {

    private TextView mTextTitle;
    private LayoutInflater mInflater;
    private View mView;
    private ImageView mNavigationImg;
    private RelativeLayout mToolbarNavigation;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The guard keeps repeated calls from inflating and adding a second copy of the layout.
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            mView = mInflater.inflate(R.layout.title_bar, null);
            mToolbarNavigation = mView.findViewById(R.id.rl_toolbar_navigation);
            mNavigationImg = mView.findViewById(R.id.iv_toolbar_navigation);
            mTextTitle = mView.findViewById(R.id.toolbar_title);
            // The layout is inflated without a parent, so its root size is set here instead: full
            // width and 80dp converted to pixels.
            addView(mView, LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 80));
        }
    }

    public void setOnToolbarNavigationClick(OnClickListener listener) {
        // The listener sits on the navigation container, so a tap anywhere in that area fires it,
        // not only a tap on the icon.
        mToolbarNavigation.setOnClickListener(listener);
    }

    public void setToolbarNavigationIcon(Drawable drawable) {
        if (mNavigationImg != null) {
            // The drawable is set as the background, so it stretches to the image view's bounds.
            mNavigationImg.setBackground(drawable);
        }
    }

    public void setToolbarNavigationIcon(@DrawableRes int drawable) {
        setToolbarNavigationIcon(ContextCompat.getDrawable(getContext(), drawable));
    }

    public void setTitle(CharSequence title) {
        initView();
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }


}
