/*
 * Stand-in for the outside sites the app's code names, part of StandInServer (none of them can be
 * had here, none is rebuilt): the magazine API (open3.vistastory.com), the MIUI page
 * (api.webhost.example), feed (api.feed.example) and ping (pinger.example), the translator and the
 * image search, the live room site and its short links, RSS feeds (rss.example), web pages
 * (page.example, and the pages of feed items and rooms) and images on any host. Each answers in
 * the shape its caller in the app parses, from the data kept here in memory; a few items are
 * seeded so that a run has something to show, and the translator and the image search know every
 * word the app ships (assets gre.txt and jp1.txt).
 */
package standin;

import static standin.StandInServer.obj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.StandInServer.Call;
import standin.StandInServer.Reply;

final class Sites {
    private static final String IMAGES = "http://vktx.oss-cn-hangzhou.aliyuncs.com";

    Sites() {
        for (int n = 1; n <= 20; n++) {
            String id = addMagazine("第" + n + "期", LocalDate.of(2020, 1, 6).plusWeeks(n - 1).toString());
            Article cover = article(id, "1", "第" + n + "期 封面故事", "编辑部", "<p>本期封面故事。</p>", 2);
            cover.cover = IMAGES + "/article/" + cover.id + ".jpg";
            article(id, "2", "第" + n + "期 专题", "特约撰稿", "<p>专题正文。</p>", 1);
            Article gallery = article(id, "2", "第" + n + "期 图集", "摄影部", "<p>图集说明。</p>", 3);
            for (int k = 1; k <= 2; k++) gallery.images.add(new String[]{IMAGES + "/article/" + gallery.id + "-" + k + ".jpg", "<p>第" + k + "张</p>"});
        }
        addCard("开发版更新说明", "https://api.webhost.example/app/miuihd2019/notes.html", "本周开发版更新内容");
        addCard("主题精选", "https://api.webhost.example/app/miuihd2019/themes.html", "本周精选主题");
        String[][] words = {{"abate", "减轻"}, {"aberrant", "异常的"}, {"abstruse", "深奥的"}, {"acrimony", "尖刻"},
            {"admonish", "告诫"}, {"alacrity", "欣然"}, {"ameliorate", "改善"}, {"anomaly", "异常"}, {"assuage", "缓和"},
            {"audacious", "大胆的"}, {"学校（がっこう）", "学校"}, {"先生（せんせい）", "老师"}, {"友達（ともだち）", "朋友"},
            {"勉強（べんきょう）", "学习"}, {"食べる（たべる）", "吃"}, {"水（みず）", "水"}, {"天気（てんき）", "天气"}, {"ありがとう", "谢谢"}};
        for (String[] w : words) {
            translations.put(w[0], w[1]);
            addImages(w[0], 3);
        }
        addRoom("7000000000000000001", "晚间直播", 2);
        addRoom("7000000000000000002", "周末直播", 4);
        shortLinks.put("live01", "7000000000000000001");
        addPage("https://page.example/", "示例首页");
        String news = addFeed("news.xml", "本站新闻");
        addItem(news, "新版本发布", "https://page.example/news/1", "新版本带来了更快的同步。");
        addItem(news, "服务维护通知", "https://page.example/news/2", "周六凌晨进行服务维护。");
        addItem(addFeed("blog.xml", "示例博客"), "写在开始", "https://page.example/blog/1", "博客的第一篇文章。");
    }

    // ---- magazine API ----

    static final class Magazine {
        final String id, title, date;
        final Map<String, List<Article>> columns = new LinkedHashMap<>();

        Magazine(String id, String title, String date) {
            this.id = id;
            this.title = title;
            this.date = date;
        }
    }

    static final class Article {
        final String id, title, author, content;
        final int type; // 1 text, 2 cover and text, 3 images each with a caption
        String cover = "";
        final List<String[]> images = new ArrayList<>();

