/*
 * Stand-in for the app's own server (app.network.api.ApiService and UserService, reached at
 * GlobalConfig.userBaseUrl = http://server.example:9999/), part of StandInServer: it keeps the
 * registered users with their passwords, the tokens it issued (Bearer, expiring), each user's
 * avatar, tasks, feeds and archives, push flag and device ids, and the app config, in memory.
 * Answers are the JSON of the app's models (com.eldavo.task.data: Message, UserMessage,
 * UserConfig, GlobalConfig, Task, Rss, ArchiveTask); status 0 is success.
 */
package standin;

import static standin.StandInServer.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

final class AppServer {
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    /** The endpoints that need a valid Bearer token. */
    private static final Set<String> AUTHENTICATED = Set.of(
        "GET /users", "POST /users/avatar", "GET /user", "POST /user/push", "POST /user/regId",
        "GET /task", "POST /task", "DELETE /task", "GET /rss", "POST /rss", "DELETE /rss",
        "GET /archive", "POST /archive", "DELETE /archive");

    static final class User {
        final String name, email, password;
        String avatar;
        boolean push;
        final Set<String> devices = new LinkedHashSet<>();
        // keyed as the delete endpoints address them: tasks and archives by title, feeds by url
        final Map<String, JSONObject> tasks = new LinkedHashMap<>();
        final Map<String, JSONObject> rss = new LinkedHashMap<>();
        final Map<String, JSONObject> archives = new LinkedHashMap<>();

        User(String name, String email, String password) {
            this.name = name;
            this.email = email;
            this.password = password;
        }
    }

    private static final class Token {
        final User user;
        long expires;

        Token(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int uploads;
    final JSONObject config = obj(
        "user_base_url", "http://server.example:9999/",
        "version_code", 46,
        "version_name", "4.0",
        "update_info", "",
        "app_url", "https://www.coolapk.com/apk/com.example.task",
        "force", false,
        "other_info", "",
        "bing_search_key", "",
        "translate_key", "");

    Reply handle(Call c) throws JSONException {
        String route = c.method + " " + c.path;
        switch (route) {
            case "POST /users/register": {
                Map<String, String> f = c.form();
                String name = f.getOrDefault("username", ""), email = f.getOrDefault("email", "");
                String password = f.getOrDefault("password", "");
                if (name.isBlank() || email.isBlank() || password.isBlank()) return message(1, "用户名、邮箱和密码不能为空", null);
                if (register(name, email, password) == null) return message(1, "用户名已被注册", null);
                return message(0, "注册成功", issueToken(name));
            }
            case "POST /users/login": {
                Map<String, String> f = c.form();
                String name = f.getOrDefault("username", "");
                User u = users.get(name);
                if (u == null) u = users.values().stream().filter(x -> x.email.equals(name)).findFirst().orElse(null);
                if (u == null) return message(1, "用户不存在", null);
                if (!u.password.equals(f.get("password"))) return message(1, "密码错误", null);
                return message(0, "登录成功", issueToken(u.name));
            }
            case "GET /users/refresh_token": {
                // An expired token may be traded for a new one; an unknown one may not.
                Token old = tokens.remove(bearer(c));
                if (old == null) return unauthorized();
                return message(0, "ok", newToken(old.user));
            }
            case "GET /app/config":
                return Reply.json(200, config);
            default:
                break;
        }
        if (c.method.equals("GET") && files.containsKey(c.path)) {
            String type = c.path.endsWith(".png") ? "image/png" : "image/jpeg";
            return new Reply(200, type, files.get(c.path));
        }
        if (!AUTHENTICATED.contains(route)) return Reply.json(404, obj("status", 404, "info", "没有这个接口", "data", null));
        Token token = tokens.get(bearer(c));
        if (token == null || token.expires < System.currentTimeMillis()) return unauthorized();
        User u = token.user;
        switch (route) {
            case "GET /users":
                return Reply.json(200, obj("status", 0, "info", "ok", "data", obj(
                    "username", u.name, "avatar", u.avatar, "email", u.email,
                    "token", bearer(c), "timestamp", 0)));
            case "POST /users/avatar": {
                Object[] part = c.part("img");
                if (part == null) return message(1, "没有图片", null);
                String file = (String) part[1];
                String ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
                String path = "/avatar/" + u.name + "-" + (++uploads) + ext;
                files.put(path, (byte[]) part[0]);
                u.avatar = c.origin() + path;
                return message(0, "上传成功", u.avatar);
            }
            case "GET /user":
                return Reply.json(200, obj("push", u.push));
            case "POST /user/push":
                u.push = Boolean.parseBoolean(c.query("push"));
                return message(0, "ok", null);
            case "POST /user/regId": {
                String regId = c.query("regId");
                if (regId == null || regId.isBlank()) return message(1, "regId 为空", null);
                u.devices.add(regId);
                return message(0, "ok", null);
            }
            case "GET /task": {
                // the tasks changed since the client's last timestamp, oldest first
                long since = Long.parseLong(c.query.getOrDefault("timestamp", "0"));
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : u.tasks.values()) if (t.optLong("timestamp") > since) list.add(t);
                list.sort((a, b) -> Long.compare(a.optLong("timestamp"), b.optLong("timestamp")));
                return Reply.json(200, new JSONArray(list));
            }
            case "POST /task": return save(u.tasks, new JSONObject(c.text()), "title");
            case "DELETE /task": return delete(u.tasks, c.query("title"));
            case "GET /rss": return Reply.json(200, new JSONArray(u.rss.values()));
            case "POST /rss": return save(u.rss, new JSONObject(c.text()), "url");
            case "DELETE /rss": return delete(u.rss, c.query("url"));
            case "GET /archive": return Reply.json(200, new JSONArray(u.archives.values()));
            case "POST /archive": return save(u.archives, new JSONObject(c.text()), "title");
            case "DELETE /archive": return delete(u.archives, c.query("title"));
            default: throw new IllegalStateException(route);
        }
    }

