/*
 * Looks up the fragment's list view and plugin-loading layout in its inflated view and assigns
 * them to its fields, then clears them again on unbind.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.dashboard;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or has another type,
    // naming the field in the message.
    target.recyclerViewAll = Utils.findRequiredViewAsType(source, R.id.recyclerViewAll, "field 'recyclerViewAll'", ListView.class);
    target.loadPluginLayout = Utils.findRequiredViewAsType(source, R.id.loadPluginLayout, "field 'loadPluginLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // unbind may run only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAll = null;
    target.loadPluginLayout = null;
  }
}
