/*
 * Binds MainActivity's pager, navigation bar and tips view, and registers a page-change listener
 * on the pager that forwards only page selections to MainActivity.onPageSelected. The pager view
 * and listener are kept in fields because unbind must detach the listener after the activity's own
 * fields are cleared.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewpagerView;

  private ViewPager.OnPageChangeListener viewpagerOnPageChangeListener;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView are used because the same view serves both as the field
    // and as the host for the listener.
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewpagerView = view;
    viewpagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        target.onPageSelected(arg0);
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewpagerOnPageChangeListener);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.appTips = Utils.findRequiredViewAsType(source, R.id.app_tips, "field 'appTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once target.viewPager is cleared, the listener can only be removed through the saved
    // viewpagerView. A second unbind throws because target is then null.
    target.viewPager = null;
    target.bottomNavigationView = null;
    target.appTips = null;

    ((ViewPager) viewpagerView).removeOnPageChangeListener(viewpagerOnPageChangeListener);
    viewpagerOnPageChangeListener = null;
    viewpagerView = null;
  }
}
