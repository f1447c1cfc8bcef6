/*
 * Collects the student ID as one step of registration, after the mobile, code and institution have
 * been stored in the shared UserRegister. onCreate hides the virtual keys, sets and binds the
 * layout, then checks those earlier values and finishes with a toast if any is null or empty.
 * Pressing continue validates the typed ID, stores it in UserRegister, opens
 * BindStudentNameActivity and finishes this screen.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name.BindStudentNameActivity;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.rengwuxian.materialedittext.MaterialEditText;

public class BindStudentIdActivity extends LingActivity {

    @BindView(R.id.student_id_edit_text)
    MaterialEditText studentIdEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);
        setContentView(R.layout.activity_bind_student_id);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.continue_register)
    void continueRegister() {
        String studentId = studentIdEditText.getText().toString();
        // Empty input gets a prompt, and 1 to 20 characters are accepted. A 21-character ID shows
        // the length toast and the user stays on this screen.
        if (studentId.length() > 0) {
            if (studentId.length() > 20) {
                Toast(BindStudentIdActivity.this, "长度不能超过20位");
            } else {
                UserRegisterManager.getInstance().getUserRegister().setStudentId(studentId);
                Intent intent = new Intent(BindStudentIdActivity.this, BindStudentNameActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Toast(BindStudentIdActivity.this, "请输入学号");
        }
    }


    private void initView() {
        //判断当前参数是否合法，不合法则结束页面
        String mobile = UserRegisterManager.getInstance().getUserRegister().getMobile();
        String code = UserRegisterManager.getInstance().getUserRegister().getCode();
        String institutionID = UserRegisterManager.getInstance().getUserRegister().getInstitutionId();
        if (mobile == null || mobile.isEmpty() || code == null || code.isEmpty() || institutionID == null || institutionID.isEmpty()) {
            Toast(BindStudentIdActivity.this, "APP 内部错误，请重试！");
            finish();
        }
    }
}
