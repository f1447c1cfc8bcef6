/*
 * Robolectric tests of the profile tab of MainActivity and of CallbackActivity. They edit the
 * server's user data and move the main looper on by two minutes to drive the profile refresh. They
 * then check the shown rows, LingActivity's current user, the cleanup on logout (Realm passwords,
 * Reservoir entries, the stored user) and the timers left after logout. rightDesc reads a profile
 * row's value, which is the TextView at child index 1 of the row's LinearLayout.
 */
package cn.edu.elrovia.app.lingcampus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.callback.CallbackActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.index.IndexActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.fragments.me.MeFragment;
import cn.edu.elrovia.app.lingcampus.application.beans.SystemPassword;

import com.anupcowkur.reservoir.Reservoir;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and feedback. */
public class MeTest extends AppTestBase {

    private static String rightDesc(MainActivity main, int id) {
        return ((TextView) ((LinearLayout) main.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void profileShowsTheUserRefreshesEveryTwoMinutesAndOpensFeedback() {
        login("13800000001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("2020001", rightDesc(main, R.id.student_id));
        assertEquals("张三", rightDesc(main, R.id.student_name));
        assertEquals("13800000001", rightDesc(main, R.id.mobile));
        assertEquals("安澜大学", rightDesc(main, R.id.institution));
        // Both header images load after setup, so they are polled.
        waitFor(() -> ((ImageView) main.findViewById(R.id.h_back)).getDrawable() != null
                && ((ImageView) main.findViewById(R.id.h_head)).getDrawable() != null);

        // Renaming the user on the server and moving the clock two minutes checks two things: the
        // profile refreshes on that period, and the refresh also updates LingActivity's current
        // user.
        serverUser("13800000001").getAsJsonObject().addProperty("studentName", "张三丰");
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(() -> rightDesc(main, R.id.student_name).equals("张三丰"));
        assertEquals("张三丰", LingActivity.getCurrentUser().getStudentName());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // installed app resolves, so the QQ link takes its not-installed path and shows the toast.
        shadowOf(app()).checkActivities(true);
        click(main.findViewById(R.id.qq_group));
        assertEquals("请先安装QQ", toast());
        click(main.findViewById(R.id.callback));
        assertEquals(CallbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountGoneOnTheRefreshIsRemoved() {
        login("13800000001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Removing the user from the server list makes the next two-minute refresh find no
        // account. The user is then dropped, a toast shows and the start screen opens.
        server.data().getAsJsonArray("users").remove(serverUser("13800000001"));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(main::isFinishing);
        assertNull(LingActivity.getCurrentUser());
        assertEquals("用户已过期，请重新登录", toast());
        assertEquals(IndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsUserPasswordsAndCache() throws Exception {
        login("13800000001");
        // A saved system password and a Reservoir entry are seeded so that logout has something to
        // clear.
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.copyToRealmOrUpdate(new SystemPassword().setSystemId("jw10001").setPassword("pass2020")));
        Reservoir.put("sections", new java.util.LinkedHashMap<String, Object>());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.logout_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the logout dialog keeps the user.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("13800000001", LingActivity.getCurrentUser().getMobile());

        click(main.findViewById(R.id.logout_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(LingActivity.getCurrentUser());
        assertNull(Realm.getDefaultInstance().where(SystemPassword.class).findFirst());
        assertFalse(Reservoir.contains("sections"));
        assertTrue(main.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProfileShownAgainKeepsOneRefreshThatLogoutStops() {
        login("13800000001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment me = fragments.getFragments().stream().filter(f -> f instanceof MeFragment).findFirst().get();
        // Detaching and reattaching MeFragment runs its view lifecycle a second time before
        // logout.
        fragments.beginTransaction().detach(me).commitNow();
        fragments.beginTransaction().attach(me).commitNow();
        click(main.findViewById(R.id.logout_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // what is left is the dashboard's ten-minute refresh
        Duration next = shadowOf(main.getMainLooper()).getNextScheduledTaskTime();
        // This passes when nothing is queued (zero) or when the next task is more than two minutes
        // away. For example, with uptime 50000 ms the task must come after 170000 ms, so no
        // two-minute refresh survives.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 2 * 60 * 1000);
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentOtherwise() {
        UserData user = login("13800000001");
        CallbackActivity activity = Robolectric.setupActivity(CallbackActivity.class);
        // Sending with an empty box shows a toast, and no feedback reaches the server.
        click(activity.findViewById(R.id.callback_send));
        assertEquals("请输入反馈内容", toast());
        assertTrue(server.feedbacks().isEmpty());

        ((EditText) activity.findViewById(R.id.callback_content)).setText("课表能否显示下周？");
        click(activity.findViewById(R.id.callback_send));
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The server records feedback as the mobile, a colon and a space, then the text.
        assertEquals(user.getMobile() + ": 课表能否显示下周？", server.feedbacks().get(0));
    }
}
