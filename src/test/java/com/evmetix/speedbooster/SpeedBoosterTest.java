/*
 * Drives the app's screens under Robolectric with a faked package manager, activity manager,
 * battery broadcast and per-uid traffic counters, then checks what each screen shows and which
 * activity it starts next. Each test sets up apps and temperature through runningApp and battery
 * before starting a screen, since the screens read that state while being set up. Background tasks
 * run inline by default, while startAndScan holds the first one back to check that a button waits
 * for it. Hand-offs are checked through the static listservce fields that the next screen reads.
 */
package com.evmetix.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One test for each screen and hand-off of the app, then the rules that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedBoosterTest.ShadowUidTraffic.class)
public class SpeedBoosterTest {

    /** The device's per-uid traffic counters, which Robolectric's own shadow leaves at -1. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic {
        /**
         * Maps a uid to {transmitted, received} bytes; a uid never put here makes get return null
         * and the getters throw NullPointerException, so every queried uid must go through
         * runningApp.
         */
        static final Map<Integer, long[]> bytes = new HashMap<>();

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return bytes.get(uid)[0];
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes.get(uid)[1];
        }
    }

    /**
     * The application context whose package manager and activity manager the started activities
     * also use, so shadow state set through it is what the screens see.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Grows across runningApp calls and is handed whole to setServices each time, so each call
     * adds a service instead of replacing the earlier ones.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Before
    public void setUp() {
        // The scans and kills run as soon as they are started, and end on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The map is static and outlives each test, so clearing it keeps one test's uids out of
        // the next.
        ShadowUidTraffic.bytes.clear();
    }

    /** Installs an app with a running service in its own process, and that uid's traffic. */
    private void runningApp(String pkg, String label, int uid, long tx, long rx) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        // A null label leaves the package uninstalled, giving a running service that belongs to no
        // installed package, while its traffic is still recorded.
        if (label != null) {
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(pkg, pkg + ".Service");
        // Naming the process after the package gives each service its own process.
        service.process = pkg;
        service.uid = uid;
        services.add(service);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        ShadowUidTraffic.bytes.put(uid, new long[] {tx, rx});
    }

    /**
     * The temperature is in tenths of a degree, so 372 shows as 37.2; the broadcast is sticky so a
     * receiver registered later still gets it at once.
     */
    private void battery(int tenths) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the screen with its scan held back, checks its button waits for it, then ends it. */
    private static <T extends Activity> T startAndScan(Class<T> type, int button) {
        List<Runnable> scan = new ArrayList<>();
        // Replaces setUp's inline executor for the rest of the test: tasks are queued, and index 0
        // is the scan that the screen started during setup.
        ShadowPausedAsyncTask.overrideExecutor(scan::add);
        T activity = start(type);
        assertFalse(activity.findViewById(button).isEnabled());
        scan.get(0).run();
        // Running the task only finishes the background part; idling the main looper delivers its
        // result, which is what enables the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(button).isEnabled());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PInfo app(String pkg, String name) {
        PInfo info = new PInfo();
        info.pname = pkg;
        info.appname = name;
        return info;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Each call takes the next started intent off a queue, so two calls in a row check two
        // starts in order; no start gives null and the test fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startOpensBoosterAndCooler() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.bt_booster).performClick();
        next(main, boosterphone.class);
        main.findViewById(R.id.bt_cooler).performClick();
        next(main, coolerphone.class);
    }

    @Test
    public void boosterListsAppsWithTheirTraffic() {
        // Beta's row shows 2048 + 2048 = 4096 bytes as 4 kB, and the total 1024 + 512 + 4096 =
        // 5632 bytes is 5.5 kB.
        runningApp("com.alpha", "Alpha", 10001, 1024, 512);
        runningApp("com.beta", "Beta", 10002, 2048, 2048);
        boosterphone booster = start(boosterphone.class);

        ListView list = booster.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is Beta, so rows keep the order in which the services were added.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4 kB", ((TextView) row.findViewById(R.id.tv_ram)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
        assertEquals("5.5 kB", text(booster, R.id.tv_ramfree));
        assertEquals("Boost 5.5 kB", text(booster, R.id.bt_boot));
    }

    @Test
    public void boosterCountsAnAppOnceAndSkipsServicesOfNoPackage() {
        runningApp("com.alpha", "Alpha", 10001, 1024, 512);
        // Its label differs from Alpha's only by case; the expected list of one and total of 1536
        // bytes (1.5 kB) show that neither this 1 MB nor the system uid's 1 MB is counted.
        runningApp("com.alpha.sync", "ALPHA", 10003, 1 << 20, 0);
        runningApp("system", null, Process.SYSTEM_UID, 1 << 20, 0);
        boosterphone booster = start(boosterphone.class);

        assertEquals(1, booster.listservce.size());
        assertEquals("com.alpha", booster.listservce.get(0).pname);
        assertEquals("1.5 kB", text(booster, R.id.tv_ramfree));
    }

    @Test
    public void readableFileSizeScalesBy1024() {
        // Zero gives the Bytes unit, and 1536 / 1024 = 1.5 gives kB.
        assertEquals("0 Bytes", boosterphone.readableFileSize(0));
        assertEquals("1.5 kB", boosterphone.readableFileSize(1536));
    }

    @Test
    public void boostHandsTheListToKillapp() {
        runningApp("com.alpha", "Alpha", 10001, 1024, 512);
        // The field is static and may be left set by earlier tests, so it is reset for the later
        // check to mean this click set it.
        MainActivity.datangtoc = 0;
        boosterphone booster = startAndScan(boosterphone.class, R.id.bt_boot);

        booster.findViewById(R.id.bt_boot).performClick();
        next(booster, killapp.class);
        // assertSame checks that the very list object is handed over through the static field, not
        // a copy.
        assertSame(booster.listservce, killapp.listservce);
        assertEquals(1, MainActivity.datangtoc);
        assertTrue(booster.isFinishing());
    }

    @Test
    public void killappKillsEachListedApp() {
        // Set before start because killapp reads the static list while it is being set up.
        killapp.listservce = new ArrayList<>(Arrays.asList(app("com.alpha", "Alpha"), app("com.beta", "Beta")));
        killapp kill = start(killapp.class);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps only the last package passed to killBackgroundProcesses, so com.beta
        // shows the list was walked to its end.
        assertEquals("com.beta", shadowOf(am).getBackgroundPackage());
        assertEquals("Optimized!", text(kill, R.id.tv_appname));
        ImageView image = kill.findViewById(R.id.imageView);
        // getCreatedFromResId proves the image was set from the ok drawable resource.
        assertEquals(R.drawable.ok, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void killappWithAnEmptyListSaysJustOptimized() {
        killapp.listservce = new ArrayList<>();
        killapp kill = start(killapp.class);

        // The expected text includes its trailing space, so it must match exactly.
        assertEquals("Just Optimized!Your phone is as fast as light! ", text(kill, R.id.tv_appname));
    }

    @Test
    public void coolerShowsTemperatureAndTheAppsThatMayHeat() {
        // 372 tenths is 37.2, above 36, so the warning shows in red.
        battery(372);
        runningApp("com.alpha", "Alpha", 10001, 0, 0);
        runningApp("com.beta", "Beta", 10002, 0, 0);
        coolerphone cooler = start(coolerphone.class);

        assertEquals("37.2", text(cooler, R.id.tv_temper));
        TextView warning = cooler.findViewById(R.id.tv_aaa);
        assertEquals("Temperature is hot", warning.getText().toString());
        assertEquals(Color.RED, warning.getCurrentTextColor());
        LinearLayout buttons = cooler.findViewById(R.id.rl);
        // One button per running app, each with the app's icon drawn on top (compound drawable
        // index 1).
        assertEquals(2, buttons.getChildCount());
        TextView first = (TextView) buttons.getChildAt(0);
        assertEquals("Alpha", first.getText().toString());
        assertTrue(first.getCompoundDrawables()[1] != null);
        assertEquals("2 app(s) may cause overheating", text(cooler, R.id.tv_titleapp));
    }

    @Test
    public void coolerGivesNoWarningAtExactly36() {
        // 360 tenths shows as 36.0 and leaves the warning empty, so only a reading above 36.0
        // warns.
        battery(360);
        coolerphone cooler = start(coolerphone.class);

        assertEquals("36.0", text(cooler, R.id.tv_temper));
        assertEquals("", text(cooler, R.id.tv_aaa));
    }

    @Test
    public void drawableWithoutSizeGivesOnePixel() {
        // A ColorDrawable reports -1 for its intrinsic width and height, and the conversion then
        // falls back to a 1 by 1 bitmap.
        Bitmap bitmap = coolerphone.drawableToBitmap(new ColorDrawable(Color.BLUE));
        assertEquals(1, bitmap.getWidth());
        assertEquals(1, bitmap.getHeight());
    }

    @Test
    public void coolDownHandsTheListToCoolerprocess() {
        // coolerphone reads the temperature on setup; 30.0 keeps the warning off.
        battery(300);
        runningApp("com.alpha", "Alpha", 10001, 0, 0);
        coolerphone cooler = startAndScan(coolerphone.class, R.id.bt_coodown);

        cooler.findViewById(R.id.bt_coodown).performClick();
        next(cooler, coolerprocess.class);
        assertSame(cooler.listservce, coolerprocess.listservce);
        assertTrue(cooler.isFinishing());
    }

    @Test
    public void coolerprocessKillsAndShowsTheDrop() {
        coolerprocess.listservce = new ArrayList<>(Arrays.asList(app("com.alpha", "Alpha")));
        coolerprocess cooling = start(coolerprocess.class);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.alpha", shadowOf(am).getBackgroundPackage());
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.rlmain).getVisibility());
        assertEquals(View.INVISIBLE, cooling.findViewById(R.id.iconcooldown).getVisibility());
        // Any whole drop from 1 to 4 degrees is accepted.
        assertTrue(text(cooling, R.id.txresut).matches("Dropped [1-4] °C"));

        cooling.findViewById(R.id.top3).performClick();
        Intent market = shadowOf(cooling).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // top3 opens a market details link with ACTION_VIEW.
        assertTrue(market.getData().toString().startsWith("market://details?id="));
    }

    @Test
    public void upClosesEachScreen() {
        // coolerphone needs a battery reading to start; the screens are checked one after another
        // in the same test.
        battery(300);
        for (Class<? extends Activity> screen : Arrays.asList(
                boosterphone.class, killapp.class, coolerphone.class, coolerprocess.class)) {
            Activity activity = start(screen);
            // android.R.id.home is the Up item in the action bar, and each screen must finish on
            // it.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
