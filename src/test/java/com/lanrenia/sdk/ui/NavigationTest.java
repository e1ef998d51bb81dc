/*
 * Checks screen navigation inside SDKActivity and the exit dialog through the shared Driver,
 * reading results from its screen list and from the notifier events the base class records. Its
 * own idle() runs only what is already due on the main looper and does not move the clock, so it
 * is used after single taps. driver.settle is used where several steps must finish in turn.
 */
package com.lanrenia.sdk.ui;

import android.os.Looper;
import android.os.Process;

import com.lanrenia.sdk.SdkTestBase;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Fragment navigation in SDKActivity and the exit dialog. */
public class NavigationTest extends SdkTestBase {

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenThatConsumesBackStays() throws Exception {
        // The night-time anti-addiction page takes the back press itself: SDKActivity stays on top
        // on the same fragment and is not finishing.
        AccountHelper.getInstance().startAntiAddictionTipsPage(game, AntiAddictionStatus.NIGHT);
        driver.settle();
        assertEquals("AASFragment", driver.screen());
        assertEquals("每日22时至次日8时，不会为未成年提供游戏服务", driver.text("tip"));
        driver.back();
        driver.settle();
        assertEquals(Arrays.asList("Activity", "SDKActivity"), driver.screens());
        assertEquals("AASFragment", driver.screen());
        assertFalse(driver.top().isFinishing());
    }

    /**
     * Two back presses: the first pops the account-login screen back to register, and the second
     * closes SDKActivity, leaving only the game activity.
     */
    @Test
    public void startAndBackBetweenLoginScreens() throws Exception {
        initSdk();
        SDKYX.getInstance().login(game);
        driver.settle();
        assertEquals("RegisterLoginFragment", driver.screen());
        driver.tap("ll_switch_account_login");
        idle();
        assertEquals("AccountLoginFragment", driver.screen());
        driver.back();
        idle();
        assertEquals("RegisterLoginFragment", driver.screen());
        assertTrue(driver.has("ll_switch_account_login"));
        driver.back();
        driver.settle();
        assertEquals(Arrays.asList("Activity"), driver.screens());
    }

    @Test
    public void exitDialogButtonsReachExitNotifier() throws Exception {
        // The dialog is opened twice. Its negative button reports only "exit cancel" and leaves
        // the game running; its positive button then adds "exit ok", finishes the game and kills
        // the process, as recorded by ShadowProcess.
        SDKYX.getInstance().exit(game);
        idle();
        assertEquals("您确定要退出？", driver.text("sdk7477_dialog_msg"));
        assertEquals("返回游戏", driver.text("sdk7477_dialog_nav"));
        driver.tap("sdk7477_dialog_nav");
        idle();
        assertEquals(Arrays.asList("exit cancel"), events);
        assertNull(driver.dialog());
        assertFalse(game.isFinishing());

        SDKYX.getInstance().exit(game);
        idle();
        assertEquals("确定退出", driver.text("sdk7477_dialog_pos"));
        driver.tap("sdk7477_dialog_pos");
        idle();
        assertEquals(Arrays.asList("exit cancel", "exit ok"), events);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
