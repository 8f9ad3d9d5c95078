/* Stand-in for the app's backend server (the one EndpointSelector's endpoint sets name), which cannot be had: a small
 * HTTP server on loopback (127.0.0.1), written from what the app sends and what its parsers read. It keeps its state
 * in memory and answers from it: accounts and login sessions (a cookie), kids, chosen
 * apps, app and site rules with their last-change times, requests to the parent and their answers, the master lock,
 * warnings and uploads. Subscriptions answer unpaid: a new account logs in with status 2 (must pay) until a test's own
 * call, setLoginStatus, makes it active (1 or 3); no path sets it. Nothing is sent anywhere (no SMS,
 * no push).
 *
 * Start: java -cp target/classes server.BackendServer [PORT] [PHONE:PIN ...]   (no PORT or 0 = any free port; it
 * prints the root URL), or in a test: BackendServer.start(0). Point the app at it with the system property
 * mobikid.server=http://127.0.0.1:PORT/ (read where the root URL is chosen).
 *
 * Paths are relative to that root; GET query and POST form fields are read alike. Open to all: login, access/*,
 * versions/check, versions/timeconst, apk_download, avatar/categories, json/setup_config_list, img/*, gifs/*. The
 * rest need the session cookie that login sets and answer 403 without it (the app then logs in again).
 * What a parent does on the real service is done here by a test or a run, through the public methods below or
 * these paths: POST _admin/account (phone, password), POST _admin/update (version_code, code[, message]),
 * GET _admin/sms?phone=, POST _admin/answer
 * (request_id, granted[, additional_time][, details]), POST _admin/app_rule (kid_id, idn, granted[, name][, details]
 * [, deleted=1]), POST _admin/site_rule (kid_id, url, granted[, title][, details][, deleted=1]), POST
 * _admin/master_block (kid_id, value), POST _admin/param (key, value), GET _admin/state. "details" is a JSON array of
 * {th_dayofweek, th_max_time} daily limits and {ta_dayofweek, ta_from, ta_to} time windows. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SESSION_COOKIE = "mobikid_session";
    private static final String SMS_SENDER = "MOBIKID";
    /** The paths that need the login session (and kids/notif/<type>). */
    private static final List<String> SESSION_PATHS = Arrays.asList("kids/add", "kids/get", "kids/avatar",
            "kids/send_chosen_data", "kids/activity", "kids/master_block/get", "kids/master_block/set", "set_reg_id",
            "clear_reg_id", "app/last_change", "site/last_change", "app/get_permissions", "site/get_permissions",
            "app/request", "site/request", "app/status", "site/status");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    static final class Account {
        int id;
        String phone, password, smsCode, smsText, regId;
        int loginStatus = 2;
    }

    static final class Kid {
        int id, accountId, masterBlock;
        String name, age, phone, usePreset, photoUrl = "", lastActivityTime = "", appVersion = "", regId;
        final Map<String, Rule> apps = new LinkedHashMap<String, Rule>();
        final Map<String, Rule> sites = new LinkedHashMap<String, Rule>();
        final List<Object> chosenApps = new ArrayList<Object>();
        final List<Object> warnings = new ArrayList<Object>();
    }

    /** One app (key = package) or site (key = URL) rule; a deleted rule stays, to be reported as deleted. */
    static final class Rule {
        String key, label = "";
        int granted;
        List<Object> details = new ArrayList<Object>();
        long timestamp;
        boolean deleted;
    }

    /** A kid's request to the parent: RUN, INSTALL, BROWSE or ADDITIONAL_TIME of an app or a site. */
    static final class Request {
        int id, kidId, granted = -1;
        boolean site, answered;
        String type, key, label;
        long created, additionalMinutes;
        List<Object> details = new ArrayList<Object>();
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<Integer, Kid> kids = new LinkedHashMap<Integer, Kid>();
    private final Map<Integer, Request> requests = new LinkedHashMap<Integer, Request>();
    private final List<Object> activityUploads = new ArrayList<Object>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private int nextId = 1;
    private long lastTime;
    private final long constantsTime;
    private int newestVersionCode, updateCode;
    private String updateMessage = "";

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "BackendServer");
                t.setDaemon(true);
                return t;
            }
        }));
        constantsTime = tick();
        // server constants (versions/timeconst), in ms; keys are the app's PinSetting names in lower case
        params.put("min_time_to_check_for_site_changes", "300000");
        params.put("pin_pass_fail_counter_reset_time", "3600000");
        params.put("push_notifications_fix_time", "86400000");
        params.put("send_stats_time", "3600000");
        params.put("update_check_interval", "86400000");
        params.put("alternative_packages", "");
        params.put("claro_child_update", String.valueOf(constantsTime));
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The root URL to give the app, e.g. http://127.0.0.1:8080/ */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            if (colon > 0) {
                server.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
            }
        }
        System.out.println("BackendServer listening on " + server.getRootUrl() + " (port " + server.getPort() + ")");
    }

    // ---- what the parent (or a test) does ----

    /** Creates the account, or sets its password (PIN); returns its user id. */
    public synchronized int addAccount(String phone, String password) {
        Account account = accountByPhone(phone, true);
        account.password = password;
        return account.id;
    }

    /** The account's subscription, as a payment on the real service sets it: 1 or 3 active, 2 must pay. */
    public synchronized void setLoginStatus(String phone, int status) {
        accountByPhone(phone, false).loginStatus = status;
    }

    /** The last code "sent by SMS" to the phone by access/register, or null. */
    public synchronized String getSmsCode(String phone) {
        Account account = accountByPhone(phone, false);
        return account == null ? null : account.smsCode;
    }

    /** Answers a request as the parent would: granted 1 or 0, extra minutes, optional details (JSON array).
     *  A granted app or site request also allows that app or site in the kid's rules. */
    public synchronized boolean answerRequest(int requestId, int granted, long additionalMinutes, String detailsJson) {
        Request request = requests.get(requestId);
        if (request == null) {
            return false;
        }
        request.answered = true;
        request.granted = granted;
        request.additionalMinutes = additionalMinutes;
        request.details = parseDetails(detailsJson);
        if (granted == 1 && !"ADDITIONAL_TIME".equals(request.type)) {
            setRule(kids.get(request.kidId), request.site, request.key, 1, request.label, request.details, false);
        }
        return true;
    }

    /** Ids of the requests not answered yet, oldest first. */
    public synchronized List<Integer> pendingRequestIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Request request : requests.values()) {
            if (!request.answered) {
                ids.add(request.id);
            }
        }
        return ids;
    }

    public synchronized boolean setAppRule(int kidId, String idn, int granted, String detailsJson) {
        return setRule(kids.get(kidId), false, idn, granted, null, parseDetails(detailsJson), false);
    }

    public synchronized boolean setSiteRule(int kidId, String url, int granted, String detailsJson) {
        return setRule(kids.get(kidId), true, url, granted, null, parseDetails(detailsJson), false);
    }

    public synchronized boolean removeAppRule(int kidId, String idn) {
        return setRule(kids.get(kidId), false, idn, 0, null, null, true);
    }

    public synchronized boolean removeSiteRule(int kidId, String url) {
        return setRule(kids.get(kidId), true, url, 0, null, null, true);
    }

    /** Publishes the release versionCode, as the newest: versions/check answers an app that sends a lower version_code
     *  with code 1 (forced) or 2 (optional update), and one at that version or newer with 0 (up to date); message ""
     *  leaves the app's own text. */
    public synchronized void setUpdate(int versionCode, int code, String message) {
        newestVersionCode = versionCode;
        updateCode = code;
        updateMessage = message != null ? message : "";
    }

    /** The parent's master lock for the kid (1 = on). */
    public synchronized boolean setMasterBlock(int kidId, int value) {
        Kid kid = kids.get(kidId);
        if (kid != null) {
            kid.masterBlock = value;
        }
        return kid != null;
    }

    /** All the state, as JSON. */
    public synchronized String getState() {
        List<Object> accountList = new ArrayList<Object>();
        for (Account a : accounts.values()) {
            accountList.add(Json.obj("user_id", a.id, "phone", a.phone, "password", a.password, "sms_code", a.smsCode,
                    "login_status", a.loginStatus, "reg_id", a.regId));
        }
        List<Object> kidList = new ArrayList<Object>();
        for (Kid k : kids.values()) {
            Map<String, Object> kid = kidJson(k);
            kid.put("user_id", k.accountId);
            kid.put("age", k.age);
            kid.put("use_preset", k.usePreset);
            kid.put("reg_id", k.regId);
            kid.put("apps", rulesJson(k.apps, false));
            kid.put("sites", rulesJson(k.sites, true));
            kid.put("chosen_apps", k.chosenApps);
            kid.put("warnings", k.warnings);
            kidList.add(kid);
        }
        List<Object> requestList = new ArrayList<Object>();
        for (Request r : requests.values()) {
            requestList.add(Json.obj("request_id", r.id, "kid_id", r.kidId, "site", r.site, "type", r.type, "key", r.key,
                    "name", r.label, "created", r.created, "answered", r.answered, "granted", r.granted,
                    "additional_time", r.additionalMinutes, "details", r.details));
        }
        return Json.write(Json.obj("status", 1, "accounts", accountList, "kids", kidList, "requests", requestList,
                "params", params, "activity_uploads", activityUploads.size()));
    }

    // ---- HTTP ----

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> p = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            readBody(readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"), p);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            String session = null;
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            for (String header : cookies != null ? cookies : new ArrayList<String>()) {
                for (String cookie : header.split(";")) {
                    String[] nv = cookie.trim().split("=", 2);
                    if (nv.length == 2 && SESSION_COOKIE.equals(nv[0])) {
                        session = nv[1];
                    }
                }
            }
            synchronized (this) {
                Integer accountId = session != null ? sessions.get(session) : null;
                reply = route(path, p, accountId != null ? accounts.get(accountId) : null, root);
            }
        } catch (Throwable t) {
            reply = json(500, Json.obj("status", 0, "message", "Server error: " + t));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + reply.cookie + "; Path=/");
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(String path, Map<String, String> p, Account account, String root) {
        if (path.startsWith("_admin/")) {
            return admin(path.substring("_admin/".length()), p);
        }
        if (path.startsWith("img/")) {
            return new Reply(200, "image/png", PNG);
        }
        if (path.startsWith("gifs/")) {
            return new Reply(200, "image/gif", GIF);
        }
        switch (path) {
            case "login":
                return login(p);
            case "access/register":
                return register(p);
            case "access/methods":
                return ok("data", offers(root));
            case "access/buy/db":
                return fail("Payment by phone bill is not available");
            case "access/buy/promo":
                return fail("Unknown promo code");
            case "access/status/pending":
                return json(200, Json.obj("status", 0, "access_types", new ArrayList<Object>(),
                        "message", "No active subscription", "pending", false, "pending_error", false));
            case "versions/check":
                return ok("code", num(p.get("version_code"), 0) < newestVersionCode ? updateCode : 0, "message", updateMessage,
                        "timestamp", constantsTime);
            case "versions/timeconst": {
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    list.add(Json.obj(e.getKey(), e.getValue()));
                }
                return ok("params", list);
            }
            case "apk_download":
                return ok("url", root + "apk/mobikid.apk");
            case "avatar/categories":
                return json(200, Json.obj("categories", Arrays.asList(
                        Json.obj("name", "Animals", "images", Arrays.asList(root + "img/%dpi%/cat.png", root + "img/%dpi%/dog.png")),
                        Json.obj("name", "Space", "images", Arrays.asList(root + "img/%dpi%/rocket.png")))));
            case "json/setup_config_list": {
                Map<String, Object> lists = new LinkedHashMap<String, Object>();
                for (String lang : new String[] {"en", "pl", "es"}) {
                    List<Object> urls = new ArrayList<Object>();
                    for (String file : new String[] {"launcher.gif", "browser.gif", "browser_v23.gif", "browser_v24.gif",
                            "launcher_v21.gif", "launcher_v24.gif", "restart.gif"}) {
                        urls.add(root + "gifs/" + lang + "/" + file);
                    }
                    lists.put(lang + "_clean_mobikid", urls);
                }
                return json(200, lists);
            }
            default:
                break;
        }
        if (!SESSION_PATHS.contains(path) && !path.startsWith("kids/notif/")) {
            return json(404, Json.obj("status", 0, "message", "Unknown path: " + path));
        }
        if (account == null) {
            return json(403, Json.obj("status", 0, "message", "Not logged in"));
        }
        if (path.startsWith("kids/notif/")) {
            Kid kid = kid(account, p.get("kid_id"));
            if (kid == null) {
                return fail("Unknown kid");
            }
            kid.warnings.add(Json.obj("type", path.substring("kids/notif/".length()), "timestamp", num(p.get("timestamp"), 0)));
            return ok();
        }
        switch (path) {
            case "kids/add": {
                String name = p.get("name");
                if (name == null || name.trim().isEmpty()) {
                    return fail("The kid's name is required");
                }
                Kid kid = new Kid();
                kid.id = nextId++;
                kid.accountId = account.id;
                kid.name = name.trim();
                kid.age = p.get("age");
                kid.phone = p.get("phone") != null ? p.get("phone") : "";
                kid.usePreset = p.get("use_preset");
                kids.put(kid.id, kid);
                return ok("user_id", account.id, "kid_id", kid.id);
            }
            case "kids/get": {
                List<Object> list = new ArrayList<Object>();
                for (Kid kid : kids.values()) {
                    if (kid.accountId == account.id) {
                        list.add(kidJson(kid));
                    }
                }
                return json(200, Json.obj("status", 1, "kids", list)); // no "message": the app reads one as failure
            }
            case "kids/avatar": {
                Kid kid = kid(account, p.get("kid_id"));
                if (kid == null) {
                    return fail("Unknown kid");
                }
                kid.photoUrl = p.get("img_url") != null ? p.get("img_url") : "";
                return ok();
            }
            case "kids/send_chosen_data":
                return chosenApps(account, p);
            case "kids/activity":
                activityUploads.add(p.containsKey("{file}") ? p.get("{file}") : p.toString());
                return ok();
            case "kids/master_block/get": {
                Kid kid = kid(account, p.get("kid_id"));
                return kid == null ? fail("Unknown kid") : ok("value", kid.masterBlock);
            }
            case "kids/master_block/set": {
                Kid kid = kid(account, p.get("kid_id"));
                if (kid == null) {
                    return fail("Unknown kid");
                }
                kid.masterBlock = (int) num(p.get("value"), 0);
                return ok();
            }
            case "set_reg_id":
            case "clear_reg_id": {
                if (num(p.get("user_id"), -1) != account.id) {
                    return fail("Unknown user");
                }
                String regId = "set_reg_id".equals(path) ? p.get("reg_id") : null;
                Kid kid = kid(account, p.get("kid_id"));
                if (kid != null) {
                    kid.regId = regId;
                } else {
                    account.regId = regId;
                }
                return ok();
            }
            case "app/last_change":
            case "site/last_change": {
                boolean site = path.startsWith("site/");
                Kid kid = kid(account, p.get("kid_id"));
                if (kid == null) {
                    return fail("Unknown kid");
                }
                kid.lastActivityTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                if (p.get("version") != null) {
                    kid.appVersion = p.get("version");
                }
                String key = site ? (p.get("url") != null ? p.get("url") : p.get("http://url")) : p.get("app_idn");
                // only status and timestamp: the app's parser of this reply stops at any other key
                return json(200, Json.obj("status", 1, "timestamp", lastChange(site ? kid.sites : kid.apps, key)));
            }
            case "app/get_permissions":
            case "site/get_permissions":
                return permissions(account, path.startsWith("site/"), p);
            case "app/request":
            case "site/request":
                return newRequest(account, path.startsWith("site/"), p);
            case "app/status":
            case "site/status": {
                Request request = requests.get((int) num(p.get("request_id"), -1));
                if (request == null || request.site != path.startsWith("site/") || kid(account, String.valueOf(request.kidId)) == null) {
                    return fail("Unknown request");
                }
                return requestReply(request);
            }
            default:
                throw new IllegalStateException(path);
        }
    }

    private Reply login(Map<String, String> p) {
        String phone = first(p, "login", "phone", "username", "user");
        String secret = first(p, "password", "pin", "pass", "code");
        Account account = phone != null ? accountByPhone(phone, false) : null;
        if (account == null) {
            return json(200, Json.obj("status", 4, "message", "No account for this phone number"));
        }
        if (secret == null || !(secret.equals(account.password) || secret.equals(account.smsCode))) {
            return fail("Wrong phone number or PIN");
        }
        if (account.loginStatus != 1 && account.loginStatus != 3) {
            return json(200, Json.obj("status", account.loginStatus, "message", "No active subscription"));
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        sessions.put(token.toString(), account.id);
        Reply reply = json(200, Json.obj("status", account.loginStatus, "message", ""));
        reply.cookie = token.toString();
        return reply;
    }

    /** access/register: a code for the phone, "sent by SMS" (kept here, see getSmsCode); the account is made if new. */
    private Reply register(Map<String, String> p) {
        String phone = normalize(p.get("phone"));
        if (phone == null || phone.isEmpty()) {
            return fail("A phone number is required");
        }
        Account account = accountByPhone(phone, true);
        account.smsCode = String.format("%04d", random.nextInt(10000));
        account.smsText = "Your Mobikid code: " + account.smsCode + "; enter it in the app.";
        return ok("source", SMS_SENDER, "token_format", "code:|;");
    }

    /** access/methods: one offer of each kind; buying any of them is refused (unpaid). */
    private Map<String, Object> offers(String root) {
        return Json.obj(
                "SMS_MT", Arrays.asList(Json.obj("name", "SMS 30 days", "currency", "PLN", "price", 9.99,
                        "answer_number", null, "answer_password_loc", null, "duration", 30, "days_free", 7,
                        "register_message", "MOBIKID", "operator_name", "Any", "register_number", "7000",
                        "add_info", null, "auth", false)),
                "DB", Arrays.asList(Json.obj("name", "Phone bill 30 days", "currency", "PLN", "price", 9.99,
                        "duration", 30, "days_free", 7, "buy_url", root + "access/buy/db", "add_info", "",
                        "auth", true, "operator_name", "Any")),
                "PROMO_CODE", Arrays.asList(Json.obj("name", "Promo code", "duration", 30,
                        "buy_url", root + "access/buy/promo", "add_info", "", "auth", false, "operator_name", "Any")));
    }

    /** kids/send_chosen_data: the uploaded file holds "kid_id=K&data={"apps":[{"idn","name","granted"}]}". */
    private Reply chosenApps(Account account, Map<String, String> p) {
        if (p.containsKey("{file}")) {
            parseForm(p.get("{file}"), p);
        }
        Kid kid = kid(account, p.get("kid_id"));
        if (kid == null) {
            return fail("Unknown kid");
        }
        List<?> apps;
        try {
            apps = (List<?>) ((Map<?, ?>) Json.parse(p.get("data"))).get("apps");
            apps.size();
        } catch (RuntimeException e) {
            return fail("Bad app list");
        }
        kid.chosenApps.clear();
        for (Object item : apps) {
            Map<?, ?> app = (Map<?, ?>) item;
            String idn = String.valueOf(app.get("idn"));
            String name = app.get("name") != null ? String.valueOf(app.get("name")) : "";
            int granted = app.get("granted") instanceof Number ? ((Number) app.get("granted")).intValue() : 0;
            kid.chosenApps.add(Json.obj("idn", idn, "name", name, "granted", granted));
            setRule(kid, false, idn, granted, name, null, false);
        }
        return ok();
    }

    /** app|site/get_permissions: all live rules, or with "timestamp" only those changed since (and the deleted). */
    private Reply permissions(Account account, boolean site, Map<String, String> p) {
        Kid kid = kid(account, p.get("kid_id"));
        if (kid == null) {
            return fail("Unknown kid");
        }
        String key = p.get(site ? "url" : "app_idn");
        long since = num(p.get("timestamp"), 0);
        Map<String, Rule> rules = site ? kid.sites : kid.apps;
        List<Object> deleted = new ArrayList<Object>();
        List<Object> list = new ArrayList<Object>();
        for (Rule rule : rules.values()) {
            if ((key != null && !key.equals(rule.key)) || rule.timestamp <= since) {
                continue;
            }
            if (!rule.deleted) {
                list.add(ruleJson(rule, site));
            } else if (since != 0) {
                deleted.add(rule.key);
            }
        }
        return json(200, Json.obj("status", 1, "timestamp", lastChange(rules, key), "deleted", deleted,
                site ? "sites" : "apps", list));
    }

    /** app|site/request: a new request to the parent (or the same one while it is still unanswered). */
    private Reply newRequest(Account account, boolean site, Map<String, String> p) {
        Kid kid = kid(account, p.get("kid_id"));
        if (kid == null) {
            return fail("Unknown kid");
        }
        String type = p.get("type");
        if (!Arrays.asList("RUN", "INSTALL", "BROWSE", "ADDITIONAL_TIME").contains(type)) {
            return fail("Unknown request type");
        }
        String key = p.get(site ? "url" : "idn");
        if (key == null || key.isEmpty()) {
            return fail(site ? "No site given" : "No app given");
        }
        for (Request request : requests.values()) {
            if (!request.answered && request.kidId == kid.id && request.site == site && request.key.equals(key)
                    && request.type.equals(type)) {
                return requestReply(request);
            }
        }
        Request request = new Request();
        request.id = nextId++;
        request.kidId = kid.id;
        request.site = site;
        request.type = type;
        request.key = key;
        request.label = p.get(site ? "title" : "name");
        request.created = tick();
        requests.put(request.id, request);
        return requestReply(request);
    }

    private Reply requestReply(Request request) {
        Map<String, Object> reply = Json.obj("status", 1, "message", "", "request_id", request.id,
                "has_response", request.answered ? 1 : 0);
        if (request.answered) {
            reply.put("granted", request.granted);
            reply.put("additional_time", request.additionalMinutes);
            if (!request.details.isEmpty()) {
                reply.put("permissions", Arrays.asList(Json.obj("idn", request.key, "timestamp", request.created,
                        "granted", request.granted, "details", request.details)));
            }
        }
        return json(200, reply);
    }

    private Reply admin(String what, Map<String, String> p) {
        try {
            switch (what) {
                case "account": {
                    String phone = normalize(p.get("phone"));
                    if (phone == null || phone.isEmpty()) {
                        return fail("A phone number is required");
                    }
                    return ok("user_id", addAccount(phone, p.get("password")));
                }
                case "update":
                    setUpdate((int) num(p.get("version_code"), 0), (int) num(p.get("code"), 0), p.get("message"));
                    return ok();
                case "sms": {
                    Account account = accountByPhone(p.get("phone"), false);
                    return account == null || account.smsCode == null ? fail("No code was sent to this phone")
                            : ok("phone", account.phone, "sender", SMS_SENDER, "text", account.smsText, "code", account.smsCode);
                }
                case "answer":
                    return answerRequest((int) num(p.get("request_id"), -1), (int) num(p.get("granted"), 0),
                            num(p.get("additional_time"), 0), p.get("details")) ? ok() : fail("Unknown request");
                case "app_rule":
                case "site_rule": {
                    boolean site = what.startsWith("site");
                    String key = p.get(site ? "url" : "idn");
                    if (key == null || key.isEmpty()) {
                        return fail(site ? "No url given" : "No idn given");
                    }
                    return setRule(kids.get((int) num(p.get("kid_id"), -1)), site, key, (int) num(p.get("granted"), 1),
                            p.get(site ? "title" : "name"), parseDetails(p.get("details")), "1".equals(p.get("deleted")))
                            ? ok() : fail("Unknown kid");
                }
                case "master_block":
                    return setMasterBlock((int) num(p.get("kid_id"), -1), (int) num(p.get("value"), 0)) ? ok() : fail("Unknown kid");
                case "param":
                    if (p.get("key") == null || p.get("key").isEmpty()) {
                        return fail("No key given");
                    }
                    params.put(p.get("key"), p.get("value") != null ? p.get("value") : "");
                    return ok();
                case "state":
                    return new Reply(200, "application/json; charset=utf-8", getState().getBytes(UTF8));
                default:
                    return json(404, Json.obj("status", 0, "message", "Unknown path: _admin/" + what));
            }
        } catch (IllegalArgumentException e) {
            return json(400, Json.obj("status", 0, "message", String.valueOf(e.getMessage())));
        }
    }

    // ---- state helpers ----

    /** Sets (or with delete, removes) a kid's app or site rule and moves its change time; details null = keep. */
    private boolean setRule(Kid kid, boolean site, String key, int granted, String label, List<Object> details, boolean delete) {
        if (kid == null || key == null) {
            return false;
        }
        Map<String, Rule> rules = site ? kid.sites : kid.apps;
        Rule rule = rules.get(key);
        if (rule == null) {
            if (delete) {
                return true;
            }
            rule = new Rule();
            rule.key = key;
            rules.put(key, rule);
        }
        rule.deleted = delete;
        rule.granted = delete ? 0 : granted;
        if (label != null) {
            rule.label = label;
        }
        if (details != null || delete) {
            rule.details = details != null && !delete ? details : new ArrayList<Object>();
        }
        rule.timestamp = tick();
        return true;
    }

    private static long lastChange(Map<String, Rule> rules, String key) {
        long last = 0;
        for (Rule rule : rules.values()) {
            if (key == null || key.equals(rule.key)) {
                last = Math.max(last, rule.timestamp);
            }
        }
        return last;
    }

    /** The keys in the order the app's parsers need ("url" first for a site). */
    private static Map<String, Object> ruleJson(Rule rule, boolean site) {
        Map<String, Object> json = site
                ? Json.obj("url", rule.key, "timestamp", rule.timestamp, "title", rule.label, "granted", rule.granted)
                : Json.obj("idn", rule.key, "granted", rule.granted, "timestamp", rule.timestamp);
        if (!rule.details.isEmpty()) {
            json.put("details", rule.details);
        }
        return json;
    }

    private static List<Object> rulesJson(Map<String, Rule> rules, boolean site) {
        List<Object> list = new ArrayList<Object>();
        for (Rule rule : rules.values()) {
            Map<String, Object> json = ruleJson(rule, site);
            json.put("name", rule.label);
            json.put("deleted", rule.deleted);
            list.add(json);
        }
        return list;
    }

    private Map<String, Object> kidJson(Kid kid) {
        int awaiting = 0;
        for (Request request : requests.values()) {
            if (request.kidId == kid.id && !request.answered) {
                awaiting++;
            }
        }
        return Json.obj("id", kid.id, "name", kid.name, "photo_url", kid.photoUrl, "last_activity", "",
                "last_activity_time", kid.lastActivityTime, "last_location", "", "last_location_time", "",
                "activity_status", kid.lastActivityTime.isEmpty() ? 0 : 1, "req_awaiting", awaiting, "needs_update", 0,
                "app_version", kid.appVersion, "phone", kid.phone, "master_block", kid.masterBlock);
    }

    /** A JSON array of daily limits {th_dayofweek, th_max_time} and time windows {ta_dayofweek, ta_from, ta_to},
     *  each written back with just those keys (null or empty = none). */
    private static List<Object> parseDetails(String detailsJson) {
        List<Object> details = new ArrayList<Object>();
        if (detailsJson == null || detailsJson.trim().isEmpty()) {
            return details;
        }
        Object parsed = Json.parse(detailsJson);
        if (!(parsed instanceof List)) {
            throw new IllegalArgumentException("details must be a JSON array");
        }
        for (Object item : (List<?>) parsed) {
            Map<?, ?> d = item instanceof Map ? (Map<?, ?>) item : new HashMap<Object, Object>();
            if (d.get("th_dayofweek") instanceof Number && d.get("th_max_time") instanceof Number) {
                details.add(Json.obj("th_dayofweek", ((Number) d.get("th_dayofweek")).longValue(),
                        "th_max_time", ((Number) d.get("th_max_time")).longValue()));
            } else if (d.get("ta_dayofweek") instanceof Number && d.get("ta_from") instanceof Number
                    && d.get("ta_to") instanceof Number) {
                details.add(Json.obj("ta_dayofweek", ((Number) d.get("ta_dayofweek")).longValue(),
                        "ta_from", ((Number) d.get("ta_from")).longValue(), "ta_to", ((Number) d.get("ta_to")).longValue()));
            } else {
                throw new IllegalArgumentException("each detail needs th_dayofweek and th_max_time, or ta_dayofweek, ta_from and ta_to");
            }
        }
        return details;
    }

    private Kid kid(Account account, String kidId) {
        Kid kid = kids.get((int) num(kidId, -1));
        return kid != null && kid.accountId == account.id ? kid : null;
    }

    private Account accountByPhone(String phone, boolean create) {
        phone = normalize(phone);
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        if (!create || phone == null) {
            return null;
        }
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        accounts.put(account.id, account);
        return account;
    }

    /** The app sends the phone without "+" (LoginFragment); spaces are dropped too. */
    private static String normalize(String phone) {
        return phone == null ? null : phone.replace("+", "").replaceAll("\\s", "");
    }

    private static String first(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) != null) {
                return p.get(name);
            }
        }
        return null;
    }

    private static long num(String value, long fallback) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The current time in ms, always later than the last one given, so every change has its own time. */
    private synchronized long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static Reply ok(Object... keysAndValues) {
        Map<String, Object> json = Json.obj("status", 1, "message", "");
        json.putAll(Json.obj(keysAndValues));
        return json(200, json);
    }

    private static Reply fail(String message) {
        return json(200, Json.obj("status", 0, "message", message));
    }

    private static Reply json(int code, Object value) {
        return new Reply(code, "application/json; charset=utf-8", Json.write(value).getBytes(UTF8));
    }

    // ---- request reading ----

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null) {
            return;
        }
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            p.put(decode(eq < 0 ? piece : piece.substring(0, eq)), eq < 0 ? "" : decode(piece.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Form fields go into p; an uploaded file (a multipart file part, or a body of another type) under "{file}". */
    private static void readBody(byte[] body, String contentType, Map<String, String> p) {
        if (body.length == 0) {
            return;
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        Charset latin1 = Charset.forName("ISO-8859-1");
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = contentType.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0]
                    .replace("\"", "").trim();
            for (String part : new String(body, latin1).split(java.util.regex.Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                content = new String(content.getBytes(latin1), UTF8);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
                if (head.toLowerCase().contains("filename=") || !name.find()) {
                    p.put("{file}", content);
                } else {
                    p.put(name.group(1), content);
                }
            }
        } else if (type.isEmpty() || type.contains("x-www-form-urlencoded")) {
            String text = new String(body, UTF8);
            parseForm(text, p);
            p.put("{file}", text);
        } else {
            p.put("{file}", new String(body, UTF8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
