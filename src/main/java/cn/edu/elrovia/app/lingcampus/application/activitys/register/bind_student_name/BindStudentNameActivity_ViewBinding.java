/*
 * Connects BindStudentNameActivity's annotated fields and click handler to its layout views, and
 * undoes this in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument one looks up each required id in source, throwing if it is absent or of the wrong
 * type, and routes continue-button clicks to continueRegister through a debouncing listener.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

import com.rengwuxian.materialedittext.MaterialEditText;

public class BindStudentNameActivity_ViewBinding implements Unbinder {
  private BindStudentNameActivity target;

  /**
   * Keeps the continue button so that unbind can detach its click listener after the activity's
   * fields have been cleared.
   */
  private View view2131296352;

  @UiThread
  public BindStudentNameActivity_ViewBinding(BindStudentNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStudentNameActivity_ViewBinding(final BindStudentNameActivity target, View source) {
    this.target = target;

    View view;
    target.studentNameEditText = Utils.findRequiredViewAsType(source, R.id.student_name_edit_text, "field 'studentNameEditText'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.continue_register, "field 'continueRegister' and method 'continueRegister'");
    target.continueRegister = Utils.castView(view, R.id.continue_register, "field 'continueRegister'", Button.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStudentNameActivity target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentNameEditText = null;
    target.continueRegister = null;

    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
