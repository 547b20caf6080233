// Backend stand-in logic: what users save lives in memory; what an administrator fills comes from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {
    static final String BASE = "http://203.0.113.10:8080";
    private static final int PAGE = 10;
    private static final int WIDE = 20;
    private static final List<String> TYPES = Arrays.asList("fxxx", "fsks", "kxfs", "ss", "cx", "shgw", "jk", "jt", "sy", "sm", "gx", "sh");
    private static final String[] CONTACT = {"user_id", "lx_name", "lx_age", "lx_sex", "lx_id", "id_address", "now_address",
            "phone", "lx_email", "other_name", "other_phone", "other_address"};

    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Row extends LinkedHashMap<String, Object> {
        Row with(String k, Object v) {
            put(k, v);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        boolean is(String k, String v) {
            return s(k).equals(v);
        }
    }

    static final class Table extends ArrayList<Row> {
        private int seq;

        Row insert(Row r) {
            r.put("id", String.valueOf(++seq));
            add(r);
            return r;
        }

        void load(Row r) {
            add(r);
            seq = Math.max(seq, num(r.s("id")));
        }

        Row find(String k, String v) {
            for (Row r : this) {
                if (r.is(k, v)) return r;
            }
            return null;
        }

        List<Row> where(Predicate<Row> p) {
            return stream().filter(p).collect(Collectors.toList());
        }

        List<Row> newest(Predicate<Row> p) {
            List<Row> l = where(p);
            Collections.reverse(l);
            return l;
        }
    }

    /** Form fields of one request; absent fields read as "". */
    static final class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String t(String k) {
            return get(k).trim();
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        int page() {
            return Math.max(1, num(get("pageNum")));
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path imgDir;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Table dojos = new Table(), banners = new Table(), keepsakes = new Table(), activities = new Table(), books = new Table();
    private final Table users = new Table(), msgs = new Table(), images = new Table(), comments = new Table(), letters = new Table(),
            follows = new Table(), favs = new Table(), reports = new Table(), contacts = new Table(), bookings = new Table(),
            tablets = new Table(), cures = new Table(), shelf = new Table(), signups = new Table(), actComments = new Table(),
            orders = new Table(), donations = new Table(), dojoFollows = new Table();
    private int published;

    Api(Path seedFile, Path imgDir) {
        this.imgDir = imgDir.toAbsolutePath().normalize();
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Row u : rows(seed, "users")) {
            u.put("pw", hash(u.s("passwd")));
            u.remove("passwd");
            u.put("user_static", "1");
            users.load(u);
        }
        for (Row d : rows(seed, "dojos")) {
            dojos.load(d);
            for (Object b : list(d, "banners")) {
                banners.load(((Row) b).with("sm_id", d.s("id")));
            }
        }
        rows(seed, "keepsakes").forEach(keepsakes::load);
        rows(seed, "activities").forEach(activities::load);
        rows(seed, "books").forEach(books::load);
    }

    // ---------------------------------------------------------------- dispatch

    synchronized String call(String ep, Map<String, String> params, Map<String, Upload> files) {
        Row r = dispatch(ep, new Req(params), files.get("file"));
        return r == null ? null : gson.toJson(r);
    }

    private Row dispatch(String ep, Req p, Upload file) {
        switch (ep) {
            case "appCgy/baseInfo.do": return baseInfo(p);
            case "appCgy/jypInfo.do": return jypInfo(p);
            case "appCgy/bizJyp.do": return bizJyp();
            case "appCgy/buyJyp.do": return buyJyp(p);
            case "appCgy/register.do": return register(p);
            case "appCgy/modifyPwd.do": return modifyPwd(p);
            case "appCgy/getSmList.do": return smList(p);
            case "appCgy/getDownLoad.do": return downLoad(p);
            case "appUserInfo/getValiCode.do": return valiCode(p);
            case "appUserInfo/login.do": return login(p);
            case "appUserInfo/twologin.do": return twologin(p);
            case "appUserInfo/favoritesList": return favoritesList(p);
            case "appUserInfo/favorites.do": return favorite(p);
            case "appUserInfo/cylxrList.do": return contactList(p);
            case "appUserInfo/delCylxr.do": return delContact(p);
            case "appUserInfo/addCylxr.do": return addContact(p);
            case "appUserInfo/modifyCylxr.do": return modifyContact(p);
            case "appUserInfo/listdownBook.do": return bookList(p);
            case "appUserInfo/addBook.do": return addBook(p);
            case "appUserInfo/cancelDownBook.do": return cancelBook(p);
            case "appUserInfo/mydownBook.do": return myBooks(p);
            case "appUserInfo/bookfindById.do": return bookText(p);
            case "appUserInfo/addOwnLook.do": return follow(p);
            case "appUserInfo/cancelGz.do": return unfollow(p);
            case "appUserInfo/ownLook.do": return careList(p.get("gz_user"), true, p.page());
            case "appUserInfo/lookOwn.do": return careList(p.get("bei_gz_user"), false, p.page());
            case "appUserInfo/gzsm.do": return followDojo(p, true);
            case "appUserInfo/cancelGzsm.do": return followDojo(p, false);
            case "appUserInfo/massegPl.do": return msgComment(p);
            case "appUserInfo/jubao.do": return report(p);
            case "appUserInfo/countNum.do": return countNum(p);
            case "appUserInfo/saveImage.do": return savePortrait(p, file);
            case "appRemoteServ/saveQfzb.do": return saveCure(p);
            case "appRemoteServ/saveZgjz.do": return saveTablet(p, "zgjz", "life_tbr", "life_name");
            case "appRemoteServ/saveTsjb.do": return saveTablet(p, "tsjb", "ts_tbr", "hz_name");
            case "appRemoteServ/saveTsxy.do": return saveTablet(p, "tsxy", "save_name", "die_name");
            case "appRemoteServ/savePtwslw.do": return saveTablet(p, "ptwslw", "save_name", "die_name");
            case "appRemoteServ/saveFzcsw.do": return saveTablet(p, "fzcsw", "save_name", "die_name");
            case "appRemoteServ/saveZtlz.do": return saveTablet(p, "ztlz", "zt_tbr", "fu_name", "qi_name");
            case "appRemoteServ/saveJthm.do": return saveTablet(p, "jthm", "tbr", "name");
            case "appRemoteServ/saveYqzz.do": return saveTablet(p, "yqzz", "tbr_name", "yang_name");
            case "appRemoteServ/saveCslw.do": return saveTablet(p, "cslw", "tbr", "yy_name");
            case "appRemoteServ/saveYuDing.do": return saveBooking(p);
            case "appRemoteServ/getBakNum.do": return bedNum(p);
            case "appRemoteServ/bmxz.do": return notes(p);
            case "appRemoteServ/yyHfAlllist.do": return bookingList(p, b -> !b.is("yy_static", "3"));
            case "appRemoteServ/yyHflist.do": return bookingList(p, b -> b.is("yy_static", "1"));
            case "appRemoteServ/UnYYEdit.do": return cancelBooking(p);
            case "appRemoteServ/paiHflist.do": return tabletList(p, t -> (Integer) t.get("pai_static") == 0);
            case "appRemoteServ/paiHfAlllist.do": return tabletList(p, t -> true);
            case "appRemoteServ/qfzbHflist.do": return cureList(p, false);
            case "appRemoteServ/qfzbHfAlllist.do": return cureList(p, true);
            case "appRemoteServ/saveQfzbHf.do": return cureVisit(p);
            case "appCgyMeg/releaseMsg.do": return releaseMsg(p);
            case "appCgyMeg/saveImage.do": return saveMsgImage(p, file);
            case "appCgyMeg/appListMsg.do": return msgList(p);
            case "appCgyMeg/appMsgInfo.do": return msgInfo(p);
            case "appCgyMeg/sendMessage.do": return sendLetter(p);
            case "appCgyMeg/getAllMessage.do": return letterList(p);
            case "appCgyMeg/shareMsg.do": return ok().with("url", BASE + "/cgy/html/msg/" + p.get("msg_id"));
            case "appCgyMeg/getPlMessage.do": return commentInbox(p);
            case "appCgyMeg/getMyMessage.do": return letterInbox(p);
            case "appAction/getHdgc.do": return maidan();
            case "appAction/getActionXq.do": return actionInfo(p);
            case "appAction/actionBm.do": return actionSignUp(p);
            case "appAction/actionPl.do": return actionComment(p);
            case "appAction/actionPlList.do": return actionComments(p);
            case "appAction/getTopAction.do": return dojoInfo(p);
            case "appAction/getMoreFczsList.do": return fczs(p);
            case "appOrderInfo/alipay.do": return alipay(p);
            case "admin/review.do": return review(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Row register(Req p) {
        String uid = p.t("user_id");
        if (uid.isEmpty() || p.get("passwd").isEmpty()) return fail(2, "用户名或密码不能为空");
        if (user(uid) != null) return fail(2, "该用户已注册");
        users.insert(new Row().with("user_id", uid).with("pw", hash(p.get("passwd"))).with("user_name", "")
                .with("user_sign", "").with("image_url", "").with("user_static", "1").with("reg_time", now()));
        return ok();
    }

    private Row valiCode(Req p) {
        String phone = p.t("user_id");
        if (!phone.matches("1\\d{10}")) return fail(5, "手机号码不正确");
        boolean known = user(phone) != null;
        if ("1".equals(p.get("reg")) && known) return fail(5, "该手机号已注册");
        if (!"1".equals(p.get("reg")) && !known) return fail(5, "该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok().with("code", code).with("user_id", phone);
    }

    private Row login(Req p) {
        Row u = user(p.t("user_id"));
        if (u == null) return fail(0, "该用户尚未注册");
        if (!u.is("pw", hash(p.get("passwd")))) return fail(2, "密码错误");
        u.put("device_token", p.get("device_token"));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.s("user_id"));
        return userInfo(u).with("token", token);
    }

    private Row twologin(Req p) {
        Row u = user(tokens.get(p.get("token")));
        if (u == null) return fail(0, "登录已失效，请重新登录");
        u.put("device_token", p.get("device_token"));
        return userInfo(u).with("token", p.get("token"));
    }

    private Row modifyPwd(Req p) {
        Row u = user(p.t("user_id"));
        if (u == null) return fail(2, "用户不存在");
        if (p.get("passwd").isEmpty()) return fail(2, "密码不能为空");
        u.put("pw", hash(p.get("passwd")));
        tokens.values().removeIf(u.s("user_id")::equals);
        return ok();
    }

    private Row baseInfo(Req p) {
        Row u = user(p.t("user_id"));
        if (u == null) return fail(2, "用户不存在");
        if (p.has("user_name")) u.put("user_name", p.t("user_name"));
        if (p.has("user_sign")) u.put("user_sign", p.t("user_sign"));
        if (!p.t("image_url").isEmpty()) u.put("image_url", p.t("image_url"));
        return ok();
    }

    private Row savePortrait(Req p, Upload file) {
        Row u = user(p.t("user_id"));
        if (u == null) return fail(2, "用户不存在").with("image_url", "");
        if (file == null || file.data.length == 0) return fail(2, "没有收到图片").with("image_url", "");
        String name = "portrait/" + u.s("id") + "_" + System.currentTimeMillis() + ext(file.filename);
        uploads.put(name, file.data);
        u.put("image_url", name);
        return userInfo(u);
    }

    private Row countNum(Req p) {
        String me = p.get("user_id");
        long sxwd = letters.stream().filter(l -> l.is("to", me) && !(Boolean) l.get("read")).count();
        long plwd = comments.stream().filter(c -> !(Boolean) c.get("read") && author(c.s("msg_id")).equals(me)).count();
        return ok().with("sxwd", (int) sxwd).with("plwd", (int) plwd);
    }

    // ---------------------------------------------------------------- follows

    private Row follow(Req p) {
        String me = p.t("gz_user"), other = p.t("bei_gz_user");
        if (me.isEmpty() || other.isEmpty()) return fail(2, "参数错误");
        if (me.equals(other)) return fail(2, "不能关注自己");
        if (followRow(me, other) == null) {
            follows.insert(new Row().with("gz_user", me).with("bei_gz_user", other).with("time", now()));
        }
        return ok();
    }

    private Row unfollow(Req p) {
        Row f = followRow(p.t("gz_user"), p.t("bei_gz_user"));
        if (f == null) return fail(2, "尚未关注该用户");
        follows.remove(f);
        return ok();
    }

    private Row careList(String who, boolean iFollow, int page) {
        List<Row> rows = new ArrayList<>();
        for (Row f : follows.newest(f -> f.is(iFollow ? "gz_user" : "bei_gz_user", who))) {
            String other = f.s(iFollow ? "bei_gz_user" : "gz_user");
            Row u = user(other);
            rows.add(new Row().with("user_name", u == null ? "" : u.s("user_name")).with("user_sign", u == null ? "" : u.s("user_sign"))
                    .with("image_url", img(other)).with("gz_user", iFollow ? "" : other).with("bei_gz_user", iFollow ? other : ""));
        }
        return paged(rows, page, WIDE, true);
    }

    private Row followDojo(Req p, boolean on) {
        String me = p.t("user_id"), sm = p.t("sm_id");
        if (me.isEmpty()) return fail(2, "请先登录");
        if (dojos.find("id", sm) == null) return fail(2, "寺庙不存在");
        Row f = dojoFollows.where(r -> r.is("user_id", me) && r.is("sm_id", sm)).stream().findFirst().orElse(null);
        if (on && f == null) dojoFollows.insert(new Row().with("user_id", me).with("sm_id", sm));
        if (!on && f == null) return fail(2, "尚未关注该寺庙");
        if (!on) dojoFollows.remove(f);
        return ok();
    }

    // ---------------------------------------------------------------- messages

    private Row saveMsgImage(Req p, Upload file) {
        String id = p.t("msg_id");
        Row m = id.isEmpty() ? null : msgs.find("id", id);
        if (!id.isEmpty() && (m == null || !(Boolean) m.get("draft"))) return fail(2, "信息不存在").with("msg_id", "");
        if (file == null || file.data.length == 0) return fail(2, "没有收到图片").with("msg_id", "");
        if (m == null) {
            m = msgs.insert(new Row().with("draft", true).with("create_time", now()));
        }
        String mid = m.s("id");
        List<Row> have = images.where(i -> i.is("msg_id", mid));
        if (have.size() >= 9) return fail(2, "最多上传9张图片").with("msg_id", mid);
        String name = "msg/" + mid + "_" + (have.size() + 1) + ext(file.filename);
        uploads.put(name, file.data);
        images.insert(new Row().with("msg_id", mid).with("image_url", name));
        return ok().with("msg_id", mid).with("image_url", name);
    }

    private Row releaseMsg(Req p) {
        String uid = p.t("user_id"), id = p.t("msg_id");
        if (uid.isEmpty()) return fail(2, "请先登录");
        if (p.t("context").isEmpty()) return fail(2, "内容不能为空");
        if (!TYPES.contains(p.t("xx_type"))) return fail(2, "请选择信息类别");
        Row m = id.isEmpty() ? msgs.insert(new Row().with("draft", true)) : msgs.find("id", id);
        if (m == null || !(Boolean) m.get("draft")) return fail(2, "信息不存在");
        m.with("draft", false).with("user_id", uid).with("context", p.t("context")).with("xx_type", p.t("xx_type"))
                .with("fb_time", now()).with("pub", ++published);
        return ok();
    }

    private Row msgList(Req p) {
        String type = p.t("xx_type"), author = p.t("user_id"), viewer = p.t("curr_user");
        List<Row> all = publishedMsgs(m -> (type.isEmpty() || m.is("xx_type", type)) && (author.isEmpty() || m.is("user_id", author)));
        Row r = msgPage(all, p.page(), viewer, false);
        if (!author.isEmpty()) {
            Row u = user(author);
            boolean isgz = followRow(viewer, author) != null;
            r.with("userInfo", new Row().with("user_id", author).with("user_name", u == null ? "" : u.s("user_name"))
                    .with("image_url", img(author)).with("xx_num", "" + publishedMsgs(m -> m.is("user_id", author)).size())
                    .with("gz_num", "" + count(follows, "gz_user", author)).with("bei_gz_num", "" + count(follows, "bei_gz_user", author))
                    .with("sfgz", isgz ? "1" : "0").with("isgz", isgz));
        } else {
            Set<String> ids = new LinkedHashSet<>();
            if (!viewer.isEmpty()) ids.add(viewer);
            follows.where(f -> f.is("gz_user", viewer)).forEach(f -> ids.add(f.s("bei_gz_user")));
            publishedMsgs(m -> true).forEach(m -> ids.add(m.s("user_id")));
            List<Row> people = ids.stream().limit(8).map(this::privateUser).collect(Collectors.toList());
            r.with("user", new Row().with("record", people));
        }
        return r;
    }

    private Row favoritesList(Req p) {
        String me = p.t("user_id");
        List<Row> all = new ArrayList<>();
        for (Row f : favs.newest(f -> f.is("user_id", me))) {
            Row m = msgs.find("id", f.s("msg_id"));
            if (m != null && !(Boolean) m.get("draft")) all.add(m);
        }
        return msgPage(all, p.page(), me, true);
    }

    private Row msgPage(List<Row> all, int page, String viewer, boolean allFaved) {
        List<Row> rows = new ArrayList<>(), pics = new ArrayList<>();
        for (Row m : slice(all, page, PAGE)) {
            rows.add(new Row().with("id", m.s("id")).with("user_id", m.s("user_id")).with("user_name", name(m.s("user_id")))
                    .with("user_image_url", img(m.s("user_id"))).with("context", m.s("context")).with("fb_time", m.s("fb_time"))
                    .with("xx_type", m.s("xx_type")).with("sfsc", allFaved || favRow(viewer, m.s("id")) != null));
            images.where(i -> i.is("msg_id", m.s("id"))).forEach(i -> pics.add(new Row().with("msg_id", i.s("msg_id")).with("image_url", i.s("image_url"))));
        }
        Row list = new Row().with("count", all.size()).with("totalpage", pages(all.size(), PAGE)).with("pageNum", page).with("record", rows);
        return ok().with("message", list).with("xxImage", pics);
    }

    private Row msgInfo(Req p) {
        Row m = publishedMsg(p.t("msg_id"));
        if (m == null) return fail(2, "信息不存在");
        String uid = m.s("user_id");
        if (uid.equals(p.t("user_id"))) {
            comments.where(c -> c.is("msg_id", m.s("id"))).forEach(c -> c.put("read", true));
        }
        Row info = new Row().with("id", m.s("id")).with("user_id", uid).with("user_name", name(uid)).with("image_url", img(uid))
                .with("fb_time", m.s("fb_time")).with("context", m.s("context")).with("xx_type", m.s("xx_type"));
        return ok().with("msgInfo", info).with("pl_info", ok().with("record", commentRows(m.s("id"))));
    }

    private Row msgComment(Req p) {
        Row m = publishedMsg(p.t("msg_id"));
        String uid = p.t("user_id");
        if (m == null) return fail(2, "信息不存在");
        if (uid.isEmpty()) return fail(2, "请先登录");
        if (p.t("context").isEmpty()) return fail(2, "评论内容不能为空");
        comments.insert(new Row().with("msg_id", m.s("id")).with("user_id", uid).with("context", p.t("context"))
                .with("pl_time", now()).with("read", uid.equals(m.s("user_id"))));
        return ok().with("record", commentRows(m.s("id")));
    }

    private List<Row> commentRows(String msgId) {
        return comments.newest(c -> c.is("msg_id", msgId)).stream().map(c -> new Row().with("id", c.s("id"))
                .with("user_id", c.s("user_id")).with("user_name", name(c.s("user_id"))).with("image_url", img(c.s("user_id")))
                .with("pl_time", c.s("pl_time")).with("context", c.s("context"))).collect(Collectors.toList());
    }

    private Row favorite(Req p) {
        String me = p.t("user_id"), id = p.t("msg_id");
        if (me.isEmpty()) return fail(2, "请先登录");
        if (publishedMsg(id) == null) return fail(2, "信息不存在");
        Row f = favRow(me, id);
        if ("1".equals(p.t("type"))) {
            if (f == null) favs.insert(new Row().with("user_id", me).with("msg_id", id).with("time", now()));
        } else if ("0".equals(p.t("type"))) {
            if (f == null) return fail(2, "尚未收藏该信息");
            favs.remove(f);
        } else {
            return fail(2, "参数错误");
        }
        return ok();
    }

    private Row report(Req p) {
        if (p.t("user_id").isEmpty()) return fail(2, "请先登录");
        if (publishedMsg(p.t("msg_id")) == null) return fail(2, "信息不存在");
        reports.insert(new Row().with("user_id", p.t("user_id")).with("bjb_user_id", p.t("bjb_user_id"))
                .with("msg_id", p.t("msg_id")).with("context", p.get("context")).with("time", now()));
        return ok();
    }

    private Row commentInbox(Req p) {
        String me = p.t("user_id");
        Map<String, List<Row>> byMsg = new LinkedHashMap<>();
        for (Row c : comments.newest(c -> !c.is("user_id", me) && author(c.s("msg_id")).equals(me))) {
            byMsg.computeIfAbsent(c.s("msg_id"), k -> new ArrayList<>()).add(c);
        }
        List<Row> rows = new ArrayList<>();
        for (List<Row> cs : slice(new ArrayList<>(byMsg.values()), p.page(), PAGE)) {
            Row c = cs.get(0), m = msgs.find("id", c.s("msg_id"));
            String who = c.s("user_id");
            long unread = cs.stream().filter(x -> !(Boolean) x.get("read")).count();
            rows.add(new Row().with("pl_context", c.s("context")).with("pl_name", display(who))
                    .with("pl_image", img(who)).with("pl_id", c.s("id")).with("fb_context", m.s("context")).with("fb_id", m.s("id"))
                    .with("pl_time", c.s("pl_time")).with("pl_path", "").with("conutNum", "" + unread));
            cs.forEach(x -> x.put("read", true));
        }
        return ok().with("record", rows);
    }

    // ---------------------------------------------------------------- private letters

    private Row sendLetter(Req p) {
        String me = p.t("send_user_id"), other = p.t("receive_user_id");
        if (me.isEmpty() || other.isEmpty()) return fail(2, "参数错误");
        if (me.equals(other)) return fail(2, "不能给自己发私信");
        if (p.t("content").isEmpty()) return fail(2, "内容不能为空");
        letters.insert(new Row().with("from", me).with("to", other).with("content", p.get("content")).with("send_time", now()).with("read", false));
        List<Row> all = conversation(me, other);
        return ok().with("list", letterRows(slice(all, 1, WIDE))).with("totalpage", pages(all.size(), WIDE)).with("userinfo", privateUser(other));
    }

    private Row letterList(Req p) {
        String me = p.t("current_user_id"), other = p.t("user_id");
        List<Row> all = conversation(me, other);
        all.stream().filter(l -> l.is("to", me)).forEach(l -> l.put("read", true));
        Row page = new Row().with("record", letterRows(slice(all, p.page(), WIDE))).with("pageNum", p.page()).with("totalpage", pages(all.size(), WIDE));
        return ok().with("userinfo", privateUser(other)).with("list", page);
    }

    private Row letterInbox(Req p) {
        String me = p.t("user_id");
        Map<String, List<Row>> byUser = new LinkedHashMap<>();
        for (Row l : letters.newest(l -> !me.isEmpty() && (l.is("from", me) || l.is("to", me)))) {
            byUser.computeIfAbsent(l.is("from", me) ? l.s("to") : l.s("from"), k -> new ArrayList<>()).add(l);
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<String, List<Row>> e : slice(new ArrayList<>(byUser.entrySet()), p.page(), PAGE)) {
            Row last = e.getValue().get(0);
            long unread = e.getValue().stream().filter(l -> l.is("to", me) && !(Boolean) l.get("read")).count();
            rows.add(new Row().with("sx_user", e.getKey()).with("user_name", name(e.getKey())).with("image_url", img(e.getKey()))
                    .with("sx_context", last.s("content")).with("send_time", last.s("send_time")).with("contNum", (int) unread));
        }
        return ok().with("record", rows);
    }

    private List<Row> conversation(String a, String b) {
        return letters.newest(l -> (l.is("from", a) && l.is("to", b)) || (l.is("from", b) && l.is("to", a)));
    }

    private static List<Row> letterRows(List<Row> ls) {
        return ls.stream().map(l -> new Row().with("user_id", l.s("from")).with("content", l.s("content"))
                .with("send_time", l.s("send_time"))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- contacts

    private Row contactList(Req p) {
        List<Row> rows = contacts.where(c -> c.is("user_id", p.t("user_id"))).stream().map(c -> {
            Row r = new Row().with("id", c.s("id"));
            for (String k : CONTACT) r.put(k, c.s(k));
            return r;
        }).collect(Collectors.toList());
        return paged(rows, p.page(), PAGE, true);
    }

    private Row addContact(Req p) {
        if (p.t("user_id").isEmpty()) return fail(2, "请先登录");
        if (p.t("lx_name").isEmpty()) return fail(2, "请填写联系人姓名");
        Row c = new Row();
        for (String k : CONTACT) c.put(k, p.t(k));
        contacts.insert(c);
        return ok();
    }

    private Row modifyContact(Req p) {
        Row c = contacts.find("id", p.t("id"));
        if (c == null) return fail(2, "联系人不存在");
        if (p.has("lx_name") && p.t("lx_name").isEmpty()) return fail(2, "请填写联系人姓名");
        for (String k : CONTACT) {
            if (p.has(k) && !(k.equals("user_id") && p.t(k).isEmpty())) c.put(k, p.t(k));
        }
        return ok();
    }

    private Row delContact(Req p) {
        Row c = contacts.find("id", p.t("id"));
        if (c == null) return fail(2, "联系人不存在");
        contacts.remove(c);
        return ok();
    }

    // ---------------------------------------------------------------- books

    private Row bookList(Req p) {
        String sm = p.t("sm_id"), me = p.t("user_id");
        List<Row> rows = books.where(b -> sm.isEmpty() || b.is("sm_id", sm)).stream()
                .map(b -> bookRow(b, shelfRow(me, b.s("id")) != null)).collect(Collectors.toList());
        return paged(rows, p.page(), WIDE, false);
    }

    private Row myBooks(Req p) {
        String me = p.t("user_id");
        List<Row> rows = shelf.newest(s -> s.is("user_id", me)).stream()
                .map(s -> bookRow(books.find("id", s.s("down_id")), true)).collect(Collectors.toList());
        return paged(rows, p.page(), PAGE, false);
    }

    private Row addBook(Req p) {
        String me = p.t("user_id"), id = p.t("down_id");
        if (me.isEmpty()) return fail(2, "请先登录");
        if (books.find("id", id) == null) return fail(2, "资料不存在");
        if (shelfRow(me, id) == null) shelf.insert(new Row().with("user_id", me).with("down_id", id).with("time", now()));
        return ok();
    }

    private Row cancelBook(Req p) {
        Row s = shelfRow(p.t("user_id"), p.t("down_id"));
        if (s == null) return fail(2, "书架中没有该资料");
        shelf.remove(s);
        return ok();
    }

    private Row bookText(Req p) {
        Row b = books.find("id", p.t("id"));
        if (b == null) return fail(2, "资料不存在");
        return ok().with("down_name", b.s("down_name")).with("down_context", b.s("down_context"));
    }

    private Row downLoad(Req p) {
        Row b = books.find("id", p.t("id"));
        if (b == null) return fail(2, "资料不存在");
        return ok().with("id", b.s("id")).with("down_name", b.s("down_name")).with("down_url", BASE + "/imgfile/book/" + b.s("id") + ".txt");
    }

    private static Row bookRow(Row b, boolean onShelf) {
        return new Row().with("id", b.s("id")).with("down_name", b.s("down_name")).with("down_imgpath", b.s("down_imgpath"))
                .with("down_imgurl", b.s("down_imgurl")).with("sfsc", onShelf ? "1" : "0");
    }

    // ---------------------------------------------------------------- dojos, keepsakes, activities

    private Row smList(Req p) {
        String me = p.t("user_id");
        Set<String> mine = dojoFollows.where(f -> f.is("user_id", me)).stream().map(f -> f.s("sm_id")).collect(Collectors.toSet());
        List<Row> gz = new ArrayList<>(), sm = new ArrayList<>(), other = new ArrayList<>();
        for (Row d : dojos) {
            Row r = new Row().with("id", d.s("id")).with("sm_name", d.s("sm_name")).with("sm_jq", d.s("sm_jq"))
                    .with("image_url", d.s("image_url")).with("is_gz", mine.contains(d.s("id")) ? "yes" : "no").with("sm_type", d.s("sm_type"));
            if (mine.contains(d.s("id"))) gz.add(r);
            (d.is("sm_type", "1") ? sm : other).add(r);
        }
        return ok().with("gzSm", ok().with("record", gz)).with("allSm", ok().with("record", sm)).with("allOther", ok().with("record", other));
    }

    private Row dojoInfo(Req p) {
        Row d = dojos.find("id", p.t("sm_id"));
        if (d == null) return fail(2, "寺庙不存在");
        List<Row> top = banners.where(b -> b.is("sm_id", d.s("id"))).stream().map(b -> summary(b, "banner")).collect(Collectors.toList());
        List<Row> down = activities.where(a -> a.is("sm_id", d.s("id"))).stream().map(a -> summary(a, "action")).collect(Collectors.toList());
        List<Row> end = new ArrayList<>();
        for (Object id : list(d, "gifts")) {
            Row k = keepsakes.find("id", String.valueOf(id));
            if (k != null) end.add(keepsake(k));
        }
        Row r = ok().with("top", new Row().with("record", top)).with("down", new Row().with("record", down)).with("end", new Row().with("record", end));
        if (d.get("abbot") instanceof Row) r.with("middle", d.get("abbot"));
        return r;
    }

    private Row fczs(Req p) {
        Row d = dojos.find("id", p.t("sm_id"));
        List<?> list = d == null ? Collections.emptyList() : list(d, "fczs");
        return (list.isEmpty() ? fail(0, "暂无风采展示") : ok()).with("record", list);
    }

    private Row notes(Req p) {
        Row d = dojos.find("id", p.t("sm_id"));
        if (d == null) return fail(2, "寺庙不存在");
        if (d.s("bmxz").isEmpty()) return fail(0, "还没有提供报名须知");
        return ok().with("context", d.s("bmxz"));
    }

    private Row bizJyp() {
        List<Row> rows = keepsakes.stream().map(Api::keepsake).collect(Collectors.toList());
        return ok().with("count", "" + rows.size()).with("pageNum", "1").with("totalpage", "1").with("record", rows);
    }

    private Row jypInfo(Req p) {
        Row k = keepsakes.find("id", p.t("id"));
        if (k == null) return fail(2, "结缘品不存在");
        return ok().with("jy_name", k.s("jy_name")).with("jy_xq", k.s("jy_xq")).with("image_url_big", k.s("image_url_big"));
    }

    private Row buyJyp(Req p) {
        if (keepsakes.find("id", p.t("biz_jy_id")) == null) return fail(2, "请选择结缘品");
        if (p.t("tbr").isEmpty() || p.t("address").isEmpty() || p.t("phone").isEmpty()) return fail(2, "请填写完整的收件信息");
        orders.insert(new Row().with("biz_jy_id", p.t("biz_jy_id")).with("tbr", p.t("tbr")).with("address", p.t("address"))
                .with("phone", p.t("phone")).with("time", now()));
        return ok();
    }

    private Row maidan() {
        List<Row> top = activities.where(a -> a.is("banner", "1")).stream().map(a -> summary(a, "action")).collect(Collectors.toList());
        List<Row> down = activities.stream().map(a -> summary(a, "action")).collect(Collectors.toList());
        return ok().with("top", new Row().with("record", top)).with("down", new Row().with("record", down));
    }

    private Row actionInfo(Req p) {
        Row a = activities.find("id", p.t("action_id"));
        if (a == null) return fail(2, "活动不存在");
        Row r = ok();
        for (String k : new String[]{"id", "title", "hd_jq", "action_type", "action_static", "create_date", "modify_date",
                "start_date", "context", "sm_id", "image_url"}) {
            r.put(k, a.s(k));
        }
        Row d = dojos.find("id", a.s("sm_id"));
        return r.with("sm_name", d == null ? "" : d.s("sm_name")).with("hd_url", BASE + "/cgy/html/action/" + a.s("id"));
    }

    private Row actionSignUp(Req p) {
        if (activities.find("id", p.t("action_id")) == null) return fail(2, "活动不存在");
        if (p.t("tbr").isEmpty()) return fail(2, "请填写姓名");
        if (p.t("phone").isEmpty()) return fail(2, "请填写联系电话");
        signups.insert(new Row().with("action_id", p.t("action_id")).with("tbr", p.t("tbr")).with("phone", p.t("phone"))
                .with("address", p.t("address")).with("remarke", p.t("remarke")).with("time", now()));
        return ok();
    }

    private Row actionComment(Req p) {
        if (activities.find("id", p.t("action_id")) == null) return fail(2, "活动不存在");
        if (p.t("user_id").isEmpty()) return fail(2, "请先登录");
        if (p.t("context").isEmpty()) return fail(2, "评论内容不能为空");
        actComments.insert(new Row().with("action_id", p.t("action_id")).with("user_id", p.t("user_id"))
                .with("context", p.t("context")).with("pl_time", now()));
        return ok();
    }

    private Row actionComments(Req p) {
        List<Row> all = actComments.newest(c -> c.is("action_id", p.t("action_id")));
        if (all.isEmpty()) return fail(0, "还没有人评论，快来评论吧").with("record", all);
        List<Row> rows = slice(all, p.page(), WIDE).stream().map(c -> new Row().with("user_id", c.s("user_id"))
                .with("user_name", name(c.s("user_id"))).with("image_url", img(c.s("user_id"))).with("pl_time", c.s("pl_time"))
                .with("context", c.s("context"))).collect(Collectors.toList());
        return ok().with("record", rows);
    }

    private static Row summary(Row a, String kind) {
        return new Row().with("id", a.s("id")).with("title", a.s("title")).with("image_url", a.s("image_url"))
                .with("hd_jq", a.s("hd_jq")).with("hd_url", BASE + "/cgy/html/" + kind + "/" + a.s("id"));
    }

    private static Row keepsake(Row k) {
        return new Row().with("id", k.s("id")).with("jy_name", k.s("jy_name")).with("jy_xq", k.s("jy_xq"))
                .with("image_url", k.s("image_url")).with("image_url_big", k.s("image_url_big"));
    }

    // ---------------------------------------------------------------- stay bookings

    private Row bedNum(Req p) {
        Row d = dojos.find("id", p.t("sm_id"));
        if (d == null) return fail(2, "寺庙不存在");
        Calendar c = today();
        int rest = 7 - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
        int thisWeek = minFree(d, c, rest);
        c.add(Calendar.DATE, rest);
        return ok().with("bak_num", "" + thisWeek).with("last_bak_num", "" + minFree(d, c, 7));
    }

    private Row saveBooking(Req p) {
        Row d = dojos.find("id", p.t("sm_id"));
        if (d == null) return fail(2, "请选择寺庙或协会");
        if (p.t("yy_name").isEmpty()) return fail(2, "请填写姓名");
        if (p.t("yy_phone").isEmpty()) return fail(2, "请填写联系电话");
        Date come = day(p.t("come_time")), go = day(p.t("go_time"));
        if (come == null || go == null) return fail(2, "请选择到寺和离寺日期");
        if (!go.after(come)) return fail(2, "离寺日期必须晚于到寺日期");
        if (come.before(today().getTime())) return fail(2, "到寺日期不能早于今天");
        Calendar c = Calendar.getInstance();
        c.setTime(come);
        if (minFree(d, c, (int) ((go.getTime() - come.getTime() + 43200000L) / 86400000L)) <= 0) return fail(2, "对不起，没有床位了");
        Row b = new Row().with("sm_id", d.s("id")).with("user_id", p.t("user_id"));
        for (String k : new String[]{"yy_name", "yy_sex", "yy_age", "id_address", "now_address", "yy_phone", "yy_email",
                "js_name", "js_phone", "js_address", "health", "come_time", "go_time"}) {
            b.put(k, p.t(k));
        }
        bookings.insert(b.with("card_id", p.t("yy_id")).with("yy_static", "0").with("time", now()));
        b.with("yy_id", "yy" + b.s("id")).with("yy_date", b.s("come_time") + "~" + b.s("go_time"));
        return ok();
    }

    private Row bookingList(Req p, Predicate<Row> which) {
        List<Row> rows = bookings.newest(b -> b.is("user_id", p.t("user_id")) && which.test(b)).stream().map(b -> {
            Row r = new Row();
            for (String k : new String[]{"id", "yy_id", "yy_name", "yy_sex", "yy_phone", "now_address", "yy_date", "yy_static"}) {
                r.put(k, b.s(k));
            }
            return r;
        }).collect(Collectors.toList());
        return paged(rows, p.page(), WIDE, false);
    }

    private Row cancelBooking(Req p) {
        Row b = bookings.find("yy_id", p.t("id"));
        if (b == null) return fail(2, "预约不存在");
        if (b.is("yy_static", "3")) return fail(2, "该预约已取消");
        if (!b.is("yy_static", "0")) return fail(2, "已审核，无法取消");
        b.put("yy_static", "3");
        return ok();
    }

    private int minFree(Row dojo, Calendar from, int days) {
        int min = Integer.MAX_VALUE;
        Calendar c = (Calendar) from.clone();
        for (int i = 0; i < days; i++, c.add(Calendar.DATE, 1)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            int free = num(dojo.s("beds"));
            for (Row b : bookings) {
                if (b.is("sm_id", dojo.s("id")) && (b.is("yy_static", "0") || b.is("yy_static", "1"))
                        && b.s("come_time").compareTo(day) <= 0 && day.compareTo(b.s("go_time")) < 0) {
                    free--;
                }
            }
            min = Math.min(min, Math.max(0, free));
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    // ---------------------------------------------------------------- tablets and healing requests

    private Row saveTablet(Req p, String kind, String registrant, String... nameKeys) {
        if (dojos.find("id", p.t("sm_id")) == null) return fail(2, "请选择寺庙");
        List<String> names = new ArrayList<>();
        for (String k : nameKeys) {
            if (!p.t(k).isEmpty()) names.add(p.t(k));
        }
        if (names.isEmpty()) return fail(2, "请填写牌位上的姓名");
        String who = !p.t("tbr").isEmpty() ? p.t("tbr") : !p.t(registrant).isEmpty() ? p.t(registrant) : display(p.t("user_id"));
        Row t = new Row().with("kind", kind).with("fields", new LinkedHashMap<>(p.p)).with("user_id", p.t("user_id"))
                .with("pai_name", String.join("、", names)).with("pai_user_name", who).with("yy_date", now()).with("pai_static", 0);
        tablets.insert(t);
        return ok();
    }

    private Row tabletList(Req p, Predicate<Row> which) {
        List<Row> rows = tablets.newest(t -> t.is("user_id", p.t("user_id")) && which.test(t)).stream()
                .map(t -> new Row().with("id", t.s("id")).with("yy_date", t.s("yy_date")).with("pai_user_name", t.s("pai_user_name"))
                        .with("pai_name", t.s("pai_name")).with("pai_static", t.get("pai_static"))).collect(Collectors.toList());
        return ok().with("record", slice(rows, p.page(), WIDE));
    }

    private Row saveCure(Req p) {
        if (dojos.find("id", p.t("sm_id")) == null) return fail(2, "请选择寺庙");
        if (p.t("qf_xm").isEmpty()) return fail(2, "请填写祈福人姓名");
        Row c = new Row().with("fields", new LinkedHashMap<>(p.p)).with("user_id", p.t("user_id"));
        for (String k : new String[]{"qf_xm", "qf_sex", "qf_age", "qf_address", "qf_phone", "sick_name"}) {
            c.put(k, p.t(k));
        }
        cures.insert(c.with("hf_date", "").with("hf_result", "").with("time", now()));
        return ok();
    }

    private Row cureList(Req p, boolean visited) {
        List<Row> rows = cures.newest(c -> c.is("user_id", p.t("user_id")) && c.s("hf_result").isEmpty() != visited).stream()
                .map(c -> new Row().with("id", c.s("id")).with("qf_xm", c.s("qf_xm")).with("qf_sex", c.s("qf_sex"))
                        .with("sick_name", c.s("sick_name")).with("hf_date", c.s("hf_date")).with("hf_result", c.s("hf_result")))
                .collect(Collectors.toList());
        return ok().with("record", slice(rows, p.page(), WIDE));
    }

    private Row cureVisit(Req p) {
        Row c = cures.find("id", p.t("id"));
        if (c == null) return fail(2, "记录不存在");
        if (p.t("hf_result").isEmpty()) return fail(2, "请选择回访结果");
        c.with("insm", p.t("insm")).with("hf_result", p.t("hf_result")).with("hf_date", p.t("hf_date").isEmpty() ? now() : p.t("hf_date"));
        return ok();
    }

    /** Administrator's review, which has no app screen: type=yy (id = yy_id) or pai (id = tablet id), static = new state. */
    private Row review(Req p) {
        Row r = "yy".equals(p.t("type")) ? bookings.find("yy_id", p.t("id")) : "pai".equals(p.t("type")) ? tablets.find("id", p.t("id")) : null;
        if (r == null) return fail(2, "记录不存在");
        if ("yy".equals(p.t("type"))) r.put("yy_static", p.t("static"));
        else r.put("pai_static", num(p.t("static")));
        return ok();
    }

    // ---------------------------------------------------------------- donation

    private Row alipay(Req p) {
        BigDecimal money;
        try {
            money = new BigDecimal(p.t("pay_money"));
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0) return fail(2, "捐赠金额不正确");
        String note = p.t("message").isEmpty() ? "随喜功德" : p.t("message");
        Row d = donations.insert(new Row().with("user_id", p.t("user_id")).with("pay_money", money.toPlainString())
                .with("message", note).with("paid", false).with("time", now()));
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + d.s("id");
        d.put("out_trade_no", tradeNo);
        // Alipay's mobile.securitypay.pay orders also carry partner, seller_id, notify_url, sign
        // and sign_type fields. This string has none of them, so unlike a signed order it is not a
        // payable Alipay request, and nothing here ever sets paid to true.
        String data = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&out_trade_no=\"" + tradeNo
                + "\"&subject=\"功德箱\"&body=\"" + note.replace("\"", "'") + "\"&total_fee=\"" + money.setScale(2, RoundingMode.HALF_UP)
                + "\"&payment_type=\"1\"&it_b_pay=\"30m\"";
        return ok().with("data", data);
    }

    // ---------------------------------------------------------------- files and pages

    synchronized byte[] file(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        if (name.startsWith("book/") && name.endsWith(".txt")) {
            Row b = books.find("id", name.substring(5, name.length() - 4));
            return b == null ? null : b.s("down_context").getBytes(StandardCharsets.UTF_8);
        }
        Path f = imgDir.resolve(name).normalize();
        try {
            return f.startsWith(imgDir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        } catch (IOException e) {
            return null;
        }
    }

    synchronized String page(String rest) {
        String[] kindId = rest.split("/", 2);
        String id = kindId.length > 1 ? kindId[1] : "";
        String title, image, text;
        if ("action".equals(kindId[0]) && activities.find("id", id) != null) {
            Row a = activities.find("id", id);
            title = a.s("title");
            image = a.s("image_url");
            text = a.s("start_date") + "<br>" + a.s("context");
        } else if ("banner".equals(kindId[0]) && banners.find("id", id) != null) {
            Row b = banners.find("id", id);
            title = b.s("title");
            image = b.s("image_url");
            text = b.s("context");
        } else if ("msg".equals(kindId[0]) && publishedMsg(id) != null) {
            Row m = publishedMsg(id);
            title = display(m.s("user_id"));
            image = images.where(i -> i.is("msg_id", id)).stream().map(i -> i.s("image_url")).findFirst().orElse("");
            text = m.s("fb_time") + "<br>" + esc(m.s("context"));
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + (image.isEmpty() ? "" : "<img src=\"" + BASE + "/imgfile/" + image + "\" style=\"max-width:100%\">")
                + "<p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private Row user(String uid) {
        return uid == null || uid.isEmpty() ? null : users.find("user_id", uid);
    }

    private String name(String uid) {
        Row u = user(uid);
        return u == null ? "" : u.s("user_name");
    }

    private String display(String uid) {
        return name(uid).isEmpty() ? uid : name(uid);
    }

    private String img(String uid) {
        Row u = user(uid);
        return u == null ? "" : u.s("image_url");
    }

    private Row privateUser(String uid) {
        return new Row().with("user_id", uid).with("user_name", name(uid)).with("image_url", img(uid));
    }

    private Row userInfo(Row u) {
        String uid = u.s("user_id");
        return ok().with("id", u.s("id")).with("user_id", uid).with("user_name", u.s("user_name")).with("user_sign", u.s("user_sign"))
                .with("image_url", u.s("image_url")).with("user_static", u.s("user_static"))
                .with("gzNum", "" + count(follows, "gz_user", uid)).with("fansNum", "" + count(follows, "bei_gz_user", uid))
                .with("messages", "" + publishedMsgs(m -> m.is("user_id", uid)).size());
    }

    private List<Row> publishedMsgs(Predicate<Row> p) {
        List<Row> l = msgs.where(m -> !(Boolean) m.get("draft") && p.test(m));
        l.sort((a, b) -> (Integer) b.get("pub") - (Integer) a.get("pub"));
        return l;
    }

    private Row publishedMsg(String id) {
        Row m = msgs.find("id", id);
        return m == null || (Boolean) m.get("draft") ? null : m;
    }

    private String author(String msgId) {
        Row m = msgs.find("id", msgId);
        return m == null ? "" : m.s("user_id");
    }

    private Row followRow(String gz, String bei) {
        return follows.where(f -> f.is("gz_user", gz) && f.is("bei_gz_user", bei)).stream().findFirst().orElse(null);
    }

    private Row favRow(String uid, String msgId) {
        return favs.where(f -> f.is("user_id", uid) && f.is("msg_id", msgId)).stream().findFirst().orElse(null);
    }

    private Row shelfRow(String uid, String bookId) {
        return shelf.where(s -> s.is("user_id", uid) && s.is("down_id", bookId)).stream().findFirst().orElse(null);
    }

    private static List<?> list(Row r, String k) {
        return r.get(k) instanceof List ? (List<?>) r.get(k) : Collections.emptyList();
    }

    private static int count(Table t, String k, String v) {
        return t.where(r -> r.is(k, v)).size();
    }

    private static Row ok() {
        return new Row().with("msg", 1).with("msg_cfg", "");
    }

    private static Row fail(int code, String why) {
        return new Row().with("msg", code).with("msg_cfg", why);
    }

    private static Row paged(List<Row> all, int page, int size, boolean strings) {
        int total = pages(all.size(), size);
        return ok().with("count", strings ? (Object) ("" + all.size()) : all.size()).with("pageNum", strings ? (Object) ("" + page) : page)
                .with("totalpage", strings ? (Object) ("" + total) : total).with("record", slice(all, page, size));
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Date day(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(s) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String ext(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String e = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        return e.matches("\\.(jpg|jpeg|png|gif)") ? e : ".jpg";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Row> rows(JsonObject seed, String key) {
        List<Row> out = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) out.add((Row) plain(e));
        }
        return out;
    }

    /** Seed JSON as Rows, Lists and Strings. */
    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Row r = new Row();
            e.getAsJsonObject().entrySet().forEach(en -> r.put(en.getKey(), plain(en.getValue())));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        return e.isJsonNull() ? null : e.getAsString();
    }
}
