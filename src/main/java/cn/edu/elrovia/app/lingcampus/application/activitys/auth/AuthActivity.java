package cn.edu.elrovia.app.lingcampus.application.activitys.auth;

import android.os.Bundle;
import android.widget.EditText;

import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.beans.SystemPassword;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

import com.anupcowkur.reservoir.Reservoir;

import io.realm.Realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 第三方系统认证：started with the extras institutionId and systemId. The account and password
 * are stored as a String map in Reservoir under systemId (later the time table's request
 * parameters and the plug-ins' APP_USER_INFO), the password also as a SystemPassword row; then
 * the result code is 1.
 */
public class AuthActivity extends LingActivity {

    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);
        setContentView(R.layout.activity_auth);
        account = findViewById(R.id.auth_account);
        password = findViewById(R.id.auth_password);
        findViewById(R.id.auth_submit).setOnClickListener(view -> auth());
    }

    private void auth() {
        String systemId = getIntent().getStringExtra("systemId");
        String accountText = account.getText().toString();
        String passwordText = password.getText().toString();
        if (accountText.isEmpty()) {
            Toast(this, "请输入账号");
            return;
        }
        if (passwordText.isEmpty()) {
            Toast(this, "请输入密码");
            return;
        }
        Map<String, String> authData = new LinkedHashMap<>();
        authData.put("institutionId", getIntent().getStringExtra("institutionId"));
        authData.put("account", accountText);
        authData.put("password", passwordText);
        try {
            Reservoir.put(systemId, authData);
        } catch (Exception e) {
            Toast(this, "APP 内部错误，请重试！");
            return;
        }
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.copyToRealmOrUpdate(new SystemPassword().setSystemId(systemId).setPassword(passwordText)));
        setResult(1);
        finish();
    }
}
