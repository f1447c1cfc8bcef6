/*
 * Connects MeFragment's annotated fields and its logout handler to views in an inflated layout,
 * and undoes that on unbind. The constructor looks up each field's view by id and fails, naming
 * the field, if the view is missing or has the wrong type. It also attaches a click listener to
 * the logout button that calls logout(). unbind nulls those fields and detaches the listener;
 * calling it a second time throws.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.common.views.ItemView;
import cn.edu.elrovia.app.lingcampus.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Kept so that unbind can detach the click listener from the logout button.
   */
  private View view7f0900c2;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.mHBack = Utils.findRequiredViewAsType(source, R.id.h_back, "field 'mHBack'", ImageView.class);
    target.mHHead = Utils.findRequiredViewAsType(source, R.id.h_head, "field 'mHHead'", ImageView.class);
    target.studentId = Utils.findRequiredViewAsType(source, R.id.student_id, "field 'studentId'", ItemView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", ItemView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", ItemView.class);
    target.institution = Utils.findRequiredViewAsType(source, R.id.institution, "field 'institution'", ItemView.class);
    target.qqGroup = Utils.findRequiredViewAsType(source, R.id.qq_group, "field 'qqGroup'", ItemView.class);
    target.callback = Utils.findRequiredViewAsType(source, R.id.callback, "field 'callback'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'logout'");
    view7f0900c2 = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread
    // re-enables them, which keeps a quick double tap from calling logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHBack = null;
    target.mHHead = null;
    target.studentId = null;
    target.studentName = null;
    target.mobile = null;
    target.institution = null;
    target.qqGroup = null;
    target.callback = null;

    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
  }
}
