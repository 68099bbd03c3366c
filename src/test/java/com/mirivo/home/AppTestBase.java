package com.mirivo.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.blankj.utilcode.util.SPUtils;
import com.mirivo.home.activity.MainActivity;
import com.mirivo.home.activity.YunXinCallInActivity;
import com.mirivo.home.util.Util;
import com.netease.lava.nertc.sdk.NERtc;
import com.mirivo.home.vo.UserGlobal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.netease.nimlib.sdk.StandIn;
import com.silencedut.router.Router;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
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
        // Static state of the app and its libraries survives from test to test in this JVM.
        Util.progressDialog = null;
        YunXinCallInActivity.inChatChannel = null;
        MainActivity.relocationIntent = null;
        NERtc.getInstance().release();
        SPUtils.getInstance().clear();
        // Activities of earlier tests stay registered in the Router unless destroyed.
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

    /** The number of rows of the activity's list with this id. */
    protected static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view of row pos of the list, scrolled to. */
    protected static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        rv.scrollToPosition(pos);
        RecyclerView.ViewHolder h = null;
        // A reload in flight clears the list, and leaves no holders until the next layout pass.
        for (int tries = 0; h == null && tries < 100; tries++) {
            if (tries > 0) sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        if (h == null) fail("no row " + pos);
        return h.itemView;
    }

    /** Pulls the list (of the refresh layout with this id) up at its end, to load more. */
    protected static void loadMore(Activity a, int refreshId) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the last load's finish animation
        SmartRefreshLayout srl = a.findViewById(refreshId);
        RecyclerView rv = find(srl, RecyclerView.class);
        row(a, rv.getId(), rv.getAdapter().getItemCount() - 1);
        float x = srl.getWidth() / 2f, y = srl.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 200, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Turns a wheel by steps (negative: up) with taps above or below its middle, as a user does. */
    protected static void turn(WheelView wheel, int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            float y = steps > 0 ? wheel.getHeight() + 1 : -1;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        }
        idle();
    }

    /** In the option picker (the newest dialog, once shown): turns its wheel to item index and submits. */
    protected static void pick(int index) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        WheelView wheel = find(root, WheelView.class);
        turn(wheel, index - wheel.getCurrentItem());
        found.get(0).performClick();
        idle();
    }

    protected static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }

    /** A small real JPEG in the device's Pictures folder, where the Album stand-in finds images. */
    protected static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Grants what the screens ask before opening the gallery. */
    protected static void grantPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the image of this file name in the Album stand-in's list. */
    protected static void pickPicture(String name) {
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        d.clickOnItem(java.util.Arrays.asList(d.getItems()).indexOf(name));
        idle();
    }

    /** Waits for the next activity the given one starts (skipping permission requests) and returns it. */
    protected static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** On the account screen: asks for an SMS code for phone; returns the code the backend sent, once the screen holds it. */
    protected static String requestSmsCode(Activity a, String phone) throws Exception {
        type(a, R.id.etPhone, phone);
        click(a, R.id.tvGetVerifyCode);
        Field held = a.getClass().getDeclaredField("verifyCode");
        held.setAccessible(true);
        String[] code = new String[1];
        waitUntil(() -> {
            for (java.util.Map<String, String> s : Backend.state().getOrDefault("sms", new ArrayList<>())) {
                if (phone.equals(s.get("MOBILE"))) code[0] = s.get("CODE");
            }
            try {
                return code[0] != null && code[0].equals(held.get(a));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return code[0];
    }

    /** The bytes of a file the backend serves under /images/ (an upload keeps its bytes). */
    protected static byte[] backendFile(String name) throws IOException {
        try (java.io.InputStream in = new java.net.URL(backend.url() + "/images/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The row's own view in a SwipeRecyclerView row (it carries the row's click listener). */
    protected static View content(View swipeRow) {
        return ((ViewGroup) swipeRow.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0);
    }

    /** The buttons of a SwipeRecyclerView row's right swipe menu. */
    protected static ViewGroup menu(View swipeRow) {
        return swipeRow.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
    }

    /** The next intent with this action the activity started (skipping others, such as permission requests), or null. */
    protected static Intent nextStarted(Activity a, String action) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && !action.equals(i.getAction())) { }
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
            sleep(10);
        }
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
