/*
 * Drives the personal centre through the shared Driver. Each test initialises and logs in through
 * the base class, optionally turning a backend switch on first, then taps the floating ball. From
 * there it taps, long-presses or types into views found by resource-id name, and checks texts,
 * toasts, screens and cached SDK state. The switches object and singletons such as CacheHelper and
 * PublicFunHelper live for the whole process, so tests clear what they depend on first and reset
 * what they change, either in resetSwitches or in a finally block. The row helpers read ListView
 * children by position, so they see only rows already laid out.
 */
package com.lanrenia.sdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.ui.adapter.LevelTaskAdapter;
import com.lanrenia.sdk.ui.installer.InstallerView;
import com.lanrenia.sdk.ui.observer.Subject;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.util.RUtil;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's pages, from the floating ball or their SDKActivity tags. */
public class PersonalCentreTest extends SdkTestBase {

    /** Turns off the backend switches a test turned on. */
    @After
    public void resetSwitches() {
        // Both keys are written back to false after every test, whichever switch it turned on,
        // because switches() returns one static object that every later test in the process reads.
        switches().addProperty("official_accounts_switch", false);
        switches().addProperty("red_packet_status", false);
    }

    /** Logs in (a backend switch on, if given) and taps the floating ball on the game. */
    private void openCentre(String switchOn) throws Exception {
        // A null argument leaves every switch as it is. The switch is set before initSdk and
        // login, so every request sent from there on already sees it.
        if (switchOn != null) {
            switches().addProperty(switchOn, true);
        }
        initSdk();
        registerAndLogin();
        tapBall();
    }

    /**
     * Calls the SDK's onResume for the game activity and settles so whatever it posts runs before
     * the ball is tapped, then settles again so the centre is open before callers look up its
     * views.
     */
    private void tapBall() throws Exception {
        SDKYX.getInstance().onResume(game);
        driver.settle();
        driver.ball();
        driver.settle();
    }

    /**
     * getChildAt counts the child views the ListView has laid out, not adapter positions, so the
     * index is an on-screen position and a row not yet drawn gives null.
     */
    private View row(String list, int row) {
        return ((ListView) driver.find(list)).getChildAt(row);
    }

    private String rowText(String list, int row, String id) {
        return ((TextView) row(list, row).findViewById(RUtil.id(id))).getText().toString();
    }

