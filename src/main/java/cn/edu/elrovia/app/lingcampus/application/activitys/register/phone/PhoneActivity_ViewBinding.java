/*
 * Connects PhoneActivity's annotated fields and handler methods to the views of its layout, using
 * ButterKnife's Unbinder form. The constructor looks up each required view by id and assigns it to
 * the activity. It routes clicks on the phone field to phoneEditTextClick, routes the field's
 * afterTextChanged to afterPhoneEditTextChanged, and routes clicks on the continue button to
 * continueRegister. The views and the watcher it attached are kept, so that unbind can detach
 * exactly those listeners and null the activity's fields; unbind works only once.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.elrovia.app.lingcampus.R;

import com.rengwuxian.materialedittext.MaterialEditText;

public class PhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private PhoneActivity target;

  private View phoneEditTextView;

  /**
   * Held so unbind can pass this same instance to removeTextChangedListener, which removes only
   * the watcher object it is given.
   */
  private TextWatcher phoneEditTextWatcher;

  private View continueRegisterView;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    target.registerTips = Utils.findRequiredViewAsType(source, R.id.register_tips, "field 'registerTips'", LinearLayout.class);
    target.phoneNumberText = Utils.findRequiredViewAsType(source, R.id.phone_number_text, "field 'phoneNumberText'", TextView.class);
    // The phone field is a bound field, a click source and a text source, so it is looked up once
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.phone_edit_text, "field 'phoneEditText', method 'phoneEditTextClick', and method 'afterPhoneEditTextChanged'");
    target.phoneEditText = Utils.castView(view, R.id.phone_edit_text, "field 'phoneEditText'", MaterialEditText.class);
    phoneEditTextView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession after
    // one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneEditTextClick();
      }
    });
    phoneEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPhoneEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.continue_register, "field 'continueRegister' and method 'continueRegister'");
    target.continueRegister = Utils.castView(view, R.id.continue_register, "field 'continueRegister'", Button.class);
    continueRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueRegister();
      }
    });
    target.yonghuxieyi = Utils.findRequiredViewAsType(source, R.id.yonghuxieyi, "field 'yonghuxieyi'", TextView.class);
    target.yinsishengming = Utils.findRequiredViewAsType(source, R.id.yinsishengming, "field 'yinsishengming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerTips = null;
    target.phoneNumberText = null;
    target.phoneEditText = null;
    target.continueRegister = null;
    target.yonghuxieyi = null;
    target.yinsishengming = null;

    // Listeners are detached through the stored views, because the target's fields were already
    // set to null above.
    phoneEditTextView.setOnClickListener(null);
    ((TextView) phoneEditTextView).removeTextChangedListener(phoneEditTextWatcher);
    phoneEditTextWatcher = null;
    phoneEditTextView = null;
    continueRegisterView.setOnClickListener(null);
    continueRegisterView = null;
  }
}
