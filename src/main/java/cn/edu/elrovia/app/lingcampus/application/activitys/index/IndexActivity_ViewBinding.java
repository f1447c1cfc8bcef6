/*
 * Wires IndexActivity's three ImageView fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view, and
 * findRequiredViewAsType throws if an id is missing or the view has another type.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.index;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.school_panorama = Utils.findRequiredViewAsType(source, R.id.school_panorama, "field 'school_panorama'", ImageView.class);
    target.school_logo = Utils.findRequiredViewAsType(source, R.id.school_logo, "field 'school_logo'", ImageView.class);
    target.school_building = Utils.findRequiredViewAsType(source, R.id.school_building, "field 'school_building'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school_panorama = null;
    target.school_logo = null;
    target.school_building = null;
  }
}
