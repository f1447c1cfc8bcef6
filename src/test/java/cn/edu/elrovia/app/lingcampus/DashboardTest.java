/*
 * Robolectric tests of MainActivity's dashboard tab, run against the stub server. The first test
 * follows a first tap on a plug-in entry through auth, download, install and launch. The second
 * checks that an empty dashboard refreshes itself after ten minutes. The third checks that an
 * error view reloads when its retry button is clicked. Each test logs in a stub user first, then
 * changes the server's data while the activity is running and waits for the list to catch up.
 */
package cn.edu.elrovia.app.lingcampus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.auth.AuthActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard tab. */
public class DashboardTest extends AppTestBase {

    /**
     * Depth-first search for a TextView whose text matches exactly; it returns null when there is
     * none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Moves the main looper's clock forward, so that delayed tasks due within that time run.
     */
    private static void idle(MainActivity main, Duration duration) {
        shadowOf(main.getMainLooper()).idleFor(duration);
    }

    @Test
    public void firstTapAuthsDownloadsInstallsAndOpensThePlugin() {
        login("13800000001");
        // Both storage permissions are granted up front, so the download can go ahead without a
        // prompt.
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The download depends on the FileDownloader service being bound.
        bindFileDownloaderService();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View list = main.findViewById(R.id.recyclerViewAll);
        // The wait is for the list to be visible and hold one entry, not just for the activity to
        // exist.
        waitFor(() -> list.isShown() && ((ListView) list).getCount() == 1);
        idle(main, Duration.ofMillis(100));
        assertNotNull(findText(list, "教务系统-学习"));
        assertNotNull(findText(list, "成绩"));

        // The click goes to the label's grandparent, the row view that holds the click listener.
        click((View) findText(list, "图书馆").getParent().getParent());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), request.intent.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        ((EditText) auth.findViewById(R.id.auth_account)).setText("2020001");
        ((EditText) auth.findViewById(R.id.auth_password)).setText("pass2020");
        click(auth.findViewById(R.id.auth_submit));
        // Auth's result code is handed back to MainActivity as if the system had delivered it.
        shadowOf(main).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);

        Intent[] started = new Intent[1];
        // Started activities are read one at a time, skipping any that are not in the plug-in's
        // package.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null
                && started[0].getComponent().getPackageName().equals("cn.edu.elrovia.plugin.library"));
        Intent plugin = started[0];
        assertEquals("cn.edu.elrovia.plugin.library.MainActivity", plugin.getComponent().getClassName());
        // The plug-in receives the account that was typed into auth.
        assertTrue(plugin.getStringExtra("APP_USER_INFO").contains("\"account\":\"2020001\""));
        assertTrue(plugin.getStringExtra("PLUGIN_INFO").contains("\"apkId\":\"library\""));
        assertEquals(View.GONE, main.findViewById(R.id.loadPluginLayout).getVisibility());
        // The downloaded APK must be in the app's files directory, under a file name built from
        // the plug-in package.
        assertTrue(new File(app().getFilesDir(), "FengMingJian/cn.edu.elrovia.plugin.library.apk").isFile());
    }

    @Test
    public void anEmptyDashboardRetriesAndRefreshesEveryTenMinutes() {
        // This stub user's dashboard starts out empty, so the empty-state retry view appears.
        login("13800000003");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.sv_empty_retry) != null && main.findViewById(R.id.sv_empty_retry).isShown());
        // Giving institution 10002 the systems of 10001 means the next load returns one entry.
        server.data().getAsJsonObject("systems").add("10002", server.data().getAsJsonObject("systems").get("10001"));
        // Ten minutes of looper time pass with no click, so the refresh has to come from the
        // scheduled reload.
        idle(main, Duration.ofMinutes(10));
        View list = main.findViewById(R.id.recyclerViewAll);
        waitFor(() -> list.isShown() && ((ListView) list).getCount() == 1);
    }

    @Test
    public void anErrorViewRetries() {
        // Institution 99999 has no systems in the stub data, so loading ends in the error view.
        LingActivity.saveUser(new UserData().setUserId("u9").setMobile("13900000099").setInstitutionId("99999")
                .setInstitutionName("未接入学院").setStudentId("1").setStudentName("某").setIsOk(1));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.sv_error_retry) != null && main.findViewById(R.id.sv_error_retry).isShown());
        JsonObject systems = server.data().getAsJsonObject("systems");
        // After this data is added and retry is clicked, the reload succeeds.
        systems.add("99999", systems.get("10001"));
        click(main.findViewById(R.id.sv_error_retry));
        View list = main.findViewById(R.id.recyclerViewAll);
        waitFor(() -> list.isShown() && ((ListView) list).getCount() == 1);
    }
}
