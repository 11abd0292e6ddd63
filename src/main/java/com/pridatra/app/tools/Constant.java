/*
 * Process-wide mutable state in public static fields that other classes read and write directly.
 * It holds UI flags, the server parameter and promo lists that CommonRequest refills, and the
 * index of the next payee. It also holds promo keys, URLs of bundled pages and enums named after
 * server values. The lists start empty rather than null, so they can be iterated before the first
 * refresh.
 */
package com.pridatra.app.tools;

import com.pridatra.app.R;
import com.pridatra.app.entity.ActivityStatus;
import com.pridatra.app.entity.SysInfoItem;

import java.util.ArrayList;
import java.util.List;

/** App-wide flags, server state and keys. */
public class Constant {

    // Audit/closed mode: hides betting and shows the report entry. Change it through
    // ControlAuditUitl.setAudit so listeners hear of it.
    public static boolean auditOrclose = false;
    // A drawer of the main screen is open.
    public static boolean drawOpen = false;
    // The system is under maintenance.
    public static boolean sysDefendOpen = false;
    // The app-update dialog is showing.
    public static boolean updataDialogShow = false;
    // WeChat app id of the last login or payment, read by the WeChat callback activities.
    public static String WX_APPId = "";
    // Server parameters (UserRepository.getParam / CommonRequest.getParam).
    public static List<SysInfoItem> sysInfoItems = new ArrayList<>();
    // Promo/activity configuration (CommonRequest.getActivityConfigure).
    public static List<ActivityStatus> activityStatuses = new ArrayList<>();
    // Which of the two Alipay payees (alipay01/alipay02) the next QR recharge uses.
    public static int alipay_pos = 0;

    // Promo keys (ActivityStatus.getActivityKey) for DIalogShowUtil.
    public static final String PROMO_QUIZ_REBATE = "PROMO_QUIZ_REBATE";
    /**
     * Compared case-sensitively with TextUtils.equals in DIalogShowUtil.getActivityStatus, so the
     * server's spelling must match exactly.
     */
    public static final String RECHARGE_FIRST = "RECHARGE_FIRST";
    public static final String FIVE_CASH_AFTER = "FIVE_CASH_AFTER";
    public static final String PODCAST_RUB_HEAT = "PODCAST_RUB_HEAT";
    public static final String FIVE_CASH_BEFORE = "FIVE_CASH_BEFORE";
    public static final String PROMO_REVIVAL = "PROMO_REVIVAL";

    private static final String ASSET = "file:///android_asset/";

    /** Advances to the other Alipay payee. */
    public static void nextPos() {
        // Toggles 0 → 1 and 1 → 0; any value other than 0 also becomes 0.
        alipay_pos = alipay_pos == 0 ? 1 : 0;
    }

    public static String getASSERT_AGREEMENT() {
        return ASSET + "agreement.html";
    }

    public static String getASSERT_PRIVATE() {
        return ASSET + "private.html";
    }

    public static String getASSERT_BETRULE() {
        return ASSET + "betrule.html";
    }

    public static String getASSERT_EXCHANGE() {
        return ASSET + "exchange.html";
    }

    public static String getASSERT_RECHARGE() {
        return ASSET + "recharge.html";
    }

    /** Placeholder image for room covers and goods. */
    public static int getDefault_cover() {
        return R.drawable.ic_default_cover;
    }

    /** Coin-gift order states (server strings). */
    public enum ORDER_STATUS {
        /**
         * Enum.valueOf on a server string finds a constant only while these names stay unchanged.
         */
        ZJ_ORDER_START,
        ZJ_ORDER_ACCEPT,
        ZJ_ORDER_SUCCESS,
        ZJ_ORDER_CANCEL
    }

    /** Wallet record trade types (server strings). */
    public enum TRADE_TYPE {
        /**
         * Same rule as ORDER_STATUS: each name is the exact server value.
         */
        GIVE_COIN,
        GIVEN_COIN,
        BUY_ALIPAY_ORDER,
        BUY_WECHAT_ORDER,
        RECHARGE_GIFT,
        REGISTER_GIFT,
        BET_SETTLE_FINISH,
        BET_FROZEN,
        BET_UNFROZEN,
        BET_CANCEL,
        BET_RE_SETTLE,
        BUY_GOODS,
        ZJ_BET
    }
}
