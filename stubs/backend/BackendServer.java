// Stand-in for the app's server (http://api.example/ and the web and media hosts it links to): a small
// HTTP server reached through the http.proxyHost/http.proxyPort settings, routing by path over
// in-memory state seeded from backend/seed.json. SMS codes go to the "backend" log instead of a gateway.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a loopback HTTP server with one handler for every path. The handler first tries generated
 * media: uploaded bytes, captcha PNGs, a short tone WAV, text APK bodies, and solid-colour images
 * sized from a WxH in the path. Requests to the listed web hosts get a placeholder HTML page.
 * Everything else has its query, form fields or multipart "file" part parsed and passed to the
 * synchronized api method, so users, tokens, SMS and captcha codes, diaries and points all change
 * under one lock. Routes handled before the token lookup need no login; for later routes, a
 * missing token gives code -1 on the my, course, mood, consultant, upload and pay prefixes, and a
 * 404 elsewhere. Day offsets in the seed become dates relative to today at construction.
 */
public final class BackendServer {
    private static final Logger LOG = Logger.getLogger("backend");
    private static final String BASE = "http://api.example/";
    private static final Set<String> WEB = new HashSet<>(Arrays.asList(
            "app.example", "company.example", "vendor.example", "courses.example", "share.example"));
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE = 10;
    private static final int POST_POINTS = 5;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject seed;
    private final JsonArray users, courses, counselors, exams;
    private final Map<String, JsonObject> moods = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private volatile double version;
    private int nextId = 1000;

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/backend/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, JsonObject.class);
        }
        version = seed.get("version").getAsDouble();
        users = seed.getAsJsonArray("users");
        courses = seed.getAsJsonArray("courses");
        counselors = seed.getAsJsonArray("counselors");
        exams = seed.getAsJsonArray("exams");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("moods").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject mood = m.getAsJsonObject();
                String id = str(mood, "id");
                mood.addProperty("pid", Integer.parseInt(e.getKey()));
                mood.addProperty("icon", BASE + "img/mood" + id + ".png");
                mood.addProperty("icon_selected", BASE + "img/mood" + id + "-on.png");
                moods.put(id, mood);
            }
        }
        for (JsonElement c : counselors) {
            JsonArray dates = new JsonArray();
            for (JsonElement d : c.getAsJsonObject().remove("days").getAsJsonArray()) {
                dates.add(LocalDate.now().plusDays(d.getAsInt()).format(DAY));
            }
            c.getAsJsonObject().add("date", dates);
        }
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            JsonArray diary = arr(user, "diary").deepCopy(), balls = arr(user, "balls"), scores = arr(user, "scores");
            user.add("diary", new JsonArray());
            for (int i = diary.size() - 1; i >= 0; i--) {
                JsonObject d = diary.get(i).getAsJsonObject();
                JsonArray ids = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("moods")) ids.add(moods.get(id.getAsString()));
                addDiary(user, ids, d.getAsJsonArray("qa"), LocalDateTime.now().minusDays(d.get("ago").getAsInt()));
            }
            for (JsonElement b : balls) {
                JsonObject ball = b.getAsJsonObject();
                ball.addProperty("id", nextId++);
                ball.addProperty("create_time", epoch(LocalDateTime.now().minusDays(ball.remove("ago").getAsInt())));
            }
            for (JsonElement s : scores) {
                JsonObject score = s.getAsJsonObject();
                score.addProperty("date", LocalDate.now().minusDays(score.remove("ago").getAsInt()).format(DAY));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Changes the version that my/update_android advertises. */
    public void setVersion(double versionNo) {
        version = versionNo;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("backend stand-in listening on 127.0.0.1:" + s.getPort());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            byte[] body = read(ex.getRequestBody());
            byte[] media = media(path);
            if (media != null) {
                send(ex, 200, path.endsWith(".wav") ? "audio/wav" : path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "image/png", media);
                return;
            }
            if (WEB.contains(host)) {
                String html = "<html><head><title>" + host + path + "</title></head><body>" + host + path + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(uri.getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] file = null;
            if (type.startsWith("multipart/")) {
                file = part(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "file");
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            JsonObject reply = api(path.substring(1), p, file);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "request failed: " + ex.getRequestURI(), e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** The content of the multipart part with the given name, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = find(body, sep, 0); at >= 0; ) {
            int next = find(body, sep, at + sep.length);
            if (next < 0) break;
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            String headers = new String(body, at, Math.max(0, head - at), StandardCharsets.UTF_8);
            if (head > 0 && head < next && headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, head + 4, next - 2);
            }
            at = next;
        }
        return null;
    }

    private static int find(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- media

    private byte[] media(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.startsWith("/captcha/")) {
            String code = captchas.get(path.substring(9).replace(".png", ""));
            if (code == null) return null;
            BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xEEF3F8));
            g.fillRect(0, 0, 100, 40);
            g.setColor(new Color(0x2A4D8F));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
            g.drawString(code, 14, 30);
            g.drawLine(4, 10 + rnd.nextInt(20), 96, 10 + rnd.nextInt(20));
            g.dispose();
            return png(img);
        }
        if (path.endsWith(".wav")) {
            int n = 800;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
            for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
            return b.array();
        }
        if (path.endsWith(".apk")) return ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8);
        if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
            Matcher m = Pattern.compile("(\\d{1,4})x(\\d{1,4})").matcher(path);
            BufferedImage img = m.find()
                    ? new BufferedImage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), BufferedImage.TYPE_INT_RGB)
                    : new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Matcher mood = Pattern.compile("/img/mood(\\d+)(-on)?\\.png").matcher(path);
            if (mood.matches()) {
                // a mood's two icons share a hue: the selected one strong, the plain one pale
                boolean on = mood.group(2) != null;
                g.setColor(Color.getHSBColor(Integer.parseInt(mood.group(1)) * 0.13f % 1, on ? 0.9f : 0.3f, on ? 0.75f : 0.95f));
            } else {
                g.setColor(new Color(path.hashCode() & 0xFFFFFF | 0x404040));
            }
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            return png(img);
        }
        return null;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- API

    private synchronized JsonObject api(String route, Map<String, String> p, byte[] file) {
        switch (route) {
            case "user/verify": {
                String key = hex(8), code = "";
                for (int i = 0; i < 4; i++) code += CHARS.charAt(rnd.nextInt(CHARS.length()));
                captchas.put(key, code);
                LOG.info("CAPTCHA " + key + " " + code);
                return ok("获取成功", o("image", BASE + "captcha/" + key + ".png", "captcha_code", key));
            }
            case "user/sms": {
                String mobile = s(p, "mobile"), type = s(p, "type"), want = captchas.get(s(p, "captcha_code"));
                if (want == null || !want.equalsIgnoreCase(s(p, "captcha"))) return fail("图形验证码错误");
                if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
                if (!type.matches("[123]")) return fail("短信类型错误");
                boolean forget = type.equals("2");
                if (forget != (byMobile(mobile) != null)) return fail(forget ? "该手机号未注册" : "该手机号已注册");
                captchas.remove(s(p, "captcha_code"));
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(mobile, code);
                LOG.info("SMS " + mobile + " " + code);
                return ok("验证码已发送", null);
            }
            case "user/regedit":
            case "user/forget": {
                String mobile = s(p, "mobile"), pw = s(p, "password");
                if (!smsOk(mobile, p)) return fail("短信验证码错误");
                if (pw.isEmpty() || !pw.equals(s(p, "repassword"))) return fail("两次输入的密码不一致");
                JsonObject u = byMobile(mobile);
                boolean register = route.equals("user/regedit");
                if (register == (u != null)) return fail(register ? "该手机号已注册" : "该手机号未注册");
                if (register) {
                    int id = nextId++;
                    u = o("id", id, "mobile", mobile, "nick", "用户" + mobile.substring(7), "sex", 2, "email", "",
                            "birthday", "", "location", "", "hometown", "", "avatar", BASE + "img/avatar" + id + ".png", "integral", 0);
                    users.add(u);
                }
                u.addProperty("password", pw);
                sms.remove(mobile);
                return ok(register ? "注册成功" : "密码重置成功", null);
            }
            case "user/login": {
                JsonObject u = byMobile(s(p, "mobile"));
                if (u == null) return fail("该手机号未注册");
                if (!str(u, "password").equals(s(p, "password"))) return fail("密码错误");
                String token = hex(16);
                tokens.put(token, u);
                return ok("登入成功", o("token", token, "id", u.get("id")));
            }
            case "Index/index": {
                JsonArray slides = new JsonArray(), faces = new JsonArray(), list = new JsonArray();
                for (JsonElement s : seed.getAsJsonArray("slides")) slides.add(o("image_url", s));
                for (int i = 1; i <= 5; i++) faces.add(o("id", i));
                for (JsonElement c : courses) list.add(courseItem(c.getAsJsonObject()));
                return ok("", o("slide_list", slides, "mood_list", faces, "course_list", list));
            }
            case "consultant/getIdConList": {
                JsonObject c = byId(courses, s(p, "id"));
                if (c == null) return fail("课程不存在");
                JsonArray list = new JsonArray();
                for (JsonElement t : c.getAsJsonArray("teachers")) list.add(byId(counselors, t.getAsString()));
                return ok("", list);
            }
            case "mood/getSecond": {
                JsonArray list = seed.getAsJsonObject("moods").getAsJsonArray(s(p, "first_mood"));
                return list == null ? fail("心情不存在") : ok("", list);
            }
            case "my/update_android":
                return ok("", o("vision_no", version, "path", BASE + "apk/app-" + version + ".apk"));
            case "consultant/getKeywords": {
                JsonObject me = tokens.get(s(p, "token"));
                return ok("", o("history", me == null ? new JsonArray() : arr(me, "search"), "hot", seed.get("hot")));
            }
            case "consultant/getConList": {
                JsonObject me = tokens.get(s(p, "token"));
                String key = s(p, "keyword").trim();
                if (!key.isEmpty() && me != null) {
                    JsonArray history = arr(me, "search");
                    history.remove(new JsonPrimitive(key));
                    JsonArray recent = new JsonArray();
                    recent.add(key);
                    recent.addAll(history);
                    while (recent.size() > 10) recent.remove(10);
                    me.add("search", recent);
                }
                JsonArray list = new JsonArray();
                for (JsonElement c : counselors) {
                    JsonObject t = c.getAsJsonObject();
                    if ((str(t, "name") + str(t, "describe") + str(t, "remark")).contains(key)) list.add(t);
                }
                return ok("", list);
            }
            default:
        }
        JsonObject me = tokens.get(s(p, "token"));
        if (me == null) {
            return route.matches("(my|course|mood|consultant|upload|pay)/.*") ? r(-1, "登入已过期，请重新登入", null) : null;
        }
        switch (route) {
            case "my/logout":
                tokens.remove(s(p, "token"));
                return ok("退出成功", null);
            case "my/bindMobile": {
                String mobile = s(p, "mobile");
                if (!smsOk(mobile, p)) return fail("短信验证码错误");
                if (!str(me, "password").equals(s(p, "password"))) return fail("密码错误");
                if (byMobile(mobile) != null) return fail("该手机号已注册");
                me.addProperty("mobile", mobile);
                sms.remove(mobile);
                return ok("手机号修改成功", null);
            }
            case "my/modifyPassword": {
                String pw = s(p, "password");
                if (!str(me, "password").equals(s(p, "oldpassword"))) return fail("原密码错误");
                if (pw.isEmpty() || !pw.equals(s(p, "repassword"))) return fail("两次输入的密码不一致");
                me.addProperty("password", pw);
                return ok("密码修改成功", null);
            }
            case "my/info":
                return ok("", copy(me, "avatar", "nick", "mobile", "sex", "email", "birthday", "location", "hometown"));
            case "my/infoEdit":
                for (String k : Arrays.asList("nick", "location", "birthday", "email", "avatar", "hometown")) {
                    if (p.containsKey(k)) me.addProperty(k, p.get(k));
                }
                if (p.containsKey("sex")) me.addProperty("sex", Integer.parseInt(p.get("sex")));
                return ok("修改成功", null);
            case "upload/avatar": {
                if (file == null || file.length == 0) return fail("请选择图片");
                String name = "upload/" + hex(8) + ".png";
                uploads.put("/" + name, file);
                return ok("上传成功", o("url", BASE + name));
            }
            case "my/course": {
                JsonArray list = new JsonArray();
                for (JsonElement id : arr(me, "courses")) list.add(courseItem(byId(courses, id.getAsString())));
                return page(list, p);
            }
            case "my/test_record": {
                JsonArray list = new JsonArray();
                for (JsonElement e : exams) {
                    if (!arr(me, "courses").contains(e.getAsJsonObject().get("course"))) continue;
                    JsonObject x = copy(e.getAsJsonObject(), "id", "title", "directory_name", "chapter_title", "exam_title");
                    x.add("cover", byId(courses, str(e.getAsJsonObject(), "course")).get("cover"));
                    list.add(x);
                }
                return page(list, p);
            }
            case "my/consultant":
                return page(arr(me, "reservations"), p);
            case "my/integral_list":
                return page(arr(me, "scores"), p);
            case "consultant/reserve": {
                JsonObject t = byId(counselors, s(p, "teacher_id"));
                if (t == null) return fail("咨询师不存在");
                if (t.get("is_appointment").getAsInt() == 0) return fail("该咨询师已约满");
                if (s(p, "name").isEmpty() || s(p, "mobile").isEmpty()) return fail("请填写姓名和手机号");
                if (!t.getAsJsonArray("date").contains(new JsonPrimitive(s(p, "consultant_time")))) return fail("该日期不可预约");
                JsonObject r = copy(t, "cover", "name", "describe");
                r.addProperty("status", "待咨询");
                r.addProperty("consultant_time", s(p, "consultant_time") + " " + s(p, "consultant_time_interval"));
                for (String k : Arrays.asList("name", "mobile", "emergency_name", "emergency_mobile")) r.addProperty("client_" + k, s(p, k));
                JsonArray list = new JsonArray();
                list.add(r);
                list.addAll(arr(me, "reservations"));
                me.add("reservations", list);
                return ok("预约成功", null);
            }
            case "my/join_chapter": {
                JsonObject c = byId(courses, s(p, "id"));
                if (c == null) return fail("课程不存在");
                if (!c.getAsJsonArray("teachers").contains(new JsonPrimitive(Integer.parseInt(s(p, "teacher_id"))))) {
                    return fail("请选择本课程的咨询师");
                }
                obj(me, "consult").addProperty(str(c, "id"), s(p, "teacher_id"));
                addOnce(arr(me, "courses"), c.get("id"));
                return ok("加入成功", null);
            }
            case "course/get_course_chapter": {
                JsonObject c = byId(courses, s(p, "id"));
                if (c == null) return fail("课程不存在");
                JsonObject d = copy(c, "id", "name", "price", "cover", "synopsis");
                d.addProperty("is_pay", arr(me, "paid").contains(c.get("id")) ? 1 : 0);
                d.addProperty("is_consult", obj(me, "consult").has(str(c, "id")) ? 1 : 0);
                d.add("course_chapter_list", c.get("chapters"));
                return ok("", d);
            }
            case "course/exam": {
                JsonObject e = byId(exams, s(p, "id"));
                if (e == null) return fail("测试不存在");
                JsonObject answers = obj(me, "answers").getAsJsonObject(str(e, "id"));
                JsonArray list = new JsonArray();
                for (JsonElement q : e.getAsJsonArray("list")) {
                    JsonObject x = q.getAsJsonObject().deepCopy();
                    String a = answers == null ? null : str(answers, str(x, "id"));
                    if (a != null) x.addProperty("answer", a);
                    if (!x.has("is_priority")) x.addProperty("is_priority", 0);
                    List<String> chosen = Arrays.asList(String.valueOf(a).split(","));
                    for (JsonElement op : arr(x, "options")) {
                        op.getAsJsonObject().addProperty("is_selected", chosen.contains(str(op.getAsJsonObject(), "id")) ? 1 : 0);
                    }
                    list.add(x);
                }
                JsonObject d = o("user_img", me.get("avatar"), "question_title", e.get("question_title"),
                        "question_id", e.get("next"), "is_finish", answers == null ? 0 : 1, "list", list);
                JsonObject c = byId(courses, str(e, "course"));
                d.add("teacher_img", byId(counselors, c.getAsJsonArray("teachers").get(0).getAsString()).get("cover"));
                if (answers != null) d.add("feedback", e.get("feedback"));
                return ok("", d);
            }
            case "course/post_exam": {
                JsonObject e = byId(exams, s(p, "exam_id"));
                if (e == null) return fail("测试不存在");
                JsonArray sent = gson.fromJson(s(p, "list"), JsonArray.class);
                if (sent == null || sent.size() == 0) return fail("请先完成答题");
                JsonObject answers = new JsonObject();
                for (JsonElement a : sent) answers.addProperty(str(a.getAsJsonObject(), "question_id"), str(a.getAsJsonObject(), "answer"));
                obj(me, "answers").add(str(e, "id"), answers);
                return r(1, "提交成功", e.get("feedback"));
            }
            case "my/integral_consume": {
                JsonObject c = byId(courses, s(p, "course_id"));
                if (c == null) return fail("课程不存在");
                if (arr(me, "paid").contains(c.get("id"))) return fail("您已拥有该课程");
                int need = c.get("integral").getAsInt(), have = me.get("integral").getAsInt();
                if (have < need) return fail("积分不足，还差" + (need - have) + "积分");
                me.addProperty("integral", have - need);
                arr(me, "paid").add(c.get("id"));
                addOnce(arr(me, "courses"), c.get("id"));
                score(me, 2, need);
                return ok("兑换成功", null);
            }
            case "pay/pay": {
                JsonObject c = byId(courses, s(p, "id"));
                if (c == null) return fail("课程不存在");
                String order = "ORD" + System.currentTimeMillis() + rnd.nextInt(1000);
                if (s(p, "type").equals("1")) {
                    String opts = "app_id=2000000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                            + "{\"out_trade_no\":\"" + order + "\",\"total_amount\":\"" + str(c, "price")
                            + "\",\"subject\":\"" + str(c, "name") + "\"}";
                    return ok("", o("options", opts + "&sign=" + md5(opts)));
                }
                if (s(p, "type").equals("2")) {
                    JsonObject d = o("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + order,
                            "package", "Sign=WXPay", "noncestr", hex(8), "timestamp", (int) (System.currentTimeMillis() / 1000));
                    d.addProperty("sign", md5(d.toString()).toUpperCase());
                    return ok("", d);
                }
                return fail("不支持的支付方式");
            }
            case "mood/post": {
                JsonArray picked = new JsonArray();
                for (String id : s(p, "mood_ids").split(",")) {
                    if (moods.containsKey(id.trim())) picked.add(moods.get(id.trim()));
                }
                if (picked.size() == 0) return fail("请选择心情");
                String list = s(p, "list");
                addDiary(me, picked, list.isEmpty() ? new JsonArray() : gson.fromJson(list, JsonArray.class), LocalDateTime.now());
                arr(me, "balls").add(o("id", nextId++, "integral", POST_POINTS, "create_time", epoch(LocalDateTime.now())));
                return ok("提交成功", null);
            }
            case "mood/index": {
                String month = LocalDate.now().toString().substring(0, 7);
                JsonArray list = monthOf(me, month);
                Set<String> days = new HashSet<>();
                int[] count = new int[6];
                for (JsonElement d : list) {
                    days.add(str(d.getAsJsonObject(), "create_time").substring(0, 10));
                    count[d.getAsJsonObject().get("mood_id_pid").getAsInt()]++;
                }
                JsonArray monthly = new JsonArray();
                for (int i = 1; i <= 5; i++) monthly.add(o("mood_id_pid", i, "count", count[i]));
                int points = me.get("integral").getAsInt();
                return ok("", o("user_headimg", me.get("avatar"), "days", String.valueOf(days.size()), "user_integral", points,
                        "tree_url", BASE + "img/tree" + Math.min(points / 100, 4) + "-240x240.png", "diary_list", list,
                        "mood_monthly", monthly, "integral_list", arr(me, "balls")));
            }
            case "mood/getPoint": {
                JsonArray balls = arr(me, "balls");
                for (int i = 0; i < balls.size(); i++) {
                    JsonObject b = balls.get(i).getAsJsonObject();
                    if (str(b, "id").equals(s(p, "id"))) {
                        balls.remove(i);
                        me.addProperty("integral", me.get("integral").getAsInt() + b.get("integral").getAsInt());
                        score(me, 1, b.get("integral").getAsInt());
                        return ok("收取成功", null);
                    }
                }
                return fail("该能量已被收取");
            }
            case "mood/time_list": {
                JsonArray months = new JsonArray();
                for (JsonElement d : arr(me, "diary")) addOnce(months, new JsonPrimitive(str(d.getAsJsonObject(), "create_time").substring(0, 7)));
                return ok("", months);
            }
            case "mood/mood_record":
                return ok("", monthOf(me, s(p, "time")));
            case "mood/mood_details":
                for (JsonElement d : arr(me, "diary")) {
                    if (str(d.getAsJsonObject(), "id").equals(s(p, "id"))) return ok("", d.getAsJsonObject().get("qa"));
                }
                return fail("记录不存在");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- state helpers

    private boolean smsOk(String mobile, Map<String, String> p) {
        return sms.containsKey(mobile) && sms.get(mobile).equals(s(p, "sms_code"));
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement u : users) if (str(u.getAsJsonObject(), "mobile").equals(mobile)) return u.getAsJsonObject();
        return null;
    }

    private static JsonObject byId(JsonArray a, String id) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject courseItem(JsonObject c) {
        JsonObject x = copy(c, "id", "name", "join_people", "cover");
        x.addProperty("chapter_count", c.getAsJsonArray("chapters").size());
        return x;
    }

    /** Stores a diary entry (newest first) for the given second-level moods and question answers. */
    private void addDiary(JsonObject user, JsonArray picked, JsonArray qa, LocalDateTime at) {
        JsonArray icons = new JsonArray();
        for (JsonElement m : picked) icons.add(copy(m.getAsJsonObject(), "icon", "tag_name"));
        StringBuilder answer = new StringBuilder();
        for (JsonElement q : qa) {
            String a = str(q.getAsJsonObject(), "answer");
            if (a != null && !a.isEmpty()) answer.append(answer.length() > 0 ? "；" : "").append(a);
        }
        JsonObject d = o("id", nextId++, "answer", answer.toString(), "create_time", at.format(TIME),
                "mood_id_pid", picked.get(0).getAsJsonObject().get("pid"), "mood", icons, "qa", qa);
        JsonArray list = new JsonArray();
        list.add(d);
        list.addAll(arr(user, "diary"));
        user.add("diary", list);
    }

    private static JsonArray monthOf(JsonObject user, String month) {
        JsonArray list = new JsonArray();
        for (JsonElement d : arr(user, "diary")) if (str(d.getAsJsonObject(), "create_time").startsWith(month)) list.add(d);
        return list;
    }

    private static void score(JsonObject user, int type, int integral) {
        JsonArray list = new JsonArray();
        list.add(o("type", type, "date", LocalDate.now().format(DAY), "integral", integral));
        list.addAll(arr(user, "scores"));
        user.add("scores", list);
    }

    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int cur = Math.max(1, Integer.parseInt(s(p, "page").isEmpty() ? "1" : s(p, "page")));
        JsonArray list = new JsonArray();
        for (int i = (cur - 1) * PAGE; i < Math.min(all.size(), cur * PAGE); i++) list.add(all.get(i));
        return ok("", o("currentPage", cur, "totalPage", Math.max(1, (all.size() + PAGE - 1) / PAGE), "list", list));
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject r(int code, String message, JsonElement data) {
        JsonObject o = o("code", code, "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) {
        return r(1, message, data);
    }

    private static JsonObject fail(String message) {
        return r(0, message, null);
    }

    /** An object from key/value pairs; values are JSON elements, strings or numbers (null values are left out). */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static void addOnce(JsonArray a, JsonElement e) {
        if (!a.contains(e)) a.add(e);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String s(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static long epoch(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