        Article(String id, String title, String author, String content, int type) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.content = content;
            this.type = type;
        }
    }

    private static final Map<String, String> COLUMN_NAMES = Map.of("1", "封面故事", "2", "专题", "3", "读书");
    private final List<Magazine> magazines = new ArrayList<>(); // newest first
    private final Map<String, Article> articles = new HashMap<>();
    private int nextId = 3000;

    String addMagazine(String title, String date) {
        Magazine m = new Magazine(String.valueOf(++nextId), title, date);
        magazines.add(0, m);
        return m.id;
    }

    String addArticle(String magazineId, String columnTypeId, String title, String author, String content) {
        return article(magazineId, columnTypeId, title, author, content, 1).id;
    }

    void clearMagazines() {
        magazines.clear();
        articles.clear();
    }

    private Article article(String magazineId, String columnTypeId, String title, String author, String content, int type) {
        Magazine m = magazines.stream().filter(x -> x.id.equals(magazineId)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no magazine " + magazineId));
        Article a = new Article(String.valueOf(++nextId), title, author, content, type);
        m.columns.computeIfAbsent(columnTypeId, k -> new ArrayList<>()).add(a);
        articles.put(a.id, a);
        return a;
    }

    Reply magazine(Call c) throws JSONException {
        switch (c.path) {
            case "/v3/api/magazine/all_mag_page": {
                int page = Integer.parseInt(c.query.getOrDefault("pageNo", "0"));
                int size = Integer.parseInt(c.query.getOrDefault("pageSize", "18"));
                JSONArray list = new JSONArray();
                for (int i = page * size; i < Math.min(magazines.size(), (page + 1) * size); i++) {
                    Magazine m = magazines.get(i);
                    list.put(obj("id", m.id, "title", m.title, "coverUrl", IMAGES + "/magcover/" + m.id + ".jpg",
                        "releaseDateFormat", m.date));
                }
                return Reply.json(200, obj("code", 0, "pageNo", page, "pageSize", size, "total", magazines.size(), "magList", list));
            }
            case "/v3/api/magazine/mag_column_detail": {
                Magazine m = magazines.stream().filter(x -> x.id.equals(c.query("magId"))).findFirst().orElse(null);
                if (m == null) return Reply.json(404, obj("code", 404, "msg", "杂志不存在"));
                JSONArray columns = new JSONArray();
                m.columns.forEach((type, list) -> {
                    JSONArray items = new JSONArray();
                    for (Article a : list) items.put(obj("id", a.id, "title", a.title));
                    columns.put(obj("columnTypeId", type, "columnName", COLUMN_NAMES.getOrDefault(type, "栏目" + type), "articles", items));
                });
                return Reply.json(200, obj("code", 0, "magId", m.id, "columnList", columns));
            }
            case "/v3/api/index/article_detail": {
                Article a = articles.get(c.query("articleId"));
                if (a == null) return Reply.json(404, obj("code", 404, "msg", "文章不存在"));
                JSONArray images = new JSONArray();
                for (String[] img : a.images) images.put(obj("coverUrl", img[0], "content", img[1]));
                return Reply.json(200, obj("code", 0, "article", obj("id", a.id, "title", a.title, "author", a.author,
                    "content", a.content, "articleType", a.type, "coverUrl", a.cover, "articleImgs", images)));
            }
            default:
                return null;
        }
    }

    // ---- MIUI page, feed and ping ----

    private final List<String[]> cards = new ArrayList<>(); // {title, url, content}, newest first
    int pings;

    void addCard(String title, String url, String content) {
        cards.add(0, new String[]{title, url, content});
    }

    /** The page the app fetches with jsoup and rewrites for its WebView (plus.* calls, hidden list). */
    Reply miuiPage(Call c) throws JSONException {
        if (!c.path.equals("/app/miuihd2019/home.html")) return null;
        JSONArray data = new JSONArray();
        StringBuilder list = new StringBuilder();
        for (String[] card : cards) {
            data.put(obj("title", card[0], "marketurl", card[1]));
            list.append("  <a class=\"card\" href=\"").append(escape(card[1])).append("\"><h3>").append(escape(card[0]))
                .append("</h3><p>").append(escape(card[2])).append("</p></a>\n");
        }
        return Reply.html(200, "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>活动</title>\n<script>\n"
            + "var cards = " + data + ";\n"
            + "function openCard(i) { plus.runtime.openURL(cards[i][\"marketurl\"]); }\n"
            + "function whenReady(run, fallback) { if (window.plus) run(); else if (fallback) fallback(); else document.addEventListener(\"plusready\", run); }\n"
            + "function plusReady() {\n"
            + "  document.getElementById(\"version\").innerText = \"v\" + plus.runtime.versionCode;\n"
            + "  if (plus.navigator.hasNotchInScreen()) document.body.style.paddingTop = \"32px\";\n"
            + "  plus.nativeUI.toast(\"共 \" + cards.length + \" 张卡片\");\n"
            + "}\n"
            + "whenReady(plusReady, function () { document.getElementById(\"version\").innerText = \"web\"; });\n"
            + "</script>\n</head>\n<body>\n<p id=\"version\"></p>\n<div id=\"cards\" style=\"display:none\">\n"
            + list + "</div>\n</body>\n</html>\n");
    }

    Reply miuiFeed(Call c) throws JSONException {
        if (!c.path.equals("/api/miuihdApi.php")) return null;
        JSONArray data = new JSONArray();
        if ("hd".equals(c.query("mod"))) {
            for (String[] card : cards) data.put(obj("title", card[0], "url", card[1], "content", card[2]));
        }
        return Reply.json(200, obj("code", data.length() > 0 ? 0 : 1, "data", data));
    }

    Reply ping(Call c) {
        pings++;
        return Reply.text(200, "text/plain", "pong");
    }

    // ---- translator and image search ----

    final Map<String, String> translations = new HashMap<>();
    private final Map<String, Integer> images = new HashMap<>();

    void addImages(String word, int count) {
        images.merge(word, count, Integer::sum);
    }

    /** POST [{"Text": ...}]: a translation per text, or the API's error shape when one is not in the table. */
    Reply translate(Call c) throws JSONException {
        // Only texts present in the translations map come back translated. The first text that is
        // missing ends the whole request with a 400 error body. A real translation service returns
        // a translation for any text it is given. Every translation is labelled with the "to"
        // query value, or zh-Hans when that is absent.
        if (!c.path.equals("/translate") || !c.method.equals("POST")) return null;
        JSONArray in = new JSONArray(c.text());
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            String text = in.getJSONObject(i).optString("Text");
            String translated = translations.get(text);
            if (translated == null) {
                return Reply.json(400, obj("error", obj("code", 400000, "message", "No translation for: " + text)));
            }
            out.put(obj("translations", new JSONArray().put(obj("text", translated, "to", c.query.getOrDefault("to", "zh-Hans")))));
        }
        return Reply.json(200, out);
    }

    /** The images of q, paged by offset and count; an empty value list for words not in the table. */
    Reply imageSearch(Call c) throws JSONException {
        // Only words given a count through addImages have any results. Any other query gets
        // totalEstimatedMatches 0 and an empty value list, unlike a real image search, which
        // answers most queries. Each result url is made from the query's hash and its index, and
        // both thumbnailUrl and contentUrl point at the same /th path. image() answers that path
        // with a generated picture instead of a real thumbnail.
        if (!c.path.equals("/bing/v7.0/images/search")) return null;
        String q = c.query.getOrDefault("q", "");
        int total = images.getOrDefault(q, 0);
        int offset = Integer.parseInt(c.query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(c.query.getOrDefault("count", "35"));
        JSONArray value = new JSONArray();
        for (int i = Math.max(offset, 0); i < Math.min(total, offset + count); i++) {
            String url = "https://cn.bing.com/th?id=OIP." + Integer.toHexString(q.hashCode()) + "." + i + ".jpg";
            value.put(obj("name", q, "thumbnailUrl", url, "contentUrl", url, "width", 300, "height", 300));
        }
        return Reply.json(200, obj("_type", "Images", "totalEstimatedMatches", total,
            "nextOffset", Math.min(total, offset + count), "value", value));
    }

    // ---- live rooms and short links ----

    private final Map<String, Object[]> rooms = new HashMap<>(); // id -> {title, status}
    private final Map<String, String> shortLinks = new HashMap<>(); // code -> room id

    void addRoom(String id, String title, int status) {
        rooms.put(id, new Object[]{title, status});
    }

    String addShortLink(String roomId) {
        String code = "s" + (shortLinks.size() + 1);
        shortLinks.put(code, roomId);
        return "https://v.douyin.com/" + code + "/";
    }

    Reply shortLink(Call c) {
        String roomId = shortLinks.get(c.path.replace("/", ""));
        if (roomId == null) return null;
        return Reply.redirect("https://webcast-hl.amemv.com/webcast/reflow/" + roomId + "?from=share");
    }

    Reply room(Call c) throws JSONException {
        if (c.path.startsWith("/webcast/reflow/")) {
            Object[] room = rooms.get(c.path.substring("/webcast/reflow/".length()));
            return room == null ? null : Reply.html(200, page((String) room[0]));
        }
        if (!c.path.equals("/webcast/room/reflow/info/")) return null;
        String id = c.query.getOrDefault("room_id", "");
        Object[] room = rooms.get(id);
        if (room == null) return Reply.json(200, obj("status_code", 30003, "data", obj("prompts", "直播间不存在")));
        JSONObject r = obj("id_str", id, "status", room[1], "title", room[0],
            "cover", obj("url_list", new JSONArray().put("https://webcast-hl.amemv.com/cover/" + id + ".jpg")));
        if ((int) room[1] == 2) r.put("stream_url", obj("rtmp_pull_url", "rtmp://webcast-hl.amemv.com/live/" + id));
        return Reply.json(200, obj("status_code", 0, "data", obj("room", r)));
    }

    // ---- RSS feeds ----

    private final Map<String, String> feedTitles = new LinkedHashMap<>(); // path -> title
    private final Map<String, List<String[]>> feedItems = new HashMap<>(); // path -> {title, link, description, pubDate}, newest first

    String addFeed(String path, String title) {
        String p = path.startsWith("/") ? path : "/" + path;
        feedTitles.put(p, title);
        feedItems.put(p, new ArrayList<>());
        return "https://rss.example" + p;
    }

    void addItem(String feedUrl, String title, String link, String description) {
        List<String[]> items = feedItems.get(URI.create(feedUrl).getPath());
        if (items == null) throw new IllegalArgumentException("no feed " + feedUrl);
        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.now().atOffset(ZoneOffset.UTC));
        items.add(0, new String[]{title, link, description, date});
        addPage(link, title);
    }

    Reply rss(Call c) {
        String title = feedTitles.get(c.path);
        if (title == null) return null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n")
            .append("<title>").append(escape(title)).append("</title>\n<link>https://rss.example/</link>\n")
            .append("<description>").append(escape(title)).append("</description>\n");
        for (String[] item : feedItems.get(c.path)) {
            xml.append("<item>\n<title>").append(escape(item[0])).append("</title>\n<link>").append(escape(item[1]))
                .append("</link>\n<guid>").append(escape(item[1])).append("</guid>\n<description><![CDATA[").append(item[2])
                .append("]]></description>\n<pubDate>").append(item[3]).append("</pubDate>\n</item>\n");
        }
        return Reply.text(200, "application/rss+xml; charset=utf-8", xml.append("</channel>\n</rss>\n").toString());
    }

    // ---- web pages and images ----

    private final Map<String, String> pages = new HashMap<>(); // host + path -> title

    void addPage(String url, String title) {
        URI u = URI.create(url);
        pages.put(u.getHost() + (u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath()), title);
    }

    Reply page(Call c) {
        String title = pages.get(c.host + c.path);
        return title == null ? Reply.html(404, page("404 Not Found")) : Reply.html(200, page(title));
    }

    private static String page(String title) {
        String t = escape(title);
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>" + t + "</title>\n</head>\n<body>\n<h1>"
            + t + "</h1>\n</body>\n</html>\n";
    }

    /** Any image path on any host: a small PNG whose colour comes from the URL. */
    Reply image(Call c) throws IOException {
        // In place of the real picture, every GET to a path with an image extension on any host,
        // and to the thumbnail path on cn.bing.com, gets the same kind of file: a 64 by 64
        // single-colour PNG. Its colour is the low 24 bits of the hash of host, path and query. So
        // one url always gets the same colour, and two different urls usually get different
        // colours. Other methods, and paths without such an extension, get null.
        boolean image = c.path.matches("(?i).*\\.(png|jpe?g|gif|webp|ico)") || (c.host.equals("cn.bing.com") && c.path.equals("/th"));
        if (!image || !c.method.equals("GET")) return null;
        return new Reply(200, "image/png", png((c.host + c.path + c.query).hashCode() & 0xffffff, 64));
    }

    private static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // no filter
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
