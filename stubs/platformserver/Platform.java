// Stand-in for the game platform's back end: the accounts, sessions, servers, items, orders and customer-service tickets behind each endpoint the SDK calls.
package platformserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers are computed from the request and this state. Login types as the SDK keeps them: 1 third
 * party, 2 guest, 3 e-mail, 4 phone. Code 1000 is success, 2011 an unknown or ended session.
 */
final class Platform {

    private static final int OK = 1000;
    private static final int TOKEN_INVALID = 2011;
    /** The salt GDBaseLoginActivity checks the refund count's dk with. */
    private static final String REFUND_SALT = "REFUND_SALT_PLACEHOLDER";
    private static final long CODE_RESEND_MS = 60_000;
    private static final long CODE_VALID_MS = 10 * 60_000;
    static final String PICTURES = "/gameQuestion/picture/";

    private static final Map<String, Integer> BIND_TYPES = new LinkedHashMap<>();

    static {
        BIND_TYPES.put("fb", 5);
        BIND_TYPES.put("line", 6);
        BIND_TYPES.put("twitter", 7);
        BIND_TYPES.put("google", 8);
        BIND_TYPES.put("apple", 9);
        BIND_TYPES.put("whatsapp", 11);
    }

    private static final class Account {
        String userid;
        String showname;
        String showid;
        String randomPwd;
        String machineid = "";
        String email;
        String mobile;
        String areacode;
        String password = "";
        final Map<String, String> thirds = new LinkedHashMap<>();
        int closeStay;
        Server lastServer;
        final long created = System.currentTimeMillis();
    }

    private static final class Session {
        String sessionid;
        String token;
        String userid;
        int loginType;
        boolean expired;
    }

    private static final class Server {
        final String code;
        final String name;
        final int status;
        final String port;
        final String notice;

        Server(String code, String name, int status, String port, String notice) {
            this.code = code;
            this.name = name;
            this.status = status;
            this.port = port;
            this.notice = notice;
        }
    }

    private static final class Item {
        String id;
        String productId;
        String amount = "0.99";
        String currency = "USD";
        int points;
        int payType;
    }

    private static final class Order {
        String id;
        String userid;
        Item item;
        String servercode;
        String roleid;
        String amount;
        String currency;
        /** 0 created, 1 paid, 3 refunded by the store. */
        int status;
        final long created = System.currentTimeMillis();
        long refundedAt;
        String googleOrderId;
        /** For a replenishment order: the refunded order it makes up for. */
        String replenishes;
        boolean replenished;
    }

    private static final class Code {
        String value;
        long sentAt;
    }

    private static final class Question {
        long gqid;
        String userid;
        String gamecode;
        String title;
        String content;
        int type;
        /** 0 waiting, 1 answered, 2 closed by the player's rating. */
        int status;
        int answers;
        Long lastAnswerTime;
        final long created = System.currentTimeMillis();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> settings = new HashMap<>();
    /**
     * Accounts, sessions, orders and tickets live only in these in-memory maps, so a new Platform
     * starts with nothing but its three catalogue items; a live back end keeps them across
     * restarts.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * A fixed list, unlike a live platform's managed one. serverFor falls back to the last open
     * entry, so an account with no last server lands on 1002, because 1003 has status 0.
     */
    private final List<Server> servers = Arrays.asList(
            new Server("1001", "S1 Dawn", 1, "8001", ""),
            new Server("1002", "S2 Dusk", 1, "8002", ""),
            new Server("1003", "S3 Night", 0, "8003", "S3 Night is under maintenance."));
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<Long, Question> questions = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<Map<?, ?>> invites = new ArrayList<>();
    private final Set<Map<?, ?>> rewardedInvites = new HashSet<>();
    private final Set<String> preRegRewards = new HashSet<>();
    private final Map<String, String> giftCodes = new HashMap<>();
    private long nextUserid = 10000001;
    private long nextShowid = 80000001;
    private long nextItem = 501;
    private long nextOrder = 10000001;
    private long nextQuestion = 1001;

    /** The game's item catalogue on the platform (item/distAmtItem lists it); other ids are added when asked for. */
    Platform() {
        // The starting catalogue is made through item(String), so its ids run 501, 502 and 503,
        // and gem_60 keeps the 0.99 USD default.
        item("gem_60");
        item("gem_300").amount = "4.99";
        item("vip_month.sub").amount = "9.99";
    }

