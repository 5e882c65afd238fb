/*
 * Menu of three entries, each opening SettingActivity with a type extra of 0, 1 or 2 that picks
 * which alarm list that screen shows. ButterKnife binds the click handler in onCreate and the
 * binding is released in onDestroy.
 */
package com.jallatec.largetransportapp.mvp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;

public class SettingMenuActivity extends BaseAppCompatActivity {
    public Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_menu, getString(R.string.setting_title));
        // bind runs after setContentView so the navigation views exist when it looks them up.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.my_navigation_1,R.id.my_navigation_2,R.id.my_navigation_3})
    public void onBindClick(View view) {
        Intent intent = new Intent(SettingMenuActivity.this, SettingActivity.class);
        // One intent is built up front and gets its type extra only in the matched case; any other
        // id starts nothing.
        switch (view.getId()) {
            case  R.id.my_navigation_1:
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case  R.id.my_navigation_2:
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case  R.id.my_navigation_3:
                intent.putExtra("type",2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate ended before bind set the field.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
