package com.mirivo.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivo.home.util.Util;
import com.mirivo.home.vo.UserGlobal;
import com.netease.nimlib.sdk.StandIn;
import com.silencedut.router.Router;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric against a backend stand-in that starts afresh from its seed for
 * every test, on the port of the first one (Http.HOST is read once, from the mirivo.host setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        int port = backend == null ? 0 : backend.port();
        if (backend != null) backend.stop();
        backend = Backend.start(port);
        System.setProperty("mirivo.host", backend.url());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        StandIn.reset();
        Util.progressDialog = null;
        // Activities of earlier tests stay registered in the static Router unless destroyed.
        Field receivers = Router.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(Router.instance())).clear();
    }

    /** Stores the seed's owner as the logged-in user with the verified house 示例花园 1栋1单元101. */
    protected static UserGlobal loginOwner() {
        UserGlobal u = UserGlobal.getUser();
        u.uid = "1";
        u.uname = "示例业主";
        u.phone = "13800000001";
        u.pwd = "Abc12345";
        u.token = "seed-im-token-1";
        u.face = "face1.png";
        u.head = "head1.png";
        u.operId = "1";
        u.communityId = "1";
        u.communityName = "示例花园";
        u.buildingId = "1";
        u.buildingNo = "1";
        u.buildingName = "1栋";
        u.cellId = "1";
        u.cellNo = "1";
        u.cellName = "1单元";
        u.roomId = "1";
        u.roomNo = "101";
        u.wyAccid = "mirivo1";
        u.wyToken = "seed-im-token-1";
        UserGlobal.save(u);
        return u;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The text of the newest toast (the app's custom toast or a plain one), or null. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            TextView tv = t.getView().findViewById(R.id.tvMsg);
            if (tv != null) return tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the given one started (skipping permission requests), or null. */
    protected static Intent nextStarted(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) { }
        return i;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Counted, not timed: Robolectric's clock stands still unless moved.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries > 1000) fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }
}
