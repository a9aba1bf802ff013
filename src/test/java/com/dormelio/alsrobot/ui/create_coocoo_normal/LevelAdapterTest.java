/*
 * Checks three things: the level-group adapter's progress text, lock icons and taps; the
 * coming-soon mark of the home group adapter on a reused holder; and the click-rate checks in
 * Utils with the timestamp they share.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.ui.create_coocoo_normal.adapter.LevelAdapter;
import com.dormelio.alsrobot.ui.homepage.adapter.CooCooAdapter;
import com.dormelio.alsrobot.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dormelio.alsrobot.utils") // Utils' clock follows the test's clock
public class LevelAdapterTest {

    @Test
    public void groupRowsShowProgressAndOpenOnlyOnceReached() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsManager.loadCreate(app);
        List<Integer> opened = new ArrayList<>();
        LevelAdapter adapter = new LevelAdapter(app, opened::add);
        // The group sizes are 9, 7, 7, 6, 6, 6, 6 and 6, 53 levels in all, and a group opens once
        // every earlier group is complete. At level 12 the first group is 9/9 and the second 3/7;
        // at 47 = 9+7+7+6+6+6+6 the last group opens at 0/6.
        Object[][] cases = {{0, "0/9 0/7x 0/7x 0/6x 0/6x 0/6x 0/6x 0/6x"}, {9, "9/9 0/7 0/7x 0/6x 0/6x 0/6x 0/6x 0/6x"},
                {12, "9/9 3/7 0/7x 0/6x 0/6x 0/6x 0/6x 0/6x"}, {47, "9/9 7/7 7/7 6/6 6/6 6/6 6/6 0/6"},
                {53, "9/9 7/7 7/7 6/6 6/6 6/6 6/6 6/6"}};
        for (Object[] c : cases) {
            adapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(), (Integer) c[0]);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A fresh holder for each row keeps one row's binding from carrying over into the
                // next.
                LevelAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(app), 0);
                adapter.onBindViewHolder(h, i);
                rows.append(i > 0 ? " " : "").append(((TextView) h.itemView.findViewById(R.id.tv_progress)).getText())
                        .append(h.itemView.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE ? "x" : "");
                // At level 12 the first three rows are tapped. The third is locked, so only rows 0
                // and 1 may reach the callback.
                if ((Integer) c[0] == 12 && i < 3) h.itemView.findViewById(R.id.rl_layout).performClick();
            }
            assertEquals("level " + c[0], c[1], rows.toString());
        }
        assertEquals("[0, 1]", opened.toString());
    }

    @Test
    public void comingSoonMarkLeavesARowReboundToTheFirstGroup() {
        Application app = RuntimeEnvironment.getApplication();
        CooCooAdapter adapter = new CooCooAdapter(app, position -> { });
        adapter.setArr(new int[]{R.drawable.coming_soon, R.drawable.coming_soon});
        CooCooAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding row 0 after row 1 on the same holder must hide the mark even though row 0's
        // drawable is also coming_soon. The mark therefore follows the position and is reset on
        // every bind.
        adapter.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.iv_coming_soon).getVisibility());
        adapter.onBindViewHolder(h, 0);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.iv_coming_soon).getVisibility());
    }

    @Test
    public void tapChecksRejectWithinTheirWindowAndShareOneStamp() {
        BooleanSupplier[] checks = {Utils::isFastActivity, Utils::isFastBluetooth, Utils::isFastKick1WriteCmd,
                Utils::isFastKick2WriteCmd, Utils::isFastWriteCmd, Utils::isFastWriteObstacleCmd, Utils::isFastWriteLedCmd,
                Utils::isFastWriteMusicCmd, Utils::isFastMusic2WriteCmd, () -> Utils.isFastWriteCmd(300)};
        int[] windows = {800, 2000, 800, 800, 50, 50, 200, 100, 250, 300};
        for (int i = 0; i < checks.length; i++) {
            // A 5000 ms sleep outlasts every window here, so the stamp left by the previous check
            // no longer matters.
            SystemClock.sleep(5000);
            // The first call returns false and stamps the time, a call at window minus 1 ms is
            // rejected as fast, and one at exactly the window is accepted. Rejected calls
            // therefore do not move the stamp; for example, isFastBluetooth accepts at 0, rejects
            // at 1999 and accepts at 2000.
            assertFalse("check " + i, checks[i].getAsBoolean());
            SystemClock.sleep(windows[i] - 1);
            assertTrue("check " + i, checks[i].getAsBoolean());
            SystemClock.sleep(1);
            assertFalse("check " + i + " counts from the accepted tap", checks[i].getAsBoolean());
        }
        // The last stamp came from the 300 ms check, and 1000 ms later isFastBluetooth's 2000 ms
        // window still rejects, so all the checks read and write one timestamp.
        SystemClock.sleep(1000);
        assertTrue(Utils.isFastBluetooth());
    }
}