    /** null for a path the platform does not serve. */
    synchronized Map<String, Object> answer(String path, String host, Map<String, String> p) {
        switch (path) {
            case "/mobile/get/config": return config(host, p);
            case "/sdk/after/config": return ok(obj("euUs", obj("isTip", settingOr("isTip", 1), "flag", settingOr("flag", "US"))));
            case "/adv/openApps":
            case "/log/db":
            case "/errorlog/sdk": return ok(null);
            case "/user/tourLoginNew": return tourLogin(p);
            case "/user/tpLoginNew": return thirdLogin(p);
            case "/user/phEmailLoginNew": return memberLogin(p);
            case "/user/freeLoginNew": return freeLogin(p);
            case "/user/checkTouristPwd": return checkGuest(p);
            case "/user/forgotNEmailBind": return guestBindEmail(p);
            case "/user/forgotNMobileBind": return guestBindMobile(p);
            case "/user/forgetPwdSMS": return forgetPasswordSms(p);
            case "/user/forgetPwdMail": return forgetPasswordMail(p);
            case "/user/validmail": return result(checkCode(p.get("email"), p.get("mailcode")), "The code is right.");
            case "/user/userBindSMS":
            case "/user/childRegSms": return freeMobileSms(p);
            case "/user/validsms":
            case "/user/childRegValidSms": return result(checkCode(p.get("mobile"), p.get("smscode")), "The code is right.");
            case "/user/forgotPwd": return forgotPassword(p);
            case "/user/changePwd": return changePassword(p);
            case "/user/emailBind": return bindEmail(p);
            case "/user/mobileBind": return bindMobile(p);
            case "/user/tourBindFB": return bindThird(p);
            case "/user/childReg": return register(p);
            case "/user/closeAccountSms":
            case "/user/closeAccount":
            case "/user/closeAccSendMail":
            case "/user/closeAccByMail":
            case "/user/closeAccBy3rd":
            case "/user/releaseCloseAccount":
            case "/user/chkRefundReleaseClose": return accountClosing(path, p);
            case "/enum/getPhoneArea": return ok(phoneAreas());
            case "/enum/getCustomerType": return ok(questionTypes());
            case "/server/checkEnc": return checkServer(p);
            case "/server/get/server/list": return serverList(p);
            case "/server/get/appoint/server": return appointServer(p);
            case "/data/getStoreList": return storeList(p);
            case "/data/getGameMessage": return gameMessages(p);
            case "/active/getGamePackage": return gifts(p);
            case "/active/getGamePackageNum": return claimGift(p);
            case "/payChannel/getGamePayChannel": return payChannels(host, p);
            case "/item/get/itemList": return itemList(p);
            case "/item/distAmtItem": return localPrices(p);
            case "/fbids/to/uids/v2": return facebookFriends(p);
            case "/refund/countStoredRefund": return refundCount(p);
            case "/refund/storedRefundOrders": return refundList(p);
            case "/active/invite/callback": return inviteCallback(p);
            case "/active/invite/reward": return inviteReward(p);
            case "/google/order":
            case "/googleSub/order": return order(p);
            case "/google/pay":
            case "/googleSub/pay": return pay(p);
            case "/google/pay4missNew": return payMissed(p);
            case "/google/refund/order": return refundOrder(p);
            case "/google/refund/pay": return refundPay(p);
            case "/google/sdk/preregistration": return preRegistration(p);
            case "/gameQuestion/question/list": return questionList(p);
            case "/gameQuestion/answer/list": return answerList(p);
            case "/gameQuestion/question/mark": return rateQuestion(p);
            case "/gameQuestion/question/save": return newQuestion(p, host);
            case "/gameQuestion/answer/save": return addToQuestion(p, host);
            default: return null;
        }
    }

    // --- start ---

    private Map<String, Object> config(String host, Map<String, String> p) {
        String gamecode = p.getOrDefault("gamecode", "");
        if (gamecode.isEmpty()) {
            return reply(1001, "Unknown game.");
        }
        int version = toInt(p.get("version"), 0);
        int newest = Math.max(version, toInt(String.valueOf(settingOr("newestPackageVersion", version)), version));
        int min = toInt(String.valueOf(settingOr("minPackageVersion", 0)), 0);
        // The notice address is built from the request host rather than configured. Host a.b.c
        // gives domain b.c. A host with no dot is kept whole, since indexOf gives -1 and
        // substring(0) returns all of it.
        String domain = host == null ? "" : host.substring(host.indexOf('.') + 1);
        Map<String, Object> data = obj(
                "packageUpdate", version < min ? 1 : 0,
                "showPackageUpdateView", version < newest ? 1 : 0,
                "updateContent", "",
                "packageUrl", "",
                "newestPackageVersion", String.valueOf(newest),
                "isShowFb", 1,
                "sdkNewestVersion", p.getOrDefault("sdkVersion", ""),
                "sdkUpdate", 0,
                "isAppointLanguage", 0,
                "language", p.getOrDefault("language", ""),
                "showNotice", 0,
                "noticeUrl", "https://www." + domain + "/notice/" + gamecode + ".html",
                "loginType", "tourist,account,fb,google,line,apple,whatsapp",
                "childRegOn", 1,
                "commentOn", 1,
                "mhbr", 1,
                "urfs", 1,
                "fuf", Arrays.asList("public_profile", "email"),
                "fst", "0",
                "whatsapp", obj("bussinessId", ""));
        for (Map.Entry<String, Object> e : settings.entrySet()) {
            if (!Arrays.asList("newestPackageVersion", "minPackageVersion", "isTip", "flag").contains(e.getKey())) {
                data.put(e.getKey(), e.getValue());
            }
        }
        return ok(data);
    }

    // --- login ---

    private Map<String, Object> tourLogin(Map<String, String> p) {
        String machine = p.getOrDefault("machineid", "");
        Account guest = null;
        for (Account a : accounts.values()) {
            if (a.showid != null && !machine.isEmpty() && a.machineid.equals(machine)) {
                guest = a;
            }
        }
        if (guest == null) {
            guest = newAccount();
            guest.machineid = machine;
            guest.showid = String.valueOf(nextShowid++);
            guest.randomPwd = randomText(8);
            guest.showname = "Guest" + guest.showid;
        }
        return login(guest, 2, p);
    }

    private Map<String, Object> thirdLogin(Map<String, String> p) {
        String site = p.getOrDefault("sitecode", "");
        String thirdId = p.getOrDefault("thirdid", "");
        if (site.isEmpty() || thirdId.isEmpty() || thirdId.equals("null")) {
            return reply(1001, "The sign-in gave no account.");
        }
        Account a = byThird(site, thirdId);
        if (a == null) {
            a = newAccount();
            a.thirds.put(site, thirdId);
            a.showname = site + "_" + (thirdId.length() > 6 ? thirdId.substring(thirdId.length() - 6) : thirdId);
        }
        return login(a, 1, p);
    }

