/*
 * A stand-in for the app's server, for runs and tests on this machine.
 * Plain HTTP on 127.0.0.1 (a free port) under /xyjy/; users, friendships, messages,
 * reminders and online users live in memory, seeded from seed.json on the class path.
 * Every reply is a JSON array whose first element is an object.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static StubServer instance;

    static final class User {
        int id, height, weight, gamepoints, points;
        String name, password, sex;
        transient String token;
    }

    record Message(int id, String from, String to, String text, String time, String sender) {}

    record Reminder(String date, int id, int type, int contentId, String time, String text) {}

    record Seed(List<User> users, List<int[]> friendships, List<Message> messages, List<Reminder> reminders) {}

    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private final Set<String> online = new HashSet<>();
    private final String base;

    private StubServer() throws IOException {
        try (Reader in = new InputStreamReader(Objects.requireNonNull(
                StubServer.class.getResourceAsStream("seed.json"), "seed.json not on class path"), StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            for (User u : seed.users()) users.put(u.id, u);
            for (int[] pair : seed.friendships()) {
                friends.computeIfAbsent(pair[0], k -> new TreeSet<>()).add(pair[1]);
                friends.computeIfAbsent(pair[1], k -> new TreeSet<>()).add(pair[0]);
            }
            for (Message m : seed.messages()) addMessage(m.from(), m.to(), m.text(), m.time(), user(m.from()).name);
            reminders.addAll(seed.reminders());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/xyjy/";
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("stopsmoking.server", instance.base);
        return instance;
    }

    public String base() {
        return base;
    }

    public synchronized void addReminder(String date, int id, int type, int contentId, String time, String text) {
        reminders.add(new Reminder(date, id, type, contentId, time, text));
    }

    public synchronized boolean isOnline(String userid) {
        return online.contains(userid);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().base());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
        int code = reply == null ? 404 : 200;
        byte[] body = GSON.toJson(List.of(reply == null ? obj("status", "not found") : reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> q) {
        return switch (path) {
            case "/xyjy/rest/guest/logIn.json" -> q.containsKey("newpassword") ? changePassword(q) : logIn(q);
            case "/xyjy/rest/friends/getFriends.json" -> getFriends(q);
            case "/xyjy/rest/friends/getfriendmessage.json" -> getFriendMessage(q);
            case "/xyjy/rest/friends/sendMessage.json" -> sendMessage(q);
            case "/xyjy/rest/userinfo/getUserInfo.json" -> getUserInfo(q);
            case "/xyjy/rest/guest/openApp.json" -> setOnline(p(q, "userid"), true);
            case "/xyjy/rest/guest/logout.json" -> setOnline(p(q, "userid"), false);
            case "/xyjy/admin/getKPInfoByDate" -> getKPInfo(q);
            default -> null;
        };
    }

    private Map<String, Object> setOnline(String userid, boolean on) {
        if (on && !userid.isEmpty()) online.add(userid);
        if (!on) online.remove(userid);
        return obj("status", "success");
    }

    private Map<String, Object> logIn(Map<String, String> q) {
        String name = p(q, "username"), password = p(q, "password");
        for (User u : users.values()) {
            if (!name.isEmpty() && !password.isEmpty() && u.name.equals(name) && u.password.equals(password)) {
                u.token = UUID.randomUUID().toString().replace("-", "");
                String id = String.valueOf(u.id);
                return obj("status", "success", "token", u.token, "data", obj("iduserlist", id, "useridex", id,
                        "username", u.name, "usergender", u.sex, "last_login_time", LocalDateTime.now().format(STAMP)));
            }
        }
        return obj("status", "fail", "data", "用户名或密码错误");
    }

    private Map<String, Object> changePassword(Map<String, String> q) {
        User u = user(p(q, "userid"));
        String next = p(q, "newpassword");
        if (u == null || u.token == null || !u.token.equals(p(q, "token"))) return obj("status", "fail", "data", "登录已失效，请重新登录");
        if (!u.password.equals(p(q, "password"))) return obj("status", "fail", "data", "旧密码错误");
        if (next.isEmpty() || !next.equals(p(q, "newpassword2"))) return obj("status", "fail", "data", "两次输入的密码不一致");
        u.password = next;
        return obj("status", "success", "data", "update success");
    }

    private Map<String, Object> getFriends(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        User u = user(p(q, "userid"));
        for (int id : u == null ? Set.<Integer>of() : friends.getOrDefault(u.id, Set.of())) {
            User f = users.get(id);
            list.add(obj("userid", String.valueOf(id), "username", f.name,
                    "quit_status", online.contains(String.valueOf(id)) ? "online" : "offline",
                    "gamepoints", String.valueOf(f.gamepoints), "points", String.valueOf(f.points)));
        }
        return obj("status", "success", "data", list);
    }

    private Map<String, Object> getFriendMessage(Map<String, String> q) {
        String a = p(q, "userid"), b = p(q, "friendid");
        List<Message> between = messages.stream()
                .filter(m -> m.from().equals(a) && m.to().equals(b) || m.from().equals(b) && m.to().equals(a)).toList();
        int start = Math.max(1, num(p(q, "startid"), 1)), end = Math.min(between.size(), num(p(q, "endid"), between.size()));
        List<Object> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            Message m = between.get(i - 1);
            list.add(obj("fromuserid", m.from(), "time_show", m.time(), "time_load", m.time(),
                    "touserid", m.to(), "text", m.text(), "username", m.sender()));
        }
        return obj("status", "success", "data", list);
    }

    private Map<String, Object> sendMessage(Map<String, String> q) {
        String from = p(q, "userid"), to = p(q, "friendid"), text = p(q, "text");
        if (from.isEmpty() || to.isEmpty() || text.isEmpty()) return obj("result", "fail");
        addMessage(from, to, text, p(q, "time"), p(q, "username"));
        return obj("result", "success");
    }

    private Map<String, Object> getUserInfo(Map<String, String> q) {
        User u = user(p(q, "userId"));
        if (u == null) return obj("status", "fail");
        return obj("status", "success", "username", u.name, "usersex", u.sex,
                "userweight", String.valueOf(u.weight), "userheight", String.valueOf(u.height));
    }

    private Map<String, Object> getKPInfo(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (Reminder r : reminders) {
            if (r.date().equals(p(q, "pushdate"))) {
                list.add(obj("idkepupush", String.valueOf(r.id()), "pushtype", String.valueOf(r.type()),
                        "pushcontent", String.valueOf(r.contentId()), "pushtime", r.time(), "conttxt", r.text()));
            }
        }
        return obj("status", "success", "kpinfo", list);
    }

    private void addMessage(String from, String to, String text, String time, String sender) {
        messages.add(new Message(messages.size() + 1, from, to, text, time, sender));
    }

    private User user(String id) {
        return users.get(num(id, -1));
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String p(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
