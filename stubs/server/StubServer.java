package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST server, which cannot be had: a small working replacement on the JDK's HttpServer and Gson.
 * It serves every path of retrofitapi/*Api.java under /api/, keeps its data in memory as JSON tables (loaded from a
 * data file, see stubs/server/data.json), computes each answer from the request and that data, stores uploaded files in
 * a temp folder and serves them (and placeholder pictures for the data file's image paths) at webUrl + relative path.
 * Answers: {"code":"00","msg":..,"data":..}; "01" = missing/invalid Set-Token; "99" + Chinese msg = refused;
 * unknown path = HTTP 404 {"code":"404"}. Run: java server.StubServer [port=8080] [data file=stubs/server/data.json].
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE = Pattern.compile("[\\w/.-]+\\.(png|jpe?g|gif)", Pattern.CASE_INSENSITIVE);
    private static final long HALF_HOUR = 30 * 60 * 1000L, DAY = 24 * 60 * 60 * 1000L;
    /** Leave states as the app reads them (LeaveFragment restores state 1, AttendanceAdapter shows it as "审核中"), XLConstants'
     *  LEAVING and LEAVE_CANCEL; the app shows any other state (the data file's 2) as approved ("同意"). */
    private static final int LEAVE_PENDING = 1, LEAVE_CANCEL = 0;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String dataFile;
    private final Path files;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>(); // token -> {userId, studentId}
    private final Map<String, Integer> codes = new HashMap<>();       // mobile -> last security code
    private final Random random = new Random();
    private JsonObject db;
    private int seq; // last id given out

    /** A refusal, answered as code "99" with this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    interface Action { JsonObject run(Req r) throws Exception; }

    static class Route { String method; String[] parts; boolean auth; Action action; }

    static class Part { String name, filename; byte[] data; }

    static class Req {
        final Map<String, List<String>> params = new HashMap<>(); // query, form, multipart text and path values
        final List<Part> files = new ArrayList<>();
        JsonObject user, student;
        String token;

        String p(String k) { List<String> v = params.get(k); return v == null ? null : v.get(0); }
        List<String> all(String k) { List<String> v = params.get(k); return v == null ? Collections.<String>emptyList() : v; }
        long l(String k, long def) {
            try { return Long.parseLong(p(k).trim()); } catch (RuntimeException e) { return def; }
        }
        int i(String k, int def) { return (int) l(k, def); }
        String need(String k, String msg) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(msg);
            return v.trim();
        }
    }

    private StubServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        files = Files.createTempDirectory("stubserver");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        routes();
        reset();
        http.start();
    }

    // ---------------------------------------------------------------- API for tests and main

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the data of dataFile. */
    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app's base URL form, e.g. http://127.0.0.1:PORT/api/ (the system property education.api.url). */
    public String url() { return webUrl() + "api/"; }

    /** The prefix of every relative file path the server returns (User.webUrl). */
    public String webUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Tests: when not 0, every API call is answered with this HTTP status, or below 0 the connection closes unanswered. */
    public volatile int failWith;

    /** Reloads the data file; drops tokens, security codes and uploaded files; stops failing. */
    public synchronized void reset() {
        failWith = 0;
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataFile).toPath()), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
            sessions.clear();
            codes.clear();
            deleteTree(files);
            Files.createDirectories(files);
            seq = maxId(db);
            placeholders(db);
            for (JsonObject v : list(t("version")))
                write(s(v, "apk"), ("stub apk " + s(v, "version")).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        deleteTree(files);
    }

    /** The live table (users, students, trends, galleries, leaves, weights, moves, positions, ...). */
    public synchronized JsonArray table(String name) { return t(name); }

    /** The stored user with this phone (userName), or null. */
    public synchronized JsonObject user(String phone) { return one("users", "userName", phone); }

    /** The last security code given out for this mobile, or null. */
    public synchronized Integer securityCode(String mobile) { return codes.get(mobile); }

    /** The stored file behind a relative path the server returned (e.g. "upload/12.jpg"). */
    public File file(String relativePath) { return files.resolve(relativePath).toFile(); }

    public static void main(String[] args) throws Exception {
        String data = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, data);
        System.out.println("Stub server: " + s.url() + " (data " + data + ", files " + s.files + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- endpoints

    private void on(String method, String path, boolean auth, Action action) {
        Route r = new Route();
        r.method = method;
        r.parts = path.split("/");
        r.auth = auth;
        r.action = action;
        routes.add(r);
    }

    private void routes() {
        // AccountApi (login, securityCode, register and version come through ApiNoHeadImpl; resetPwd has no user yet)
        on("POST", "user/register", false, r -> {
            String phone = r.need("userName", "手机号不能为空"), pwd = r.need("password", "密码不能为空");
            if (one("users", "userName", phone) != null) throw new Fail("该手机号已注册");
            checkCode(phone, r.p("securityCode"));
            JsonObject u = new JsonObject();
            u.addProperty("userId", ++seq);
            u.addProperty("userName", phone);
            u.addProperty("password", pwd.toLowerCase());
            u.addProperty("nickName", "家长");
            u.addProperty("custName", phone);
            u.addProperty("userUrl", "photos/headpic/head.png");
            u.addProperty("yunAccout", "p" + phone);
            u.addProperty("yunPassword", UUID.randomUUID().toString().substring(0, 8));
            JsonArray kids = new JsonArray(); // the children the school registered under this phone
            for (JsonObject st : where("students", x -> phone.equals(s(x, "guardian")))) kids.add(st.get("studentId"));
            u.add("studentIds", kids);
            t("users").add(u);
            return ok("注册成功", null);
        });
        on("POST", "user/resetPwd", false, r -> {
            JsonObject u = need("users", "userName", r.p("userName"), "用户不存在");
            checkCode(s(u, "userName"), r.p("securityCode"));
            u.addProperty("password", r.need("password", "密码不能为空").toLowerCase());
            return ok("重置密码成功", null);
        });
        on("GET", "user/securityCode/{mobile}", false, r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            int code = 100000 + random.nextInt(900000);
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code); // the stand-in for the SMS; the app never gets the code
            return ok("验证码已发送", null); // register, resetPwd and m_modifyPwd check it
        });
        on("POST", "user/login", false, r -> {
            JsonObject u = need("users", "userName", r.p("userName"), "用户不存在");
            if (!s(u, "password").equalsIgnoreCase(String.valueOf(r.p("password")))) throw new Fail("密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject session = new JsonObject();
            session.add("userId", u.get("userId"));
            JsonArray kids = u.getAsJsonArray("studentIds");
            if (kids.size() > 0) session.add("studentId", kids.get(0));
            sessions.put(token, session);
            for (String k : new String[]{"installationId", "deviceType", "groupId", "source", "channel"})
                if (r.p(k) != null) u.addProperty(k, r.p(k));
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.add("userId", u.get("userId"));
            o.add("billId", u.get("userName"));
            for (String k : new String[]{"yunAccout", "yunPassword", "nickName", "custName", "userUrl", "homePic"}) o.add(k, u.get(k));
            o.addProperty("webUrl", webUrl());
            JsonArray students = new JsonArray();
            for (JsonElement id : kids) students.add(studentJson(one("students", "studentId", id)));
            o.add("students", students);
            return ok(kids.size() == 0 ? "该账号还没有绑定宝贝" : "登录成功", o);
        });
        on("POST", "user/logout", true, r -> {
            sessions.remove(r.token);
            return ok("已退出登录", null);
        });
        on("GET", "version", false, r -> {
            JsonObject v = need("version", "deviceType", r.p("deviceType") == null ? "android" : r.p("deviceType"), "没有版本信息");
            String app = r.p("version");
            boolean update = app != null && !app.trim().isEmpty() && compareVersions(app, s(v, "version")) < 0;
            JsonObject o = new JsonObject();
            o.addProperty("isupdate", update ? "1" : "0");
            o.addProperty("url", update ? webUrl() + s(v, "apk") : "");
            o.add("version", v.get("version"));
            return ok(update ? "发现新版本" : "已是最新版本", o);
        });
        on("POST", "user/modifyPwd", true, r -> {
            JsonObject u = pwdUser(r);
            u.addProperty("password", r.need("password", "新密码不能为空").toLowerCase());
            return ok("修改密码成功", null);
        });
        on("POST", "user/m_modifyPwd", true, r -> {
            JsonObject u = pwdUser(r);
            String pwd = r.need("password", "新密码不能为空");
            checkCode(s(u, "userName"), r.p("securityCode"));
            u.addProperty("password", pwd.toLowerCase());
            return ok("修改密码成功", null);
        });
        on("POST", "student/m_upStudentInfo", true, r -> {
            kid(r).addProperty("birthday", r.need("birthday", "生日不能为空"));
            return ok("修改成功", null);
        });
        on("PUT", "user/restDevice", true, r -> {
            r.user.addProperty("installationId", r.p("installationId"));
            r.user.addProperty("deviceType", r.p("deviceType"));
            return ok("设备已重置", null);
        });
        on("PUT", "user/uppic", true, r -> {
            String path = save(part(r, "userPic"));
            r.user.addProperty("userUrl", path);
            return ok("头像上传成功", path);
        });

        // ActivityApi: school activities, each with posts (albums) that have likes and comments
        on("GET", "activity", true, r -> {
            int schoolId = r.i("schoolId", 0);
            List<JsonObject> acts = sorted(where("activities", a -> n(a, "schoolId") == schoolId), "activityId");
            List<JsonObject> out = new ArrayList<>();
            if (r.p("activityId") == null) {
                for (JsonObject a : acts) {
                    JsonObject o = pick(a, "activityId", "albumTitle", "content", "createDate");
                    JsonArray pics = new JsonArray();
                    int likes = 0, comments = 0;
                    for (JsonObject p : list(arr(a, "posts"))) {
                        pics.addAll(arr(p, "picPaths"));
                        likes += arr(p, "likes").size();
                        comments += arr(p, "comments").size();
                    }
                    o.add("picPaths", pics);
                    o.add("likes", new JsonArray());
                    o.addProperty("likesNum", likes);
                    o.add("comments", new JsonArray());
                    o.addProperty("commentNum", comments);
                    o.addProperty("postsNum", arr(a, "posts").size());
                    out.add(o);
                }
            } else {
                JsonObject a = need("activities", "activityId", r.p("activityId"), "活动不存在");
                int photos = r.i("iDisplayPhotoLength", 0);
                for (JsonObject p : sorted(list(arr(a, "posts")), "albumId")) {
                    JsonObject o = counted(copy(p));
                    o.add("activityId", a.get("activityId"));
                    o.add("albumTitle", a.get("albumTitle"));
                    o.addProperty("postsNum", arr(a, "posts").size());
                    JsonArray pics = arr(o, "picPaths");
                    while (photos > 0 && pics.size() > photos) pics.remove(pics.size() - 1);
                    out.add(o);
                }
            }
            return ok("成功", page(out, r));
        });
        on("PUT", "activity/{activityId}/{albumId}/like", true, r -> ok("点赞成功", like(post(r), r, true)));
        on("DELETE", "activity/{activityId}/{albumId}/unlike", true, r -> ok("已取消点赞", like(post(r), r, false)));
        on("PUT", "activity/{activityId}/{albumId}/comment", true, r -> ok("评论成功", comment(post(r), r, "parentHandleId")));

        // ClassApi
        on("GET", "class/teacherAndPrincipal", true, r -> {
            JsonObject c = need("classes", "classId", r.p("classId"), "班级不存在");
            return ok("成功", array(where("teachers", x -> n(x, "classId") == n(c, "classId")
                    || "principal".equals(s(x, "role")) && n(x, "schoolId") == n(c, "schoolId"))));
        });

        // DynamicApi: trends (posts with pictures, likes, comments); "load more" = older than trendsId
        Action trends = r -> {
            int userId = r.i("userId", 0), before = r.i("trendsId", 0);
            List<JsonObject> l = sorted(where("trends", x -> (userId == 0 || n(x, "userId") == userId)
                    && (before <= 0 || n(x, "trendsId") < before)), "trendsId");
            for (JsonObject x : l) counted(x);
            return ok("成功", page(l, r));
        };
        on("GET", "trends/list", true, trends);
        on("GET", "trends/m_applist/{trendsId}", true, trends);
        on("GET", "trends/applist/{trendsId}", true, trends);
        on("GET", "trends/list/{userId}", true, trends);
        on("GET", "trends/list/{userId}/{trendsId}", true, trends);
        on("POST", "trends/create", true, r -> {
            List<String> pics = saveAll(r);
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty() && pics.isEmpty()) throw new Fail("请输入内容或选择图片");
            JsonObject d = newTrend(r, content, pics);
            if ("1".equals(r.p("isShare"))) newGallery(r, 2, content, content, pics);
            return ok("发布成功", d);
        });
        on("POST", "trends/uppic/{trendsId}", true, r -> {
            JsonObject d = mine(need("trends", "trendsId", r.p("trendsId"), "动态不存在"), r, "只能修改自己的动态");
            arr(d, "pics").add(pic(save(part(r, "image"))));
            return ok("上传成功", arr(d, "pics").size());
        });
        on("POST", "trends/like/{trendsId}", true, r -> {
            like(need("trends", "trendsId", r.p("trendsId"), "动态不存在"), r, true);
            return ok("点赞成功", null);
        });
        on("PUT", "trends/unlike/{trendsId}", true, r -> {
            like(need("trends", "trendsId", r.p("trendsId"), "动态不存在"), r, false);
            return ok("已取消点赞", null);
        });
        on("DELETE", "trends/comment/{commentId}", true, r -> {
            int id = r.i("commentId", -1);
            for (JsonObject d : list(t("trends")))
                for (JsonObject c : list(arr(d, "comments")))
                    if (n(c, "handleId") == id) {
                        mine(c, r, "只能删除自己的评论");
                        removeIf(arr(d, "comments"), x -> n(x, "handleId") == id);
                        counted(d);
                        return ok("删除成功", null);
                    }
            throw new Fail("评论不存在");
        });
        on("DELETE", "trends/del/{trendsId}", true, r -> {
            JsonObject d = mine(need("trends", "trendsId", r.p("trendsId"), "动态不存在"), r, "只能删除自己的动态");
            removeIf(t("trends"), x -> x == d);
            return ok("删除成功", null);
        });
        on("POST", "trends/comment/{trendsId}", true, r -> {
            comment(need("trends", "trendsId", r.p("trendsId"), "动态不存在"), r, "pHandleId");
            return ok("评论成功", null);
        });

        // GalleryApi: albumType 1 = class album (the child's class), 2 = growth record (a user's)
        on("GET", "photos", true, r -> {
            int type = r.i("albumType", 1), userId = r.i("userId", 0), me = n(r.user, "userId");
            List<JsonObject> l = sorted(where("galleries", g -> n(g, "albumType") == type && (userId != 0 ? n(g, "userId") == userId
                    : type == 1 ? n(g, "classId") == n(r.student, "classId") : n(g, "userId") == me)), "albumId");
            for (JsonObject g : l) counted(g);
            return ok("成功", page(l, r));
        });
        on("POST", "photos", true, r -> {
            List<String> pics = saveAll(r);
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (content.isEmpty() && pics.isEmpty()) throw new Fail("请输入内容或选择图片");
            JsonObject g = newGallery(r, r.i("albumType", 2), r.p("albumTitle") == null ? content : r.p("albumTitle"), content, pics);
            if ("1".equals(r.p("isShare"))) newTrend(r, content, pics);
            return ok("发布成功", g);
        });
        on("PUT", "photos/{id}", true, r -> {
            JsonObject g = mine(need("galleries", "albumId", r.p("id"), "相册不存在"), r, "只能修改自己的相册");
            if (r.p("albumTitle") != null) g.addProperty("albumTitle", r.p("albumTitle"));
            if (r.p("content") != null) g.addProperty("content", r.p("content"));
            if (!r.all("picPath").isEmpty()) g.add("picPaths", pics(r.all("picPath")));
            return ok("修改成功", null);
        });
        on("DELETE", "photos/{id}", true, r -> {
            JsonObject g = mine(need("galleries", "albumId", r.p("id"), "相册不存在"), r, "只能删除自己的相册");
            removeIf(t("galleries"), x -> x == g);
            return ok("删除成功", null);
        });
        on("PUT", "photos/like/{albumId}", true, r -> {
            like(need("galleries", "albumId", r.p("albumId"), "相册不存在"), r, true);
            return ok("点赞成功", null);
        });
        on("PUT", "photos/unlike/{albumId}", true, r -> {
            like(need("galleries", "albumId", r.p("albumId"), "相册不存在"), r, false);
            return ok("已取消点赞", null);
        });
        on("POST", "photos/{albumId}/add", true, r -> {
            JsonObject g = need("galleries", "albumId", r.p("albumId"), "相册不存在");
            arr(g, "picPaths").add(pic(save(part(r, "image"))));
            return ok("上传成功", arr(g, "picPaths").size());
        });
        on("PUT", "user/modifyHomePic", true, r -> {
            String path = save(part(r, "homePic"));
            r.user.addProperty("homePic", path);
            return ok("封面修改成功", path);
        });
        on("GET", "study/m_list", true, r ->
                ok("成功", page(sorted(where("learns", x -> String.valueOf(r.p("studyType")).equals(s(x, "studyType"))), "studyId"), r)));

        // GetApi
        on("GET", "soft/info", true, r -> ok("成功", t("soft").size() == 0 ? null : t("soft").get(0)));
        on("GET", "advert/findAdvert", true, r -> ok("成功", t("adverts")));
        on("GET", "recom", true, r -> {
            int type = r.i("consultType", 1), before = r.i("consultId", 0);
            JsonArray items = page(sorted(where("recoms", x -> n(x, "consultType") == type
                    && (before <= 0 || n(x, "consultId") < before)), "consultId"), r);
            JsonArray out = new JsonArray(); // one group per item: RecommendAdapter shows only a group's first item
            for (JsonElement x : items) {
                JsonArray g = new JsonArray();
                g.add(x);
                out.add(g);
            }
            return ok("成功", out);
        });
        on("GET", "recom/school/{schoolId}", true, r -> ok("成功", arr(need("schools", "schoolId", r.p("schoolId"), "学校不存在"), "intro")));

        // HealthApi: body records of the selected child
        on("GET", "weight/m_list", true, r -> {
            int sid = n(kid(r), "studentId");
            List<JsonObject> l = sorted(where("weights", x -> n(x, "studentId") == sid), "recordId");
            l.sort(Comparator.comparing((JsonObject x) -> day(s(x, "recordDate")).getTime()).reversed());
            return ok("成功", page(l, r));
        });
        on("POST", "weight/m_add", true, r -> {
            JsonObject w = new JsonObject();
            w.addProperty("recordId", ++seq);
            w.add("studentId", kid(r).get("studentId"));
            String date = r.need("recordDate", "请选择日期");
            day(date);
            w.addProperty("recordDate", date);
            float weight;
            int height;
            try {
                weight = Float.parseFloat(r.need("weight", "请输入体重"));
                height = Integer.parseInt(r.need("height", "请选择身高"));
            } catch (NumberFormatException e) {
                throw new Fail("体重或身高格式不正确");
            }
            if (weight <= 0 || height <= 0) throw new Fail("体重和身高必须大于0");
            w.addProperty("weight", weight);
            w.addProperty("height", height);
            t("weights").add(w);
            return ok("添加成功", w.get("recordId"));
        });
        on("DELETE", "weight/{recordId}", true, r -> {
            JsonObject w = need("weights", "recordId", r.p("recordId"), "记录不存在");
            ownsStudent(r, n(w, "studentId"));
            removeIf(t("weights"), x -> x == w);
            return ok("删除成功", null);
        });

        // NoticeApi: noticeTypeId 1 class, 3 school, 4 food, 6 urgent, 7 homework
        on("GET", "notices", true, r -> {
            int type = r.i("noticeTypeId", 0);
            return ok("成功", page(sorted(where("notices", x -> n(x, "noticeTypeId") == type), "noticeId"), r));
        });
        on("GET", "dangerous/findDangerous", true, r -> ok("成功", page(sorted(list(t("dangers")), "dangerId"), r)));
        on("POST", "notices", true, r -> {
            JsonObject x = new JsonObject();
            x.addProperty("noticeId", ++seq);
            x.addProperty("noticeTypeId", r.i("noticeType", 0));
            x.addProperty("noticeTitle", r.need("title", "标题不能为空"));
            x.addProperty("noticeContext", r.need("content", "内容不能为空"));
            x.add("userId", r.user.get("userId"));
            x.add("userName", r.user.get("custName"));
            x.addProperty("nickName", displayName(r));
            x.add("userUrl", r.user.get("userUrl"));
            x.addProperty("createDate", now());
            x.add("picPaths", pics(r.all("attached")));
            t("notices").add(x);
            return ok("发布成功", null);
        });
        on("PUT", "notices/{id}", true, r -> {
            JsonObject x = mine(need("notices", "noticeId", r.p("id"), "通知不存在"), r, "只能修改自己发布的通知");
            if (r.p("title") != null) x.addProperty("noticeTitle", r.p("title"));
            if (r.p("content") != null) x.addProperty("noticeContext", r.p("content"));
            if (!r.all("attached").isEmpty()) x.add("picPaths", pics(r.all("attached")));
            return ok("修改成功", null);
        });
        on("DELETE", "notices/{id}", true, r -> {
            JsonObject x = mine(need("notices", "noticeId", r.p("id"), "通知不存在"), r, "只能删除自己发布的通知");
            removeIf(t("notices"), y -> y == x);
            return ok("删除成功", null);
        });

        // StudentApi (nextLost and upPosition come through ApiNoHeadImpl)
        on("POST", "student/select/{studentId}", true, r -> {
            JsonObject st = need("students", "studentId", r.p("studentId"), "宝贝不存在");
            ownsStudent(r, n(st, "studentId"));
            sessions.get(r.token).add("studentId", st.get("studentId"));
            JsonObject o = new JsonObject();
            o.add("studentId", st.get("studentId"));
            o.add("yunAccount", r.user.get("yunAccout"));
            o.add("yunPassword", r.user.get("yunPassword"));
            for (String k : new String[]{"deviceId", "deviceSign", "deviceName"}) o.add(k, st.get(k));
            return ok("成功", o);
        });
        on("GET", "student/nextLost/{index}", false, r -> {
            List<JsonObject> l = lost();
            int index = r.i("index", 0);
            JsonArray out = new JsonArray();
            if (index >= 0 && index < l.size()) out.add(l.get(index));
            return ok("成功", out);
        });
        on("POST", "student/m_upPosition", true, r -> {
            int stored = 0;
            for (String mac : r.p("studentIds") == null ? new String[0] : r.p("studentIds").split(",")) {
                for (JsonObject st : where("students", x -> !mac.trim().isEmpty() && mac.trim().equalsIgnoreCase(s(x, "deviceSign")))) {
                    position(t("positions"), r, n(st, "studentId"), s(st, "deviceSign"));
                    stored++;
                }
            }
            if (stored == 0) position(t("positions"), r, 0, null); // the phone's own place
            return ok("位置已上传", null);
        });
        on("POST", "student/m_upLostPosition", true, r -> {
            int stored = 0;
            for (String id : String.valueOf(r.p("lostIds")).split(",")) {
                JsonObject x = one("lostStudents", "lostId", id.trim());
                if (x == null) continue;
                position(arr(x, "positions"), r, 0, s(x, "deviceSign"));
                x.addProperty("lostAddr", r.p("address"));
                stored++;
            }
            if (stored == 0) throw new Fail("没有找到走失的宝贝");
            return ok("位置已上传", null);
        });
        on("POST", "student/upPosition/{lostId}", false, r -> {
            JsonObject x = need("lostStudents", "lostId", r.p("lostId"), "没有找到走失的宝贝");
            position(arr(x, "positions"), r, 0, s(x, "deviceSign"));
            x.addProperty("lostAddr", r.p("address"));
            return ok("位置已上传", null);
        });
        on("GET", "student/m_lostList", true, r -> ok("成功", array(lost())));
        on("PUT", "student/uppic", true, r -> {
            JsonObject st = kid(r);
            String path = save(part(r, "studentPic"));
            st.addProperty("studentPic", path);
            return ok("头像上传成功", path);
        });
        on("POST", "student/leave", true, r -> {
            JsonObject st = kid(r);
            String start = r.need("startDate", "请选择开始日期"), end = r.need("endDate", "请选择结束日期");
            String reason = r.need("reason", "请填写请假原因");
            if (day(end).before(day(start))) throw new Fail("结束日期不能早于开始日期");
            JsonObject l = new JsonObject();
            l.addProperty("leaveId", ++seq);
            l.add("studentId", st.get("studentId"));
            l.add("userId", r.user.get("userId"));
            l.addProperty("startDate", start);
            l.addProperty("endDate", end);
            l.addProperty("reason", reason);
            l.addProperty("state", LEAVE_PENDING);
            l.addProperty("createDate", now());
            t("leaves").add(l);
            return ok("请假申请已提交", seq);
        });
        on("GET", "student/m_listAttendance/{studentId}", true, r -> {
            int sid = r.i("studentId", 0);
            ownsStudent(r, sid);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject todayRow = null;
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject a : where("attendance", x -> n(x, "studentId") == sid)) {
                if (today.equals(s(a, "orderDate"))) todayRow = a;
                else other.add(a);
            }
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd"), full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JsonObject l : where("leaves", x -> n(x, "studentId") == sid && n(x, "state") != LEAVE_CANCEL)) {
                Date start = day(s(l, "startDate")), end = day(s(l, "endDate"));
                JsonObject o = new JsonObject();
                o.addProperty("dataType", 1);
                o.addProperty("orderDate", d.format(start));
                o.addProperty("startDate", full.format(start));
                o.addProperty("endDate", full.format(end));
                o.add("state", l.get("state"));
                o.add("reason", l.get("reason"));
                o.addProperty("leaveDays", (end.getTime() - start.getTime()) / DAY + 1);
                other.add(o);
            }
            other.sort(Comparator.comparing((JsonObject x) -> s(x, "orderDate")).reversed());
            if (todayRow == null) {
                todayRow = new JsonObject();
                todayRow.addProperty("dataType", 2);
                todayRow.addProperty("orderDate", today);
            }
            JsonObject o = new JsonObject();
            o.add("today", todayRow);
            o.add("other", page(other, r));
            return ok("成功", o);
        });
        on("PUT", "student/cancelleave/{leaveId}", true, r -> {
            JsonObject l = need("leaves", "leaveId", r.p("leaveId"), "请假记录不存在");
            ownsStudent(r, n(l, "studentId"));
            if (n(l, "state") == LEAVE_CANCEL) throw new Fail("该请假已撤销");
            l.addProperty("state", LEAVE_CANCEL);
            return ok("已撤销请假", l.get("leaveId"));
        });
        on("GET", "student/showLeave/{leaveId}", true, r -> {
            JsonObject l = need("leaves", "leaveId", r.p("leaveId"), "请假记录不存在");
            ownsStudent(r, n(l, "studentId"));
            return ok("成功", pick(l, "leaveId", "state", "startDate", "endDate", "reason"));
        });
        on("GET", "student/activities/{studentId}", true, r -> {
            int sid = r.i("studentId", 0);
            ownsStudent(r, sid);
            long start = r.l("startTime", 0), end = r.l("endTime", 0);
            List<JsonObject> moves = where("moves", x -> n(x, "studentId") == sid);
            JsonArray out = new JsonArray();
            boolean days = r.i("dataType", 1) == 3; // 1: one value per half hour, 3: one per day
            long step = days ? DAY : HALF_HOUR;
            for (long from = start; from <= end && out.size() < 10000; from += step) {
                int sum = -1;
                for (JsonObject m : moves) {
                    long time = m.get("time").getAsLong();
                    if (time >= from && time < from + step) sum = Math.max(sum, 0) + n(m, "calValue");
                }
                JsonObject o = new JsonObject();
                if (days) o.addProperty("timeDay", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(from))));
                o.addProperty("calValue", sum);
                out.add(o);
            }
            return ok("成功", out);
        });
        on("POST", "student/activities/{studentId}", true, r -> {
            int sid = r.i("studentId", 0);
            ownsStudent(r, sid);
            JsonArray datas;
            try {
                datas = new JsonParser().parse(r.need("datas", "没有运动数据")).getAsJsonArray();
            } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw new Fail("运动数据格式不正确");
            }
            for (JsonObject d : list(datas)) {
                long time = d.get("time").getAsLong();
                removeIf(t("moves"), x -> n(x, "studentId") == sid && x.get("time").getAsLong() == time);
                JsonObject m = new JsonObject();
                m.addProperty("studentId", sid);
                m.addProperty("time", time);
                m.add("calValue", d.get("calValue"));
                t("moves").add(m);
            }
            return ok("上传成功", new JsonArray());
        });
        on("GET", "student/m_position/{studentId}", true, r -> {
            int sid = r.i("studentId", 0);
            ownsStudent(r, sid);
            List<JsonObject> l = where("positions", x -> n(x, "studentId") == sid);
            Collections.reverse(l); // newest first
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : l) out.add(pick(p, "positionX", "positionY", "address", "createDate"));
            return ok("成功", page(out, r));
        });
        on("POST", "student/m_upopen", true, r -> {
            int open = r.i("isOpen", 0);
            kid(r).addProperty("isOpen", open);
            return ok(open == 1 ? "已打开危险区域提醒" : "已关闭危险区域提醒", open);
        });
    }

    // ---------------------------------------------------------------- endpoint helpers

    private JsonObject ok(String msg, Object data) { return reply("00", msg, data); }

    private static JsonObject reply(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private void checkCode(String mobile, String code) {
        Integer c = codes.get(mobile);
        if (c == null || code == null || !code.trim().equals(String.valueOf(c))) throw new Fail("验证码错误");
        codes.remove(mobile);
    }

    /** The user named by userName, checked against the token's user and oldPassword. */
    private JsonObject pwdUser(Req r) {
        JsonObject u = need("users", "userName", r.p("userName"), "用户不存在");
        if (u != r.user) throw new Fail("只能修改自己的密码");
        if (!s(u, "password").equalsIgnoreCase(String.valueOf(r.p("oldPassword")))) throw new Fail("原密码错误");
        return u;
    }

    /** The child selected with this token (the first child after login). */
    private JsonObject kid(Req r) {
        if (r.student == null) throw new Fail("请先选择宝贝");
        return r.student;
    }

    private void ownsStudent(Req r, int studentId) {
        for (JsonElement id : arr(r.user, "studentIds")) if (id.getAsInt() == studentId) return;
        throw new Fail("无权查看该宝贝的信息");
    }

    private JsonObject mine(JsonObject item, Req r, String msg) {
        if (n(item, "userId") != n(r.user, "userId")) throw new Fail(msg);
        return item;
    }

    /** The name the app shows for a parent: child's name + nickname, e.g. "张小明爸爸". */
    private String displayName(Req r) {
        return (r.student == null ? "" : s(r.student, "studentName")) + s(r.user, "nickName");
    }

    private JsonObject me(Req r) {
        JsonObject o = new JsonObject();
        o.add("userId", r.user.get("userId"));
        o.addProperty("nickName", displayName(r));
        o.add("custName", r.user.get("custName"));
        return o;
    }

    /** Adds or removes the user's like; answers the new count. */
    private int like(JsonObject item, Req r, boolean on) {
        int me = n(r.user, "userId");
        removeIf(arr(item, "likes"), x -> n(x, "userId") == me);
        if (on) arr(item, "likes").add(me(r));
        item.addProperty("likesNum", arr(item, "likes").size());
        return arr(item, "likes").size();
    }

    /** Stores a comment (a reply when the parent field names a comment); answers its new handleId. */
    private int comment(JsonObject item, Req r, String parentField) {
        JsonObject c = me(r);
        c.addProperty("handleId", ++seq);
        int parent = r.i(parentField, 0);
        c.addProperty("pHandleId", parent);
        if (parent != 0) {
            List<JsonObject> p = where(arr(item, "comments"), x -> n(x, "handleId") == parent);
            if (p.isEmpty()) throw new Fail("回复的评论不存在");
            c.add("cNickName", p.get(0).get("nickName"));
            c.add("cCustName", p.get(0).get("custName"));
        }
        c.addProperty("content", r.need("content", "评论内容不能为空"));
        arr(item, "comments").add(c);
        counted(item);
        return n(c, "handleId");
    }

    private JsonObject post(Req r) {
        int id = r.i("albumId", -1);
        for (JsonObject p : list(arr(need("activities", "activityId", r.p("activityId"), "活动不存在"), "posts")))
            if (n(p, "albumId") == id) return p;
        throw new Fail("相册不存在");
    }

    private JsonObject newTrend(Req r, String content, List<String> pics) {
        JsonObject d = me(r);
        d.addProperty("trendsId", ++seq);
        d.add("userUrl", r.user.get("userUrl"));
        d.addProperty("content", content);
        d.addProperty("createDate", now());
        d.add("pics", pics(pics));
        d.add("likes", new JsonArray());
        d.add("comments", new JsonArray());
        if (r.student != null) d.add("studentId", r.student.get("studentId"));
        t("trends").add(counted(d));
        return d;
    }

    private JsonObject newGallery(Req r, int type, String title, String content, List<String> pics) {
        JsonObject g = new JsonObject();
        g.addProperty("albumId", ++seq);
        g.addProperty("albumType", type);
        g.add("userId", r.user.get("userId"));
        if (r.student != null) {
            g.add("studentId", r.student.get("studentId"));
            g.add("classId", r.student.get("classId"));
        }
        g.addProperty("albumTitle", title);
        g.addProperty("content", content);
        g.addProperty("createDate", now());
        g.addProperty("userName", displayName(r));
        g.add("userUrl", r.user.get("userUrl"));
        g.add("picPaths", pics(pics));
        g.add("likes", new JsonArray());
        g.addProperty("likesNum", 0);
        t("galleries").add(g);
        return g;
    }

    private void position(JsonArray to, Req r, int studentId, String deviceSign) {
        JsonObject p = new JsonObject();
        p.addProperty("studentId", studentId);
        if (r.user != null) p.add("userId", r.user.get("userId"));
        p.addProperty("deviceSign", deviceSign);
        for (String k : new String[]{"positionX", "positionY", "address", "province", "city", "area"}) p.addProperty(k, r.p(k));
        p.addProperty("createDate", now());
        to.add(p);
    }

    /** Lost children not found yet, newest first, with the webUrl their pictures need. */
    private List<JsonObject> lost() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sorted(where("lostStudents", x -> s(x, "doneDate") == null || s(x, "doneDate").isEmpty()), "lostId")) {
            JsonObject o = copy(x);
            o.remove("positions");
            o.addProperty("webUrl", webUrl());
            out.add(o);
        }
        return out;
    }

    private JsonObject studentJson(JsonObject st) {
        JsonObject o = pick(st, "studentId", "studentName", "birthday", "studentPic", "schoolId", "classId");
        JsonObject school = one("schools", "schoolId", st.get("schoolId"));
        o.add("schoolName", school == null ? null : school.get("schoolName"));
        return o;
    }

    private static JsonObject pic(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("picUrl", path);
        return o;
    }

    /** Picture list from paths, or from the app's Map.toString() form "{picUrl=upload/1.jpg}". */
    private static JsonArray pics(List<String> paths) {
        JsonArray a = new JsonArray();
        for (String p : paths) {
            Matcher m = Pattern.compile("picUrl=([^,}]*)").matcher(p);
            a.add(pic(m.find() ? m.group(1).trim() : p.trim()));
        }
        return a;
    }

    private static JsonObject counted(JsonObject o) {
        o.addProperty("likesNum", arr(o, "likes").size());
        o.addProperty("commentNum", arr(o, "comments").size());
        return o;
    }

    // ---------------------------------------------------------------- files

    private Part part(Req r, String name) {
        for (Part p : r.files) if (name.equals(p.name)) return p;
        if (r.files.isEmpty()) throw new Fail("请选择图片");
        return r.files.get(0);
    }

    private List<String> saveAll(Req r) throws IOException {
        List<String> out = new ArrayList<>();
        for (Part p : r.files) out.add(save(p));
        return out;
    }

    /** Stores an uploaded file under upload/ and answers its relative path. */
    private String save(Part p) throws IOException {
        String f = p.filename == null ? "" : p.filename.toLowerCase();
        String ext = f.matches(".*\\.(png|jpe?g|gif)") ? f.substring(f.lastIndexOf('.')) : ".jpg";
        String rel = "upload/" + (++seq) + ext;
        write(rel, p.data);
        return rel;
    }

    private void write(String rel, byte[] data) throws IOException {
        Path f = files.resolve(rel).normalize();
        if (!f.startsWith(files)) throw new IOException("bad path " + rel);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    /** Writes a small coloured PNG for every relative image path in the data, so webUrl + path loads. */
    private void placeholders(JsonElement e) throws IOException {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) placeholders(x.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) placeholders(x);
        else if (e.isJsonPrimitive() && IMAGE.matcher(e.getAsString()).matches()) {
            Path f = files.resolve(e.getAsString()).normalize();
            if (!f.startsWith(files) || Files.exists(f)) return;
            Files.createDirectories(f.getParent());
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (e.getAsString().hashCode() & 0x7f7f7f);
            for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
            ImageIO.write(img, "png", f.toFile());
        }
    }

    private static void deleteTree(Path dir) {
        File[] kids = dir.toFile().listFiles();
        if (kids != null) for (File k : kids) {
            if (k.isDirectory()) deleteTree(k.toPath());
            else k.delete();
        }
        dir.toFile().delete();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith("/api/")) {
                serveFile(ex, URLDecoder.decode(path.substring(1), "UTF-8"));
                return;
            }
            if (failWith < 0) return;
            if (failWith != 0) {
                send(ex, failWith, reply("99", "服务器错误", null));
                return;
            }
            Req r = new Req();
            decodeForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
            else if (type.toLowerCase().contains("x-www-form-urlencoded")) decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
            String[] segs = path.substring(5).split("/");
            for (int k = 0; k < segs.length; k++) segs[k] = URLDecoder.decode(segs[k], "UTF-8");
            JsonObject res;
            synchronized (this) {
                res = dispatch(ex.getRequestMethod(), segs, r, ex.getRequestHeaders().getFirst("Set-Token"));
            }
            if (res == null) send(ex, 404, reply("404", "接口不存在", null));
            else send(ex, 200, res);
        } catch (Exception e) {
            send(ex, 500, reply("99", "服务器错误：" + e, null));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String method, String[] segs, Req r, String token) throws Exception {
        for (Route rt : routes) {
            if (!rt.method.equals(method) || rt.parts.length != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean match = true;
            for (int k = 0; k < segs.length && match; k++) {
                if (rt.parts[k].startsWith("{")) vars.put(rt.parts[k].substring(1, rt.parts[k].length() - 1), segs[k]);
                else match = rt.parts[k].equals(segs[k]);
            }
            if (!match) continue;
            for (Map.Entry<String, String> v : vars.entrySet())
                r.params.put(v.getKey(), new ArrayList<>(Collections.singletonList(v.getValue())));
            JsonObject session = token == null ? null : sessions.get(token);
            if (session != null) {
                r.token = token;
                r.user = one("users", "userId", session.get("userId"));
                r.student = session.has("studentId") ? one("students", "studentId", session.get("studentId")) : null;
            }
            if (rt.auth && r.user == null) return reply("01", "登录已失效，请重新登录", null);
            try {
                return rt.action.run(r);
            } catch (Fail f) {
                return reply("99", f.getMessage(), null);
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        Path f = files.resolve(rel).normalize();
        if (!f.startsWith(files) || !Files.isRegularFile(f) || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, reply("404", "文件不存在", null));
            return;
        }
        byte[] b = Files.readAllBytes(f);
        String name = f.getFileName().toString().toLowerCase();
        boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'; // placeholders are PNG whatever their name
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : png ? "image/png" : IMAGE.matcher(name).matches() ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    private static void decodeForm(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /**
     * multipart/form-data: parts with a filename are files (retrofit's @Part("image\"; filename=\"image.png ") gives
     * name="image"; filename="image.png "), the others text parameters. Files are kept in the order of the number in
     * their name (file[0], file[1], ...).
     */
    private static void multipart(byte[] body, String type, Req r) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the CRLF (or "--" at the end)
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher m = NAME.matcher(head);
            p.name = m.find() ? m.group(1) : "";
            m = FILENAME.matcher(head);
            p.filename = m.find() ? m.group(1).trim() : null;
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.filename != null) r.files.add(p);
            else r.params.computeIfAbsent(p.name, x -> new ArrayList<>()).add(new String(p.data, StandardCharsets.UTF_8));
            pos = next;
        }
        r.files.sort(Comparator.comparingInt(p -> {
            String digits = p.name.replaceAll("\\D", "");
            return digits.isEmpty() || digits.length() > 9 ? 0 : Integer.parseInt(digits);
        }));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON tables

    private JsonArray t(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String key(Object v) {
        return v instanceof JsonElement ? ((JsonElement) v).getAsString() : String.valueOf(v);
    }

    private JsonObject one(String table, String field, Object value) {
        if (value == null || value instanceof JsonElement && ((JsonElement) value).isJsonNull()) return null;
        for (JsonObject o : list(t(table))) if (key(value).equals(s(o, field))) return o;
        return null;
    }

    private JsonObject need(String table, String field, Object value, String msg) {
        JsonObject o = one(table, field, value);
        if (o == null) throw new Fail(msg);
        return o;
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) { return where(t(table), p); }

    private static List<JsonObject> where(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject() && p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> list(JsonArray a) { return where(a, o -> true); }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static void removeIf(JsonArray a, Predicate<JsonObject> p) {
        for (int k = a.size() - 1; k >= 0; k--) if (a.get(k).isJsonObject() && p.test(a.get(k).getAsJsonObject())) a.remove(k);
    }

    /** Newest first: ids grow with time. */
    private static List<JsonObject> sorted(List<JsonObject> l, String idField) {
        l.sort(Comparator.comparingInt((JsonObject o) -> n(o, idField)).reversed());
        return l;
    }

    /** The iDisplayStart / iDisplayLength window of a list (no length = all). */
    private static JsonArray page(List<JsonObject> l, Req r) {
        int start = Math.max(0, r.i("iDisplayStart", 0)), len = r.i("iDisplayLength", 0);
        JsonArray out = new JsonArray();
        for (int k = start; k < l.size() && (len <= 0 || k < start + len); k++) out.add(l.get(k));
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject copy(JsonObject o) { return new JsonParser().parse(o.toString()).getAsJsonObject(); }

    private static int maxId(JsonElement e) {
        int max = 0;
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            if (x.getKey().endsWith("Id") && v.isJsonPrimitive() && v.getAsString().matches("\\d{1,9}")) max = Math.max(max, v.getAsInt());
            else max = Math.max(max, maxId(v));
        }
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) max = Math.max(max, maxId(x));
        return max;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** A date as the app sends it ("2024-5-6" or "2024-05-06"). */
    private static Date day(String s) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(String.valueOf(s));
        } catch (ParseException e) {
            throw new Fail("日期格式不正确");
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long p = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0, q = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