    private Map<String, Object> memberLogin(Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        Account a = byUsername(name);
        if (a == null) {
            return reply(2001, "This account does not exist.");
        }
        if (!a.password.equals(base64Text(p.get("password")))) {
            return reply(2002, "Wrong account or password.");
        }
        return login(a, name.contains("@") ? 3 : 4, p);
    }

    private Map<String, Object> freeLogin(Map<String, String> p) {
        Session s = sessions.get(p.get("sessionid"));
        if (s == null || s.expired || !accounts.containsKey(s.userid)) {
            return reply(TOKEN_INVALID, "Your login has expired. Please log in again.");
        }
        return login(accounts.get(s.userid), toInt(p.get("type"), s.loginType), p);
    }

    private Map<String, Object> login(Account a, int loginType, Map<String, String> p) {
        Session s = new Session();
        s.sessionid = randomHex();
        s.token = randomHex();
        s.userid = a.userid;
        s.loginType = loginType;
        sessions.put(s.sessionid, s);
        Map<String, Object> lg = obj(
                "userid", a.userid,
                "showname", a.showname,
                "currentType", String.valueOf(loginType),
                "sessionid", s.sessionid,
                "token", s.token,
                "showid", a.showid,
                "randomPwd", a.randomPwd,
                "isAdmin", base64(a.userid + "0"),
                "data", bindings(a));
        Server server = serverFor(a);
        // The address is always localhost, so the game connects to this machine, where a live
        // platform names its game server's host.
        Map<String, Object> svr = obj("code", "1000", "message", "", "data", obj(
                "servercode", server.code,
                "serverName", server.name,
                "status", server.status,
                "port", server.port,
                "address", "localhost",
                "repairNoticeContext", server.notice));
        Map<String, Object> sts = obj("code", "1000", "isCloseStay", String.valueOf(a.closeStay),
                "message", a.closeStay == 0 ? "" : "This account is waiting to be closed.");
        int ct = pendingRefunds(a).size();
        Map<String, Object> rfct = obj("code", "1000", "message", "",
                "data", obj("ct", ct, "flag", "0", "dk", refundKey(ct, "0", p)));
        return ok(obj("lg", lg, "svr", svr, "sts", sts, "rfct", rfct));
    }

    /** As GDBaseLoginActivity checks it: the request's gamecode and timestamp, the salt last. */
    private static String refundKey(int ct, String flag, Map<String, String> p) {
        return md5(ct + flag + p.getOrDefault("gamecode", "") + "android" + p.getOrDefault("timestamp", "") + REFUND_SALT);
    }

    private List<Object> bindings(Account a) {
        List<Object> list = new ArrayList<>();
        if (a.email != null) {
            list.add(obj("type", 3, "username", a.email));
        }
        if (a.mobile != null) {
            list.add(obj("type", 4, "username", a.mobile));
        }
        for (Map.Entry<String, String> e : a.thirds.entrySet()) {
            list.add(obj("type", BIND_TYPES.getOrDefault(e.getKey(), 0), "username", e.getValue()));
        }
        return list;
    }

    // --- guest retrieval, passwords, verification codes ---

    private Map<String, Object> checkGuest(Map<String, String> p) {
        Account a = guest(p);
        if (a == null) {
            return reply(2001, "Wrong guest ID or password.");
        }
        if (a.email != null || a.mobile != null) {
            List<Object> names = new ArrayList<>();
            for (String name : new String[]{a.email, a.mobile}) {
                if (name != null) {
                    names.add(obj("username", name));
                }
            }
            Map<String, Object> answer = reply(2009, "This guest account is bound already.");
            answer.put("data", names);
            return answer;
        }
        return ok(null);
    }

    private Map<String, Object> guestBindEmail(Map<String, String> p) {
        Account a = guest(p);
        if (a == null) {
            return reply(2001, "Wrong guest ID or password.");
        }
        String email = p.getOrDefault("email", "");
        if (a.email != null || byUsername(email) != null) {
            return reply(2009, "This e-mail address is bound to an account already.");
        }
        a.email = email;
        a.password = base64Text(p.get("password"));
        return ok(null);
    }

    private Map<String, Object> guestBindMobile(Map<String, String> p) {
        Account a = guest(p);
        if (a == null) {
            return reply(2001, "Wrong guest ID or password.");
        }
        String mobile = p.getOrDefault("mobile", "");
        int code = checkCode(mobile, p.get("smscode"));
        if (code != OK) {
            return result(code, "");
        }
        if (a.mobile != null || byUsername(mobile) != null) {
            return reply(2009, "This phone number is bound to an account already.");
        }
        a.mobile = mobile;
        a.areacode = p.get("areacode");
        a.password = base64Text(p.get("password"));
        return ok(null);
    }

    private Map<String, Object> forgetPasswordSms(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (byUsername(mobile) == null) {
            return reply(2001, "No account has this phone number.");
        }
        return sendCode(mobile, 2012);
    }

    private Map<String, Object> forgetPasswordMail(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if (byUsername(email) == null) {
            return reply(2001, "No account has this e-mail address.");
        }
        return sendCode(email, 2012);
    }

