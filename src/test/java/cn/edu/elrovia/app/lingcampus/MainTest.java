/*
 * Robolectric tests of MainActivity after a login: the bottom navigation and the ViewPager follow
 * each other, the tips banner shows, the back key is consumed, no timer outlives destroy, and a
 * newer version brings an update dialog. updateDialog sets newVersion 2 and the given minVersion
 * in the server data, allows package installs and binds the downloader service. It then logs in,
 * opens MainActivity and polls the shown dialogs for the one with the update message.
 */
package cn.edu.elrovia.app.lingcampus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.phone.PhoneActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen. */
public class MainTest extends AppTestBase {

    @Test
    public void tabsFollowTheNavigationRegistrationClosesTheBannerShowsAndBackMovesToBack() {
        login("13800000001");
        // PhoneActivity is set up first so the test can check that it is finishing once
        // MainActivity has been set up.
        PhoneActivity registration = Robolectric.setupActivity(PhoneActivity.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(registration.isFinishing());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Navigation drives the pager: the me item moves it to page 2. The next steps check the
        // other way, with pager page 1 checking menu item 1.
        click(navigation.findViewById(R.id.navigation_me));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(navigation.getMenu().getItem(2).isChecked());
        pager.setCurrentItem(1);
        assertTrue(navigation.getMenu().getItem(1).isChecked());

        TextView tips = activity.findViewById(R.id.app_tips);
        // The banner text arrives after setup, so its visibility is polled instead of read at
        // once.
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("欢迎使用校园令，新学期课表已更新", tips.getText().toString());

        // The back key is consumed, because onKeyDown returns true, and the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closingTheMainScreenStopsTheRefreshTimers() {
        login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause, stop and destroy run before ten minutes pass. A repeating refresh still posted
        // would stay queued, so a Duration.ZERO next-task time shows none is left.
        controller.pause().stop().destroy();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMinutes(10));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    private AlertDialog updateDialog(int minVersion) {
        JsonObject version = server.data().getAsJsonObject("version");
        version.addProperty("newVersion", 2);
        version.addProperty("minVersion", minVersion);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        bindFileDownloaderService();
        login("13800000001");
        Robolectric.setupActivity(MainActivity.class);
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                TextView message = shown.findViewById(android.R.id.message);
                if (message != null && "发现新版本 1.1，是否更新？".contentEquals(message.getText())) dialog[0] = shown;
            }
            return dialog[0] != null;
        });
        return (AlertDialog) dialog[0];
    }

    @Test
    public void anOptionalUpdateCanBeCancelledAndInstallsThroughTheFileProvider() {
        // This is set before updateDialog, which is what creates the activity, so the tips are
        // read with this type.
        server.data().getAsJsonObject("tips").addProperty("tipsType", 2);
        AlertDialog dialog = updateDialog(0);
        // With minVersion 0 the update is optional: the dialog can be cancelled and its negative
        // button is shown.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting starts an ACTION_VIEW intent for an APK whose URI carries the app's
        // FileProvider authority.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.xiaoyuanling.fileProvider", install.getData().getAuthority());

        // the tips of type 2 came as a dialog
        boolean tipsShown = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(R.id.app_tips);
            if (text != null && text.getText().toString().equals("欢迎使用校园令，新学期课表已更新")) {
                click(shown.findViewById(R.id.i_know));
                // This counts only if the tips dialog is gone after i_know is clicked.
                tipsShown = !shown.isShowing();
            }
        }
        assertTrue(tipsShown);
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        // With minVersion 1 against newVersion 2, unlike the optional case, the dialog cannot be
        // cancelled and its negative button is GONE.
        AlertDialog dialog = updateDialog(1);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
