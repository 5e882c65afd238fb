/*
 * A Toolbar that inflates its own layout once at construction and adds it as a child view, holding
 * a navigation area and icon, a centered title and a right-hand icon. Its setters write into those
 * inflated views rather than the Toolbar's built-in title and navigation icon, and both setTitle
 * overloads are redirected there. Right-icon clicks go to an optional OnItemClickListener.
 */
package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;

public class ExtendToolbar extends Toolbar {
    private LayoutInflater mInflater;
    private View mView;
    private ImageView mNavigationImg;
    private TextView mTextTitle;
    private RelativeLayout mToolbarNavigation;
    private ImageView ivToolbarRight;
    private OnItemClickListener mOnItemClickListener;
    private TextView rightTv;

    public ExtendToolbar(Context context) {
        this(context, null);
    }

    public ExtendToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The null check on mView makes this idempotent, so setTitle and setRightText can call it
        // without inflating the layout twice.
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            // The layout is inflated with a null parent and then attached through addView with
            // explicit Toolbar.LayoutParams, because a null parent means no layout params are
            // taken from the XML root.
            mView = mInflater.inflate(R.layout.toolbar, null);
            mToolbarNavigation = mView.findViewById(R.id.rl_toolbar_navigation);
            mNavigationImg = mView.findViewById(R.id.iv_toolbar_navigation);
            ivToolbarRight = mView.findViewById(R.id.iv_toolbar_right);
            ivToolbarRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setting it after construction works,
                    // and a null listener makes the click a no-op.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view);
                    }
                }
            });

            mTextTitle = mView.findViewById(R.id.toolbar_title);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(mView, params);
        }

    }
    public void setOnToolbarNavigationClick(View.OnClickListener listener) {
        mToolbarNavigation.setOnClickListener(listener);
    }

    public void setToolbarNavigationIcon(Drawable drawable) {
        if (mNavigationImg != null) {
            // The drawable is applied as the view's background, not its image source, so it
            // stretches to the view's size.
            mNavigationImg.setBackground(drawable);
        }
    }

    public void setToolbarRight(Drawable drawable) {
        if (ivToolbarRight != null) {
            // Setting a right icon also makes it visible, so no separate setRigihtIconVisible call
            // is needed.
            ivToolbarRight.setVisibility(View.VISIBLE);
            ivToolbarRight.setBackground(drawable);
        }
    }

    public void setRigihtIconVisible() {
        ivToolbarRight.setVisibility(View.VISIBLE);
    }
    public void setRigihtIconGone() {
        ivToolbarRight.setVisibility(View.GONE);
    }

    public  void setRightText(String s){
        initView();
        if (rightTv != null ){
            rightTv.setVisibility( View.VISIBLE );
            rightTv.setText( s );
        }
    }
    public void setRightImage(int resId) {
        setToolbarRight(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setToolbarNavigationIcon(int resId) {
        setToolbarNavigationIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setTitle(int resId) {
        // The resource text is passed to the CharSequence overload, so it also lands in the custom
        // title view.
        setTitle(getContext().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        initView();
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    public void hideTitleView() {
        if(mTextTitle!=null){
            mTextTitle.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