    private Map<String, Object> freeMobileSms(Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        String mobile = p.getOrDefault("mobile", "");
        if (byUsername(mobile) != null) {
            return reply(2009, "This phone number is bound to an account already.");
        }
        return sendCode(mobile, 2012);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        Account a = byUsername(name);
        if (a == null) {
            return reply(2001, "This account does not exist.");
        }
        int code = checkCode(name, p.get("validCode"));
        if (code != OK) {
            return result(code, "");
        }
        a.password = base64Text(p.get("password"));
        return ok(null);
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Account a = accounts.get(s.userid);
        if (!a.password.equals(base64Text(p.get("oldPwd")))) {
            return reply(2002, "The old password is wrong.");
        }
        a.password = base64Text(p.get("newPwd"));
        return ok(null);
    }

    // --- binding and new accounts ---

    private Map<String, Object> bindEmail(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        String email = p.getOrDefault("username", "");
        if (!email.contains("@")) {
            return reply(2005, "Please enter a valid e-mail address.");
        }
        Account a = accounts.get(s.userid);
        Account owner = byUsername(email);
        if (owner != null && owner != a) {
            return reply(2009, "This e-mail address is bound to an account already.");
        }
        a.email = email;
        setPassword(a, p.get("password"));
        return bound(s, a);
    }

    private Map<String, Object> bindMobile(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        String mobile = p.getOrDefault("mobile", "");
        int code = checkCode(mobile, p.get("smscode"));
        if (code != OK) {
            return result(code, "");
        }
        Account a = accounts.get(s.userid);
        Account owner = byUsername(mobile);
        if (owner != null && owner != a) {
            return reply(2009, "This phone number is bound to an account already.");
        }
        a.mobile = mobile;
        a.areacode = p.get("areacode");
        setPassword(a, p.get("password"));
        return bound(s, a);
    }

    private Map<String, Object> bindThird(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        String site = p.getOrDefault("sitecode", "");
        String thirdId = p.getOrDefault("fbid", "");
        Account a = accounts.get(s.userid);
        Account owner = byThird(site, thirdId);
        if (thirdId.isEmpty() || (owner != null && owner != a)) {
            return reply(2009, "This " + site + " account is bound to another account already.");
        }
        a.thirds.put(site, thirdId);
        return bound(s, a);
    }

    private Map<String, Object> bound(Session s, Account a) {
        Map<String, Object> answer = ok(null);
        answer.put("userid", a.userid);
        answer.put("currentType", s.loginType);
        answer.put("data", bindings(a));
        return answer;
    }

    private Map<String, Object> register(Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        String name = p.getOrDefault("username", "");
        boolean phone = p.containsKey("areacode");
        if (phone) {
            int code = checkCode(name, p.get("smscode"));
            if (code != OK) {
                return result(code, "");
            }
        } else if (!name.contains("@")) {
            return reply(2005, "Please enter a valid e-mail address.");
        }
        if (name.isEmpty() || byUsername(name) != null) {
            return reply(2009, "This account exists already.");
        }
        Account a = member(name, base64Text(p.get("password")));
        if (phone) {
            a.areacode = p.get("areacode");
        }
        Map<String, Object> answer = ok(null);
        answer.put("userid", a.userid);
        return answer;
    }

    // --- account closing ---

    private Map<String, Object> accountClosing(String path, Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Account a = accounts.get(s.userid);
        String mobile = p.getOrDefault("mobile", "");
        String email = p.getOrDefault("email", "");
        switch (path) {
            case "/user/closeAccountSms":
                return mobile.equals(a.mobile) ? sendCode(mobile, 2019) : notBound();
            case "/user/closeAccSendMail":
                return email.equalsIgnoreCase(a.email) ? sendCode(email, 2019) : notBound();
            case "/user/closeAccount":
            case "/user/closeAccByMail": {
                boolean byPhone = path.equals("/user/closeAccount");
                if (byPhone ? !mobile.equals(a.mobile) : !email.equalsIgnoreCase(a.email)) {
                    return notBound();
                }
                int code = byPhone ? checkCode(mobile, p.get("smscode")) : checkCode(email, p.get("mailcode"));
                if (code != OK) {
                    return result(code, "");
                }
                a.closeStay = 1;
                return ok(null);
            }
            case "/user/closeAccBy3rd":
                if (a.thirds.isEmpty()) {
                    return notBound();
                }
                a.closeStay = 1;
                return ok(null);
            case "/user/releaseCloseAccount":
                a.closeStay = 0;
                return ok(null);
            default:
                if (a.closeStay == 2 && pendingRefunds(a).isEmpty()) {
                    a.closeStay = 1;
                }
                return ok(null);
        }
    }

    private static Map<String, Object> notBound() {
        return reply(2017, "This is not bound to your account.");
    }

    // --- servers ---

    private Map<String, Object> checkServer(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Server server = server(p.get("servercode"));
        if (server == null) {
            return reply(2101, "This server does not exist.");
        }
        if (server.status == 1) {
            accounts.get(s.userid).lastServer = server;
        }
        return ok(server(server, p));
    }

    private Map<String, Object> serverList(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        List<Object> all = new ArrayList<>();
        for (Server server : servers) {
            all.add(server(server, p));
        }
        Server last = accounts.get(s.userid).lastServer;
        List<Object> nearest = new ArrayList<>();
        if (last != null) {
            nearest.add(server(last, p));
        }
        return ok(obj("serverList", all, "nearestServerList", nearest));
    }

    private Map<String, Object> appointServer(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        return ok(server(serverFor(accounts.get(s.userid)), p));
    }

    /**
     * As in login's svr block, every server answer gives localhost as its address.
     */
    private Map<String, Object> server(Server server, Map<String, String> p) {
        String gamecode = p.getOrDefault("gamecode", "");
        return obj(
                "gamecode", gamecode,
                "servercode", server.code,
                "serverName", server.name,
                "status", server.status,
                "statusMark", base64(gamecode + ":" + server.code + ":" + server.status),
                "address", "localhost",
                "port", server.port,
                "repairNoticeContext", server.notice);
    }

