/*
 * Connects HomeFragment's annotated fields to views in its inflated layout and sends clicks on the
 * sync icon to stuTodayClsMetPat; unbind undoes both. The constructor must run on the UI thread.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View stuTodayClsMetPatView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mLayout, "field 'mLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.stu_today_cls_met_pat, "field 'stuTodayClsMetPat' and method 'stuTodayClsMetPat'");
    target.stuTodayClsMetPat = Utils.castView(view, R.id.stu_today_cls_met_pat, "field 'stuTodayClsMetPat'", ImageView.class);
    stuTodayClsMetPatView = view;
    // The debouncing listener filters rapid repeat clicks before they reach the handler, in
    // addition to the fragment's syncing guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stuTodayClsMetPat();
      }
    });

    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.crseContent = Utils.findRequiredViewAsType(source, R.id.crse_content, "field 'crseContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.stuTodayClsMetPat = null;
    target.datetime = null;
    target.crseContent = null;

    // Removing the listener drops the reference that the anonymous listener holds to the fragment.
    stuTodayClsMetPatView.setOnClickListener(null);
    stuTodayClsMetPatView = null;
  }
}
