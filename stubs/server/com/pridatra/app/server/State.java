// Stand-in for the app server's user store, shared by every area of the stand-in server.
package com.pridatra.app.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {

    public static class User {
        public String id, phone, password, nickname, avatar, introduction, alipay, token, userSig;
        public long pandaCode;
        public double totalCoin, availableCoin;
        public boolean registeredNow;
    }

    public final List<User> users = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The app's audit mode (system param audit_flag); off after a reset. */
    public boolean audit;
    private final Random random = new Random();
    private int nextId;

    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        audit = false;
        nextId = 1;
        User u = newUser("13800000001", 1000);
        u.password = "123456";
        u.nickname = "小熊";
        u.introduction = "爱看直播";
        newUser("13800000002", 0);
        newUser("13800000003", 500);
    }

    /** Adds a user with the next id; nickname from the phone's last four digits. */
    public synchronized User newUser(String phone, double coins) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.phone = phone;
        u.pandaCode = 100000 + Long.parseLong(u.id);
        u.nickname = phone != null && phone.length() >= 4
                ? "用户" + phone.substring(phone.length() - 4) : "用户" + u.pandaCode;
        u.avatar = "";
        u.introduction = "";
        u.alipay = "";
        u.totalCoin = coins;
        u.availableCoin = coins;
        users.add(u);
        return u;
    }

    /** Gives the user a fresh token and IM signature, as every login does. */
    public synchronized void newSession(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.userSig = "sig-" + u.pandaCode + "-" + Long.toHexString(random.nextLong());
    }

    /** Stores and prints a new 6-digit code for the phone. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized User byId(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byToken(String token) {
        for (User u : users) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    public synchronized void addCoins(User u, double delta) {
        u.totalCoin += delta;
        u.availableCoin += delta;
    }
}
