/*
 * Holds the in-memory state of a single process-wide SDK session: login and auth details, server
 * status and app info, the reported game role, ad-support flags, update data and the red-packet
 * task and welfare data. getHelper and getInstance both return the same lazily created singleton.
 * The red-packet setters also push a change notification through the inherited Subject, each with
 * its own numeric code, so views can react to new data. setmUserInfo, setCurrentAuth and
 * setCurrentLoginAccount keep the standalone auth and account fields in step with the current
 * UserInfo.
 */
package com.lanrenia.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.ui.observer.Subject;

import java.util.List;

/**
 * Extends Subject so that the data setters below can call notifyObserver.
 */
public class CacheHelper extends Subject {

    /**
     * volatile lets a thread that reads a non-null reference in getHelper also see a fully
     * constructed instance.
     */
    private static volatile CacheHelper helper;
    private Context applicationContext;

    /**
     * The unlocked check skips synchronization once the instance exists. The re-check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static CacheHelper getHelper() {
        if (helper == null) {
            synchronized (CacheHelper.class) {
                if (helper == null) {
                    helper = new CacheHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 是否允许登录
     * */
    private boolean canLogin = true;
    /**
     * 当前账号
     */
    private String currentLoginAccount = "";

    /**
     * 当前授权
     */
    private String currentAuth = "";

    /**
     * 是否已经初始化
     */
    private boolean isInit;

    /**
     * 请求返回的状态信息
     */
    private StatusBean mStatusBean;

    /**
     * appid信息
     */
    private AppInfoBean mAppInfoBean;

    /**
     * 用户信息
     */
    private UserInfo mUserInfo;
    /**
     * 标识，用于查看游戏角色信息是否上报
     */
    private boolean isReportGameInfo = false;

    /**
     * 游戏角色信息
     */
    private GameRoleInfo gameRoleInfo;

    public List<MoneyLog> getMoneyLog() {
        return moneyLog;
    }

    /**
     * Storing null calls the no-argument notifyObserver, while a real list calls notifyObserver
     * with code 7. Each red-packet setter in this class follows this same pattern with its own
     * code.
     */
    public void setMoneyLog(List<MoneyLog> moneyLog) {
        this.moneyLog = moneyLog;
        if (moneyLog == null) {
            notifyObserver();
            return;
        }
        notifyObserver(7);
    }

    /**
     * 用户金额记录
     */
    private List<MoneyLog> moneyLog;

    private boolean ifShowAss;
    /**
     * 是否支持广点通
     */
    private boolean ifGDTSupport;
    /**
     * 是否支持快手广告
     */
    private boolean ifKSSupport;
    /**
     * 是否支持头条广告
     */
    private boolean ifTTSupport;

    public boolean isCanLogin() {
        return canLogin;
    }

    public void setCanLogin(boolean canLogin) {
        this.canLogin = canLogin;
    }

    public boolean isIfTTSupport() {
        return ifTTSupport;
    }

    public void setIfTTSupport(boolean ifTTSupport) {
        this.ifTTSupport = ifTTSupport;
    }

    public boolean isIfKSSupport() {
        return ifKSSupport;
    }

    public void setIfKSSupport(boolean ifKSSupport) {
        this.ifKSSupport = ifKSSupport;
    }

    public boolean isIfGDTSupport() {
        return ifGDTSupport;
    }

    public void setIfGDTSupport(boolean ifGDTSupport) {
        this.ifGDTSupport = ifGDTSupport;
    }

    public boolean isIfShowAss() {
        return ifShowAss;
    }

    public void setIfShowAss(boolean ifShowAss) {
        this.ifShowAss = ifShowAss;
    }

    public boolean isUpdateNeed() {
        return updateNeed;
    }

    /**
     * Works one way only: nothing in this class sets updateNeed back to false.
     */
    public void needUpdate() {
        updateNeed = true;
    }

    private boolean updateNeed = false;

    private UpdateBean updateBean;

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public List<InviteInfo> getInviteInfo() {
        return inviteInfo;
    }

    /**
     * Notifies with code 6, or with no code when the list is cleared.
     */
    public void setInviteInfo(List<InviteInfo> inviteInfo) {
        this.inviteInfo = inviteInfo;
        if (inviteInfo == null) {
            notifyObserver();
            return;
        }
        notifyObserver(6);
    }

    private List<InviteInfo> inviteInfo;
    // -----------------红包任务-------------------------
    /**
     * 是否登入
     */
    private boolean isLogin;

    private RedPacketPublishBean mRedPacketPublishBean;

    /**
     * 邀请码信息
     */
    private InviteCodeBean inviteCodeInfo;

    public InviteCodeBean getInviteCodeInfo() {
        return inviteCodeInfo;
    }

    /**
     * Notifies with code 4, or with no code when the value is cleared.
     */
    public void setInviteCodeInfo(InviteCodeBean inviteCodeInfo) {
        this.inviteCodeInfo = inviteCodeInfo;
        if (inviteCodeInfo == null) {
            notifyObserver();
            return;
        }
        notifyObserver(4);
    }

    public List<RedPacketTask> getInviteTask() {
        return inviteTask;
    }

    /**
     * Notifies with code 8, or with no code when the list is cleared.
     */
    public void setInviteTask(List<RedPacketTask> inviteTask) {
        this.inviteTask = inviteTask;
        if (inviteTask == null) {
            notifyObserver();
            return;
        }

        notifyObserver(8);
    }