    private Server server(String code) {
        for (Server server : servers) {
            if (server.code.equals(code)) {
                return server;
            }
        }
        return null;
    }

    /** The last open server the account entered, else the newest open one. */
    private Server serverFor(Account a) {
        if (a.lastServer != null) {
            return a.lastServer;
        }
        Server newest = servers.get(0);
        for (Server server : servers) {
            if (server.status == 1) {
                newest = server;
            }
        }
        return newest;
    }

    // --- member centre lists ---

    private Map<String, Object> storeList(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        String tab = p.getOrDefault("status", "0");
        String from = p.getOrDefault("startTime", "");
        String to = p.getOrDefault("endTime", "9999");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Object> list = new ArrayList<>();
        for (Order o : orders.values()) {
            String date = day.format(new Date(o.created));
            boolean tabMatches = tab.equals("0") || (tab.equals("1") == (o.status == 1));
            if (o.userid.equals(s.userid) && tabMatches && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                list.add(obj("gdOrderid", o.id, "price", o.amount, "servercode", o.servercode,
                        "createTime", String.valueOf(o.created), "currency", o.currency, "status", o.status,
                        "productID", o.item.productId, "roleid", o.roleid));
            }
        }
        return ok(list);
    }

    private Map<String, Object> gameMessages(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Account a = accounts.get(s.userid);
        // One fixed welcome message, dated at account creation, where a live platform lists its
        // own messages.
        return ok(Arrays.asList(obj("id", 1, "title", "Welcome",
                "content", "Welcome, " + a.showname + "!", "createTime", String.valueOf(a.created),
                "gamecode", p.getOrDefault("gamecode", ""))));
    }

    private Map<String, Object> gifts(Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        // One fixed gift with id 1, valid for 30 days from now; claimGift accepts only that id.
        return ok(Arrays.asList(obj("id", "1", "gamecode", p.getOrDefault("gamecode", ""),
                "packageName", "Starter pack", "content", "5 potions and 1000 gold",
                "effectiveTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600_000)),
                "icon", "", "sequences", "1")));
    }

    /** A gift's code for the account on a server: a new one the first time, 5001 with the same code after. */
    private Map<String, Object> claimGift(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        if (!"1".equals(p.get("id"))) {
            return reply(5002, "This gift does not exist.");
        }
        String key = s.userid + "/" + p.get("servercode") + "/" + p.get("id");
        String num = giftCodes.get(key);
        Map<String, Object> answer = num == null ? reply(OK, "The gift is yours.") : reply(5001, "You claimed this gift already.");
        if (num == null) {
            num = randomText(10).toUpperCase();
            giftCodes.put(key, num);
        }
        answer.put("num", num);
        return answer;
    }

    private static List<Object> phoneAreas() {
        // A fixed list of nine calling codes. byUsername joins value with the number, so area code
        // 886 and mobile 12345 match +88612345.
        String[][] areas = {{"Taiwan", "886", "TW"}, {"Hong Kong", "852", "HK"}, {"Macau", "853", "MO"},
                {"Singapore", "65", "SG"}, {"Malaysia", "60", "MY"}, {"Thailand", "66", "TH"},
                {"Japan", "81", "JP"}, {"Korea", "82", "KR"}, {"USA / Canada", "1", "US"}};
        List<Object> list = new ArrayList<>();
        for (String[] area : areas) {
            list.add(obj("name", area[0], "value", area[1], "comments", area[2]));
        }
        return list;
    }

    private static List<Object> questionTypes() {
        String[] names = {"Account", "Payment", "Bug", "Suggestion", "Other"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(obj("name", names[i], "value", String.valueOf(i + 1)));
        }
        return list;
    }

    private Map<String, Object> facebookFriends(Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        Map<String, Object> players = new LinkedHashMap<>();
        for (String fbid : p.getOrDefault("fbids", "").split(",")) {
            Account a = byThird("fb", fbid.trim());
            if (a != null) {
                players.put(fbid.trim(), Long.parseLong(a.userid));
            }
        }
        return ok(players);
    }

    // --- items, orders, payment ---

    private Map<String, Object> itemList(Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        String asked = p.get("proItemid");
        List<Object> list = new ArrayList<>();
        if (asked != null && !asked.isEmpty()) {
            list.add(item(item(asked), p.getOrDefault("extendData", "")));
        } else {
            for (Item item : items.values()) {
                list.add(item(item, p.getOrDefault("extendData", "")));
            }
        }
        return ok(list);
    }

    /** The web pay channels of the game, on the platform's www host. */
    private Map<String, Object> payChannels(String host, Map<String, String> p) {
        if (session(p) == null) {
            return tokenInvalid();
        }
        // Two fixed channels under the request host's domain, not a list configured per game.
        String www = "https://www." + (host == null ? "" : host.substring(host.indexOf('.') + 1)) + "/pay/";
        return ok(Arrays.asList(
                obj("id", "11", "name", "MyCard", "url", www + "mycard.html", "picUrl", ""),
                obj("id", "12", "name", "Gash", "url", www + "gash.html?region=tw", "picUrl", "")));
    }

    private Map<String, Object> localPrices(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Item item : items.values()) {
            list.add(obj("id", Integer.parseInt(item.id), "gamecode", p.getOrDefault("gamecode", ""),
                    "channel", "android", "productId", item.productId, "gameItemId", item.productId,
                    "title", item.productId, "amount", item.amount, "currency", item.currency,
                    "point", item.points, "itemPayType", item.payType, "status", 1));
        }
        return ok(list);
    }

