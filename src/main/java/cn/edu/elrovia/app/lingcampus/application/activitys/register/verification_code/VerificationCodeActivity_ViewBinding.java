/*
 * Binds VerificationCodeActivity's four view fields by id from the activity's layout and routes
 * clicks on the continue_register button to resendSMS, using ButterKnife's Unbinder form. unbind
 * clears those fields and the click listener, and throws if it is called a second time.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

import com.jyn.vcview.VerificationCodeView;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View continueRegisterView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    // The decor view is the root, so the ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.inputVerificationCodeTips = Utils.findRequiredViewAsType(source, R.id.input_verification_code_tips, "field 'inputVerificationCodeTips'", TextView.class);
    target.verificationCodeView = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeView'", VerificationCodeView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.continue_register, "field 'continueRegister' and method 'resendSMS'");
    target.continueRegister = Utils.castView(view, R.id.continue_register, "field 'continueRegister'", Button.class);
    // Kept so unbind can detach the listener after target.continueRegister has been set to null.
    continueRegisterView = view;
    // The debouncing listener ignores quick repeat taps, which helps keep one double tap from
    // issuing two resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSMS();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // Unbind is single-use; a second call fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputVerificationCodeTips = null;
    target.verificationCodeView = null;
    target.statusText = null;
    target.continueRegister = null;

    // The listener is detached through the stored view, because the target's field was already
    // cleared above.
    continueRegisterView.setOnClickListener(null);
    continueRegisterView = null;
  }
}
