package cn.edu.elrovia.app.lingcampus;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.edu.elrovia.app.common.configs.network.datas.UserData;
import cn.edu.elrovia.app.lingcampus.application.activitys.LingActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once and points the app's API address at it; helpers for waiting on the
 * network and doing the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;
    private static IBinder fileDownloaderBinder;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("api.base.address", server.baseUrl());
    }

    @Before
    public void resetServer() throws IOException {
        server.reset();
        // no update unless a test asks for one
        server.data().getAsJsonObject("version").addProperty("newVersion", 0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, a millisecond of its clock at a time, until condition holds, while the
     * network threads answer.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stub server's user with that mobile, as its data holds it. */
    protected static JsonElement serverUser(String mobile) {
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return user;
        }
        throw new AssertionError("no stub user " + mobile);
    }

    /** Stores the stub server's user with that mobile as the logged-in user. */
    protected static UserData login(String mobile) {
        UserData userData = new Gson().fromJson(serverUser(mobile), UserData.class);
        LingActivity.saveUser(userData);
        return userData;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, waiting for it if the start comes after a reply. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The host's part of FileDownloader: its service, bound as Android would bind it. It stands for
     * the service's own process, so it is made once and outlives the tests, as that process would.
     */
    protected static void bindFileDownloaderService() {
        if (fileDownloaderBinder == null) {
            fileDownloaderBinder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        }
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), fileDownloaderBinder);
    }
}
