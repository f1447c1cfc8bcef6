/*
 * Collects a mobile number as the first registration step. The presenter sends a verification SMS,
 * and on success the number is stored in the shared registration record and the code-entry screen
 * opens. Each edit mirrors the text into phoneNumberText through splitPhoneNumber and slides the
 * tips panel up or down. PHONG_REGEX is attached as a validator to the edit field and is also
 * matched again before sending. The presenter calls sendingSMS before the request and
 * sendSMSCompleted after it, which disable and then re-enable the continue button so it cannot be
 * tapped while a send is in flight.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.phone;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.RegisterActivityManager;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.UserRegisterManager;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code.VerificationCodeActivity;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.regex.Pattern;

public class PhoneActivity extends LingActivity implements PhoneContract.View {

    /**
     * Accepts a 1, then one digit from 3 to 9, then nine more digits, eleven in all; for example
     * 13812345678 matches and 12812345678 does not.
     */
    private static String PHONG_REGEX = "^1[3456789]\\d{9}$"; //正则

    @BindView(R.id.register_tips)
    LinearLayout registerTips;
    @BindView(R.id.phone_number_text)
    TextView phoneNumberText;
    @BindView(R.id.phone_edit_text)
    MaterialEditText phoneEditText;
    @BindView(R.id.continue_register)
    Button continueRegister;
    @BindView(R.id.yonghuxieyi)
    TextView yonghuxieyi;
    @BindView(R.id.yinsishengming)
    TextView yinsishengming;
    private PhonePresenter phonePresenter;
    /**
     * Shared by the text watcher and the click handler so each slide animation starts only once;
     * without it, repeated edits or taps would stack animations on the panel.
     */
    boolean registerTipsMoved = false;  //提示文本移动状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        phonePresenter =  new PhonePresenter(this);
        RegisterActivityManager.getInstance().addActivivty(this);

        initView();
    }

    private void initView() {
        // continueRegister matches PHONG_REGEX itself and does not depend on this validator having
        // run.
        phoneEditText.addValidator(new RegexpValidator("请填入正确的手机号",PHONG_REGEX));

        yonghuxieyi.setText(Html.fromHtml("<a href='https://www.campus-portal.example/yonghuxieyi/'>《校园令用户协议》</a>"));
        // LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps; without
        // it the link text shows but does nothing.
        yonghuxieyi.setMovementMethod(LinkMovementMethod.getInstance());
        yinsishengming.setText(Html.fromHtml("<a href='https://www.campus-portal.example/yinsishengming/'>《校园令隐私政策》</a>"));
        yinsishengming.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The slide is keyed on the length moving between 0 and 1. Typing the first digit lifts the
     * tips and deleting the last one lowers them, and the flag skips the lift if a click already
     * moved the panel.
     */
    @OnTextChanged(value = R.id.phone_edit_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneEditTextChanged(Editable s) {
        String phoneNumber = s.toString();
        phoneNumberText.setText(splitPhoneNumber(phoneNumber));

        if(phoneNumber.length() == 1 && !registerTipsMoved)
        {
            registerTipsMoved = true;
            // The up and down animations use the same -dip2px(this,20) offset, so the down
            // animation returns the panel exactly to 0.
            ObjectAnimator.ofFloat(registerTips,"translationY",0,-dip2px(this,20))
                    .setDuration(200)
                    .start();
        }
        else if(phoneNumber.length() == 0 && registerTipsMoved)
        {
            registerTipsMoved = false;
            ObjectAnimator.ofFloat(registerTips,"translationY",-dip2px(this,20),0)
                    .setDuration(200)
                    .start();
        }

        // Clears any error while the length is not 11, so an error shown for a rejected number
        // disappears as soon as the user edits it.
        if(s.toString().length() != 11)
        {
            phoneEditText.setError(null);
        }
    }

    /**
     * A tap lifts the tips before any digit is typed. The text watcher lowers them only when the
     * text length drops to 0, so a tap on an empty field leaves them up.
     */
    @OnClick(R.id.phone_edit_text)
    public void phoneEditTextClick()
    {
        if(!registerTipsMoved)
        {
            registerTipsMoved = true;
            ObjectAnimator.ofFloat(registerTips,"translationY",0,-dip2px(this,20))
                    .setDuration(200)
                    .start();
        }
    }

    @OnClick(R.id.continue_register)
    public void continueRegister()
    {
        String phoneNumber =  phoneEditText.getText().toString();
        boolean isPhone = Pattern.matches(PHONG_REGEX,phoneNumber);
        // A number is sent only when it passes both checks; otherwise a toast is shown and the
        // presenter is never called.
        if(phoneNumber.length() == 11 && isPhone)
        {
            phonePresenter.sendSMS(phoneNumber);
        }
        else
        {
            Toast(this,"请填入正确的手机号");
        }
    }

    @Override
    public void sendingSMS() {
        // Called by the presenter before the request starts; the disabled button blocks further
        // taps until sendSMSCompleted runs.
        continueRegister.setText("发送中...");
        continueRegister.setEnabled(false);
    }

    @Override
    public void sendSMSCompleted(String mobile, boolean success, String info) {
        // The server's info text, or the presenter's failure message, is shown whether the send
        // succeeded or not.
        Toast(this,info);

        continueRegister.setText("继续");
        continueRegister.setEnabled(true);

        if(success)
        {
            // The mobile must be stored before navigating, because VerificationCodeActivity reads
            // it from UserRegisterManager and finishes if it is null.
            UserRegisterManager.getInstance().getUserRegister().setMobile(mobile);
            Intent intent = new Intent(this, VerificationCodeActivity.class);
            startActivity(intent);
        }
    }
}
