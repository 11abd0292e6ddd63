// Stand-in for the app server's user area: SMS codes, logins, user info, parameters, Alipay binding, profile edits.
package com.pridatra.app.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class UserHandler implements Handler {

    public static final String QQ_APP_ID = "1112233445";
    public static final String WECHAT_APP_ID = "wx3a5c7e9b1d2f4a60";
    public static final String WECHAT_APP_KEY = "7f5ddfea0882f9a65674eff616e25c2c";
    public static final String ALIPAY_APP_ID = "2021000000000001";
    public static final double REGISTER_COINS = 100;
    /** A 1x1 PNG, served for the payee QR codes. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final StandInServer server;
    /** "TYPE:openId" of a third-party login → user id. */
    private final Map<String, String> thirdUsers = new HashMap<>();
    /** Uploaded avatars by path "static/avatar/…". */
    private final Map<String, byte[]> avatars = new HashMap<>();

    public UserHandler(StandInServer server) {
        this.server = server;
    }

    @Override
    public void reset() {
        thirdUsers.clear();
        avatars.clear();
    }

    private State state() {
        return server.state;
    }

    @Override
    public MockResponse handle(Req req) {
        switch (req.path) {
            case "user/sms/send":
                return sendSms(req);
            case "user/login/code":
                return loginByCode(req);
            case "user/login/password":
                return loginByPassword(req);
            case "user/login/third":
                return loginByThird(req);
            case "user/login/onepass":
                return loginOnePass(req);
            case "user/info":
                return req.user == null ? Json.needLogin() : Json.ok(userJson(req.user));
            case "user/params":
                return Json.ok(params());
            case "user/tencentKey":
                return tencentKey(req);
            case "user/alipay/authInfo":
                return alipayAuthInfo(req);
            case "user/platform/bind":
                return platformBind(req);
            case "user/nickname":
                return nickname(req);
            case "user/introduce":
                return introduce(req);
            case "user/avatar":
                return avatar(req);
            case "static/qr1.png":
            case "static/qr2.png":
                return png(PNG);
            default:
                if (avatars.containsKey(req.path)) {
                    return png(avatars.get(req.path));
                }
                return null;
        }
    }

    /** The phone as the server keys it: the bare number for +86, else "areaCode-phone". */
    private static String phoneKey(Req req) {
        String phone = trim(req.param("phone"));
        String area = trim(req.param("areaCode")).replace("+", "");
        return area.isEmpty() || area.equals("86") ? phone : area + "-" + phone;
    }

    private MockResponse sendSms(Req req) {
        String phone = trim(req.param("phone"));
        if (phone.isEmpty()) {
            return Json.fail("请输入手机号");
        }
        if (!phone.matches("\\d{5,15}")) {
            return Json.fail("手机号格式错误");
        }
        state().sendSms(phoneKey(req));
        return Json.ok("验证码已发送");
    }

    private MockResponse loginByCode(Req req) {
        String phone = phoneKey(req);
        String code = trim(req.param("code"));
        String sent = state().smsCodes.get(phone);
        if (code.isEmpty() || !code.equals(sent)) {
            return Json.fail("验证码错误");
        }
        state().smsCodes.remove(phone);
        State.User u = state().byPhone(phone);
        boolean registered = false;
        if (u == null) {
            u = register(phone);
            registered = true;
        }
        return Json.ok(loginInfo(u, registered));
    }

    private MockResponse loginByPassword(Req req) {
        State.User u = state().byPhone(phoneKey(req));
        if (u == null) {
            return Json.fail("账号或密码错误");
        }
        if (u.password == null || u.password.isEmpty()) {
            return Json.fail("该账号未设置密码");
        }
        if (!u.password.equals(req.param("password"))) {
            return Json.fail("账号或密码错误");
        }
        return Json.ok(loginInfo(u, false));
    }

    private MockResponse loginByThird(Req req) {
        String type = trim(req.param("type"));
        String accessToken = trim(req.param("accessToken"));
        String openId = trim(req.param("openId"));
        if (!type.equals("QQ") && !type.equals("WECHAT") && !type.equals("ALIPAY")) {
            return Json.fail("不支持的登录方式");
        }
        if (accessToken.isEmpty() || openId.isEmpty()) {
            return Json.fail("授权失败，请重试");
        }
        State.User u = state().byId(thirdUsers.get(type + ":" + openId));
        if (u == null && type.equals("ALIPAY")) {
            for (State.User other : state().users) {
                if (openId.equals(other.alipay)) {
                    u = other;
                }
            }
        }
        boolean registered = false;
        if (u == null) {
            u = register(null);
            registered = true;
        }
        if (type.equals("ALIPAY")) {
            u.alipay = openId;
        }
        thirdUsers.put(type + ":" + openId, u.id);
        return Json.ok(loginInfo(u, registered));
    }

    private MockResponse loginOnePass(Req req) {
        String token = trim(req.param("token"));
        String accessCode = trim(req.param("accessCode"));
        if (token.isEmpty() || accessCode.isEmpty()) {
            return Json.fail("一键登录失败，请使用其他方式登录");
        }
        // the carrier's answer for the token: a phone number given as the token, else one derived from it
        String phone = token.matches("\\d{11}") ? token
                : "139" + String.format("%08d", (token.hashCode() & 0x7fffffff) % 100000000);
        State.User u = state().byPhone(phone);
        boolean registered = false;
        if (u == null) {
            u = register(phone);
            registered = true;
        }
        return Json.ok(loginInfo(u, registered));
    }

    private State.User register(String phone) {
        State.User u = state().newUser(phone, 0);
        state().addCoins(u, REGISTER_COINS);
        u.registeredNow = true;
        return u;
    }

    /** The app's LoginInfo: the user's fields, a fresh tokenBean, registered and totalCoin. */
    private Map<String, Object> loginInfo(State.User u, boolean registered) {
        state().newSession(u);
        Map<String, Object> m = userJson(u);
        Map<String, Object> tokenBean = new LinkedHashMap<>();
        tokenBean.put("token", u.token);
        tokenBean.put("userSig", u.userSig);
        m.put("tokenBean", tokenBean);
        m.put("registered", registered ? 1 : 0);
        return m;
    }

    /** The app's User. */
    public static Map<String, Object> userJson(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("introduction", u.introduction);
        m.put("alipay", u.alipay);
        m.put("pandaCode", u.pandaCode);
        m.put("totalCoin", u.totalCoin);
        m.put("availableCoin", u.availableCoin);
        return m;
    }

    private List<Map<String, String>> params() {
        String base = "http://127.0.0.1:" + StandInServer.PORT + "/";
        List<Map<String, String>> list = new ArrayList<>();
        list.add(param("maxBambooNum", "50000", "单笔充值最多金币"));
        list.add(param("minBambooNum", "10", "单笔充值最少金币"));
        list.add(param("alipay_pay_flag", "1", "支付宝充值开关"));
        list.add(param("wechat_pay_flag", "1", "微信充值开关"));
        list.add(param("audit_flag", state().audit ? "1" : "0", "审核模式开关"));
        list.add(param("customerServiceAlipay", "kefu@pridatra.example", "客服支付宝"));
        list.add(param("alipay01", "收款人：李明", base + "static/qr1.png"));
        list.add(param("alipay02", "收款人：王芳", base + "static/qr2.png"));
        return list;
    }

    private static Map<String, String> param(String name, String value, String comment) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("paramName", name);
        m.put("paramValue", value);
        m.put("comment", comment);
        return m;
    }

    private static MockResponse tencentKey(Req req) {
        String platform = trim(req.param("platform"));
        Map<String, String> m = new LinkedHashMap<>();
        if (platform.equals("qq")) {
            m.put("qqAppId", QQ_APP_ID);
        } else if (platform.equals("wechat")) {
            m.put("wechatAppId", WECHAT_APP_ID);
            m.put("wechatAppKey", WECHAT_APP_KEY);
        } else {
            return Json.fail("不支持的平台");
        }
        return Json.ok(m);
    }

    private static MockResponse alipayAuthInfo(Req req) {
        String target = req.user != null ? "u" + req.user.id : "guest";
        String content = "apiname=com.alipay.account.auth&app_id=" + ALIPAY_APP_ID
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=2088000000000001&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + target + "_" + System.currentTimeMillis();
        Map<String, String> m = new LinkedHashMap<>();
        // The sign here is a hex SHA-256 digest of the content. Alipay's RSA2 sign type, which the
        // content names, calls instead for a SHA256withRSA signature made with the app's private
        // key and Base64-encoded.
        m.put("authInfo", content + "&sign=" + sha256(content));
        return Json.ok(m);
    }

    private MockResponse platformBind(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        String openId = trim(req.param("alipayOpenId"));
        if (!"ALIPAY".equals(req.param("type"))) {
            return Json.fail("不支持的绑定类型");
        }
        if (trim(req.param("authCode")).isEmpty() || openId.isEmpty()) {
            return Json.fail("授权失败，请重试");
        }
        for (State.User other : state().users) {
            if (other != req.user && openId.equals(other.alipay)) {
                return Json.fail("该支付宝已绑定其他账号");
            }
        }
        req.user.alipay = openId;
        return Json.ok("绑定成功");
    }

    private static MockResponse nickname(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        String nickname = trim(req.param("nickname"));
        if (nickname.isEmpty()) {
            return Json.fail("昵称不能为空");
        }
        if (nickname.length() > 12) {
            return Json.fail("昵称不能超过12个字");
        }
        req.user.nickname = nickname;
        return Json.ok(nickname);
    }

    private static MockResponse introduce(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        String introduce = trim(req.param("introduce"));
        if (introduce.length() > 60) {
            return Json.fail("简介不能超过60个字");
        }
        req.user.introduction = introduce;
        return Json.ok(introduce);
    }

    /** A URL is stored as given; a data URI ("data:image/png;base64,…") is stored and served by the stand-in. */
    private MockResponse avatar(Req req) {
        if (req.user == null) {
            return Json.needLogin();
        }
        String avatar = trim(req.param("avatar"));
        if (avatar.isEmpty()) {
            return Json.fail("请选择头像");
        }
        if (avatar.startsWith("data:")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(avatar.substring(avatar.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return Json.fail("头像格式错误");
            }
            String path = "static/avatar/" + req.user.id + "-" + (avatars.size() + 1) + ".png";
            avatars.put(path, bytes);
            avatar = "http://127.0.0.1:" + StandInServer.PORT + "/" + path;
        }
        req.user.avatar = avatar;
        return Json.ok(avatar);
    }

    private static MockResponse png(byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
