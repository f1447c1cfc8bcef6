/*
 * Runs the second registration step. It shows a 60-second resend countdown, checks the 4-digit
 * code the user enters and routes by the result. The mobile stored by the phone screen is read
 * from UserRegisterManager; if it is missing, the screen shows an error toast and finishes. A
 * successful check without user data stores the code and opens ChooseSchoolActivity; with user
 * data, an enabled account is saved and MainActivity opens, otherwise a toast reports the account
 * as disabled. usedTime and the single runnable posted on the handler hold the countdown state,
 * which countDown, the resend callbacks and the failed-check branch all read to decide when the
 * resend button may reappear.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.RegisterActivityManager;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.UserRegisterManager;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.choose_school.ChooseSchoolActivity;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.jyn.vcview.VerificationCodeView;

public class VerificationCodeActivity extends LingActivity implements VerificationCodeContract.View {

    @BindView(R.id.input_verification_code_tips)
    TextView inputVerificationCodeTips;
    @BindView(R.id.verification_code)
    VerificationCodeView verificationCodeView;
    @BindView(R.id.status_text)
    TextView statusText;
    @BindView(R.id.continue_register)
    Button continueRegister;

    private VerificationCodePresenter verificationCodePresenter;
    /**
     * Seconds elapsed in the current countdown, from 0 up to 61; a value of 60 or more means the
     * countdown has ended and resend is allowed.
     */
    private int usedTime = 0;
    /**
     * Runs the countdown; one countdown at a time.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        verificationCodePresenter = new VerificationCodePresenter(this);
        RegisterActivityManager.getInstance().addActivivty(this);

        initView();
    }

    private void initView() {
        // The countdown starts as soon as the screen opens, because the phone screen has just sent
        // the first SMS.
        countDown();

        verificationCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String code) {
                // Only a full 4-digit code is checked; any shorter content passed to the listener
                // is ignored.
                if(code.length() == 4)
                {
                    String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
                    if(mobile == null || mobile=="")
                    {
                        VerificationCodeActivity.Toast(VerificationCodeActivity.this,"APP 内部错误，请重试！");
                        finish();
                    }
                    else
                    {
                        verificationCodePresenter.checkVerificationCode(mobile,code);
                    }
                }
            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });

        // Checked on open as well, so a missing mobile ends the screen at once rather than at the
        // first code entry or resend.
        String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
        if(mobile == null || mobile=="")
        {
            VerificationCodeActivity.Toast(VerificationCodeActivity.this,"APP 内部错误，请重试！");
            finish();
        }
        else
        {
            // The hint shows the number as returned by splitPhoneNumber.
            inputVerificationCodeTips.setText(String.format("验证码已发送到 %s",splitPhoneNumber(mobile)));
        }

    }

    /**
     * Ticks once per second. Tick n (from 0) shows 60 - n seconds. On tick 60 the text is cleared,
     * the resend button appears and no further tick is posted, about 61 s in total. A countdown
     * still running is replaced.
     */
    private void countDown() {
        // Clearing first keeps only one runnable queued; without it, a resend would run two chains
        // and the count would drop twice per second.
        handler.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                statusText.setText((60 - usedTime) == 0 ? "" : (String.format("%s 秒后可重新发送", String.valueOf(60-usedTime))));
                // The next tick is posted before usedTime is incremented, but it runs a second
                // later and so sees the new value.
                if(usedTime != 60)
                {
                    handler.postDelayed(this, 1000);
                    // Hiding the button on every tick keeps it hidden for the whole countdown,
                    // even if another path showed it in the meantime.
                    continueRegister.setVisibility(View.GONE);
                }
                else
                {
                    continueRegister.setVisibility(View.VISIBLE);
                }
                usedTime++;
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @OnClick(R.id.continue_register)
    void resendSMS(){
        String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
        if(mobile == null || mobile=="")
        {
            VerificationCodeActivity.Toast(VerificationCodeActivity.this,"APP 内部错误，请重试！");
            finish();
        }
        else
        {
            // The presenter calls sendingSMS first, which resets usedTime and restarts the
            // countdown before the request goes out.
            verificationCodePresenter.sendSMS(mobile);
        }
    }

    @Override
    public void checkingVerificationCode() {
        // The button stays hidden while a check is pending; after a failed check it comes back
        // only if the countdown has already ended.
        continueRegister.setVisibility(View.GONE);
    }

    @Override
    public void checkVerificationCodeCompleted(String code, boolean success, String info, UserData userData) {
        Toast(this, info);
        if(success)
        {
            // A success without user data continues registration: the code is stored for the later
            // steps and the school screen opens.
            if(userData == null)
            {
                UserRegisterManager.getInstance().getUserRegister().setCode(code);
                Intent intent = new Intent(this, ChooseSchoolActivity.class);
                startActivity(intent);
            }
            else
            {
                // Any other value leaves the user on this screen with only a toast.
                if(userData.getIsOk() == 1) //可用账号
                {
                    saveUser(userData);//保存用户信息

                    //进入主页面
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast(this, "账号被禁用");
                }
            }
        }
        else
        {
            // Clears the entered digits so that a new 4-digit entry fires onComplete again.
            verificationCodeView.setEmpty();
            // After the countdown the resend button, hidden for the check, comes back.
            if(usedTime >= 60)
            {
                continueRegister.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void sendingSMS() {
        // Resetting before countDown makes the new countdown start again from 60.
        usedTime = 0;
        countDown();
        continueRegister.setVisibility(View.GONE);
    }

    @Override
    public void sendSMSCompleted(String mobile, boolean success, String info) {
        Toast(this,info);
        // The button is shown here only on failure, and the countdown ends at its next tick.
        // After a successful send, the new countdown brings it back when it ends.
        if(!success)
        {
            usedTime = 60;
            continueRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all posted callbacks stops the runnable from touching views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
