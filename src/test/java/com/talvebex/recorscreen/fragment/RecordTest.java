/*
 * Robolectric tests for the home screen's record button: the countdown, the floating control
 * window and the service recording into the video folder, a destroy during the countdown, and the
 * path without permissions. consent builds the result the system's capture prompt would return,
 * carrying a binder whose interface is a reflective proxy. The service is bound by handing
 * Robolectric the binder of a separately built RecordService, so the fragment's recordService is
 * that instance. The tests reach the fragment's views and fields directly and depend on their
 * names and visibility.
 */
package com.talvebex.recorscreen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.talvebex.recorscreen.MainActivity;
import com.talvebex.recorscreen.R;
import com.talvebex.recorscreen.service.RecordService;
import com.talvebex.recorscreen.utils.FloatTool;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 100 ms apart (about 10 s), idling the main looper each time so posted
     * callbacks such as countdown ticks run. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The system's part of the capture consent: a result carrying a projection token. */
    private static Intent consent() {
        // asBinder returns this Binder, and the proxy is attached to it as its local interface, so
        // queryLocalInterface on the token gives back the proxy without any system service.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return token;
                    }
                    Class<?> type = method.getReturnType();
                    // Every other IMediaProjection call does nothing and returns false, 0 or null,
                    // depending on its return type.
                    return type == boolean.class ? false : type == int.class ? 0 : null;
                });
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Intent data = new Intent();
        // The binder is stored under the extra that MediaProjectionManager reads when it builds a
        // projection from a consent result.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return data;
    }

    @Test
    public void countdownThenControlWindowRecordsIntoTheVideoFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // Binding to RecordService delivers this binder, which comes from a service built here and
        // not through the app's own binding.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class),
                Robolectric.buildService(RecordService.class).create().get().onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);

        // Set just before the tap so the debounce cannot swallow it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Cleared so the next started service is the one this tap starts, not one started during
        // setup.
        shadowOf(app).clearStartedServices();
        home.recorStart.performClick();
        assertEquals(RecordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.viewDown.isAttachedToWindow());
        assertEquals(View.GONE, home.recorStart.getVisibility());
        // The countdown must show 2 and then give way to the control window. At that point the
        // countdown view has been detached.
        waitFor(() -> "2".contentEquals(home.tvDown.getText()));
        waitFor(() -> home.viewWindows.isAttachedToWindow());
        assertFalse(home.viewDown.isAttachedToWindow());

        // peek leaves the capture request in the queue. It is read only so it can be answered with
        // consent().
        Intent capture = shadowOf(main).peekNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, consent());
        assertTrue(home.recordService.isRunning());
        // mediaRecorder is read by field name. The shadow keeps the output path the service set.
        MediaRecorder recorder = ReflectionHelpers.getField(home.recordService, "mediaRecorder");
        File output = new File(shadowOf(recorder).getOutputPath());
        assertEquals(new File(app.getExternalCacheDir(), "video"), output.getParentFile());
        assertTrue(output.getParentFile().isDirectory());
        // The name must be eight digits, an underscore, six digits and .mp4.
        assertTrue(output.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        // The window's timer reaching one second shows that it ticks while recording.
        waitFor(() -> home.windowsTv.getText().toString().equals("00:00:01"));

        // The same start button stops a running recording and resets the timer text to zero.
        home.windowsStart.performClick();
        assertFalse(home.recordService.isRunning());
        assertEquals("00:00:00", home.windowsTv.getText().toString());

        home.windowDis.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.viewWindows.isAttachedToWindow());
        assertEquals(View.VISIBLE, home.recorStart.getVisibility());
    }

    @Test
    public void closingTheAppDuringTheCountdownStopsItsTicks() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        main.get().findViewById(R.id.recor_start).performClick();
        // Uncaught exceptions from any thread are collected during the destroy and the 1.5 s after
        // it, instead of ending the run. The previous handler is restored in finally so later
        // tests keep it.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The activity is destroyed right after the tap, while the countdown is running. The
            // sleep covers the time in which its ticks would otherwise fire.
            main.destroy();
            Thread.sleep(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints any collected exception in the failure message.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void withoutPermissionsTheTapAsksForThemAndStartsNothing() {
        // Overlay drawing is denied, and this test grants no runtime permissions.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.recor_start).performClick();

        assertNull(shadowOf(app).getNextStartedService());
        Intent overlay;
        // Skips activities started before the overlay settings screen. If the queue empties first,
        // getNextStartedActivity returns null and the loop fails with a NullPointerException.
        do {
            overlay = shadowOf(main).getNextStartedActivity();
        } while (!Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(overlay.getAction()));
        assertEquals("package:com.talvebex.recorscreen", overlay.getDataString());
        // One request for three permissions, with RECORD_AUDIO last.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[2]);

        // Overlay is allowed before the result is delivered, so the app's check on return can see
        // it and set FloatTool.CanShowFloat.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        assertTrue(FloatTool.CanShowFloat);
    }
}