    private static Reply save(Map<String, JSONObject> list, JSONObject item, String key) {
        String k = item.optString(key, "");
        if (k.isBlank()) return message(1, key + " 为空", null);
        list.put(k, item);
        return message(0, "ok", null);
    }

    private static Reply delete(Map<String, JSONObject> list, String key) {
        if (key == null || list.remove(key) == null) return message(1, "没有找到", null);
        return message(0, "ok", null);
    }

    private static Reply message(int status, String info, String data) {
        return Reply.json(200, obj("status", status, "info", info, "data", data));
    }

    private static Reply unauthorized() {
        return Reply.json(401, obj("status", 401, "info", "登录已过期", "data", null));
    }

    private static String bearer(Call c) {
        String h = c.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(u, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        return token;
    }

    // ---- used by StandInServer's static methods too ----

    User register(String name, String email, String password) {
        if (users.containsKey(name)) return null;
        User u = new User(name, email, password);
        users.put(name, u);
        return u;
    }

    User user(String name) {
        User u = users.get(name);
        if (u == null) throw new IllegalArgumentException("no user " + name);
        return u;
    }

    String issueToken(String name) {
        return newToken(user(name));
    }

    void expireTokens() {
        long past = System.currentTimeMillis() - 1;
        for (Token t : tokens.values()) t.expires = past;
    }

    // Items added here have id 0: no client has numbered them yet, so a client's insert numbers them.

    void addTask(String name, String title, String url, long timestamp) {
        JSONObject t = obj("title", title, "imgUrl", "", "url", url, "subtitle", "", "priority", 3,
            "timestamp", timestamp, "body", "", "id", 0);
        user(name).tasks.put(title, t);
    }

    void addRss(String name, String feedName, String url) {
        user(name).rss.put(url, obj("name", feedName, "url", url, "latest", "", "valid", true, "id", 0));
    }

    void addArchive(String name, String title, String url, long timestamp) {
        user(name).archives.put(title, obj("title", title, "imgUrl", "", "url", url, "subtitle", "",
            "timestamp", timestamp, "id", 0));
    }
}
