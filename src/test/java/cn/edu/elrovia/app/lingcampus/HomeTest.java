/*
 * Robolectric tests of the home tab's timetable sync and of AuthActivity, run against the stub
 * server. The sync test clicks sync, completes auth, hands the result back to MainActivity, and
 * waits for today's courses to appear. The auth test checks that each empty field is rejected, and
 * that a valid submit stores the credential map in Reservoir and a SystemPassword row in Realm.
 * The last test saves a stale password that the server refuses, and expects the stored entry to be
 * removed and auth to be requested again.
 */
package cn.edu.elrovia.app.lingcampus;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.elrovia.app.lingcampus.application.activitys.auth.AuthActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.beans.SystemPassword;

import com.anupcowkur.reservoir.Reservoir;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's timetable and the third-party auth. */
public class HomeTest extends AppTestBase {
    /**
     * One course per weekday, indexed from Monday as 0 to Sunday as 6.
     */
    private static final String[] TODAYS_COURSE = {"高等数学", "软件工程", "数据结构", "操作系统", "计算机网络", "体育", "形势与政策"};

    /**
     * Logs in stub user 13800000001 before the activity starts, because MainActivity reads the
     * current user while it is being set up.
     */
    private MainActivity main() {
        login("13800000001");
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Clicks sync, then waits for a startActivityForResult that targets AuthActivity.
     */
    private ShadowActivity.IntentForResult authRequest(MainActivity main) {
        click(main.findViewById(R.id.stu_today_cls_met_pat));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(AuthActivity.class.getName(), request[0].intent.getComponent().getClassName());
        return request[0];
    }

    /**
     * The activity is returned so its result code and finishing state can be checked.
     */
    private static AuthActivity auth(Intent intent, String account, String password) {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        ((EditText) auth.findViewById(R.id.auth_account)).setText(account);
        ((EditText) auth.findViewById(R.id.auth_password)).setText(password);
        click(auth.findViewById(R.id.auth_submit));
        return auth;
    }

    @Test
    public void syncAsksForAuthThenShowsTodaysCourses() {
        MainActivity main = main();
        ViewGroup courses = main.findViewById(R.id.crse_content);
        // Before any auth, the first child is the placeholder text.
        assertEquals("今天没有课", ((TextView) courses.getChildAt(0)).getText().toString());

        ShadowActivity.IntentForResult request = authRequest(main);
        assertEquals("10001", request.intent.getStringExtra("institutionId"));
        assertEquals("jw10001", request.intent.getStringExtra("systemId"));
        AuthActivity auth = auth(request.intent, "2020001", "pass2020");
        // Auth's result code is passed back to MainActivity, which then fetches the time table.
        shadowOf(main).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);

        LocalDate today = LocalDate.now();
        // The date label is expected to start with the ISO date, for example 2017-11-21.
        waitFor(() -> text(main, R.id.datetime).startsWith(today.toString()));
        // getValue runs from 1 for Monday to 7 for Sunday. For example, Wednesday gives 3 - 1 = 2,
        // which is 数据结构.
        assertEquals(TODAYS_COURSE[today.getDayOfWeek().getValue() - 1],
                ((TextView) courses.getChildAt(0).findViewById(R.id.section)).getText().toString());
    }

    @Test
    public void authNeedsBothFieldsThenStoresTheMapAndThePassword() throws Exception {
        Intent intent = new Intent(app(), AuthActivity.class).putExtra("institutionId", "10001").putExtra("systemId", "jw10001");
        AuthActivity empty = auth(intent, "", "secret");
        assertEquals("请输入账号", toast());
        // With an empty account, the activity stays open.
        assertFalse(empty.isFinishing());
        auth(intent, "2020001", "");
        assertEquals("请输入密码", toast());
        // After both rejections, nothing has been stored under the system id.
        assertFalse(Reservoir.contains("jw10001"));

        AuthActivity auth = auth(intent, "2020001", "secret");
        assertTrue(auth.isFinishing());
        assertEquals(1, shadowOf(auth).getResultCode());
        // The map is read back with its generic type, so the values come back as strings.
        Map<String, String> stored = Reservoir.get("jw10001", new TypeToken<Map<String, String>>() {}.getType());
        assertEquals("2020001", stored.get("account"));
        assertEquals("secret", stored.get("password"));
        // findFirst is enough here because this is the only SystemPassword row written.
        SystemPassword password = Realm.getDefaultInstance().where(SystemPassword.class).findFirst();
        assertEquals("jw10001", password.getSystemId());
        assertEquals("secret", password.getPassword());
    }

    @Test
    public void aRefusedAccountAsksForAuthAgain() throws Exception {
        // Stale credentials are stored before launch, so sync sends them and the server refuses
        // the password "old".
        Map<String, String> stale = new LinkedHashMap<>();
        stale.put("institutionId", "10001");
        stale.put("account", "2020001");
        stale.put("password", "old");
        Reservoir.put("jw10001", stale);
        MainActivity main = main();
        ShadowActivity.IntentForResult request = authRequest(main);
        assertEquals("教务系统认证失败，请重新认证", toast());
        // The refused entry is removed before auth is requested again.
        assertFalse(Reservoir.contains("jw10001"));
        assertEquals("jw10001", request.intent.getStringExtra("systemId"));
    }
}
