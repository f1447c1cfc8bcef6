/*
 * Robolectric tests of IndexActivity: the consent dialog on first run, the Reservoir first_run
 * flag, and the images loaded before moving on. They also cover the two-second wait, after which
 * the screen opens PhoneActivity, or MainActivity when a user is logged in.
 */
package cn.edu.elrovia.app.lingcampus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import cn.edu.elrovia.app.lingcampus.application.activitys.index.IndexActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.main.MainActivity;
import cn.edu.elrovia.app.lingcampus.application.activitys.register.phone.PhoneActivity;

import com.anupcowkur.reservoir.Reservoir;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen. */
public class StartTest extends AppTestBase {

    @Test
    public void consentThenStartImageLogosAndPhoneAfterTwoSeconds() throws Exception {
        // INTERNET is granted here; the second test grants it only after its consent part.
        shadowOf(app()).grantPermissions("android.permission.INTERNET");
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        // The consent dialog shows at once, and accepting it stores first_run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Reservoir.contains("first_run"));

        ImageView panorama = activity.findViewById(R.id.school_panorama);
        waitFor(() -> panorama.getDrawable() != null);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.school_logo)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.school_building)).getDrawable() != null);
        // Nothing starts before the clock moves. Two seconds later PhoneActivity starts and the
        // start screen finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesAndAStoredUserGoesToMain() throws Exception {
        IndexActivity first = Robolectric.setupActivity(IndexActivity.class);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Back does not dismiss the consent dialog. Its neutral 取消 button closes the activity and
        // stores no first_run.
        consent.onBackPressed();
        assertTrue(consent.isShowing());
        click(consent.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(first.isFinishing());
        assertFalse(Reservoir.contains("first_run"));

        shadowOf(app()).grantPermissions("android.permission.INTERNET");
        // With first_run stored and a user logged in, the same two-second wait leads to
        // MainActivity.
        Reservoir.put("first_run", "true");
        login("13800000001");
        IndexActivity activity = Robolectric.setupActivity(IndexActivity.class);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
