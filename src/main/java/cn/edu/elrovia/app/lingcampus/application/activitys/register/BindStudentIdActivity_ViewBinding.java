/*
 * Binds BindStudentIdActivity's edit text and continue button, looking views up from the window's
 * decor view when only the activity is given. The continue button gets a debouncing listener that
 * calls continueRegister. unbind clears the field and the listener, and throws if it was already
 * called.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

import com.rengwuxian.materialedittext.MaterialEditText;

public class BindStudentIdActivity_ViewBinding implements Unbinder {
  private BindStudentIdActivity target;

  private View view7f090060;

  @UiThread
  public BindStudentIdActivity_ViewBinding(BindStudentIdActivity target) {
    // The one-argument form searches the whole window, so it finds the views only after
    // setContentView has run, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStudentIdActivity_ViewBinding(final BindStudentIdActivity target, View source) {
    this.target = target;

    View view;
    target.studentIdEditText = Utils.findRequiredViewAsType(source, R.id.student_id_edit_text, "field 'studentIdEditText'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.continue_register, "method 'continueRegister'");
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStudentIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentIdEditText = null;

    view7f090060.setOnClickListener(null);
    view7f090060 = null;
  }
}