    /** The item sold under this store product id; the platform lists any id the game asks for. */
    private Item item(String productId) {
        for (Item item : items.values()) {
            if (item.productId.equals(productId)) {
                return item;
            }
        }
        Item item = new Item();
        item.id = String.valueOf(nextItem++);
        item.productId = productId;
        item.payType = productId.endsWith(".sub") ? 1 : 0;
        // Points come from the id's last run of digits, not from a catalogue. gem_300 gives 300.
        // vip_month.sub has no digits, so the regex leaves the id unchanged and points fall to 1.
        // A run longer than nine digits also gives 1.
        String digits = productId.replaceAll("^.*?(\\d+)\\D*$", "$1");
        item.points = digits.matches("\\d{1,9}") ? Integer.parseInt(digits) : 1;
        items.put(item.id, item);
        return item;
    }

    private static Map<String, Object> item(Item item, String extendData) {
        return obj("pmtty", 0, "pmttrdlk", "", "id", item.id, "gameItemId", item.productId,
                "productid", item.productId, "amount", item.amount, "currency", item.currency,
                "coin", item.currency + " " + item.amount, "icon", "", "description", item.productId,
                "activeDescription", "", "consumeType", 0, "itemPayType", item.payType, "extendData", extendData);
    }

    private Map<String, Object> order(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Item item = items.get(p.get("itemid"));
        if (item == null) {
            return reply(2501, "This item does not exist.");
        }
        Order o = newOrder(s.userid, item, p);
        Map<String, Object> answer = ok(null);
        answer.put("gdOrderid", o.id);
        return answer;
    }

    private Order newOrder(String userid, Item item, Map<String, String> p) {
        Order o = new Order();
        o.id = "GD" + nextOrder++;
        o.userid = userid;
        o.item = item;
        o.servercode = p.getOrDefault("servercode", "");
        o.roleid = p.getOrDefault("roleid", "");
        String micros = p.get("amount");
        o.amount = micros != null && micros.matches("\\d+")
                ? new java.math.BigDecimal(micros).movePointLeft(6).stripTrailingZeros().toPlainString() : item.amount;
        o.currency = p.containsKey("cdata") ? base64Text(p.get("cdata")) : item.currency;
        orders.put(o.id, o);
        return o;
    }

    private Map<String, Object> pay(Map<String, String> p) {
        Order o = orders.get(p.get("gdOrderid"));
        if (o == null || o.replenishes != null) {
            return payError(2502, "This order does not exist.");
        }
        String[] auth = base64Text(p.get("authorization")).split(":");
        Object purchase = Json.read(base64Text(p.get("sdkOriginal")));
        Object productId = purchase instanceof Map ? ((Map<?, ?>) purchase).get("productId") : null;
        if ((auth.length > 1 && !auth[1].equals(o.servercode)) || (productId != null && !productId.equals(o.item.productId))) {
            return payError(2504, "The purchase does not match the order.");
        }
        if (o.status != 0) {
            return paid(o, 2503, "This order was delivered already.");
        }
        o.status = 1;
        o.googleOrderId = purchase instanceof Map ? String.valueOf(((Map<?, ?>) purchase).get("orderId")) : null;
        return paid(o, OK, "");
    }

    private Map<String, Object> payMissed(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Order o = orders.get(p.get("orderId"));
        if (o == null) {
            for (Order candidate : orders.values()) {
                if (candidate.userid.equals(s.userid) && candidate.status == 0
                        && candidate.item.productId.equals(p.get("productId"))) {
                    o = candidate;
                }
            }
        }
        if (o == null || !o.userid.equals(s.userid)) {
            return reply(2502, "This order does not exist.");
        }
        if (o.status != 0) {
            return paid(o, 2503, "This order was delivered already.");
        }
        o.status = 1;
        return paid(o, OK, "");
    }

    /** The pay endpoints give their error text as errorMsg too. */
    private static Map<String, Object> payError(int code, String message) {
        Map<String, Object> answer = reply(code, message);
        answer.put("errorMsg", message);
        return answer;
    }

    private static Map<String, Object> paid(Order o, int code, String message) {
        Map<String, Object> answer = reply(code, message);
        answer.put("epoint", o.item.points);
        answer.put("currency", o.currency);
        answer.put("amount", o.amount);
        return answer;
    }

    private Map<String, Object> refundOrder(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Order refunded = orders.get(p.get("refundGdorderid"));
        if (refunded == null || !refunded.userid.equals(s.userid) || refunded.status != 3 || refunded.replenished) {
            return reply(2502, "There is no refunded order to make up for.");
        }
        Order o = newOrder(s.userid, refunded.item, p);
        o.replenishes = refunded.id;
        Map<String, Object> answer = ok(null);
        answer.put("gdOrderid", o.id);
        return answer;
    }

    private Map<String, Object> refundPay(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        Order o = orders.get(p.get("gdOrderid"));
        if (o == null || o.replenishes == null) {
            return reply(2502, "This order does not exist.");
        }
        if (o.status != 0) {
            return reply(2503, "This order was delivered already.");
        }
        o.status = 1;
        orders.get(o.replenishes).replenished = true;
        return ok(null);
    }

    private Map<String, Object> refundCount(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        List<Order> pending = pendingRefunds(accounts.get(s.userid));
        double total = 0;
        long first = 0;
        for (Order o : pending) {
            total += Double.parseDouble(o.amount);
            first = first == 0 ? o.refundedAt : Math.min(first, o.refundedAt);
        }
        return ok(obj("dk", refundKey(pending.size(), "0", p), "amountTotal", total, "createTime", first,
                "ct", pending.size(), "currency", pending.isEmpty() ? "USD" : pending.get(0).currency, "flag", 0));
    }

