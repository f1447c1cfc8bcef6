/*
 * Robolectric tests that walk the registration screens one at a time: phone number, verification
 * code, school choice, student id and name. Each screen reads and writes the UserRegister held by
 * UserRegisterManager, so a test fills the fields the earlier screens would have set and then
 * opens its screen directly. codeScreen sends a code through the API client before opening the
 * code screen. server.codeFor gives back that code, so the test can type it or a code sure to be
 * wrong.
 */
package cn.edu.elrovia.app.lingcampus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.BindStudentIdActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.UserRegisterManager;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.bind_student_name.BindStudentNameActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.choose_school.ChooseSchoolActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.phone.PhoneActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.verification_code.VerificationCodeActivity;
import cn.edu.elrovia.app.lingcampus.application.beans.UserRegister;

import com.google.gson.JsonObject;
import com.jyn.vcview.VerificationCodeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: phone, code, school, student id, name and register. */
public class RegisterTest extends AppTestBase {

    private UserRegister register;

    @Before
    public void clearRegistration() {
        // Every field is nulled before each test so that no value set by an earlier test reaches
        // the next one.
        register = UserRegisterManager.getInstance().getUserRegister()
                .setMobile(null).setCode(null).setInstitutionId(null).setStudentId(null).setStudentName(null);
    }

