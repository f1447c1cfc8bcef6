/*
 * Collects the student's name as the last registration step and checks it together with the
 * mobile, code, institution id and student id already stored in the shared UserRegisterManager
 * register. It then passes all five values to BindStudentNamePresenter. The presenter calls back
 * doingRegister to lock the button while the request runs, and doRegisterCompleted with the
 * outcome. A successful reply for an enabled account opens MainActivity and closes this screen; a
 * failed one restores the button so the user can retry.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.UserRegisterManager;
import cn.edu.elrovia.app.lingcampus.application.beans.UserRegister;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 绑定学生姓名
 */
public class BindStudentNameActivity extends LingActivity implements BindStudentNameContract.View {

    /**
     * Created in onCreate only after the views are bound, so its doingRegister callback always
     * finds continueRegister set.
     */
    private BindStudentNamePresenter bindStudentNamePresenter;

    @BindView(R.id.student_name_edit_text)
    MaterialEditText studentNameEditText;
    @BindView(R.id.continue_register)
    Button continueRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);//隐藏虚拟按键
        setContentView(R.layout.activity_bind_student_name);
        ButterKnife.bind(this);
        this.bindStudentNamePresenter = new BindStudentNamePresenter(this);
        // initView may call finish when earlier steps left the register incomplete, but onCreate
        // still returns normally.
        initView();
    }

    @OnClick({R.id.continue_register})
    void continueRegister() {
        String student_name = studentNameEditText.getText().toString();

        // An empty field asks for a name, and 256 or more characters get the length message; only
        // 1 to 255 characters reach the register.
        if (student_name.length() > 0) {
            if (student_name.length() > 255) {
                Toast(this, "长度不能超过255位");
            } else {
                // The name is written into the shared register before the check below, so it stays
                // there even if that check closes the activity.
                UserRegisterManager.getInstance().getUserRegister().setStudentName(student_name);
                UserRegister userRegister = UserRegisterManager.getInstance().getUserRegister();
                String mobile = userRegister.getMobile();
                String code = userRegister.getCode();
                String institutionId = userRegister.getInstitutionId();
                String studentId = userRegister.getStudentId();
                // Guards against an incomplete register: instead of sending a partial request it
                // shows the internal-error toast and closes, and return keeps doRegister from
                // running after finish.
                if (mobile == null || mobile == "" || code == null || code == "" || institutionId == null || institutionId == "" || studentId == null || studentId == "" || student_name == null || student_name == "") {
                    Toast(this, "APP 内部错误，请重试！");
                    finish();
                    return;
                }
                this.bindStudentNamePresenter.doRegister(mobile, code, institutionId, studentId, student_name);
            }
        } else {
            Toast(this, "请输入姓名");
        }
    }

    /**
     * Builds no views; it only checks the four values from earlier steps and closes the screen
     * before the user types if any of them is missing.
     */
    private void initView() {
        String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
        String code = UserRegisterManager.getInstance().getUserRegister().getCode();
        String institutionId = UserRegisterManager.getInstance().getUserRegister().getInstitutionId();
        String studentId = UserRegisterManager.getInstance().getUserRegister().getStudentId();
        if (mobile == null || mobile == "" || code == null || code == "" || institutionId == null || institutionId == "" || studentId == null || studentId == "") {
            Toast(this, "APP 内部错误，请重试！");
            finish();
        }
    }

    @Override
    public void doingRegister() {
        // The button stays disabled while the request runs, so repeated taps cannot send duplicate
        // registrations.
        continueRegister.setEnabled(false);
        continueRegister.setText("注册中....");
    }

    @Override
    public void doRegisterCompleted(boolean isSuccess, String message, UserData data) {
        Toast(this, message);
        // User data is saved whenever the server returns some, before success is checked.
        if(data != null){
            saveUser(data);//保存用户信息
        }
        if (!isSuccess) {
            continueRegister.setEnabled(true);
            continueRegister.setText("完成");
        } else {
            // Success alone does not open the main screen: getIsOk must equal 1. Otherwise the
            // disabled-account toast is shown and the button keeps its disabled, in-progress
            // state.
            if (data.getIsOk() == 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                Toast(this, "账号被禁用");
            }
        }
    }
}