    private Map<String, Object> refundList(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        List<Object> list = new ArrayList<>();
        for (Order o : pendingRefunds(accounts.get(s.userid))) {
            list.add(obj("amount", o.amount, "currency", o.currency, "itemTitle", o.item.productId,
                    "productId", o.item.productId, "refundGdorderid", o.id, "refundTime", o.refundedAt,
                    "storedTime", o.created, "itemPayType", o.item.payType, "consumeType", 0));
        }
        return ok(list);
    }

    private List<Order> pendingRefunds(Account a) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userid.equals(a.userid) && o.status == 3 && !o.replenished) {
                list.add(o);
            }
        }
        return list;
    }

    private Map<String, Object> preRegistration(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        boolean first = preRegRewards.add(s.userid + "/" + p.get("roleid") + "/" + p.get("productId"));
        return reply(OK, first ? "" : "The reward was sent already.");
    }

    // --- invitations ---

    private Map<String, Object> inviteCallback(Map<String, String> p) {
        Object invite = Json.read(base64Text(p.get("data")));
        if (!(invite instanceof Map)) {
            return reply(1001, "Unreadable invitation.");
        }
        invites.add((Map<?, ?>) invite);
        return ok(null);
    }

    private Map<String, Object> inviteReward(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return tokenInvalid();
        }
        // The invitee claims for the invitations it came through (called back, not yet rewarded):
        // "activityid" lists their ids, comma-separated.
        Object claim = Json.read(base64Text(p.get("data")));
        Object ids = claim instanceof Map ? ((Map<?, ?>) claim).get("activityid") : null;
        List<String> claimed = ids == null ? new ArrayList<>() : Arrays.asList(ids.toString().split(","));
        boolean rewarded = false;
        for (Map<?, ?> invite : invites) {
            if (claimed.contains(String.valueOf(invite.get("activityid"))) && rewardedInvites.add(invite)) {
                rewarded = true;
            }
        }
        return rewarded ? ok(null) : reply(2301, "There is no invitation reward to claim.");
    }

    // --- customer service ---

    private Map<String, Object> questionList(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return reply(1001, "Please log in first.");
        }
        List<Object> list = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.userid.equals(s.userid)) {
                list.add(obj("gqid", q.gqid, "title", q.title, "content", q.content, "type", q.type,
                        "status", q.status, "answerNum", q.answers, "createTime", String.valueOf(q.created),
                        "lastAnswerTime", q.lastAnswerTime == null ? null : String.valueOf(q.lastAnswerTime),
                        "userid", Long.parseLong(q.userid), "gamecode", q.gamecode, "comefrom", "android"));
            }
        }
        return list.isEmpty() ? reply(3505, "There are no questions yet.") : ok(list);
    }

    private Map<String, Object> answerList(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return reply(1001, "Please log in first.");
        }
        Question q = question(s, p);
        return q == null ? reply(3502, "This question does not exist.") : ok(new ArrayList<>(q.messages));
    }

    private Map<String, Object> rateQuestion(Map<String, String> p) {
        Session s = session(p);
        if (s == null) {
            return reply(1001, "Please log in first.");
        }
        Question q = question(s, p);
        if (q == null) {
            return reply(3502, "This question does not exist.");
        }
        if (q.status == 2) {
            return reply(3501, "This question was rated already.");
        }
        q.status = 2;
        return ok(null);
    }

    private Map<String, Object> newQuestion(Map<String, String> p, String host) {
        Session s = session(p);
        if (s == null) {
            return reply(3507, "Please log in first.");
        }
        Question q = new Question();
        q.gqid = nextQuestion++;
        q.userid = s.userid;
        q.gamecode = p.getOrDefault("gamecode", "");
        q.title = p.getOrDefault("title", "");
        q.content = p.getOrDefault("content", "");
        q.type = toInt(p.get("type"), 0);
        q.messages.add(message("player", base64Text(q.content), p, host));
        questions.put(q.gqid, q);
        Map<String, Object> answer = ok(null);
        answer.put("gqid", q.gqid);
        return answer;
    }

    private Map<String, Object> addToQuestion(Map<String, String> p, String host) {
        Session s = session(p);
        if (s == null) {
            return reply(3507, "Please log in first.");
        }
        Question q = question(s, p);
        if (q == null) {
            return reply(3502, "This question does not exist.");
        }
        if (q.status == 2) {
            return reply(3501, "This question is closed.");
        }
        q.messages.add(message("player", p.containsKey("content") ? base64Text(p.get("content")) : null, p, host));
        q.status = 0;
        return ok(null);
    }

    private Question question(Session s, Map<String, String> p) {
        Question q = questions.get((long) toInt(p.get("qpid"), -1));
        return q != null && q.userid.equals(s.userid) ? q : null;
    }

    /**
     * Text goes back Base64, as the SDK shows it decoded. Pictures come as Base64 JPEG in
     * file1..file3 and go back as addresses on the host they were sent to, served by picture().
     */
    private Map<String, Object> message(String from, String text, Map<String, String> p, String host) {
        // Pictures are kept in memory and named by count, as 1.jpg, 2.jpg and so on, so a new
        // Platform reuses the same names.
        Map<String, Object> message = obj("createTime", String.valueOf(System.currentTimeMillis()),
                "content", text == null ? null : base64(text), "from", from);
        for (int i = 1; i <= 3; i++) {
            String file = p.get("file" + i);
            if (file != null) {
                String name = (pictures.size() + 1) + ".jpg";
                pictures.put(name, Base64.getMimeDecoder().decode(file));
                message.put("file" + i, "https://" + host + PICTURES + name);
            }
        }
        return message;
    }

    /** A picture sent with a question or reply, by the last part of its address; null if unknown. */
    synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    // --- test seams ---

    synchronized void setting(String key, Object value) {
        settings.put(key, value);
    }

    synchronized String addMember(String username, String password) {
        return member(username, password).userid;
    }

    synchronized String addThirdPartyPlayer(String site, String thirdId) {
        Account a = byThird(site, thirdId);
        if (a == null) {
            a = newAccount();
            a.thirds.put(site, thirdId);
            a.showname = site + "_" + thirdId;
        }
        return a.userid;
    }

    synchronized String codeSentTo(String target) {
        Code code = codes.get(target);
        return code == null ? null : code.value;
    }

    synchronized void expireSessions() {
        for (Session s : sessions.values()) {
            s.expired = true;
        }
    }

    /**
     * Refunds arrive only through this call, the one place status 3 is set, where a live platform
     * learns of them from the store. Only a paid order (status 1) changes.
     */
    synchronized void refund(String gdOrderid) {
        Order o = orders.get(gdOrderid);
        if (o != null && o.status == 1) {
            o.status = 3;
            o.refundedAt = System.currentTimeMillis();
        }
    }

    /**
     * Support answers come only from this call. It marks the ticket answered (1) and counts the
     * answer. The request map is empty, so no pictures are added and the null host is never used.
     */
    synchronized void csReply(long gqid, String content) {
        Question q = questions.get(gqid);
        if (q != null) {
            q.messages.add(message("server", content, new HashMap<>(), null));
            q.status = 1;
            q.answers++;
            q.lastAnswerTime = System.currentTimeMillis();
        }
    }

    // --- helpers ---

    private Account newAccount() {
        Account a = new Account();
        a.userid = String.valueOf(nextUserid++);
        accounts.put(a.userid, a);
        return a;
    }

    private Account member(String username, String password) {
        Account a = newAccount();
        if (username.contains("@")) {
            a.email = username;
        } else {
            a.mobile = username;
        }
        a.showname = username;
        a.password = password;
        return a;
    }

    private static void setPassword(Account a, String base64Password) {
        String password = base64Text(base64Password);
        if (!password.isEmpty()) {
            a.password = password;
        }
    }

    /** By e-mail address, phone number, or area code and phone number. */
    private Account byUsername(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equalsIgnoreCase(a.email) || name.equals(a.mobile)
                    || (a.mobile != null && a.areacode != null && name.replace("+", "").equals(a.areacode + a.mobile))) {
                return a;
            }
        }
        return null;
    }

    private Account byThird(String site, String thirdId) {
        for (Account a : accounts.values()) {
            if (thirdId.equals(a.thirds.get(site))) {
                return a;
            }
        }
        return null;
    }

    private Account guest(Map<String, String> p) {
        for (Account a : accounts.values()) {
            if (a.showid != null && a.showid.equals(p.get("showid")) && a.randomPwd.equals(p.get("randPwd"))) {
                return a;
            }
        }
        return null;
    }

    /** The session named by sessionid, if it is live and the token, when sent, is its own. */
    private Session session(Map<String, String> p) {
        Session s = sessions.get(p.get("sessionid"));
        if (s == null || s.expired) {
            return null;
        }
        String token = p.get("token");
        return token == null || token.equals(s.token) ? s : null;
    }

    /**
     * The code is only stored for codeSentTo to read. Nothing goes out by SMS or e-mail, as it
     * would from a live platform. A second request for the same target within 60 s gives
     * resentCode and keeps the old code.
     */
    private Map<String, Object> sendCode(String target, int resentCode) {
        long now = System.currentTimeMillis();
        Code code = codes.get(target);
        if (code != null && now - code.sentAt < CODE_RESEND_MS) {
            return reply(resentCode, "A code was sent less than a minute ago. Please use that one.");
        }
        code = new Code();
        code.value = String.format("%06d", random.nextInt(1_000_000));
        code.sentAt = now;
        codes.put(target, code);
        return reply(OK, "The verification code has been sent.");
    }

    private int checkCode(String target, String value) {
        Code code = codes.get(target);
        if (code == null) {
            return 2016;
        }
        if (!code.value.equals(value)) {
            return 2014;
        }
        return System.currentTimeMillis() - code.sentAt > CODE_VALID_MS ? 2015 : OK;
    }

    private static Map<String, Object> result(int code, String okMessage) {
        switch (code) {
            case OK: return reply(OK, okMessage);
            case 2014: return reply(code, "The verification code is wrong.");
            case 2015: return reply(code, "The verification code has expired.");
            default: return reply(code, "Please get a verification code first.");
        }
    }

    private Object settingOr(String key, Object fallback) {
        return settings.getOrDefault(key, fallback);
    }

    private static Map<String, Object> tokenInvalid() {
        return reply(TOKEN_INVALID, "Your login has expired. Please log in again.");
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = reply(OK, "");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> reply(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private String randomText(int length) {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(letters.charAt(random.nextInt(letters.length())));
        }
        return out.toString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of a Base64 field as the SDK sends it (wrapped or not, "+" as %2B); the field itself if it is not Base64. */
    static String base64Text(String field) {
        if (field == null) {
            return "";
        }
        try {
            return new String(Base64.getMimeDecoder().decode(field.replace("%2B", "+")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return field;
        }
    }

    /** Lowercase hex, as the SDK's MD5.getMD5. */
    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
