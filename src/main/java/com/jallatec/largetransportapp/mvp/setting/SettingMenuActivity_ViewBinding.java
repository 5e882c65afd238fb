/*
 * Wires the three navigation views of SettingMenuActivity to its onBindClick and undoes that
 * wiring on unbind. The constructor looks up each required view in the given root, keeps a
 * reference, and installs a debouncing click listener. unbind clears the target and all three
 * listeners, and a second unbind throws.
 */
package com.jallatec.largetransportapp.mvp.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallatec.largetransportapp.R;

public class SettingMenuActivity_ViewBinding implements Unbinder {
  private SettingMenuActivity target;

  private View myNavigation1View;

  private View myNavigation2View;

  private View myNavigation3View;

  public SettingMenuActivity_ViewBinding(SettingMenuActivity target) {
    // With no root given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingMenuActivity_ViewBinding(final SettingMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, naming the onBindClick method in its
    // message.
    view = Utils.findRequiredView(source, R.id.my_navigation_1, "method 'onBindClick'");
    myNavigation1View = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_navigation_2, "method 'onBindClick'");
    myNavigation2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_navigation_3, "method 'onBindClick'");
    myNavigation3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second call fails here before touching the already
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    myNavigation1View.setOnClickListener(null);
    myNavigation1View = null;
    myNavigation2View.setOnClickListener(null);
    myNavigation2View = null;
    myNavigation3View.setOnClickListener(null);
    myNavigation3View = null;
  }
}
