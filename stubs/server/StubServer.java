/*
 * Stand-in for the complaint office's server behind ConstantUtil.BASE_URL, which can't be had here.
 * It answers every endpoint of the app's ApiService from what it was sent, keeping its data in
 * memory, and stands in for the SMS gateway (codes are printed on this console) and the video room
 * service too. One more endpoint, office/process/{id}, plays the office's side.
 *
 *   java stubs/server/StubServer.java PORT [VERSION [APK]]
 *
 * PORT 0 takes a free port; the first line printed names it. VERSION is the newest app version
 * that checkVersion reports (default 1); APK is the file app/feedback/download serves.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    private final SecureRandom random = new SecureRandom();
    private final int version;
    private final Path apk;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final List<Map<String, Object>> complaints = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<Integer, Map<String, Object>> replies = new HashMap<>();
    private final Map<Integer, Map<String, Object>> comments = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Integer> openRooms = new HashMap<>();
    private int nextId = 1;
    private int nextRoom = 1000;

    /** An answer that ends a request early: a JSON code and message, or an HTTP status. */
    private static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    StubServer(int version, Path apk) {
        this.version = version;
        this.apk = apk;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(args.length > 1 ? Integer.parseInt(args[1]) : 1,
                args.length > 2 ? Paths.get(args[2]) : null);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            Object answer = route(path, q, exchange.getRequestHeaders().getFirst("Content-Type"), body, exchange);
            if (answer != null) send(exchange, 200, "application/json;charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Reply r) {
            if (r.code == 404) {
                send(exchange, r.code, "text/plain;charset=utf-8", r.getMessage().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=utf-8", json(result(r.code, r.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, Map<String, String> q, String contentType, byte[] body, HttpExchange exchange) throws IOException {
        String[] p = path.split("/");
        switch (path) {
            case "auth/sms/send": {
                String phone = required(q, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return result(0, "发送成功", null);
            }
            case "app/feedback/login": {
                String phone = required(q, "phone");
                if (!q.getOrDefault("code", "").equals(smsCodes.get(phone))) throw new Reply(1, "验证码错误");
                users.putIfAbsent(phone, users.size() + 1);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, phone);
                return result(0, "登录成功", map("token", token));
            }
            case "app/feedback/newAdd": {
                int user = user(q);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", nextId++);
                c.put("feedbackUserId", user);
                for (String key : new String[]{"name", "idCard", "address", "email", "workPlace", "occurDate", "addressInfo", "title", "content", "filePath", "fileName"}) {
                    c.put(key, q.getOrDefault(key, ""));
                }
                for (String key : new String[]{"areaId", "occurAreaFirId", "occurAreaSecId", "occurAreaId", "type", "contentType", "publicStatus", "subType"}) {
                    c.put(key, number(q.get(key)));
                }
                c.put("status", 0);
                c.put("isComment", 0);
                c.put("createTime", now());
                complaints.add(c);
                return result(0, "提交成功", null);
            }
            case "file/upload": {
                Object[] part = filePart(contentType, body);
                if (((byte[]) part[1]).length == 0) throw new Reply(1, "文件为空");
                String name = URLDecoder.decode((String) part[0], StandardCharsets.UTF_8);
                String stored = "upload/" + UUID.randomUUID() + "/" + name;
                files.put(stored, (byte[]) part[1]);
                Map<String, Object> r = result(0, "上传成功", name);
                r.put("url", stored);
                return r;
            }
            case "file/downloadFile": {
                byte[] bytes = files.get(q.getOrDefault("filePath", ""));
                if (bytes == null) throw new Reply(404, "no such file");
                send(exchange, 200, "application/octet-stream", bytes);
                return null;
            }
            case "app/feedback/getData": {
                int user = user(q);
                int page = Math.max(1, number(q.getOrDefault("iDisplayStart", "1")));
                int length = Math.max(1, number(q.getOrDefault("iDisplayLength", "10")));
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> c : complaints) {
                    if (c.get("feedbackUserId").equals(user) && (q.get("type") == null || c.get("subType").equals(number(q.get("type"))))) {
                        mine.add(0, row(c));
                    }
                }
                List<Map<String, Object>> rows = mine.subList(Math.min(mine.size(), (page - 1) * length), Math.min(mine.size(), page * length));
                return result(0, "成功", map("aaData", rows, "iTotalRecords", mine.size(), "pages", (mine.size() + length - 1) / length));
            }
            case "app/feedback/lastFeedbackInfo": {
                int user = user(q);
                for (int i = complaints.size() - 1; i >= 0; i--) {
                    if (complaints.get(i).get("feedbackUserId").equals(user)) return result(0, "成功", row(complaints.get(i)));
                }
                return result(0, "成功", null);
            }
            case "app/feedback/checkVersion": {
                int asked = number(q.get("version"));
                return result(0, "成功", map("isUpdate", version > asked, "version", String.valueOf(version),
                        "message", version > asked ? "发现新版本 " + version + "，是否更新？" : "已是最新版本"));
            }
            case "app/feedback/download": {
                if (apk == null || !Files.isRegularFile(apk)) throw new Reply(404, "no apk");
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
                return null;
            }
            case "app/feedback/progressMessage/add": {
                Map<String, Object> c = own(q, number(required(q, "feedbackInfoId")));
                addMessage((Integer) c.get("id"), 1, required(q, "content"));
                return result(0, "提交成功", null);
            }
            case "app/feedback/comment/add":
            case "app/feedback/comment/updateComment": {
                Map<String, Object> c = own(q, number(required(q, "feedbackInfoId")));
                int id = (Integer) c.get("id");
                boolean add = path.endsWith("add");
                if (add == comments.containsKey(id)) throw new Reply(1, add ? "已评价，不能重复评价" : "尚未评价");
                comments.put(id, map("feedbackInfoId", id, "evaluate", number(required(q, "evaluate")),
                        "content", q.getOrDefault("content", ""), "createTime", now()));
                c.put("isComment", 1);
                return result(0, "评价成功", null);
            }
            case "app/chat/enterRoom": {
                int user = user(q);
                int room = ++nextRoom;
                openRooms.put(room, user);
                return result(0, "成功", map("roomId", room, "userSig", Long.toHexString(random.nextLong()), "identifier", "user" + user));
            }
        }
        if (p.length == 4 && path.startsWith("app/feedback/feedbackDetail/")) {
            return result(0, "成功", row(own(q, number(p[3]))));
        }
        if (p.length == 4 && path.startsWith("app/feedback/recall/")) {
            Map<String, Object> c = find(number(p[3]));
            if (c == null) throw new Reply(-4, "操作失败");
            if (!c.get("feedbackUserId").equals(user(q))) throw new Reply(-1, "权限不足");
            boolean resubmit = "2".equals(q.get("type"));
            if (!c.get("status").equals(resubmit ? 9 : 0)) throw new Reply(-2, "当前记录已经处理办理中不能操作");
            c.put("status", resubmit ? 0 : 9);
            return result(3, "操作成功", null);
        }
        if (p.length == 5 && path.startsWith("app/feedback/progressMessage/list/")) {
            return result(0, "成功", map("feedbackProgressMessageList", messages.getOrDefault((Integer) own(q, number(p[4])).get("id"), new ArrayList<>())));
        }
        if (p.length == 4 && path.startsWith("app/feedback/progressMessage/")) {
            int user = user(q);
            for (List<Map<String, Object>> list : messages.values()) {
                for (Map<String, Object> m : list) {
                    if (m.get("id").equals(number(p[3])) && find((Integer) m.get("feedbackInfoId")).get("feedbackUserId").equals(user)) return result(0, "成功", m);
                }
            }
            throw new Reply(1, "记录不存在");
        }
        if (p.length == 4 && path.startsWith("app/feedback/reply/")) {
            return result(0, "成功", replies.get((Integer) own(q, number(p[3])).get("id")));
        }
        if (p.length == 4 && path.startsWith("app/feedback/comment/")) {
            return result(0, "成功", comments.get((Integer) own(q, number(p[3])).get("id")));
        }
        if (p.length == 4 && path.startsWith("app/chat/makeMessage/")) {
            int user = user(q);
            int room = number(p[3]);
            if (!Integer.valueOf(user).equals(openRooms.get(room))) throw new Reply(1, "房间不存在或已关闭");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", nextId++);
            c.put("feedbackUserId", user);
            c.put("title", "视频投诉（房间 " + room + "）");
            c.put("content", "视频投诉");
            c.put("subType", 3);
            c.put("status", 0);
            c.put("isComment", 0);
            c.put("createTime", now());
            complaints.add(c);
            return result(0, "呼叫成功", null);
        }
        if (p.length == 4 && path.startsWith("app/chat/cancleExit/")) {
            if (openRooms.remove(number(p[3])) == null) throw new Reply(1, "房间不存在或已关闭");
            return result(0, "已退出", null);
        }
        if (p.length == 3 && path.startsWith("office/process/")) {
            // the office's side: office/process/{id}?status=108&note=...&reply=...
            Map<String, Object> c = find(number(p[2]));
            if (c == null) throw new Reply(1, "记录不存在");
            c.put("status", number(required(q, "status")));
            if (q.get("note") != null) addMessage((Integer) c.get("id"), 0, q.get("note"));
            if (q.get("reply") != null) replies.put((Integer) c.get("id"), map("feedbackInfoId", c.get("id"), "content", q.get("reply"), "createTime", now()));
            return result(0, "成功", row(c));
        }
        throw new Reply(404, "no such endpoint: " + path);
    }

    private int user(Map<String, String> q) {
        String phone = tokens.get(q.getOrDefault("token", ""));
        if (phone == null) throw new Reply(401, "登录已失效，请重新登录");
        return users.get(phone);
    }

    private Map<String, Object> find(int id) {
        for (Map<String, Object> c : complaints) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    /** The complaint of that id when it is the token's user's own. */
    private Map<String, Object> own(Map<String, String> q, int id) {
        int user = user(q);
        Map<String, Object> c = find(id);
        if (c == null || !c.get("feedbackUserId").equals(user)) throw new Reply(-1, "记录不存在或无权查看");
        return c;
    }

    private void addMessage(int complaintId, int messageStatus, String content) {
        messages.computeIfAbsent(complaintId, k -> new ArrayList<>()).add(map("id", nextId++, "feedbackInfoId", complaintId,
                "messageStatus", messageStatus, "content", content, "createTime", now()));
    }

    private static Map<String, Object> row(Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>(c);
        int status = (Integer) c.get("status");
        r.put("statusName", status == 0 ? "待受理" : status == 9 ? "已撤回"
                : status == 100 || String.valueOf(status).endsWith("8") ? "已办结" : "办理中");
        return r;
    }

    private static String required(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) throw new Reply(1, "缺少参数 " + key);
        return value;
    }

    private static int number(String value) {
        if (value == null || value.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Reply(1, "参数格式错误: " + value);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The file name and bytes of the multipart part named "file". */
    private static Object[] filePart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Reply(1, "需要 multipart 请求");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (!headers.contains("name=\"file\"")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String content = part.substring(headerEnd + 4, part.length() - 2); // the CRLF before the next boundary
            return new Object[]{m.find() ? m.group(1) : "file", content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        throw new Reply(1, "缺少文件");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (b.length() > 1) b.append(',');
                b.append(json(item));
            }
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
