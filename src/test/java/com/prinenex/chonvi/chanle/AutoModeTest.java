/*
 * Launches with the tudong and timeTuDong extras and follows auto mode end to end. ChonViActivity
 * saves set 1 and closes itself, and MainActivity opens with that set. A shake tap changes the
 * roll value from 9 to 4. Once the timeTuDong minutes have passed, restartApp calls exit with
 * status 0, which the test catches through a temporary security manager.
 */
package com.prinenex.chonvi.chanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.prinenex.chonvi.chanle.activity.ChonViActivity;
import com.prinenex.chonvi.chanle.activity.MainActivity;
import com.prinenex.chonvi.chanle.utils.AppPrefs;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoModeTest extends AppTest {

    @Test
    public void autoModePicksTheSecondSetAndRestartsAfterItsMinutes() {
        ChonViActivity chonVi = launch(new Intent().putExtra("tudong", true).putExtra("timeTuDong", 2));
        assertTrue(chonVi.isFinishing());
        assertEquals(1, AppPrefs.instance.getInt(app(), AppPrefs.instance.selectedIndexKey()));
        // Taken just before MainActivity is built, because the restart delay is counted from its
        // opening.
        long opened = SystemClock.uptimeMillis();
        MainActivity main = next(chonVi, MainActivity.class);
        assertEquals(1, main.getVariant());

        AppPrefs.instance.putInt(app(), AppPrefs.instance.rollKey(), 9);
        TextView xocDia = main.findViewById(ViewIds.tvXocDia);
        xocDia.performClick();
        assertEquals(4, AppPrefs.instance.getInt(app(), AppPrefs.instance.rollKey()));
        assertEquals(main.getString(R.string.title_shake), xocDia.getText().toString());

        // Stops 1 ms short of 2 minutes, which is 120,000 ms after opened, so the restart must not
        // have run yet.
        idleFor(opened + 2 * 60 * 1000 - 1 - SystemClock.uptimeMillis());
        assertFalse(main.isFinishing());
        // restartApp ends in System.exit, which must not end the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other permission check, so only exit is blocked.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // Passing the remaining time makes the restart fall due. checkExit then throws out of
            // idleFor, which skips the fail call.
            idleFor(1000);
            fail("restartApp did not run");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally, so later tests run without the exit check.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }
}
