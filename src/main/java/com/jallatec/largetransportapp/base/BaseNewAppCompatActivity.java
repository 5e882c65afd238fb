/*
 * Base activity that registers itself with AppManager on create. On destroy it cancels OkGo
 * requests tagged with it and removes itself from AppManager. setContentView with a title also
 * sets up title_bar with a back icon that finishes the activity.
 */
package com.jallatec.largetransportapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.view.TitleBar;
import com.lzy.okgo.OkGo;

public abstract class BaseNewAppCompatActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }
    protected TitleBar titleBar;
    /**
     * The layout must contain R.id.title_bar, or setUpToolbar dereferences null.
     */
    public void setContentView(int layoutResID, String title) {
        super.setContentView(layoutResID);
        setUpToolbar(title);
    }
    protected void setUpToolbar(String title) {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setToolbarNavigationIcon(R.mipmap.back);
        titleBar.setOnToolbarNavigationClick(v -> {
            finish();
        });
    }
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so the whole task moves to the back even when this activity is not
        // the task root.
        return super.moveTaskToBack(true);
    }

}
