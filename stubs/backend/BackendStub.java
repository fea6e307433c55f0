// A stand-in for the app's backend (api.php/public/*), which can't be had here: starts from stubs/backend/data.txt and keeps all state in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private static final Path DATA = Paths.get("stubs", "backend", "data.txt");
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Random random = new SecureRandom();

    // Loaded from data.txt.
    private final Map<String, String> towns = new LinkedHashMap<>();                // towncode -> town
    private final Map<String, Map<String, String>> streets = new LinkedHashMap<>(); // towncode -> (xccode -> xc)
    private final List<Map<String, String>> grades = new ArrayList<>();
    private final List<Map<String, String>> places = new ArrayList<>();
    private final List<Map<String, String>> news = new ArrayList<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<Map<String, String>> articles = new ArrayList<>();
    private final Map<String, Map<String, String>> register = new LinkedHashMap<>(); // card -> person
    private final List<Map<String, String>> unpaid = new ArrayList<>();

    // Made by requests. verifyCodes stands for the text messages sent: a code goes to the phone only, never to the app.
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> insured = new LinkedHashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<String> errlogs = new ArrayList<>();
    private final List<Map<String, String>> feedbackData = new ArrayList<>();
    private final List<Map<String, String>> submissionData = new ArrayList<>();
    private int nextUserId = 1;
    private int nextInsuredId = 1;
    private int nextOrderId = 1;

    /** message() calls: user_id, message. */
    public final List<Map<String, String>> feedback = Collections.unmodifiableList(feedbackData);
    /** renzen calls: the text fields plus bigpic = the photo's byte size. */
    public final List<Map<String, String>> submissions = Collections.unmodifiableList(submissionData);

    private BackendStub(int port) throws IOException {
        load(DATA);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The verification code last texted to phone. */
    public String sentCode(String phone) {
        return verifyCodes.get(phone);
    }

    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on port " + stub.port());
    }

    // ---- data file ----

    private void load(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            try {
                switch (f[0]) {
                    case "town": towns.put(f[1], f[2]); streets.put(f[1], new LinkedHashMap<>()); break;
                    case "street": streets.get(f[1]).put(f[2], f[3]); break;
                    case "grade": grades.add(rec("id", f[1], "type", f[2], "name", f[3], "money", f[4])); break;
                    case "place": places.add(rec("vature", f[1], "id", f[2], "code", f[3], "name", f[4], "person", f[5],
                            "address", f[6], "telephone", f[7], "grade", f[8], "type", f[9])); break;
                    case "news": news.add(rec("id", f[1], "time", f[2], "title", f[3], "structon", f[4])); break;
                    case "category": categories.put(f[1], f[2]); break;
                    case "article": articles.add(rec("id", f[1], "category", f[2], "time", f[3], "title", f[4], "structon", f[5])); break;
                    case "person": register.put(f[1], rec("card", f[1], "name", f[2], "towncode", f[3], "xccode", f[4])); break;
                    case "unpaid": unpaid.add(rec("id", f[1], "card", f[2], "year", f[3], "name", f[4], "price", f[5],
                            "date", f[6], "ordered", "0")); break;
                    default: throw new IOException(file + ":" + n + ": unknown record type " + f[0]);
                }
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                throw new IOException(file + ":" + n + ": bad record: " + line, e);
            }
        }
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, Object> out;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ctype, p, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            out = dispatch(name, p, files);
        } catch (IllegalArgumentException e) {
            out = fail(400, "请求格式错误");
        } catch (RuntimeException e) {
            out = fail(500, "服务器内部错误：" + e);
        }
        byte[] bytes = json(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Map<String, Object> dispatch(String name, Map<String, String> p, Map<String, byte[]> files) {
        switch (name) {
            case "verify": return verify(p);
            case "register": return register(p);
            case "login": return login(p);
            case "user_forget_password": return forgetPassword(p);
            case "user_edit_password": return editPassword(p);
            case "user_get": return userGet(p);
            case "towncode": return townList();
            case "street": return streetList(p);
            case "canbao_add": return canbaoAdd(p);
            case "canbao_edit": return canbaoEdit(p);
            case "canbao_del": return canbaoDel(p);
            case "canbao_get": return canbaoGet(p);
            case "xinxi": return xinxi(p);
            case "dangci": return dangci(p);
            case "zhifu": return zhifu(p);
            case "zhifulao": return zhifulao(p);
            case "jiaofeijilu": return jiaofeijilu(p);
            case "hospital": return hospital(p);
            case "new_list": return ok("获取成功", "list", newsList(news.size()));
            case "new_news": return ok("获取成功", "list", newsList(3));
            case "archives": return archives(p);
            case "archives_type": return archivesType();
            case "gg_dt": return ggDt(p);
            case "message": return message(p);
            case "errlog": return errlog(p);
            case "renzen": return renzen(p, files);
            default: return fail(404, "接口不存在");
        }
    }

    // ---- users ----

    private Map<String, Object> verify(Map<String, String> p) {
        String phone = arg(p, "user_phone");
        if (blank(phone)) return fail(400, "请输入手机号");
        String code = String.valueOf(100000 + random.nextInt(900000));
        verifyCodes.put(phone, code);
        System.out.println("text message to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = arg(p, "user_phone"), password = arg(p, "password"), card = arg(p, "user_card");
        if (blank(phone) || blank(password)) return fail(400, "手机号和密码不能为空");
        if (!arg(p, "verify").equals(verifyCodes.get(phone))) return fail(400, "验证码错误");
        if (userByPhone(phone) != null) return fail(400, "该手机号已注册");
        String id = String.valueOf(nextUserId++);
        Map<String, String> person = register.get(card);
        users.put(id, rec("user_id", id, "user_phone", phone, "password", password, "user_card", card,
                "user_qx", arg(p, "user_qx"), "user_jd", arg(p, "user_jd"), "time", now(),
                "name", person == null ? "" : person.get("name")));
        return ok("注册成功", "user_id", id);
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> u = userByPhone(arg(p, "user_phone"));
        if (u == null || !u.get("password").equals(arg(p, "password"))) return fail(400, "手机号或密码错误");
        return ok("登录成功", "user_id", u.get("user_id"));
    }

    private Map<String, Object> forgetPassword(Map<String, String> p) {
        Map<String, String> u = userByPhone(arg(p, "phone"));
        if (u == null) return fail(400, "该手机号未注册");
        if (!arg(p, "verify").equals(verifyCodes.get(arg(p, "phone")))) return fail(400, "验证码错误");
        if (blank(arg(p, "password"))) return fail(400, "密码不能为空");
        u.put("password", arg(p, "password"));
        return ok("密码已重置");
    }

    private Map<String, Object> editPassword(Map<String, String> p) {
        Map<String, String> u = users.get(arg(p, "user_id"));
        if (u == null) return fail(400, "用户不存在");
        if (!u.get("password").equals(arg(p, "old_password"))) return fail(400, "旧密码错误");
        if (blank(arg(p, "password"))) return fail(400, "密码不能为空");
        u.put("password", arg(p, "password"));
        return ok("密码修改成功");
    }

    private Map<String, Object> userGet(Map<String, String> p) {
        Map<String, String> u = users.get(arg(p, "user_id"));
        if (u == null) return fail(400, "用户不存在");
        Map<String, String> info = new LinkedHashMap<>(u);
        info.remove("password");
        return ok("获取成功", "info", info);
    }

    private Map<String, String> userByPhone(String phone) {
        for (Map<String, String> u : users.values()) {
            if (u.get("user_phone").equals(phone)) return u;
        }
        return null;
    }

    // ---- towns and streets ----

    private Map<String, Object> townList() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> t : towns.entrySet()) list.add(rec("town", t.getValue(), "towncode", t.getKey()));
        return ok("获取成功", "list", list);
    }

    private Map<String, Object> streetList(Map<String, String> p) {
        Map<String, String> s = streets.get(arg(p, "towncode"));
        if (s == null) return fail(400, "乡镇不存在");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : s.entrySet()) list.add(rec("xc", e.getValue(), "xccode", e.getKey()));
        return ok("获取成功", "list", list);
    }

    private String streetName(String towncode, String xccode) {
        Map<String, String> s = streets.get(towncode);
        return s == null || s.get(xccode) == null ? "" : s.get(xccode);
    }

    // ---- insured people of a user ----

    private String checkInsured(Map<String, String> p) {
        if (blank(arg(p, "name"))) return "姓名不能为空";
        if (blank(arg(p, "card"))) return "身份证号不能为空";
        Map<String, String> s = streets.get(arg(p, "towncode"));
        if (s == null) return "乡镇不存在";
        if (!s.containsKey(arg(p, "street"))) return "该街道不属于所选乡镇";
        return null;
    }

    private Map<String, Object> canbaoAdd(Map<String, String> p) {
        String userId = arg(p, "user_id");
        if (!users.containsKey(userId)) return fail(400, "用户不存在");
        String err = checkInsured(p);
        if (err != null) return fail(400, err);
        String id = String.valueOf(nextInsuredId++);
        insured.put(id, rec("id", id, "user_id", userId, "name", arg(p, "name"), "card", arg(p, "card"),
                "phone", arg(p, "phone"), "towncode", arg(p, "towncode"), "street", arg(p, "street")));
        return ok("添加成功");
    }

    private Map<String, Object> canbaoEdit(Map<String, String> p) {
        Map<String, String> c = insured.get(arg(p, "id"));
        if (c == null) return fail(400, "参保人不存在");
        String err = checkInsured(p);
        if (err != null) return fail(400, err);
        for (String k : new String[] {"name", "card", "towncode", "street", "phone"}) c.put(k, arg(p, k));
        return ok("修改成功");
    }

    private Map<String, Object> canbaoDel(Map<String, String> p) {
        if (insured.remove(arg(p, "id")) == null) return fail(400, "参保人不存在");
        return ok("删除成功");
    }

    private Map<String, Object> canbaoGet(Map<String, String> p) {
        String userId = arg(p, "user_id");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : insured.values()) {
            if (!c.get("user_id").equals(userId)) continue;
            int pay = 0;
            for (Map<String, String> o : orders) {
                if (o.get("contacts").equals(c.get("id")) && o.get("status").equals("1")) pay++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.get("id"));
            m.put("name", c.get("name"));
            m.put("phone", c.get("phone"));
            m.put("card", c.get("card"));
            m.put("towncode", c.get("towncode"));
            m.put("townname", towns.getOrDefault(c.get("towncode"), ""));
            m.put("street", c.get("street"));
            m.put("streetname", streetName(c.get("towncode"), c.get("street")));
            m.put("jilu", openYears(c.get("card")).isEmpty() ? "0" : "1");
            m.put("is_pay", pay > 0 ? "1" : "0");
            m.put("pay", pay);
            list.add(m);
        }
        return ok("获取成功", "list", list);
    }

    // ---- the insurance register ----

    private List<Map<String, String>> openYears(String card) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> y : unpaid) {
            if (y.get("card").equals(card) && y.get("ordered").equals("0")) list.add(y);
        }
        return list;
    }

    private Map<String, Object> xinxi(Map<String, String> p) {
        Map<String, String> person = register.get(arg(p, "card"));
        if (person == null) return fail(400, "没有参保信息");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> y : openYears(person.get("card"))) {
            list.add(rec("id", y.get("id"), "name", y.get("name"), "price", y.get("price"), "date", y.get("date"), "year", y.get("year")));
        }
        String town = person.get("towncode"), street = person.get("xccode");
        return ok("查询成功", "name", person.get("name"), "towncode", towns.getOrDefault(town, ""),
                "street", streetName(town, street), "towncodeid", town, "xccodeid", street, "list", list);
    }

    // ---- grades and payments ----

    private Map<String, Object> dangci(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : grades) {
            if (g.get("type").equals(arg(p, "type"))) {
                list.add(rec("id", g.get("id"), "name", g.get("name"), "money", g.get("money"), "type", g.get("type")));
            }
        }
        return ok("获取成功", "list", list);
    }

    private Map<String, Object> zhifu(Map<String, String> p) {
        String userId = arg(p, "user_id"), type = arg(p, "type");
        if (!users.containsKey(userId)) return fail(400, "用户不存在");
        Map<String, String> grade = null;
        for (Map<String, String> g : grades) {
            if (g.get("id").equals(arg(p, "dangci")) && g.get("type").equals(type)) grade = g;
        }
        if (grade == null) return fail(400, "缴费档次不存在");
        Map<String, String> c = insured.get(arg(p, "contacts"));
        if (c == null || !c.get("user_id").equals(userId)) return fail(400, "参保人不存在");
        String tn = addOrder(userId, type, c.get("id"), grade.get("id"), grade.get("money"), grade.get("name"), c.get("name"));
        return ok("下单成功", "tn", tn);
    }

    private Map<String, Object> zhifulao(Map<String, String> p) {
        String userId = arg(p, "user_id");
        if (!users.containsKey(userId)) return fail(400, "用户不存在");
        Set<String> ids = new LinkedHashSet<>();
        for (String id : arg(p, "yfvar").split("x")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) return fail(400, "请选择补缴年份");
        List<Map<String, String>> years = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> year = null;
            for (Map<String, String> y : unpaid) {
                if (y.get("id").equals(id)) year = y;
            }
            if (year == null) return fail(400, "补缴年份不存在");
            if (year.get("ordered").equals("1")) return fail(400, year.get("year") + "年已下单，请勿重复缴费");
            if (!years.isEmpty() && !years.get(0).get("card").equals(year.get("card"))) return fail(400, "所选年份不属于同一参保人");
            years.add(year);
        }
        years.sort(Comparator.comparing(y -> y.get("year")));
        BigDecimal sum = BigDecimal.ZERO;
        List<String> names = new ArrayList<>();
        for (Map<String, String> y : years) {
            sum = sum.add(new BigDecimal(y.get("price")));
            names.add(y.get("year"));
            y.put("ordered", "1");
        }
        Map<String, String> person = register.get(years.get(0).get("card"));
        String tn = addOrder(userId, arg(p, "type"), "", "", sum.stripTrailingZeros().toPlainString(),
                "补缴 " + String.join(",", names), person == null ? "" : person.get("name"));
        return ok("下单成功", "tn", tn);
    }

    private String addOrder(String userId, String type, String contacts, String dangci, String money, String dangciname, String canbaoname) {
        StringBuilder tn = new StringBuilder().append(1 + random.nextInt(9));
        while (tn.length() < 21) tn.append(random.nextInt(10));
        orders.add(rec("order_id", String.valueOf(nextOrderId++), "order_sn", tn.toString(), "contacts", contacts,
                "money", money, "dangciname", dangciname, "pay_time", now(), "status", "0", "dangci", dangci,
                "canbaoname", canbaoname, "type", type, "user_id", userId));
        return tn.toString();
    }

    private Map<String, Object> jiaofeijilu(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (!orders.get(i).get("user_id").equals(arg(p, "user_id"))) continue;
            Map<String, String> o = new LinkedHashMap<>(orders.get(i));
            o.remove("user_id");
            list.add(o);
        }
        return ok("获取成功", "list", list);
    }

    // ---- hospitals, news, announcements ----

    private Map<String, Object> hospital(Map<String, String> p) {
        int page;
        try {
            page = blank(arg(p, "page")) ? 0 : Integer.parseInt(arg(p, "page").trim());
        } catch (NumberFormatException e) {
            return fail(400, "页码错误");
        }
        if (page < 0) return fail(400, "页码错误");
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> h : places) {
            if (h.get("vature").equals(arg(p, "vature").trim())) all.add(h);
        }
        List<Object> list = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            Map<String, String> m = new LinkedHashMap<>(all.get(i));
            m.remove("vature");
            list.add(m);
        }
        return ok("获取成功", "list", list);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> items) {
        List<Map<String, String>> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing((Map<String, String> m) -> m.get("time"))
                .thenComparing(m -> Long.parseLong(m.get("id"))).reversed());
        return sorted;
    }

    private List<Object> newsList(int limit) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> n : newestFirst(news)) {
            if (list.size() == limit) break;
            list.add(rec("id", n.get("id"), "title", n.get("title"), "time", n.get("time")));
        }
        return list;
    }

    private Map<String, Object> archives(Map<String, String> p) {
        List<Map<String, String>> all = new ArrayList<>(news);
        all.addAll(articles);
        for (Map<String, String> a : all) {
            if (a.get("id").equals(arg(p, "id"))) {
                return ok("获取成功", "list", rec("id", a.get("id"), "title", a.get("title"), "time", a.get("time"), "structon", a.get("structon")));
            }
        }
        return fail(400, "文章不存在");
    }

    private Map<String, Object> archivesType() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> c : categories.entrySet()) list.add(rec("id", c.getKey(), "arch_title", c.getValue()));
        return ok("获取成功", "list", list);
    }

    private Map<String, Object> ggDt(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : newestFirst(articles)) {
            if (a.get("category").equals(arg(p, "archives_type"))) {
                list.add(rec("id", a.get("id"), "title", a.get("title"), "time", a.get("time")));
            }
        }
        return ok("获取成功", "list", list);
    }

    // ---- feedback, error logs, identity check ----

    private Map<String, Object> message(Map<String, String> p) {
        if (blank(arg(p, "message"))) return fail(400, "反馈内容不能为空");
        feedbackData.add(Collections.unmodifiableMap(rec("user_id", arg(p, "user_id"), "message", arg(p, "message"))));
        return ok("提交成功");
    }

    private Map<String, Object> errlog(Map<String, String> p) {
        errlogs.add(arg(p, "msg"));
        return ok("已记录");
    }

    private Map<String, Object> renzen(Map<String, String> p, Map<String, byte[]> files) {
        byte[] pic = files.get("bigpic");
        if (pic == null || pic.length == 0) return fail(400, "请上传认证照片");
        Map<String, String> s = new LinkedHashMap<>(p);
        s.put("bigpic", String.valueOf(pic.length));
        submissionData.add(Collections.unmodifiableMap(s));
        return ok("提交成功");
    }

    // ---- helpers ----

    private static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", msg);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "");
    }

    private static boolean blank(String s) {
        return s.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to fields, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String ctype, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1", Pattern.CASE_INSENSITIVE).matcher(ctype);
        if (!m.find()) throw new IllegalArgumentException("no multipart boundary");
        byte[] delim = ("--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int he = indexOf(body, headEnd, start);
            if (he < 0) break;
            String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
            int end = indexOf(body, next, he + 4);
            if (end < 0) break;
            byte[] data = Arrays.copyOfRange(body, he + 4, end);
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (name != null && filename != null) files.put(name, data);
            else if (name != null) fields.put(name, new String(data, StandardCharsets.UTF_8));
            pos = end + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    private static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) o) {
                sb.append(sep);
                writeJson(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            quote(sb, o.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
