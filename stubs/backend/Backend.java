// Stand-in for the app's HTTP backend: a small server (JDK HttpServer, JSON through Gson) answering
// every endpoint the app calls from in-memory state seeded by /backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OWNER = "/hodo/v1/owner/";
    private static final int PAGE = 10;
    private static volatile Backend last;

    private interface Api {
        Map<String, Object> call(Map<String, String> p);
    }

    private final HttpServer server;
    /** Tables of records (field name to value, all strings), as seeded and changed by requests. */
    private final Map<String, List<Map<String, String>>> db;
    private final Map<String, byte[]> files = new HashMap<>();
    /** Image names the seed or an opening refers to; drawn on request when no file was uploaded. */
    private final Set<String> pictures = new HashSet<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private Backend(int port) throws IOException {
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(r, new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        }
        for (List<Map<String, String>> table : db.values()) {
            for (Map<String, String> row : table) {
                for (String v : row.values()) {
                    if (v != null && v.matches("[\\w.-]+\\.(png|jpg)")) pictures.add(v);
                }
            }
        }
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a backend on 127.0.0.1 (port 0: any free port) and returns it running. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            last = b;
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The tables of the last started backend (for tests that check what it now holds). */
    public static Map<String, List<Map<String, String>>> state() {
        return last == null ? null : last.db;
    }

    public static void main(String[] args) {
        Backend b = start(Integer.getInteger("backend.port", 13020));
        System.out.println("Backend stand-in running at " + b.url() + " (set -Dmirivo.host=" + b.url() + " for the app)");
    }

    private void routes() {
        own("login", this::login);
        own("register", this::register);
        own("duplicateMobile", this::duplicateMobile);
        own("getSMSyzm", this::smsCode);
        own("resetPassword", this::resetPassword);
        own("editPassword", this::editPassword);
        own("editUserInfo", this::editUserInfo);
        own("addUserHeader", this::addUserHeader);
        own("authentication", this::authentication);
        own("getCommunityByName", p -> ok("", "data", like("communities", "COMMUNITYNAME", or(p.get("COMMUNITYNAME"), ""))));
        own("getBlock", p -> ok("", "data", all("blocks", "COMMUNITYID", p.get("COMMUNITYID"))));
        own("getCell", p -> ok("", "data", all("cells", "BLOCKID", p.get("BLOCKID"))));
        own("getUnit", p -> ok("", "data", all("units", "BLOCKID", p.get("BLOCKID"), "CELLID", or(p.get("CELLID"), "0"))));
        own("getMyUnit", this::myUnits);
        own("getUnitUserByUnitId", this::unitUsers);
        own("delMyFamilyByRid", this::delMember);
        own("delMyFamily", this::delFamily);
        own("editUnitUser", this::editUnitUser);
        routes.put("/hodo/appface/addFeature", this::addFeature);
        own("getDHLock", this::locks);
        own("openDoorByMobile", this::openDoor);
        own("findAccessByPage", p -> page(all("openings", "USERID", p.get("USERID")), p.get("STARTINDX")));
        own("getMyGuest", this::guests);
        own("updateGuestStatus", this::delGuest);
        own("reduceGuestPassword", this::addGuest);
        own("getTroblueType", p -> ok("", "data", t("helpTypes")));
        own("addTrouble", this::addTrouble);
        own("getMyTroubleByPage.do", p -> page(mine("troubles", p), p.get("STARTINDX")));
        own("getMyTroubleLs", this::troubleFlow);
        own("addSuggestion", this::addSuggestion);
        own("getMySuggestion", p -> ok("", "data", newestFirst(mine("suggestions", p))));
        own("getContact", p -> ok("", "data", all("contacts", "COMMUNITYID", p.get("COMMUNITYID"))));
        own("getCallRecord", this::callRecords);
        own("getMyNoDisturbTime", p -> ok("", "data", all("disturbs", "USERID", p.get("USERID"))));
        own("addMyNoDisturbTime", this::addDisturb);
        own("editMyNoDisturbTime", this::editDisturb);
        own("delMyNoDisturbTime", this::delDisturb);
        routes.put("/hodo/appDevice/registerJPush", this::registerPush);
        own("getNotice", p -> ok("", "data", newestFirst(all("notices", "COMMUNITYID", p.get("COMMUNITYID")))));
        own("getAdByPosition", this::ads);
        own("getNetEaseToken", this::imToken);
        own("getUnitCallOrderLst", this::callOrder);
        own("editUnitCallOrder", this::editCallOrder);
        own("getUpgrade", p -> ok("", "data", t("upgrade").isEmpty() ? null : t("upgrade").get(0)));
    }

    private void own(String name, Api api) {
        routes.put(OWNER + name, api);
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> u = registered(p.get("MOBILE"));
        if (u == null || !u.get("PASSWORD").equals(p.get("PASSWORD"))) return res("305", "用户名或密码错误");
        Map<String, String> map = pick(u, "RID", "USERNAME", "MOBILE", "HEADIMGURL", "IMGPATH", "CLIENTNUMBER");
        map.put("LOGINTOKEN", u.get("IMTOKEN"));
        return ok("登录成功", "map", map, "data", houses(u.get("RID"), "N"));
    }

    private Map<String, Object> duplicateMobile(Map<String, String> p) {
        return registered(p.get("MOBILE")) != null ? res("308", "该手机号已注册") : ok("该手机号未注册");
    }

    private Map<String, Object> smsCode(Map<String, String> p) {
        String mobile = or(p.get("MOBILE"), "");
        if (!mobile.matches("1[3-9]\\d{9}")) return no("无效的手机号");
        t("sms").removeIf(s -> mobile.equals(s.get("MOBILE")));
        Map<String, String> sms = add("sms", "MOBILE", mobile, "CODE", digits(), "SMSTIME", time(System.currentTimeMillis()));
        return ok("验证码已发送", "map", pick(sms, "CODE", "SMSTIME"));
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.get("MOBILE"), pwd = p.get("PASSWORD");
        if (empty(mobile) || empty(pwd)) return no("注册信息不完整");
        if (registered(mobile) != null) return res("308", "该手机号已注册");
        if (!"OLD".equals(p.get("TYPE")) && find("sms", "MOBILE", mobile) == null) return no("请先获取验证码");
        Map<String, String> u = find("users", "MOBILE", mobile); // a member an owner added, not yet registered
        if (u == null) u = add("users", "MOBILE", mobile, "USERNAME", "", "IMGPATH", "", "HEADIMGURL", "");
        if (empty(u.get("USERNAME"))) u.put("USERNAME", or(p.get("USERNAME"), mobile));
        u.put("PASSWORD", pwd);
        u.put("CLIENTNUMBER", "mirivo" + u.get("RID"));
        u.put("IMTOKEN", token());
        t("sms").removeIf(s -> mobile.equals(s.get("MOBILE")));
        if ("OLD".equals(p.get("TYPE")) && !empty(p.get("UNITID")) && membership(u.get("RID"), p.get("UNITID")) == null) {
            addMembership(u.get("RID"), p.get("UNITID"), map("MOBILE", mobile, "USERTYPE", "F"), "N", "F"); // added by a member of the unit
        }
        return ok("注册成功");
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String mobile = p.get("MOBILE");
        Map<String, String> u = registered(mobile);
        if (u == null) return no("该手机号未注册");
        if (find("sms", "MOBILE", mobile) == null) return no("请先获取验证码");
        if (empty(p.get("NEWPASSWORD"))) return no("请输入新密码");
        u.put("PASSWORD", p.get("NEWPASSWORD"));
        t("sms").removeIf(s -> mobile.equals(s.get("MOBILE")));
        return ok("重置成功");
    }

    private Map<String, Object> editPassword(Map<String, String> p) {
        Map<String, String> u = find("users", "RID", p.get("RID"));
        if (u == null || empty(u.get("PASSWORD"))) return no("用户不存在");
        if (!u.get("PASSWORD").equals(p.get("PASSWORD"))) return res("305", "原密码错误");
        if (empty(p.get("NEWPASSWORD"))) return no("请输入新密码");
        u.put("PASSWORD", p.get("NEWPASSWORD"));
        return ok("修改成功");
    }

    private Map<String, Object> editUserInfo(Map<String, String> p) {
        Map<String, String> u = find("users", "RID", p.get("RID"));
        if (u == null) return no("用户不存在");
        if (empty(p.get("USERNAME"))) return no("昵称不能为空");
        u.put("USERNAME", p.get("USERNAME"));
        return ok("修改成功");
    }

    private Map<String, Object> addUserHeader(Map<String, String> p) {
        Map<String, String> u = find("users", "RID", p.get("USERID"));
        if (u == null) return no("用户不存在");
        if (empty(p.get("file"))) return no("请选择图片");
        u.put("HEADIMGURL", p.get("file"));
        return ok("上传成功", "rid", p.get("file"));
    }

    private Map<String, Object> addFeature(Map<String, String> p) {
        Map<String, String> u = find("users", "RID", p.get("USERID"));
        if (u == null) return no("用户不存在");
        if (empty(p.get("file"))) return no("请选择图片");
        u.put("IMGPATH", p.get("file"));
        return ok("上传成功", "map", map("IMGPATH", p.get("file")));
    }

    private Map<String, String> registered(String mobile) {
        for (Map<String, String> u : all("users", "MOBILE", mobile)) {
            if (!empty(u.get("PASSWORD"))) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- houses and members

    /** Self verification (pending until the property approves), or an owner adding a member (DEFAULTFLAG F). */
    private Map<String, Object> authentication(Map<String, String> p) {
        Map<String, String> unit = find("units", "RID", p.get("UNITID"));
        if (unit == null) return no("房屋不存在");
        String unitId = unit.get("RID"), mobile = or(p.get("MOBILE"), "");
        if ("F".equals(p.get("DEFAULTFLAG"))) {
            Map<String, String> owner = membership(p.get("USERID"), unitId);
            if (owner == null || !"N".equals(owner.get("STATE")) || !"O".equals(owner.get("USERTYPE"))) return no("只有业主可以添加成员");
            Map<String, String> u = mobile.isEmpty() ? null : find("users", "MOBILE", mobile);
            if (u == null) u = add("users", "MOBILE", mobile, "USERNAME", or(p.get("REALNAME"), ""), "PASSWORD", "", "IMGPATH", "", "HEADIMGURL", "");
            if (membership(u.get("RID"), unitId) != null) return no("该成员已在此房屋");
            addMembership(u.get("RID"), unitId, p, "N", "F");
            return ok("添加成功", "map", map("NEW_USERID", u.get("RID")));
        }
        if (find("users", "RID", p.get("USERID")) == null) return no("请先登录");
        if (membership(p.get("USERID"), unitId) != null) return no("该房屋已认证或正在审核");
        addMembership(p.get("USERID"), unitId, p, "P", "T");
        return ok("提交成功，请等待物业审核");
    }

    private void addMembership(String userId, String unitId, Map<String, String> p, String state, String defaultFlag) {
        add("houses", "USERID", userId, "UNITID", unitId, "USERTYPE", or(p.get("USERTYPE"), "O"), "STATE", state,
                "DEFAULTFLAG", defaultFlag, "REALNAME", or(p.get("REALNAME"), ""), "MOBILE", or(p.get("MOBILE"), ""),
                "IDCARD", or(p.get("IDCARD"), ""), "CREDATE", time(System.currentTimeMillis()).substring(0, 10));
    }

    /** The user's live (not deleted) membership of a unit. */
    private Map<String, String> membership(String userId, String unitId) {
        for (Map<String, String> h : all("houses", "USERID", userId, "UNITID", unitId)) {
            if (!"D".equals(h.get("STATE"))) return h;
        }
        return null;
    }

    private Map<String, Object> myUnits(Map<String, String> p) {
        Map<String, String> u = empty(p.get("MOBILE")) ? null : find("users", "MOBILE", p.get("MOBILE"));
        return ok("", "data", u == null ? new ArrayList<>() : houses(u.get("RID"), null));
    }

    /** The user's live houses (of the given state, or all), joined with unit, cell, block and community. */
    private List<Map<String, String>> houses(String userId, String state) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> h : all("houses", "USERID", userId)) {
            if ("D".equals(h.get("STATE")) || (state != null && !state.equals(h.get("STATE")))) continue;
            Map<String, String> m = new LinkedHashMap<>(h), u = find("units", "RID", h.get("UNITID"));
            Map<String, String> c = find("cells", "RID", u.get("CELLID")), b = find("blocks", "RID", u.get("BLOCKID"));
            Map<String, String> k = find("communities", "RID", b.get("COMMUNITYID"));
            m.put("UNITNO", u.get("UNITNO"));
            m.put("UNITAREA", u.get("UNITAREA"));
            m.put("CALLORDERSTR", or(u.get("CALLORDERSTR"), ""));
            m.put("CELLID", u.get("CELLID"));
            m.put("CELLNO", c == null ? "" : c.get("CELLNO"));
            m.put("CELLNAME", c == null ? "" : c.get("CELLNAME"));
            m.put("BLOCKID", b.get("RID"));
            m.put("BLOCKNO", b.get("BLOCKNO"));
            m.put("BLOCKNAME", b.get("BLOCKNAME"));
            m.put("COMMUNITYID", k.get("RID"));
            m.put("COMMUNITYNAME", k.get("COMMUNITYNAME"));
            m.put("OPERID", k.get("OPERID"));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> unitUsers(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> h : all("houses", "UNITID", p.get("UNITID"))) {
            if ("D".equals(h.get("STATE"))) continue;
            Map<String, String> u = find("users", "RID", h.get("USERID"));
            Map<String, String> m = pick(h, "RID", "USERID", "MOBILE", "IDCARD", "USERTYPE", "DEFAULTFLAG", "STATE", "CREDATE");
            m.put("USERNAME", empty(h.get("REALNAME")) && u != null ? u.get("USERNAME") : h.get("REALNAME"));
            m.put("USERTYPE_DESC", "O".equals(h.get("USERTYPE")) ? "业主" : "R".equals(h.get("USERTYPE")) ? "租客" : "家属");
            m.put("IMGPATH", u == null ? "" : or(u.get("IMGPATH"), ""));
            out.add(m);
        }
        return ok("", "data", out);
    }

    private Map<String, Object> delMember(Map<String, String> p) {
        Map<String, String> h = find("houses", "RID", p.get("RID"));
        if (h == null || "D".equals(h.get("STATE"))) return no("成员不存在");
        if ("T".equals(h.get("DEFAULTFLAG"))) return no("不能删除该成员");
        h.put("STATE", "D");
        return ok("删除成功");
    }

    /** Call-order delete: RID is the member's user id. */
    private Map<String, Object> delFamily(Map<String, String> p) {
        Map<String, String> h = membership(p.get("RID"), p.get("UNITID"));
        if (h == null) return no("成员不存在");
        if ("T".equals(h.get("DEFAULTFLAG"))) return no("不能删除该成员");
        h.put("STATE", "D");
        return ok("删除成功");
    }

    private Map<String, Object> editUnitUser(Map<String, String> p) {
        Map<String, String> h = find("houses", "RID", p.get("RID"));
        if (h == null || "D".equals(h.get("STATE"))) return no("成员不存在");
        h.put("MOBILE", or(p.get("MOBILE"), ""));
        Map<String, String> u = find("users", "RID", h.get("USERID"));
        if (u != null && empty(u.get("PASSWORD"))) u.put("MOBILE", h.get("MOBILE")); // not registered yet: the phone is theirs
        return ok("修改成功");
    }

    private Map<String, Object> callOrder(Map<String, String> p) {
        Map<String, String> unit = find("units", "RID", p.get("UNITID"));
        if (unit == null) return no("房屋不存在");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> h : all("houses", "UNITID", unit.get("RID"), "STATE", "N")) {
            Map<String, String> u = find("users", "RID", h.get("USERID"));
            out.add(map("RID", h.get("USERID"), "REALNAME", h.get("REALNAME"), "MOBILE", h.get("MOBILE"),
                    "USERNAME", u == null ? "" : u.get("USERNAME"), "FINGERSETED", "F"));
        }
        final List<String> order = Arrays.asList(or(unit.get("CALLORDERSTR"), "").split("\\|"));
        out.sort(Comparator.comparingInt(m -> order.contains(m.get("RID")) ? order.indexOf(m.get("RID")) : Integer.MAX_VALUE));
        return ok("", "data", out);
    }

    private Map<String, Object> editCallOrder(Map<String, String> p) {
        Map<String, String> unit = find("units", "RID", p.get("UNITID"));
        if (unit == null) return no("房屋不存在");
        unit.put("CALLORDERSTR", or(p.get("CALLORDERSTR"), ""));
        return ok("排序成功");
    }

    // ---------------------------------------------------------------- doors and visitors

    /** Gate locks of the community and the locks of the blocks where the user has a verified house there. */
    private Map<String, Object> locks(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> lock : all("locks", "COMMUNITYID", p.get("COMMUNITYID"))) {
            if (mayOpen(p.get("USERID"), lock)) out.add(lock);
        }
        return ok("", "data", out);
    }

    private boolean mayOpen(String userId, Map<String, String> lock) {
        for (Map<String, String> h : houses(userId, "N")) {
            if (h.get("COMMUNITYID").equals(lock.get("COMMUNITYID"))
                    && ("-1".equals(lock.get("BLOCKID")) || h.get("BLOCKID").equals(lock.get("BLOCKID")))) return true;
        }
        return false;
    }

    private Map<String, Object> openDoor(Map<String, String> p) {
        Map<String, String> lock = find("locks", "RID", p.get("LOCKID")), u = find("users", "RID", p.get("USERID"));
        if (lock == null || u == null) return no("设备不存在");
        if (!mayOpen(u.get("RID"), lock)) return no("没有该门禁的开门权限");
        String snapshot = "snap" + id() + ".png";
        pictures.add(snapshot);
        add("openings", "USERID", u.get("RID"), "USERNAME", u.get("USERNAME"), "PHONE", u.get("MOBILE"), "LOCKID", lock.get("RID"),
                "LOCKNAME", lock.get("LOCKNAME"), "COMMUNITYID", lock.get("COMMUNITYID"),
                "COMMUNITYNAME", find("communities", "RID", lock.get("COMMUNITYID")).get("COMMUNITYNAME"),
                "TYPE", "A", "IMAGE", snapshot, "CREDATE", time(System.currentTimeMillis()));
        return ok("开门成功");
    }

    private Map<String, Object> guests(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : mine("guests", p)) {
            Map<String, String> m = new LinkedHashMap<>(g);
            if ("O".equals(m.get("STATUE")) && millis(m.get("ENDDATE")) < System.currentTimeMillis()) m.put("STATUE", "E");
            out.add(m);
        }
        return ok("", "data", newestFirst(out));
    }

    private Map<String, Object> addGuest(Map<String, String> p) {
        Map<String, String> h = membership(p.get("USERID"), p.get("UNITID"));
        if (h == null || !"N".equals(h.get("STATE"))) return no("请先认证房屋");
        String phone = or(p.get("PHONE"), "");
        if (!phone.matches("1[3-9]\\d{9}")) return no("手机号格式错误");
        int hours = toInt(p.get("HOUR"));
        long now = System.currentTimeMillis();
        add("guests", "USERID", num(p.get("USERID")), "UNITID", num(p.get("UNITID")), "COMMUNITYID", num(p.get("COMMUNITYID")),
                "PHONE", phone, "PASSWORD", digits(), "ENDDATE", time(now + (hours > 0 ? hours : 24) * 3600_000L),
                "CREDATE", time(now), "STATUE", "O");
        return ok("授权成功");
    }

    private Map<String, Object> delGuest(Map<String, String> p) {
        Map<String, String> g = find("guests", "RID", p.get("RID"));
        if (g == null) return no("授权不存在");
        g.put("STATUE", "D");
        return ok("删除成功");
    }

    private Map<String, Object> callRecords(Map<String, String> p) {
        if (find("users", "RID", p.get("USERID")) == null) return no("请先登录");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : all("calls", "USERID", p.get("USERID"))) {
            if (empty(p.get("STATE")) || p.get("STATE").equals(c.get("STATE"))) out.add(c);
        }
        return ok("", "data", newestFirst(out));
    }

    // ---------------------------------------------------------------- repairs and feedback

    private Map<String, Object> addTrouble(Map<String, String> p) {
        Map<String, String> u = find("users", "RID", p.get("USERID"));
        if (u == null) return no("请先登录");
        if (empty(p.get("TYPE")) || empty(p.get("REMARK"))) return no("请填写报修内容");
        Map<String, String> k = find("communities", "RID", p.get("COMMUNITYID")), tel = find("contacts", "COMMUNITYID", p.get("COMMUNITYID"));
        String now = time(System.currentTimeMillis());
        Map<String, String> trouble = add("troubles", "USERID", num(u.get("RID")), "UNITID", num(p.get("UNITID")),
                "COMMUNITYID", num(p.get("COMMUNITYID")), "COMMUNITYNAME", k == null ? "" : k.get("COMMUNITYNAME"),
                "TROUBLETITLE", or(p.get("TROUBLETITLE"), ""), "TYPE", p.get("TYPE"), "REMARK", p.get("REMARK"),
                "ADDR", or(p.get("ADDR"), ""), "IMAGES", or(p.get("file"), ""), "STATE", "N", "MARK", "0", "CREDATE", now,
                "PMMOBILE", tel == null ? "" : tel.get("TEL"), "USERNAME", u.get("USERNAME"));
        add("flows", "TROUBLEID", trouble.get("RID"), "STATE", "N", "WAY", "A", "USERNAME", u.get("USERNAME"), "CRETIME", now);
        return ok("提交成功");
    }

    private Map<String, Object> troubleFlow(Map<String, String> p) {
        Map<String, String> trouble = find("troubles", "RID", p.get("TROUBLEID"));
        if (trouble == null) return no("报修单不存在");
        return ok("", "data", newestFirst(all("flows", "TROUBLEID", trouble.get("RID"))), "map", trouble);
    }

    private Map<String, Object> addSuggestion(Map<String, String> p) {
        if (empty(p.get("MEMO"))) return no("请填写内容");
        String type = or(p.get("TYPE"), "0");
        Map<String, String> kind = find("adviceTypes", "CODE", type);
        add("suggestions", "USERID", or(p.get("USERID"), ""), "UNITID", or(p.get("UNITID"), ""),
                "COMMUNITYID", or(p.get("COMMUNITYID"), ""), "MOBILE", or(p.get("MOBILE"), ""), "MEMO", p.get("MEMO"),
                "TYPE", type, "TYPE_DSC", kind == null ? "其他" : kind.get("NAME"), "STATUS", "A", "STATUS_DSC", "待处理",
                "CREDATE", time(System.currentTimeMillis()));
        return ok("提交成功");
    }

    // ---------------------------------------------------------------- do-not-disturb, push, notices, ads, IM

    private Map<String, Object> addDisturb(Map<String, String> p) {
        if (find("users", "RID", p.get("USERID")) == null) return no("用户不存在");
        if (!validRange(p)) return no("时间段无效");
        add("disturbs", "USERID", num(p.get("USERID")), "STARTTIME", p.get("STARTTIME"), "ENDTIME", p.get("ENDTIME"),
                "STATUS", "T".equals(p.get("STATUS")) ? "T" : "F");
        return ok("添加成功");
    }

    private Map<String, Object> editDisturb(Map<String, String> p) {
        Map<String, String> d = find("disturbs", "RID", p.get("RID"));
        if (d == null) return no("免打扰时段不存在");
        if (!validRange(p)) return no("时间段无效");
        d.put("STARTTIME", p.get("STARTTIME"));
        d.put("ENDTIME", p.get("ENDTIME"));
        d.put("STATUS", "T".equals(p.get("STATUS")) ? "T" : "F");
        return ok("修改成功");
    }

    private static boolean validRange(Map<String, String> p) {
        String s = or(p.get("STARTTIME"), ""), e = or(p.get("ENDTIME"), "");
        return s.matches("\\d{2}:\\d{2}(:\\d{2})?") && e.matches("\\d{2}:\\d{2}(:\\d{2})?") && s.compareTo(e) < 0;
    }

    private Map<String, Object> delDisturb(Map<String, String> p) {
        Map<String, String> d = find("disturbs", "RID", p.get("RID"));
        if (d == null) return no("免打扰时段不存在");
        t("disturbs").remove(d);
        return ok("删除成功");
    }

    private Map<String, Object> registerPush(Map<String, String> p) {
        final String alias = p.get("ALIAS");
        if (empty(alias) || "null".equals(alias)) return no("缺少别名");
        t("pushes").removeIf(r -> alias.equals(r.get("ALIAS")));
        add("pushes", "ALIAS", alias, "TYPE", or(p.get("TYPE"), ""), "CREDATE", time(System.currentTimeMillis()));
        return ok("注册成功");
    }

    /** Ads of the position (COVERS) for the house's operator, plus those for every operator (OPERID ""). */
    private Map<String, Object> ads(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> ad : all("ads", "COVERS", p.get("COVERS"))) {
            if (empty(ad.get("OPERID")) || ad.get("OPERID").equals(p.get("OPERID"))) out.add(ad);
        }
        return ok("", "data", out);
    }

    private Map<String, Object> imToken(Map<String, String> p) {
        final String uid = p.get("uid");
        if (empty(uid)) return no("缺少uid");
        t("imTokens").removeIf(r -> uid.equals(r.get("UID")));
        Map<String, String> row = add("imTokens", "UID", uid, "TOKEN", token());
        return ok("", "data", map("code", "200", "token", row.get("TOKEN")));
    }

    // ---------------------------------------------------------------- table helpers

    private List<Map<String, String>> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<Map<String, String>> all(String table, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : t(table)) {
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) match &= Objects.equals(row.get(kv[i]), kv[i + 1]);
            if (match) out.add(row);
        }
        return out;
    }

    private Map<String, String> find(String table, String... kv) {
        List<Map<String, String>> rows = all(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<Map<String, String>> like(String table, String field, String part) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : t(table)) {
            if (or(row.get(field), "").contains(part)) out.add(row);
        }
        return out;
    }

    /** The user's rows (USERID), of the given unit when one is sent (UNITID). */
    private List<Map<String, String>> mine(String table, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : all(table, "USERID", p.get("USERID"))) {
            if (empty(p.get("UNITID")) || p.get("UNITID").equals(row.get("UNITID"))) out.add(row);
        }
        return out;
    }

    private Map<String, String> add(String table, String... kv) {
        Map<String, String> row = map("RID", id());
        row.putAll(map(kv));
        t(table).add(row);
        return row;
    }

    /** Rows are kept oldest first; lists go newest first. */
    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** Pages of PAGE rows from STARTINDX (an offset), newest first; "204" when nothing is left. */
    private static Map<String, Object> page(List<Map<String, String>> rows, String start) {
        List<Map<String, String>> list = newestFirst(rows);
        int from = Math.max(0, toInt(start));
        if (from >= list.size()) return res("204", "没有更多数据", "data", new ArrayList<>());
        return ok("", "data", new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE))));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, or(row.get(k), ""));
        return m;
    }

    private static Map<String, Object> res(String code, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        return res("101", msg, kv);
    }

    private static Map<String, Object> no(String msg) {
        return res("102", msg);
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private String digits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String def) {
        return empty(s) ? def : s;
    }

    /** Ids the app's VOs read as numbers: anything else becomes "0". */
    private static String num(String s) {
        return s != null && s.matches("\\d+") ? s : "0";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/images/")) {
                    image(ex, path.substring("/images/".length()));
                    return;
                }
                Api api = routes.get(path);
                Map<String, Object> out = api == null ? res("404", "no such endpoint: " + path) : api.call(params(ex, body));
                send(ex, api == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(res("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null && pictures.contains(name)) bytes = draw(name);
        if (bytes == null && t("upgrade").stream().anyMatch(row -> name.equals(row.get("URL")))) {
            // the update package an upgrade row names: a placeholder file, not an installable APK
            bytes = ("placeholder update package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, bytes);
    }

    /** A small plain picture for a seed or snapshot image that has no uploaded file. */
    private static byte[] draw(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Query parameters, then form fields or multipart parts (file parts are kept and named as under /images/). */
    private Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) multipart(body, type, p);
        else form(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void form(String raw, Map<String, String> p) {
        if (empty(raw)) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) continue;
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
    }

    private void multipart(byte[] body, String type, Map<String, String> p) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)); // drop the CRLF before the delimiter
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) p.put(name, filename == null ? new String(data, StandardCharsets.UTF_8) : keep(filename, data));
            pos = next;
        }
    }

    private String keep(String filename, byte[] data) {
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(filename);
        String name = "f" + id() + "." + (ext.find() ? ext.group(1).toLowerCase() : "png");
        files.put(name, data);
        return name;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
