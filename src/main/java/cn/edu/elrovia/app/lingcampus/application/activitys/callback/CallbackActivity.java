/*
 * Feedback screen that acts as the view half of the CallbackContract pair. send checks the text
 * and hands it to CallbackPresenter. The presenter then calls sendingCallback, and later
 * sendCallbackCompleted once the reply or an error arrives. The button is disabled between those
 * two calls, and the screen closes only on success.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.callback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.edu.elrovia.app.lingcampus.R;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.kits.WindowsKit;

/**
 * 反馈意见：the text goes to the API with the user's mobile; the screen closes once it is taken.
 */
public class CallbackActivity extends LingActivity implements CallbackContract.View {

    private CallbackPresenter callbackPresenter;
    private EditText callbackContent;
    private Button callbackSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsKit.hiddenVirtualKey(this);
        setContentView(R.layout.activity_callback);
        callbackContent = findViewById(R.id.callback_content);
        callbackSend = findViewById(R.id.callback_send);
        // The presenter keeps this activity as its view and calls back into it.
        callbackPresenter = new CallbackPresenter(this);
        callbackSend.setOnClickListener(view -> send());
    }

    private void send() {
        String content = callbackContent.getText().toString();
        // Trimming rejects text that is only whitespace, but the untrimmed text is what gets sent.
        if (content.trim().isEmpty()) {
            Toast(this, "请输入反馈内容");
            return;
        }
        // A logged-in user must exist here, because getCurrentUser returns null when there is
        // none.
        callbackPresenter.sendCallback(getCurrentUser().getMobile(), content);
    }

    @Override
    public void sendingCallback() {
        callbackSend.setText("发送中...");
        // Disabling the button stops a second send while a request is still pending.
        callbackSend.setEnabled(false);
    }

    @Override
    public void sendCallbackCompleted(boolean success, String info) {
        // info is either the server's message or the network error text.
        Toast(this, info);
        callbackSend.setText("发送");
        callbackSend.setEnabled(true);
        // On failure the screen stays open with the text still typed, so the user can send again.
        if (success) {
            finish();
        }
    }
}
