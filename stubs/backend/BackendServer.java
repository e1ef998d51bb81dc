// Stand-in for the SDK's backend (sign-in and billing service), which can't be had here.
// A small HTTP server on 127.0.0.1 that answers every endpoint the SDK calls (net.RemoteApi) in the
// SDK's wire format: GET path?appid=..&data=URLEncoded(CryptAES(appkey[0..16], params JSON)), or the same two
// as a POST's JSON body {"appid":..,"data":..} (calls that carry a password), reply
// {"code":1,"msg":..,"data":..}. Accounts, tokens, SMS codes, orders and claims live in memory; fixed
// content comes from backend-data.json beside this file. Billing answers unpaid: orders are created
// and never marked paid.
package backend;

import com.google.gson.*;
import com.lanrenia.sdk.util.security.CryptAES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final String TAG = "BackendServer";
    public static final int DEFAULT_PORT = 18477;
    public static final String DEFAULT_APP_KEY = "demo7477appkey0123456789abcdef";

    /** An account. Fields are public so tests can look at them. */
    public static class Account {
        public String uid, username, password = "", auth = "", phone = "", realname = "", idCard = "", secPwd = "";
        public String inviteCode, invitedBy = "";
        public int isLimit;
        public boolean setPwd;
        public double coin, welfareMoney;
        public final Set<String> readMsgs = new HashSet<>(), claimedTasks = new HashSet<>(), claimedFunds = new HashSet<>();
        public final Map<String, String> cardCodes = new LinkedHashMap<>();
        public final List<JsonObject> moneyLog = new ArrayList<>();
    }

    /** An order. The server never sets paid; it is a plain field. */
    public static class Order {
        public String order_id, uid, kind, goods_name, out_orderid, pay_type;
        public double pay_money;
        public long time;
        public boolean paid, logged;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String key16;
    private final String base;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final long startTime = System.currentTimeMillis();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    /** Args: [port (default 18477)] [app key (default DEFAULT_APP_KEY)]. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, args.length > 1 ? args[1] : DEFAULT_APP_KEY);
    }

    public static BackendServer start(int port) {
        return start(port, DEFAULT_APP_KEY);
    }

    public static BackendServer start(int port, String appKey) {
        try {
            return new BackendServer(port, appKey);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port, String appKey) throws IOException {
        key16 = appKey.substring(0, 16);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        base = "http://" + host;
        data = JsonParser.parseString(readData().replace("{host}", host)).getAsJsonObject();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        System.out.println(TAG + ": backend stand-in on " + base + " (app key " + appKey + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to this phone (also printed to the log), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The live order map, order_id → order. */
    public Map<String, Order> orders() {
        return orders;
    }

    /** The live account map, uid → account. */
    public Map<String, Account> accounts() {
        return accounts;
    }

    /** The live fixed content (backend-data.json with {host} replaced), e.g. "switches". */
    public JsonObject data() {
        return data;
    }

    private static String readData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        try (Scanner scanner = new Scanner(in != null ? in : new FileInputStream("stubs/backend/backend-data.json"), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    //------------------------------ HTTP ------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        Object out;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), "UTF-8")).getAsJsonObject();
                raw = "appid=" + body.get("appid").getAsString() + "&data=" + body.get("data").getAsString();
            }
            synchronized (this) {
                out = route(path, query(raw));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            out = fail("服务器错误：" + e);
        }
        int status = out == null ? 404 : 200;
        if (out == null) out = fail("接口不存在：" + path);
        String type = out instanceof byte[] ? "image/png" : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        byte[] body = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : gson.toJson(out)).getBytes("UTF-8");
        System.out.println(TAG + ": " + path + " -> " + (out instanceof JsonObject ? out.toString() : type));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Plain query params, overlaid by the decrypted "data" JSON; null if "data" does not decrypt. */
    private JsonObject params(Map<String, String> q) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : q.entrySet()) p.addProperty(e.getKey(), e.getValue());
        if (q.containsKey("data")) {
            String plain = CryptAES.AES_Decrypt(key16, q.get("data"));
            if (plain == null) return null;
            p.remove("data");
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(plain).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    //------------------------------ endpoints ------------------------------

    private Object route(String path, Map<String, String> q) {
        if (path.startsWith("/img/") || path.equals("/verify/codeImg")) {
            return java.util.Base64.getDecoder().decode(data.get("image_png").getAsString());
        }
        if (path.startsWith("/page/")) {
            JsonElement page = data.getAsJsonObject("pages").get(path.substring(6));
            return page == null ? null : html(path.substring(6), page.getAsString());
        }
        JsonObject p = params(q);
        if (p == null) return fail("数据解密失败");
        String phone = str(p, "phone");
        switch (path) {
            case "/app/init":
                return ok(obj("data", CryptAES.AES_Encrypt(key16, gson.toJson(data.get("switches")))));
            case "/app/getDeviceInfo": {
                String list = data.get("device_blacklist").toString();
                boolean black = list.contains("\"" + str(p, "device") + "\"") || list.contains("\"" + str(p, "imei") + "\"")
                        || list.contains("\"" + str(p, "androidid") + "\"");
                return ok(obj("device_id", str(p, "device"), "normal_device", !black, "white_list", true));
            }
            case "/app/deivceInit":
                return ok(obj("white_list", data.get("emulator_allowed").getAsBoolean(), "normal_device", true));
            case "/app/appinfo": {
                JsonObject d = data.getAsJsonObject("appinfo").deepCopy();
                d.addProperty("appid", str(p, "appid"));
                return ok(d);
            }
            case "/App/sdkUpdate":
                return reply(0, "已是最新版本", null);
            case "/operate/notice":
                return bulletin("notice");
            case "/operate/userNotice":
                return bulletin("user_notice");
            case "/Welfare/getActivityProfile":
                return ok(data.get("activity_profile"));
            case "/send/sendSmsCode": {
                if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok(new JsonArray());
            }
            case "/user/phoneCodeLoginNew": {
                if (!codeOk(phone, str(p, "code"))) return fail("验证码错误");
                // A phone with no account yet: empty auth, the SDK goes on to real name and /user/phoneRegIdentify.
                if (byPhone(phone) == null) return ok(obj("uid", "", "tcpuid", "", "username", phone, "auth", ""));
                Account a = phoneAccount(phone);
                return ok(loginNet(a, newToken(a)));
            }
            case "/user/phoneRegIdentify": {
                if (!verifiedPhones.contains(phone)) return fail("请先验证手机号");
                int limit = idLimit(p);
                if (limit < 0) return fail("身份证号或姓名不正确");
                Account a = phoneAccount(phone);
                setRealName(a, p, limit);
                return ok(loginNet(a, newToken(a)));
            }
            case "/user/accountRegister": {
                String name = str(p, "username");
                String pwd = str(p, "password");
                if (!name.matches("[A-Za-z0-9_]{6,20}") || name.matches("\\d+")) return fail("账号须为6-20位字母、数字或下划线，且不能为纯数字");
                if (pwd.length() < 6 || pwd.length() > 20) return fail("密码须为6-20位");
                if (byName(name) != null) return fail("该账号已被注册");
                int limit = str(p, "idcard").isEmpty() ? 0 : idLimit(p);
                if (limit < 0) return fail("身份证号或姓名不正确");
                Account a = newAccount(name, pwd);
                a.setPwd = true;
                if (limit > 0) setRealName(a, p, limit);
                return ok(loginResult(a, newToken(a)));
            }
            case "/user/accountLogin": {
                Account a = byName(str(p, "username"));
                if (a == null) a = byPhone(str(p, "username"));
                if (a == null || a.password.isEmpty() || !a.password.equals(str(p, "password"))) return fail("账号或密码错误");
                return ok(loginNet(a, newToken(a)));
            }
            case "/user/autoLogin": {
                Account a = accounts.get(tokens.get(str(p, "auth")));
                if (a == null || !a.uid.equals(str(p, "uid"))) return fail("登录已过期，请重新登录");
                return ok(loginNet(a, str(p, "auth")));
            }
            case "/user/userinfo": {
                Account a = accounts.get(str(p, "uid"));
                if (a == null) return fail("用户不存在");
                return ok(userInfo(a, a.uid.equals(tokens.get(str(p, "token"))) ? str(p, "token") : a.auth));
            }
            case "/modify/findPwd": {
                Account a = byPhone(phone);
                if (a == null) return fail("该手机号未绑定账号");
                if (!codeOk(phone, str(p, "code"))) return fail("验证码错误");
                return setPassword(a, str(p, "password"), str(p, "password"));
            }
            case "/pay/pay_log_fix": {
                Order o = orders.get(str(p, "orderid"));
                if (o == null) return reply(0, "订单不存在", null);
                if (!o.paid) return reply(0, "订单未支付", null);
                if (o.logged) return reply(-2, "订单已上报", null);
                o.logged = true;
                return reply(1, "成功", null);
            }
            case "/pay/h5": {
                Order o = orders.get(str(p, "order_id"));
                return html("微信支付", o == null ? "<p>订单不存在。</p>" : orderHtml(o));
            }
            case "/pay/pay_error":
                return html("支付未完成", "<h3>支付未完成</h3><p>订单 " + esc(str(p, "order_id")) + " 未支付。</p>");
        }
        Account a = account(p);
        if (a == null) return fail("登录已失效，请重新登录");
        return accountRoute(path, p, a, phone);
    }

    /** The endpoints that need a signed-in account. */
    private Object accountRoute(String path, JsonObject p, Account a, String phone) {
        switch (path) {
            case "/Polling/pollingCheck":
                return ok(obj("uid", a.uid, "status", 1));
            case "/operate/messageList": {
                JsonArray list = new JsonArray();
                for (JsonElement m : data.getAsJsonArray("messages")) list.add(message(a, m.getAsJsonObject()));
                return ok(list);
            }
            case "/operate/messageDetail": {
                JsonObject m = find("messages", "msg_id", str(p, "msg_id"));
                if (m == null) return fail("消息不存在");
                a.readMsgs.add(str(p, "msg_id"));
                return ok(message(a, m));
            }
            case "/card/cardlist":
                return ok(cards(a, "cards", false));
            case "/card/cardlistVip":
                return ok(cards(a, "vip_cards", false));
            case "/card/getcard":
            case "/card/getCardVip": {
                boolean vip = path.equals("/card/getCardVip");
                JsonObject c = find(vip ? "vip_cards" : "cards", "id", str(p, "card_id"));
                if (c == null) return fail("礼包不存在");
                if (vip && !isVip(a)) return fail("VIP等级不足，无法领取");
                if (!a.cardCodes.containsKey(str(p, "card_id"))) {
                    a.cardCodes.put(str(p, "card_id"), UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US));
                }
                return ok(card(a, c));
            }
            case "/card/getCardLog": {
                List<JsonObject> list = cards(a, "cards", true);
                list.addAll(cards(a, "vip_cards", true));
                return ok(page(list, p));
            }
            case "/modify/changePwd":
            case "/modify/setPwd":
                return setPassword(a, str(p, "password"), str(p, "repassword"));
            case "/modify/bindPhone":
            case "/modify/setPhonePwd": {
                Account other = byPhone(phone);
                if (other != null && other != a) return fail("该手机号已绑定其他账号");
                if (!codeOk(phone, str(p, "code"))) return fail("验证码错误");
                if (path.equals("/modify/setPhonePwd")) {
                    JsonObject r = setPassword(a, str(p, "password"), str(p, "password"));
                    if (r.get("code").getAsInt() != 1) return r;
                }
                a.phone = phone;
                return ok("");
            }
            case "/modify/bindIdcard": {
                if (!a.idCard.isEmpty()) return fail("该账号已实名认证");
                int limit = idLimit(p);
                if (limit < 0) return fail("身份证号或姓名不正确");
                setRealName(a, p, limit);
                return ok("");
            }
            case "/user/setSecPassword":
                if (!a.password.equals(str(p, "password"))) return fail("账号密码错误");
                return setSecPwd(a, str(p, "sec_pwd"));
            case "/user/checkSecPwd":
                if (a.secPwd.isEmpty()) return fail("未设置支付密码");
                return a.secPwd.equals(str(p, "sec_pwd")) ? ok("") : fail("支付密码错误");
            case "/user/modifySecPwd":
                if (a.phone.isEmpty() || !a.phone.equals(phone) || !codeOk(phone, str(p, "code"))) return fail("手机号或验证码错误");
                return setSecPwd(a, str(p, "sec_pwd"));
            case "/User/couponList":
                return ok(data.get("coupons"));
            case "/user/getHandCoin":
                return ok(obj("coin_money", a.coin));
            case "/pay/beginpay_android": {
                if (num(p, "pay_money") <= 0) return fail("支付金额不正确");
                Order o = newOrder(a, "1".equals(str(p, "pay_way_num")) ? "coin" : "game", str(p, "goods_name"), num(p, "pay_money"), p);
                return ok(obj("order_id", o.order_id, "orderinfo", orderInfo(o), "h5_url", base + "/pay/h5?order_id=" + o.order_id, "referer", base));
            }
            case "/pay/payPlatformGame": {
                Order o = newOrder(a, "platform", str(p, "goods_name"), num(p, "pay_money"), p);
                return fail(a.coin < o.pay_money ? "手游币不足" : "平台币支付暂不可用，订单未支付");
            }
            case "/pay/wap":
                if (num(p, "paymoney") <= 0) return html("收银台", "<p>支付金额不正确。</p>");
                return html("收银台", orderHtml(newOrder(a, "wap", str(p, "goods_name"), num(p, "paymoney"), p)));
            case "/userlog/monthPaylog": {
                List<JsonObject> list = new ArrayList<>();
                SimpleDateFormat month = new SimpleDateFormat("yyyyMM", Locale.US);
                for (Order o : orders.values()) {
                    if (!o.uid.equals(a.uid) || !month.format(new Date(o.time)).equals(month.format(new Date()))) continue;
                    JsonObject r = record(o);
                    r.addProperty("status", o.paid ? "已支付" : "未支付");
                    list.add(r);
                }
                return ok(list);
            }
            case "/userlog/paylog": {
                List<JsonObject> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.uid.equals(a.uid) && o.paid == "1".equals(str(p, "status_type"))) list.add(record(o));
                }
                return ok(page(list, p));
            }
            case "/Wallet/index": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("wallet_cards")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    boolean bought = fundBought(a, str(c, "id"));
                    c.addProperty("buyStatus", bought ? "purchased" : "nopurchased");
                    c.addProperty("getStatus", !bought ? "" : a.claimedFunds.contains(str(c, "id")) ? "geted" : "get");
                    list.add(c);
                }
                return ok(obj("card_data", list));
            }
            case "/Pay/createVipOrder": {
                JsonObject c = find("wallet_cards", "id", str(p, "goods"));
                if (c == null) return fail("基金不存在");
                Order o = newOrder(a, "fund:" + str(p, "goods"), str(c, "title"), c.getAsJsonObject("data").get("cost").getAsDouble(), p);
                return ok(obj("orderinfo", orderInfo(o)));
            }
            case "/Wallet/getLofCoin": {
                JsonObject c = find("wallet_cards", "id", str(p, "id"));
                if (c == null || !fundBought(a, str(p, "id"))) return fail("请先购买该基金");
                if (!a.claimedFunds.add(str(p, "id"))) return fail("已领取");
                a.coin += c.get("coin").getAsDouble();
                return ok(obj("coin", str(c, "coin")));
            }
            case "/Welfare/tasklist":
                return ok(tasks(a, "tasks", str(p, "task_type")));
            case "/Welfare/inviteInfo":
                return ok(tasks(a, "invite_tasks", null));
            case "/Welfare/info": {
                JsonObject w = data.getAsJsonObject("welfare");
                long left = Math.max(0, startTime + w.get("end_ms").getAsLong() - System.currentTimeMillis());
                return ok(obj("name", str(w, "name"), "money", money(a.welfareMoney), "end_time", left,
                        "wechat_code", "账号Id:" + a.uid, "bind_wechat", !str(w, "name").isEmpty()));
            }
            case "/Welfare/gettaskreward":
            case "/Welfare/directDrawal": {
                String id = str(p, "task_id");
                JsonObject t = find("tasks", "id", id);
                if (t == null) t = find("invite_tasks", "id", id);
                if (t == null) return fail("任务不存在");
                if (a.claimedTasks.contains(id)) return fail("奖励已领取");
                if (t.get("status").getAsInt() != 2) return fail("任务未完成");
                a.claimedTasks.add(id);
                boolean direct = path.equals("/Welfare/directDrawal");
                if (!direct) a.welfareMoney += t.get("coin").getAsDouble();
                a.moneyLog.add(log(str(t, "des"), (direct ? "提现 " : "+") + str(t, "coin")));
                String msg = direct ? "提现申请已提交" : "领取成功";
                return reply(1, msg, obj("msg", msg));
            }
            case "/Pay/withdrawal": {
                double money = num(p, "money");
                if (money <= 0 || money > a.welfareMoney) return fail("可提现余额不足");
                a.welfareMoney -= money;
                a.moneyLog.add(log("提现", "-" + money(money)));
                return reply(1, "提现申请已提交", "");
            }
            case "/Welfare/invideCode":
                if (a.inviteCode == null) a.inviteCode = "YQ" + a.uid;
                return ok(obj("invite_code", a.inviteCode));
            case "/Welfare/invite": {
                Account inviter = null;
                for (Account b : accounts.values()) {
                    if (str(p, "invite_code").equals(b.inviteCode)) inviter = b;
                }
                if (inviter == null || inviter == a) return fail("邀请码无效");
                if (!a.invitedBy.isEmpty()) return fail("已填写过邀请码");
                a.invitedBy = inviter.uid;
                return ok("");
            }
            case "/Welfare/inviteLog": {
                JsonArray list = new JsonArray();
                for (Account b : accounts.values()) {
                    if (b.invitedBy.equals(a.uid)) list.add(obj("username", b.username, "money", "0.00", "time", ""));
                }
                return ok(list);
            }
            case "/Userlog/brokenMoneyLog":
                return ok(a.moneyLog);
            case "/Welfare/setRedTaskConfig": {
                if (num(p, "total_money") <= 0) return html("红包设置", "<p>请输入红包总金额。</p>");
                Order o = newOrder(a, "redpacket", "红包打赏", num(p, "total_money"), p);
                return html("红包设置", "<h3>红包设置</h3><p>类型：" + ("2".equals(str(p, "red_type")) ? "拼手气红包" : "普通红包")
                        + "</p><p>个数：" + esc(str(p, "limit_num")) + "</p><p>领取等级：" + esc(str(p, "level"))
                        + "</p><p>倒计时：" + esc(str(p, "red_time")) + " 分钟</p><p>区服：" + esc(str(p, "limit_sid")) + "</p>" + orderHtml(o));
            }
        }
        return null;
    }

    //------------------------------ helpers ------------------------------

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A JSON object from key, value, key, value... */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonObject reply(int code, String msg, Object d) {
        JsonObject r = obj("code", code, "msg", msg);
        if (d != null) r.add("data", gson.toJsonTree(d));
        return r;
    }

    private JsonObject ok(Object d) {
        return reply(1, "成功", d);
    }

    private JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    /** A notice reply: the list, plus the top-level "type" that picks how the SDK shows it. */
    private JsonObject bulletin(String key) {
        JsonObject n = data.getAsJsonObject(key);
        JsonObject r = ok(n.get("list"));
        r.addProperty("type", str(n, "type"));
        return r;
    }

    private JsonObject find(String listKey, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(listKey)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> list, JsonObject p) {
        int page = Math.max(1, (int) num(p, "page"));
        int size = p.has("pageSize") ? Math.max(1, (int) num(p, "pageSize")) : 10;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private JsonObject log(String des, String money) {
        return obj("des", des, "money", money, "time", time(System.currentTimeMillis()));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title></head><body style=\"font-family:sans-serif;padding:12px\">" + body + "</body></html>";
    }

    //------------------------------ accounts ------------------------------

    /** The caller: by the "auth" (or a web page's "open_auth") param, else by "uid", else by the common "token". */
    private Account account(JsonObject p) {
        String auth = str(p, "auth").isEmpty() ? str(p, "open_auth") : str(p, "auth");
        if (!auth.isEmpty()) return accounts.get(tokens.get(auth));
        if (!str(p, "uid").isEmpty()) return accounts.get(str(p, "uid"));
        return accounts.get(tokens.get(str(p, "token")));
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) if (a.username.equals(name)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (!phone.isEmpty() && a.phone.equals(phone)) return a;
        return null;
    }

    /** The account bound to a phone; a new one (username = phone, no password) if none. */
    private Account phoneAccount(String phone) {
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone, "");
            a.phone = phone;
        }
        return a;
    }

    private Account newAccount(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = byName(username) == null ? username : username + "_" + a.uid;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    private String newToken(Account a) {
        a.auth = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.auth, a.uid);
        return a.auth;
    }

    private boolean codeOk(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        verifiedPhones.add(phone);
        return true;
    }

    /** is_limit for a valid "idcard" and "realname": 4 adult (18+), 3 aged 16-17, 2 aged 8-15, 1 under 8; -1 if invalid. */
    private static int idLimit(JsonObject p) {
        String idcard = str(p, "idcard"), name = str(p, "realname");
        if (name.trim().length() < 2 || !idcard.matches("\\d{17}[\\dXx]")) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(idcard.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            if (age < 0 || age > 150) return -1;
            return age >= 18 ? 4 : age >= 16 ? 3 : age >= 8 ? 2 : 1;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static void setRealName(Account a, JsonObject p, int limit) {
        a.idCard = str(p, "idcard").toUpperCase(Locale.US);
        a.realname = str(p, "realname").trim();
        a.isLimit = limit;
    }

    private JsonObject setPassword(Account a, String pwd, String repwd) {
        if (pwd.length() < 6 || pwd.length() > 20) return fail("密码须为6-20位");
        if (!pwd.equals(repwd)) return fail("两次输入的密码不一致");
        a.password = pwd;
        a.setPwd = true;
        return ok("");
    }

    private JsonObject setSecPwd(Account a, String secPwd) {
        if (secPwd.length() < 6 || secPwd.length() > 20) return fail("支付密码须为6-20位");
        a.secPwd = secPwd;
        return ok("");
    }

    /** VIP when the account's paid orders reach "vip_money". */
    private boolean isVip(Account a) {
        double paid = 0;
        for (Order o : orders.values()) if (o.paid && o.uid.equals(a.uid)) paid += o.pay_money;
        return paid >= data.get("vip_money").getAsDouble();
    }

    private boolean fundBought(Account a, String cardId) {
        for (Order o : orders.values()) if (o.paid && o.uid.equals(a.uid) && o.kind.equals("fund:" + cardId)) return true;
        return false;
    }

    private JsonObject loginResult(Account a, String auth) {
        return obj("uid", a.uid, "username", a.username, "auth", auth);
    }

    /** LoginNetResult: tcpuid equals uid, so every login path names the same user. */
    private JsonObject loginNet(Account a, String auth) {
        return obj("uid", a.uid, "tcpuid", a.uid, "username", a.username, "auth", auth);
    }

    private JsonObject userInfo(Account a, String auth) {
        return obj("uid", a.uid, "username", a.username, "auth", auth, "phone", a.phone, "realname", a.realname, "id_card", a.idCard,
                "coin_sec_pwd", a.secPwd.isEmpty() ? 0 : 1, "is_limit", a.isLimit, "is_reach_vip", isVip(a), "is_set_pwd", a.setPwd);
    }

    private JsonObject message(Account a, JsonObject m) {
        JsonObject r = m.deepCopy();
        r.addProperty("has_read", a.readMsgs.contains(str(m, "msg_id")) ? "1" : "0");
        return r;
    }

    /** A gift card with this account's code ("" until claimed). */
    private JsonObject card(Account a, JsonObject c) {
        JsonObject r = c.deepCopy();
        String code = a.cardCodes.get(str(c, "id"));
        r.addProperty("code", code == null ? "" : code);
        return r;
    }

    private List<JsonObject> cards(Account a, String key, boolean claimedOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray(key)) {
            if (!claimedOnly || a.cardCodes.containsKey(str(c.getAsJsonObject(), "id"))) list.add(card(a, c.getAsJsonObject()));
        }
        return list;
    }

    /** Tasks of a type (all if null); a task this account claimed has status 3. */
    private JsonArray tasks(Account a, String key, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (type != null && !type.equals(str(t, "type"))) continue;
            if (a.claimedTasks.contains(str(t, "id"))) {
                t.addProperty("status", 3);
                t.addProperty("left_time", 0);
            }
            list.add(t);
        }
        return list;
    }

    //------------------------------ orders ------------------------------

    private Order newOrder(Account a, String kind, String goods, double money, JsonObject p) {
        Order o = new Order();
        o.order_id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", nextOrder++);
        o.uid = a.uid;
        o.kind = kind;
        o.goods_name = goods;
        o.pay_money = money;
        o.out_orderid = str(p, "out_orderid");
        o.pay_type = str(p, "pay_type");
        o.time = System.currentTimeMillis();
        orders.put(o.order_id, o);
        System.out.println(TAG + ": order " + o.order_id + " created (unpaid): " + kind + " " + goods + " " + money(money));
        return o;
    }

    private static String orderInfo(Order o) {
        return "out_trade_no=" + o.order_id + "&total_amount=" + money(o.pay_money) + "&subject=" + o.goods_name;
    }

    private JsonObject record(Order o) {
        return obj("order_id", o.order_id, "goods_name", o.goods_name, "pay_money", money(o.pay_money),
                "pay_time", time(o.time));
    }

    /** The cashier page of an order: it says whether the order is paid and links to /pay/pay_error. */
    private static String orderHtml(Order o) {
        return "<h3>收银台</h3><p>商品：" + esc(o.goods_name) + "</p><p>金额：" + money(o.pay_money) + " 元</p><p>订单号：" + o.order_id
                + "</p><p style=\"color:#c00\">" + (o.paid ? "订单已支付。" : "支付服务暂不可用，订单未支付。")
                + "</p><p><a href=\"/pay/pay_error?order_id=" + o.order_id + "\">返回</a></p>"
                + "<p><button onclick=\"if(window.Android)Android.runOnAndroidJavaScript('pay_win_close')\">关闭</button></p>";
    }
}