    /**
     * 邀请任务列表
     */
    private List<RedPacketTask> inviteTask;

    public RedPacketPublishBean getmRedPacketPublishBean() {
        return mRedPacketPublishBean;
    }

    /**
     * Notifies with code 1, or with no code when the value is cleared.
     */
    public void setmRedPacketPublishBean(RedPacketPublishBean mRedPacketPublishBean) {
        this.mRedPacketPublishBean = mRedPacketPublishBean;
        if (mRedPacketPublishBean == null) {
            notifyObserver();
            return;
        }
        notifyObserver(1);
    }

    public List<RedPacketTask> getPayTask() {
        return payTask;
    }

    /**
     * Notifies with code 5, or with no code when the list is cleared.
     */
    public void setPayTask(List<RedPacketTask> payTask) {
        this.payTask = payTask;
        if (payTask == null) {
            notifyObserver();
            return;
        }
        notifyObserver(5);
    }

    private List<RedPacketTask> payTask;
    public List<RedPacketTask> getLevelTask() {
        return levelTask;
    }

    /**
     * Notifies with code 2, or with no code when the list is cleared.
     */
    public void setLevelTask(List<RedPacketTask> levelTask) {
        this.levelTask = levelTask;
        if (levelTask == null) {
            notifyObserver();
            return;
        }
        notifyObserver(2);
    }

    /**
     * 等级任务列表
     */
    private List<RedPacketTask> levelTask;

    public WelfareInfoBean getWelfareInfo () {
        return welfareInfo;
    }

    /**
     * Notifies with code 3, or with no code when the value is cleared.
     */
    public void setWelfareInfo (WelfareInfoBean welfareInfo) {
        this.welfareInfo = welfareInfo;
        if (welfareInfo == null) {
            notifyObserver();
            return;
        }
        notifyObserver(3);
    }

    /**
     * 福利信息
     */
    private WelfareInfoBean welfareInfo;

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public boolean isReportGameInfo() {
        return isReportGameInfo;
    }

    public void setReportGameInfo(boolean reportGameInfo) {
        isReportGameInfo = reportGameInfo;
    }

    /**
     * Alias for getHelper and returns the same singleton.
     */
    public static CacheHelper getInstance() {
        return getHelper();
    }

    /**
     * 获取上一次上线时间
     */
    public long getLastOnlineTime(Context context) {
        // Reads the long saved under "ONLINE_TIME" and returns 0 when none has been saved. This
        // class itself never writes that key.
        return SPUtil.get(context, "ONLINE_TIME", 0L);
    }

    public String getCurrentAuth() {
        return currentAuth;
    }

    /**
     * Copies the value into the current UserInfo when one exists. Before any UserInfo exists, only
     * this field changes, and a UserInfo created later by getmUserInfo does not pick it up.
     */
    public void setCurrentAuth(String currentAuth) {
        this.currentAuth = currentAuth;
        if (null != mUserInfo) {
            mUserInfo.setAuth(currentAuth);
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    /**
     * Copies the name into the current UserInfo when one exists, in the same way as
     * setCurrentAuth.
     */
    public void setCurrentLoginAccount(String currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
        if (null != mUserInfo) {
            mUserInfo.setUsername(currentLoginAccount);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Creates a default StatusBean on first access, so callers never get null. After
     * setmStatusBean(null), the next call creates a new default bean.
     */
    public StatusBean getmStatusBean() {
        if (mStatusBean == null) {
            mStatusBean = new StatusBean();
        }
        return mStatusBean;
    }

    public void setmStatusBean(StatusBean mStatusBean) {
        this.mStatusBean = mStatusBean;
    }

    /**
     * Lazily creates a default bean, in the same way as getmStatusBean.
     */
    public AppInfoBean getmAppInfoBean() {
        if (mAppInfoBean == null) {
            mAppInfoBean = new AppInfoBean();
        }
        return mAppInfoBean;
    }

    public void setmAppInfoBean(AppInfoBean mAppInfoBean) {
        this.mAppInfoBean = mAppInfoBean;
    }

    /**
     * Lazily creates an empty UserInfo, so isRealName and isAdult can call it without a null
     * check.
     */
    public UserInfo getmUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /**
     * The argument must be non-null because its getters are called at once. Empty auth or username
     * values leave the previous currentAuth or currentLoginAccount in place. For example, a
     * UserInfo with auth "x" and an empty username updates only currentAuth, and the old account
     * name is not written into the new UserInfo.
     */
    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        if (!TextUtils.isEmpty(mUserInfo.getAuth())) {
            setCurrentAuth(mUserInfo.getAuth());
        }
        if (!TextUtils.isEmpty(mUserInfo.getUsername())) {
            setCurrentLoginAccount(mUserInfo.getUsername());
        }
    }

    public boolean isOpenAntiAddiction() {
        // getHelper returns this same instance, and getmStatusBean never returns null.
        return getHelper().getmStatusBean().getAddiction_switch();
    }

    public boolean isRealName() {
        return getHelper().getmUserInfo().isRealName();
    }

    public boolean isAdult() {
        // True only when getIs_limit returns exactly 4.
        return getHelper().getmUserInfo().getIs_limit() == 4;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * A null argument is ignored, so a previously stored context survives.
     */
    public void setApplicationContext(Context applicationContext) {
        if (applicationContext != null) {
            this.applicationContext = applicationContext;
        }
    }
}