    /**
     * The adapter count includes footer views, so they are subtracted; for example, a count of 3
     * with one footer gives 2.
     */
    private int rows(String list) {
        ListView lv = (ListView) driver.find(list);
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** Runs what is due on the main looper, and a layout pass. */
    private static void idle() {
        // idleFor moves the paused main looper's clock on by 100 ms and runs every task that falls
        // due in that window, including delayed toasts and posted steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Customer service: QQ group, service page, QR image saved, settings after 15 taps on the version. */
    @Test
    public void customerService() throws Exception {
        // The customer-service entry is reached with the official-accounts switch on; the VIP
        // service row is expected to be absent for this account.
        openCentre("official_accounts_switch");
        driver.tap("sdk7477_pc_kefu");
        driver.settle();
        assertEquals("100000001", driver.text("sdk7477_kefu_qq_group"));
        assertFalse(driver.has("sdk7477_vip_kefu"));
        driver.tap("sdk7477_kefu_qq_group");
        // The group tap starts an activity instead of opening a screen, so the test takes its
        // intent from the application's shadow and checks the URI's scheme prefix and its encoded
        // group-key suffix.
        String qq = shadowOf(game.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.endsWith("k%3DdemoQqGroupKey"));
        driver.tap("sdk7477_kefu_kefu");
        driver.settle();
        assertEquals("WebFragment", driver.screen());
        assertTrue(driver.top().getIntent().getStringExtra("KEY_FRAGMENT_WEB_URL").endsWith("/page/kf"));
        driver.back();
        driver.settle();
        // The first long-press asks for the permission (the driver allows it), the next one saves.
        driver.find("sdk7477_kefu_qrcode").performLongClick();
        driver.settle();
        driver.find("sdk7477_kefu_qrcode").performLongClick();
        idle();
        assertEquals("二维码图片保存成功", driver.lastToast());
        // Fourteen taps on the version label must leave the page where it is; only the fifteenth
        // opens settings, which pins the threshold at exactly 15.
        for (int i = 0; i < 14; i++) {
            driver.tap("version");
        }
        idle();
        assertEquals("KefuFragment", driver.screen());
        driver.tap("version");
        driver.settle();
        assertEquals("SettingFragment", driver.screen());
        // The settings screen shows the uid of the account that openCentre registered.
        assertEquals(lastLogin.getUid(), driver.text("tv_uid"));
    }

    /** Notices: list, one opened and marked read, the mark kept on reopening, not passed to the next account. */
    @Test
    public void notices() throws Exception {
        // The notice list cached in the PublicFunHelper singleton is cleared, because an earlier
        // test may have left notices and their read marks in it.
        PublicFunHelper.getInstance().getmNoticeDatas().clear();
        openCentre(null);
        driver.tap("sdk7477_pc_notice");
        driver.settle();
        assertEquals("系统维护通知", rowText("sdk7477_list_view", 0, "sdk7477_notice_title_tv"));
        assertEquals("未读", rowText("sdk7477_list_view", 0, "sdk7477_notice_state_tv"));
        // Opens a notice whose detail title matches the first row's title; the button tap and back
        // below mark it read.
        driver.row("sdk7477_list_view", 1);
        driver.settle();
        assertEquals("系统维护通知", driver.text("sdk7477_notice_title"));
        driver.tap("sdk7477_notice_btn");
        driver.back();
        driver.settle();
        // Reopening rebuilds the list from the cache: the first row now reads as read and the
        // second stays unread, so only the opened notice changed.
        driver.tap("sdk7477_pc_notice");
        driver.settle();
        assertEquals("已读", rowText("sdk7477_list_view", 0, "sdk7477_notice_state_tv"));
        assertEquals("未读", rowText("sdk7477_list_view", 1, "sdk7477_notice_state_tv"));
        // Logs out and registers a second account named after the first plus "b". The final check
        // shows the first account's read mark is not applied to the new one.
        SDKYX.getInstance().logout(game);
        driver.settle();
        driver.tap("ll_switch_register");
        driver.settle();
        driver.type("sdk7477_login_account_account", lastLogin.getUsername() + "b");
        driver.type("sdk7477_login_account_psd", "pw1234");
        register();
        driver.tap("sdk7477_get_account_login");
        driver.settle();
        tapBall();
        driver.tap("sdk7477_pc_notice");
        driver.settle();
        assertEquals("未读", rowText("sdk7477_list_view", 0, "sdk7477_notice_state_tv"));
    }

    /** Gift bags: list (no VIP tab for a new player), a claim copies the code and shows it, my gifts list it. */
    @Test
    public void giftBags() throws Exception {
        openCentre(null);
        driver.tap("sdk7477_pc_gift");
        driver.settle();
        // A newly registered player sees no VIP tab.
        assertFalse(driver.has("gift_tab_vip"));
        assertEquals("新手礼包", rowText("gift_list_lv", 0, "gift_name_tv"));
        row("gift_list_lv", 0).findViewById(RUtil.id("gift_btn")).performClick();
        driver.settle();
        // The claim puts the gift code on the system clipboard. The test reads it back and checks
        // that the toast, the row text and the changed button label all match that code.
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("礼包码已复制：" + code, driver.lastToast());
        assertEquals("礼包码：" + code, rowText("gift_list_lv", 0, "gift_content_tv"));
        assertEquals("复制", rowText("gift_list_lv", 0, "gift_btn"));
        driver.tap("gift_tab_mine");
        driver.settle();
        // The "mine" tab lists exactly the one gift just claimed.
        assertEquals(1, rows("gift_list_lv"));
        assertEquals("礼包码：" + code, rowText("gift_list_lv", 0, "gift_content_tv"));
    }

    /** Avatar: the choice shows on the personal centre and is kept for the next visit. */
    @Test
    public void avatar() throws Exception {
        openCentre(null);
        driver.tap("sdk7477_pc_avatar");
        driver.settle();
        ((ViewGroup) driver.find("sdk7477_avatar_gv")).getChildAt(2).findViewById(RUtil.id("sdk7477_avatar_iv")).performClick();
        driver.settle();
        int third = RUtil.drawable("sdk7477_avatar3");
        // The ImageView shadows compare the drawables' source resource ids. Reopening the picker
        // must show the same id as the current avatar, so the choice was stored, not just drawn.
        assertEquals(third, shadowOf(((ImageView) driver.find("sdk7477_pc_avatar")).getDrawable()).getCreatedFromResId());
        driver.tap("sdk7477_pc_avatar");
        driver.settle();
        assertEquals(third, shadowOf(((ImageView) driver.find("sdk7477_avatar_current_iv")).getDrawable()).getCreatedFromResId());
    }

    /** Red packets (need a reported role): tasks, a claim, rules, small-change log, a reused row view; closing stops the countdowns. */
    @Test
    public void redPackets() throws Exception {
        // The cached role is cleared so the first tap finds no reported role and only toasts,
        // instead of opening the page.
        CacheHelper.getHelper().setGameRoleInfo(null);
        openCentre("red_packet_status");
        driver.tap("sdk7477_pc_red_packet");
        idle();
        assertEquals("请先进入游戏", driver.lastToast());
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        // Reporting a role stores it. After that, the same tap opens the page and shows the role's
        // name.
        SDKYX.getInstance().reportRoleData(game, role);
        driver.tap("sdk7477_pc_red_packet");
        driver.settle();
        assertEquals("勇者", driver.text("sdk7477_repacket_role_name"));
        // rows() excludes footers, so 2 means exactly two level tasks.
        assertEquals(2, rows("level_task_lv"));
        assertEquals("角色等级达到10级", rowText("level_task_lv", 0, "taks_item_des_tv"));
        assertEquals("待领取", rowText("level_task_lv", 0, "taks_item_btn"));
        driver.tap("pay_task_tv");
        idle();
        assertEquals("累计充值30元", rowText("pay_task_lv", 0, "taks_item_des_tv"));
        driver.tap("level_task_tv");
        idle();
        // Claiming the first level task changes its button label and sets the balance to 0.30, the
        // same amount the small-change log lists as +0.3.
        row("level_task_lv", 0).findViewById(RUtil.id("taks_item_btn")).performClick();
        driver.settle();
        assertEquals("领取成功", driver.lastToast());
        assertEquals("已领取", rowText("level_task_lv", 0, "taks_item_btn"));
        assertEquals("0.30", driver.text("user_money_tv"));
        driver.tap("redpacket_activity_rule_iv");
        idle();
        assertTrue(driver.text("activity_rule_details_tv").contains("请先绑定微信"));
        driver.tap("sdk_7477_head_close");
        assertNull(driver.dialog());
        driver.tap("money_log_tv");
        driver.settle();
        assertEquals("角色等级达到10级", rowText("money_log_lv", 0, "money_log_des_tv"));
        assertEquals("+0.3元", rowText("money_log_lv", 0, "money_log_money_tv"));
        driver.back();
        driver.settle();
        // timerThreads counts every Timer thread in the process, including any left by earlier
        // tests, so the check uses an upper bound rather than an exact count.
        int timers = timerThreads();
        assertTrue(timers + " timer threads: redraws must not build new counting rows", timers < 5);
        // One row view bound in turn to a claimable task and two counting ones: no stale claim, each its own countdown.
        LevelTaskAdapter adapter = new LevelTaskAdapter(driver.top(), Arrays.asList(new Gson().fromJson(
                "[{status:2,des:'a'},{status:1,left_time:100},{status:1,left_time:50}]", RedPacketTask[].class)));
        // The found list only serves as the parent for getView; the adapter built above is not
        // attached to it.
        ViewGroup lv = (ViewGroup) driver.find("level_task_lv");
        // Binds position 0 (status 2, claimable) into a new view, then rebinds that same view to
        // position 1 (status 1, 100 seconds left). The button must come out with no click listener
        // left over from the first binding.
        View view = adapter.getView(1, adapter.getView(0, null, lv), lv);
        Button btn = (Button) view.findViewById(RUtil.id("taks_item_btn"));
        assertFalse(btn.hasOnClickListeners());
        // After 200 ms of real time, idle runs the posted tick: 100 seconds minus one tick is 99,
        // shown as 00:01:39.
        Thread.sleep(200);
        idle();
        assertEquals("00:01:39", btn.getText().toString());
        // Rebinding to position 2 (50 seconds left) must show 00:00:49; a tick still running from
        // the 100-second row would write 00:01:3x instead.
        adapter.getView(2, view, lv);
        Thread.sleep(200);
        idle();
        assertEquals("00:00:49", btn.getText().toString());
        driver.back();
        driver.settle();
        // Waits over a second of real time after closing the page. A main looper with nothing
        // queued means no countdown posted a tick in that time.
        Thread.sleep(1100);
        assertTrue("the countdowns stop with the page", shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The publish page, by its SDKActivity tag: the activity figures and the newcomer row. */
    @Test
    public void publishPage() throws Exception {
        // No login is needed; JumpHelper opens the page straight from its fragment class.
        initSdk();
        JumpHelper.startPage(game, RedPacketPublishFrag.class);
        driver.settle();
        assertEquals("参与玩家1280人", driver.text("sdk7477_publish_container_tv_left"));
        assertEquals("已发奖金3600元", driver.text("sdk7477_publish_container_tv_right"));
        assertEquals("888元", rowText("sdk7477_repacket_publish_lv", 0, "taks_item_coin_tv"));
        // A second page over the first: once both close, neither observes the cache.
        JumpHelper.startPage(game, RedPacketPublishFrag.class);
        driver.settle();
        driver.back();
        driver.settle();
        driver.back();
        driver.settle();
        // Reads Subject's private observers list by reflection on the CacheHelper singleton. None
        // of its entries may be a publish page once both pages have closed.
        Field observers = Subject.class.getDeclaredField("observers");
        observers.setAccessible(true);
        for (Object o : (List<?>) observers.get(CacheHelper.getHelper())) {
            assertFalse("a closed publish page still observes the cache", o instanceof RedPacketPublishFrag);
        }
    }

    /**
     * The installer view as SDKYX.login shows it after an update check that found one (shown directly: that
     * path needs the optional module com.chuanqu.installer, absent by design). No download url: login goes on.
     */
    @Test
    public void installer() throws Exception {
        initSdk();
        CacheHelper.getHelper().needUpdate();
        // The finally block clears the update bean so later tests in the process never see a
        // pending update.
        try {
            CacheHelper.getHelper().setUpdateBean(new Gson().fromJson("{version:'3.4.0'}", UpdateBean.class));
            // With a version but no download url, show() leaves no dialog open and login goes on
            // to the register screen.
            new InstallerView(game).show();
            driver.settle();
            assertNull(driver.dialog());
            assertEquals("RegisterLoginFragment", driver.screen());
            CacheHelper.getHelper().setUpdateBean(new Gson().fromJson(
                    "{version:'3.4.0',content:'修复问题',download_url:'http://127.0.0.1/a.apk'}", UpdateBean.class));
            // With a download url, the dialog opens and shows the version from the bean.
            new InstallerView(game).show();
            idle();
            assertEquals("最新版本：3.4.0", driver.text("installer_version_tv"));
            // Back leaves the dialog open.
            driver.back();
            assertNotNull(driver.dialog());
            // Tapping update shows the downloading toast and relabels the button "立即安装".
            driver.tap("installer_update_btn");
            idle();
            assertEquals("正在下载新版本，请稍候", driver.lastToast());
            assertEquals("立即安装", driver.text("installer_update_btn"));
        } finally {
            CacheHelper.getHelper().setUpdateBean(null);
        }
    }
}
