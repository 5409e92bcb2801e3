// Stand-in for the app's backend (api/ApiService at ApiConstant.BASE_SERVER_URL), which can't be
// had here: see README. A small working server on loopback that answers the app's form-encoded
// POSTs with the JSON that its entity classes read, keeping its state in memory. Every reply
// carries code (1 = done) and msg (what the app shows otherwise). An SMS gateway can't be had
// either: a sent code is printed on this server's output.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    /** Where the update file is served; the app's download setting points here. */
    public static final String DOWNLOAD_PATH = "apkpath/schedule-release.apk";
    private final HttpServer server;
    private final File update;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    /** The code last sent to each phone (the SMS that can't be sent). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> systemShifts = new ArrayList<>();
    /** Each app-open record, as it came. */
    public final List<Map<String, String>> openLog = new CopyOnWriteArrayList<>();
    /** While set, every call fails with 503, as a server that is down. */
    public volatile boolean down;
    private String versionNumber = "0";
    private String updateContent = "";
    private int nextId = 100;

    private static class Account {
        String id;
        String regTime;
        List<Map<String, String>> shifts = new ArrayList<>();
        List<Map<String, String>> memos = new ArrayList<>();
        String[] rotation = {};
        LocalDate startDate, endDate;
    }

    /** Starts on a free loopback port; update is the file served for download, or null. */
    public Backend(File update) throws IOException {
        this.update = update;
        systemShifts.add(shift("1", "早班", "08:00:00", "16:00:00", "#FF9800"));
        systemShifts.add(shift("2", "中班", "16:00:00", "00:00:00", "#9C27B0"));
        systemShifts.add(shift("3", "夜班", "00:00:00", "08:00:00", "#3F51B5"));
        systemShifts.add(shift("4", "休息", "00:00:00", "00:00:00", "#4CAF50"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static Map<String, String> shift(String id, String title, String start, String end, String colour) {
        Map<String, String> shift = new LinkedHashMap<>();
        shift.put("banciid", id);
        shift.put("title", title);
        shift.put("startTime", start);
        shift.put("endTime", end);
        shift.put("colour", colour);
        return shift;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        if (path.equals("/" + DOWNLOAD_PATH)) {
            boolean found = update != null && update.isFile();
            byte[] body = found ? Files.readAllBytes(update.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply = answer(path, form);
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> done(String key, Object value) {
        Map<String, Object> reply = reply(1, "成功");
        if (key != null) {
            reply.put(key, value);
        }
        return reply;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private Map<String, Object> login(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return done("info", Map.of("userToken", token));
    }

    private Account account(String key) {
        return accounts.computeIfAbsent(key, k -> {
            Account account = new Account();
            account.id = String.valueOf(nextId++);
            account.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return account;
        });
    }

    private Map<String, String> findShift(Account account, String id) {
        for (List<Map<String, String>> shifts : List.of(systemShifts, account.shifts)) {
            for (Map<String, String> shift : shifts) {
                if (shift.get("banciid").equals(id)) {
                    return shift;
                }
            }
        }
        return null;
    }

    /** The rotation laid over its dates: day i takes the (i mod n)-th shift. */
    private List<Map<String, String>> days(Account account) {
        List<Map<String, String>> days = new ArrayList<>();
        if (account.rotation.length == 0) {
            return days;
        }
        for (LocalDate day = account.startDate; !day.isAfter(account.endDate); day = day.plusDays(1)) {
            Map<String, String> shift = findShift(account, account.rotation[days.size() % account.rotation.length]);
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("dangqianDate", day.toString());
            entry.put("banciid", shift.get("banciid"));
            entry.put("title", shift.get("title"));
            entry.put("colour", shift.get("colour"));
            days.add(entry);
        }
        return days;
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        switch (path) {
            case "/Publicapi/User/sendCode": {
                String phone = form.get("phone");
                if (empty(phone)) {
                    return reply(0, "请输入手机号");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("[backend] SMS to " + phone + ": code " + code);
                return reply(1, "验证码已发送");
            }
            case "/Publicapi/User/codeRegister": {
                String phone = form.get("phone");
                if (empty(phone) || !form.getOrDefault("codeNum", "").equals(codes.get(phone))) {
                    return reply(0, "验证码错误");
                }
                codes.remove(phone);
                return login(account("phone:" + phone));
            }
            case "/Publicapi/User/quickLogin":
                // The carrier's number look-up can't be had: the token itself stands for the account.
                if (empty(form.get("access_token"))) {
                    return reply(0, "一键登录失败");
                }
                return login(account("token:" + form.get("access_token")));
            case "/Publicapi/User/addOpenAppLog":
                openLog.add(form);
                System.out.println("[backend] app opened: " + form);
                return reply(1, "成功");
            case "/Weituyun/Softwarenew/getSoftware":
                return done("info", Map.of("versionNumber", versionNumber, "updateContent", updateContent));
            case "/Weituyun/Softwarenew/updateVersion":
                if (!form.getOrDefault("versionNumber", "").matches("[0-9]+")) {
                    return reply(0, "版本号须为数字");
                }
                versionNumber = form.get("versionNumber");
                updateContent = form.getOrDefault("updateContent", "");
                return reply(1, "成功");
            case "/Apis/Work/getBanciData": {
                Account account = sessions.get(form.get("userToken"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("xitongData", systemShifts);
                data.put("userData", account == null ? List.of() : account.shifts);
                return done("data", data);
            }
            default:
                return answerAccount(path, form);
        }
    }

    /** The calls that need a valid token. */
    private Map<String, Object> answerAccount(String path, Map<String, String> form) {
        Account account = sessions.get(form.get("userToken"));
        if (account == null) {
            return path.startsWith("/Apis/") || path.startsWith("/Weituyun/") || path.startsWith("/Newtool/")
                    ? reply(0, "请先登录") : null;
        }
        switch (path) {
            case "/Weituyun/User/logout":
                sessions.remove(form.get("userToken"));
                return reply(1, "已退出");
            case "/Newtool/Wtypro/obtainUserInfo": {
                // Membership is paid and nothing can be paid here: the due time is not in the future.
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", account.id);
                info.put("vtype", 0);
                info.put("invitationUrl", "");
                info.put("count", "0");
                info.put("totalRevenue", "0");
                info.put("canWithdrawal", "0");
                info.put("regTime", account.regTime);
                info.put("dueTime", account.regTime);
                return done("info", info);
            }
            case "/Apis/Work/addOrUpdateBanci": {
                String title = form.get("title");
                if (empty(title)) {
                    return reply(0, "请输入班次名称");
                }
                Map<String, String> shift = account.shifts.stream().filter(s -> s.get("title").equals(title)).findFirst()
                        .orElseGet(() -> {
                            Map<String, String> added = shift(String.valueOf(nextId++), title, null, null, null);
                            account.shifts.add(added);
                            return added;
                        });
                shift.put("startTime", form.get("startTime"));
                shift.put("endTime", form.get("endTime"));
                shift.put("colour", form.get("colour"));
                return reply(1, "成功");
            }
            case "/Apis/Work/addOrUpdateLunban": {
                String[] ids = form.getOrDefault("lunban", "").split("&");
                for (String id : ids) {
                    if (findShift(account, id) == null) {
                        return reply(0, "班次不存在：" + id);
                    }
                }
                LocalDate start = LocalDate.parse(form.get("startDate"));
                LocalDate end = LocalDate.parse(form.get("endDate"));
                if (end.isBefore(start)) {
                    return reply(0, "结束日期不能早于开始日期");
                }
                account.rotation = ids;
                account.startDate = start;
                account.endDate = end;
                return reply(1, "成功");
            }
            case "/Apis/Work/getLunban":
                return done("data", days(account));
            case "/Apis/Work/getTongjiDataByMouth": {
                String month = YearMonth.parse(form.get("date")).toString();
                Map<String, Map<String, Object>> figures = new LinkedHashMap<>();
                for (Map<String, String> day : days(account)) {
                    if (day.get("dangqianDate").startsWith(month)) {
                        Map<String, Object> figure = figures.computeIfAbsent(day.get("banciid"), id -> {
                            Map<String, Object> added = new LinkedHashMap<>();
                            added.put("title", day.get("title"));
                            added.put("colour", day.get("colour"));
                            added.put("days", 0);
                            return added;
                        });
                        figure.put("days", (Integer) figure.get("days") + 1);
                    }
                }
                return done("data", Map.of("paibanData", figures.values()));
            }
            case "/Apis/Work/getBeiwang": {
                List<Map<String, String>> memos = new ArrayList<>(account.memos);
                memos.sort(Comparator.comparing(m -> m.get("beiwangTime")));
                return done("data", memos);
            }
            case "/Apis/Work/addOrUpdateBeiwang": {
                String title = form.get("title");
                if (empty(title)) {
                    return reply(0, "请输入标题");
                }
                Map<String, String> memo = account.memos.stream().filter(m -> m.get("title").equals(title)).findFirst()
                        .orElseGet(() -> {
                            Map<String, String> added = new LinkedHashMap<>();
                            added.put("id", String.valueOf(nextId++));
                            added.put("title", title);
                            account.memos.add(added);
                            return added;
                        });
                memo.put("content", form.getOrDefault("content", ""));
                memo.put("beiwangTime", form.getOrDefault("beiwangTime", ""));
                return reply(1, "成功");
            }
            case "/Apis/Work/delBeiwang":
                return account.memos.removeIf(m -> m.get("id").equals(form.get("BeiwangId")))
                        ? reply(1, "成功") : reply(0, "备忘不存在");
            default:
                return null;
        }
    }
}
