/*
 * Robolectric tests for the startup gate, the main tabs and the three 我的 screens. The gate tests
 * drive SPActivity's consent dialog and advance the main looper's clock. They check that accepting
 * returns at once, that MainActivity starts only after a delay, and that a later launch skips the
 * dialog. The main tests click tabs and rows and read the started intents; one recreates the
 * activity to check the fragments are not duplicated. The rest check the agreement, privacy and
 * feedback screens.
 */
package com.talvebex.recorscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvebex.recorscreen.activity.SPActivity;
import com.talvebex.recorscreen.activity.ToolPicEditActivity;
import com.talvebex.recorscreen.activity.yhxy;
import com.talvebex.recorscreen.activity.yjfk;
import com.talvebex.recorscreen.activity.yszc;
import com.talvebex.recorscreen.fragment.HomeFragment;
import com.talvebex.recorscreen.fragment.ToolFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GateAndMainTest {

    @Test
    public void acceptOpensMainAndLaterLaunchesSkipTheDialog() {
        SPActivity gate = Robolectric.buildActivity(SPActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click handler itself must return within a second, so the wait has to come from
        // posted work rather than blocking.
        long tapped = System.nanoTime();
        dialog.findViewById(R.id.true_ok).performClick();
        assertTrue(System.nanoTime() - tapped < 1_000_000_000L);
        // Nothing has started at 3.4 s but something has by 3.5 s, which places the launch between
        // those two points on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(gate).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // Dialogs are counted before the second launch; an unchanged count afterwards shows the
        // acceptance was kept and the dialog skipped.
        int shown = ShadowDialog.getShownDialogs().size();
        SPActivity again = Robolectric.buildActivity(SPActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesTheGate() {
        SPActivity gate = Robolectric.buildActivity(SPActivity.class).setup().get();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.false_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining must finish the gate without starting any screen.
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void tabsShowTheirFragmentsAndTheMinePanelOpensItsScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragments are listed in the order MainActivity added them: home first, then tool.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        ToolFragment tool = (ToolFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(home.isVisible());
        assertFalse(tool.isVisible());

        main.findViewById(R.id.main_tab_tool).performClick();
        // Fragment transactions are committed asynchronously, so the main looper is idled to apply
        // them before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isVisible());
        assertTrue(tool.isVisible());
        assertEquals("工具", ((TextView) tool.getView().findViewById(R.id.i_m_f_t_name)).getText().toString());

        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_content).getVisibility());
        int[] rows = {R.id.mine_yhxy, R.id.mine_yszc, R.id.mine_yjfk};
        Class<?>[] screens = {yhxy.class, yszc.class, yjfk.class};
        // Each row must start its own screen. getNextStartedActivity consumes one intent per call,
        // so rows and screens are paired in order.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.main_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.main_mine).getVisibility());
    }

    @Test
    public void turningTheScreenKeepsTheHomeListAndTheToolsTab() throws Exception {
        // A single 10-byte recording, so that the home list has exactly one row after recreation.
        HomeListTest.write(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "video/a.mp4"), 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resets butterknife's debounce flag so the tool row's click below is taken, even if an
        // earlier click left the flag off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // recreate() destroys and rebuilds the activity. Two fragments afterwards, not four, show
        // nothing was restored beside the freshly built pair.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.video_rv)).getAdapter().getItemCount());
        main.findViewById(R.id.main_tab_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the picture-edit row on the tool tab must still start
        // ToolPicEditActivity.
        main.findViewById(R.id.tool_pic_edit_rl).performClick();
        assertEquals(ToolPicEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyShowTheirTextsAndClose() {
        Activity agreement = Robolectric.buildActivity(yhxy.class).setup().get();
        // The displayed text must equal the string resource exactly.
        assertEquals(agreement.getString(R.string.yhxy), ((TextView) agreement.findViewById(R.id.yhxy_nr)).getText().toString());
        agreement.findViewById(R.id.yhxy_fh).performClick();
        assertTrue(agreement.isFinishing());
        Activity privacy = Robolectric.buildActivity(yszc.class).setup().get();
        assertEquals(privacy.getString(R.string.yszc), ((TextView) privacy.findViewById(R.id.yszc_nr)).getText().toString());
    }

    @Test
    public void feedbackNeedsText() {
        Activity feedback = Robolectric.buildActivity(yjfk.class).setup().get();
        // Submitting with an empty field must only warn and keep the screen open.
        feedback.findViewById(R.id.yjfk_tj).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.yjfk_edt)).setText("录屏很好用");
        // With text entered, submitting shows a success toast and closes the screen.
        feedback.findViewById(R.id.yjfk_tj).performClick();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
