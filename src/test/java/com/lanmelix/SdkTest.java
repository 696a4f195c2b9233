package com.lanmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selnofen.core.storage.FileStore;
import com.sun.net.httpserver.HttpServer;
import com.zenlanor.cma.CmaSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sdkstub.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperStandIn.class)
public class SdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher and waits until the SDK's worker that it started has run its task. */
    private HistoryList startLauncher(HttpServer server) throws Exception {
        CmaSettings.getInstance().setSdkServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Collection<Looper> before = new ArrayList<>(ShadowLooper.getAllLoopers());
        Robolectric.buildActivity(Launcher.class).setup();
        Looper worker = null;
        for (int i = 0; i < 200 && worker == null; i++) {
            Thread.sleep(50);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (!before.contains(looper) && Sdk.NAME.equals(looper.getThread().getName())) {
                    worker = looper;
                }
            }
        }
        shadowOf(worker).idle();
        String key = app.getString(R.string.sdk_app_key);
        return new FileStore<HistoryList>(new File(app.getFilesDir(), Sdk.NAME).getPath(), key).get();
    }

    @Test
    public void launcherStartKeepsTheSdkServersAnswerOnlyWhenItIsUp() throws Exception {
        HttpServer server = SdkServer.start(0);
        server.stop(0);
        assertNull(startLauncher(server));

        server = SdkServer.start(0);
        HistoryList kept = startLauncher(server);
        server.stop(0);
        assertNotNull(kept);
        assertEquals(app.getPackageManager().getInstalledPackages(0).size(), kept.size());
        ConfigSection answer = BaseRequestTask.readSection(kept.config.json, null);
        assertEquals(kept.size(), answer.getList("records").size());
        assertEquals(new DefaultSettings(null, null).getExtraParams().keySet(), answer.getNode("settings").keySet());
    }
}