    @Test
    public void phoneIsCheckedShownSplitAndGetsACode() {
        PhoneActivity activity = Robolectric.setupActivity(PhoneActivity.class);
        EditText phone = activity.findViewById(R.id.phone_edit_text);
        // Ten digits are shown grouped 3-4-3 and are refused.
        phone.setText("1280000000");
        assertEquals("128 0000 000", text(activity, R.id.phone_number_text));
        click(activity.findViewById(R.id.continue_register));
        assertEquals("请填入正确的手机号", toast());
        // Eleven digits starting with 12 are refused as well, and no code is recorded for them.
        phone.setText("12800000009");
        click(activity.findViewById(R.id.continue_register));
        assertEquals("请填入正确的手机号", toast());
        assertNull(server.codeFor("12800000009"));

        // A valid number is stored in UserRegister, a four-digit code is issued and the code
        // screen opens.
        phone.setText("13900000009");
        assertEquals("139 0000 0009", text(activity, R.id.phone_number_text));
        click(activity.findViewById(R.id.continue_register));
        assertEquals(VerificationCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13900000009", register.getMobile());
        assertTrue(server.codeFor("13900000009").matches("\\d{4}"));
    }

    private VerificationCodeActivity codeScreen(String mobile) {
        // The code is sent and the mobile set before setup, because the screen shows that number
        // in its tips text.
        LingServicesCalls.sendCode(mobile);
        register.setMobile(mobile);
        return Robolectric.setupActivity(VerificationCodeActivity.class);
    }

    private static void type(VerificationCodeActivity activity, String code) {
        VerificationCodeView boxes = activity.findViewById(R.id.verification_code);
        // Each box of VerificationCodeView is a child EditText holding one character, and the loop
        // fills them in order. For example, "1234" puts 1, 2, 3 and 4 in boxes 0 to 3.
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    @Test
    public void codeCountsDownResendsAndAKnownUserGoesToMain() {
        VerificationCodeActivity activity = codeScreen("13800000001");
        assertEquals("验证码已发送到 138 0000 0001", text(activity, R.id.input_verification_code_tips));
        // After one second the countdown reads 60 seconds and resend is hidden; 61 more seconds
        // bring it back.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60 秒后可重新发送", text(activity, R.id.status_text));
        View resend = activity.findViewById(R.id.continue_register);
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        click(resend);
        // A successful resend hides the button again while the new countdown runs.
        waitFor(() -> "验证码已发送".equals(toast()));
        assertEquals(View.GONE, resend.getVisibility());

        // A known number with the right code logs in as user u1 and opens MainActivity.
        type(activity, server.codeFor("13800000001"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("u1", LingActivity.getCurrentUser().getUserId());
    }

    @Test
    public void wrongCodeClearsTheBoxesAndADisabledAccountIsRefused() {
        VerificationCodeActivity activity = codeScreen("13800000002");
        String code = server.codeFor("13800000002");
        // This picks a code sure to differ from the issued one: "1111" if the issued code is
        // "0000", otherwise "0000".
        type(activity, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(toast()));
        VerificationCodeView boxes = activity.findViewById(R.id.verification_code);
        // A wrong code empties all four boxes.
        for (int i = 0; i < 4; i++) assertEquals("", ((EditText) boxes.getChildAt(i)).getText().toString());

        // The right code for an account the server reports as disabled is refused: no user is
        // stored and no screen opens.
        type(activity, code);
        waitFor(() -> "账号被禁用".equals(toast()));
        assertNull(LingActivity.getCurrentUser());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeOrAFailedResendBringsTheResendButtonBackAndOneCountdownRuns() {
        VerificationCodeActivity activity = codeScreen("13900000014");
        View resend = activity.findViewById(R.id.continue_register);
        // 65 seconds pass first so the initial countdown is over before the wrong code is typed.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(65));
        type(activity, server.codeFor("13900000014").equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(View.VISIBLE, resend.getVisibility());

        // the stub server refuses a malformed number
        register.setMobile("12800000009");
        // A resend that fails leaves the button visible.
        click(resend);
        waitFor(() -> "手机号格式错误".equals(toast()));
        register.setMobile("13900000014");
        click(resend);
        waitFor(() -> "验证码已发送".equals(toast()));
        // After a successful resend and 65 seconds, the status text is empty and resend is back,
        // so the countdown ran to its end.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("", text(activity, R.id.status_text));
        assertEquals(View.VISIBLE, resend.getVisibility());

        register.setMobile("12800000009");
        click(resend);
        waitFor(() -> "手机号格式错误".equals(toast()));
        // A failed resend starts no countdown: a second later the status is still empty.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(activity, R.id.status_text));
        assertEquals(View.VISIBLE, resend.getVisibility());
    }

    @Test
    public void anUnknownNumberGoesOnToChooseSchool() {
        VerificationCodeActivity activity = codeScreen("13900000010");
        // An unknown number with its right code goes to school choice and leaves that code in
        // UserRegister.
        type(activity, server.codeFor("13900000010"));
        assertEquals(ChooseSchoolActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(server.codeFor("13900000010"), register.getCode());
    }

    @Test
    public void schoolsAreSortedByPinyinTheSideBarJumpsAndTheChoiceIsConfirmed() {
        // more schools than the screen holds, so that a jump shows
        for (int i = 0; i < 20; i++) {
            JsonObject school = new JsonObject();
            school.addProperty("id", "2" + i);
            school.addProperty("institution", "北方第" + i + "学院");
            server.data().getAsJsonArray("institutions").add(school);
        }
        JsonObject last = new JsonObject();
        last.addProperty("id", "30");
        last.addProperty("institution", "Zenith College");
        server.data().getAsJsonArray("institutions").add(last);
        register.setMobile("13900000011").setCode("1234");
        ChooseSchoolActivity activity = Robolectric.setupActivity(ChooseSchoolActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 28);
        // A short idle lets the list lay out before visible positions are read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        // header ids: the sort key's first letter; a digit goes under #, a Latin name keeps its letter
        StickyRecyclerHeadersAdapter<?> adapter = (StickyRecyclerHeadersAdapter<?>) list.getAdapter();
        assertEquals('A', adapter.getHeaderId(0));
        assertEquals('B', adapter.getHeaderId(1));
        assertEquals('C', adapter.getHeaderId(3));
        assertEquals('#', adapter.getHeaderId(6));
        assertEquals('Z', adapter.getHeaderId(27));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Before the jump, the last item, Zenith College at position 27, is off screen.
        assertTrue(layout.findLastVisibleItemPosition() < 27);

        View sideBar = activity.findViewById(R.id.quickSideBarView);
        // The bar is treated as 27 equal slots, and 25.5/27 of its height is the middle of slot
        // index 25, which the test expects to be Z. For example, a 540-pixel bar gives y = 510.
        float y = sideBar.getHeight() * (25.5f / 27);
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // While it is touched, the tip view shows the letter under the touch.
        assertEquals("Z", ((TextView) activity.findViewById(R.id.quickSideBarTipsView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickSideBarTipsView).getVisibility());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The jump scrolls until position 27 is the last visible item.
        assertEquals(27, layout.findLastVisibleItemPosition());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));

        // Clicking the school asks for confirmation. Accepting stores its id and opens the student
        // id screen.
        click(layout.findViewByPosition(27));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("30", register.getInstitutionId());
        assertEquals(BindStudentIdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentIdTakesOneToTwentyCharacters() {
        // Mobile, code and school are filled as the earlier screens would fill them.
        register.setMobile("13900000012").setCode("1234").setInstitutionId("10001");
        BindStudentIdActivity activity = Robolectric.setupActivity(BindStudentIdActivity.class);
        // Empty input and 21 characters are refused; exactly 20 characters are accepted and
        // stored.
        click(activity.findViewById(R.id.continue_register));
        assertEquals("请输入学号", toast());
        ((EditText) activity.findViewById(R.id.student_id_edit_text)).setText("123456789012345678901");
        click(activity.findViewById(R.id.continue_register));
        assertEquals("长度不能超过20位", toast());
        ((EditText) activity.findViewById(R.id.student_id_edit_text)).setText("12345678901234567890");
        click(activity.findViewById(R.id.continue_register));
        assertEquals("12345678901234567890", register.getStudentId());
        assertEquals(BindStudentNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameOfOneTo255CharactersRegisters() {
        // A code is sent first so that the code put into UserRegister is the one the server
        // issued, since this screen finishes the registration.
        LingServicesCalls.sendCode("13900000013");
        register.setMobile("13900000013").setCode(server.codeFor("13900000013")).setInstitutionId("10003").setStudentId("2023013");
        BindStudentNameActivity activity = Robolectric.setupActivity(BindStudentNameActivity.class);
        EditText name = activity.findViewById(R.id.student_name_edit_text);
        // Replacing the NULs of a 256-char array gives 256 copies of 名, one past the 255 limit.
        name.setText(new String(new char[256]).replace('\0', '名'));
        click(activity.findViewById(R.id.continue_register));
        assertEquals("长度不能超过255位", toast());
        name.setText("赵六");
        click(activity.findViewById(R.id.continue_register));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored user comes back with the name of school 10003, the typed name and isOk 1.
        assertEquals("滨江学院", LingActivity.getCurrentUser().getInstitutionName());
        assertEquals("赵六", LingActivity.getCurrentUser().getStudentName());
        assertEquals(1, LingActivity.getCurrentUser().getIsOk());
    }
}
