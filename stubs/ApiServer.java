/*
 * Stand-in for WashUp's web service (the ASMX service at Service1.asmx), which can't be had here.
 * It needs only the JDK: start it with `java stubs/ApiServer.java PORT` and point the app at
 * http://127.0.0.1:PORT/Service1.asmx/ (system property api.base.url). It keeps users,
 * reservations, password reset requests and the URLs asked for in memory; every call is a GET with
 * query parameters or a POST with form parameters, and gets a JSON answer carrying responseCode:
 * "0" done, "-2" invalid request (wrong apiKey or a missing parameter), "-1" system exception,
 * "1000" user exists, "1001" not found, "1002" wrong email or password (changePassword: wrong
 * oldPassword; CreateReservation: unknown user).
 * Settings (system properties): washup.apiKey (read at each call), washup.reservationCount,
 * washup.startHour, washup.endHour, washup.dayCount.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class ApiServer {

    static final int RESERVATION_COUNT = Integer.getInteger("washup.reservationCount", 1);
    static final int START_HOUR = Integer.getInteger("washup.startHour", 8);
    static final int END_HOUR = Integer.getInteger("washup.endHour", 16);
    static final int DAY_COUNT = Integer.getInteger("washup.dayCount", 7);

    static final String[][] PRODUCTS = {
            {"1", "Exterior wash"},
            {"2", "Interior cleaning"},
            {"3", "Complete wash"},
    };

    /** Emails for which a password reset was asked, in order. */
    public static final List<String> RESET_REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** The URLs (path and query) of every call, in order, as a server's access log keeps them. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Map<String, Object>> usersByEmail = new LinkedHashMap<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private int nextUserId = 1;
    private int nextReservationId = 1;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("WashUp stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/Service1.asmx/");
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service1.asmx/", api::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        REQUESTS.add(exchange.getRequestURI().toString());
        if (exchange.getRequestMethod().equals("POST")) {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            query.putAll(parseQuery(body.hasNext() ? body.next() : null));
        }
        Object answer;
        try {
            synchronized (this) {
                answer = answer(method, query);
            }
        } catch (RuntimeException e) {
            answer = code("-1");
        }
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String method, Map<String, String> q) {
        boolean validKey = System.getProperty("washup.apiKey", "API_KEY_PLACEHOLDER").equals(q.get("apiKey"));
        switch (method) {
            case "GetConfigurations":
                return validKey ? configuration() : code("-2");
            case "GetProducts":
                return validKey ? products() : Collections.singletonList(code("-2"));
            case "getDates":
                return validKey ? dates() : Collections.singletonList(code("-2"));
            case "getReservedDates":
                return validKey && has(q, "date") ? freeSlots(q.get("date")) : Collections.singletonList(code("-2"));
            case "GetMyReservations":
                return validKey && has(q, "userId") ? myReservations(q.get("userId")) : Collections.singletonList(code("-2"));
            default:
                break;
        }
        String[] required = requiredParameters(method);
        if (required == null) {
            return null;
        }
        if (!validKey || !has(q, required)) {
            return code("-2");
        }
        Map<String, Object> user = usersByEmail.get(q.get("email"));
        switch (method) {
            case "CreateUser":
                return user != null ? code("1000") : createUser(q);
            case "Login":
                if (user == null) return code("1001");
                return user.get("password").equals(q.get("password")) ? answerWithCode(user) : code("1002");
            case "ForgotPassword":
                if (user == null) return code("1001");
                RESET_REQUESTS.add(q.get("email"));
                return code("0");
            case "changePassword":
                if (user == null) return code("1001");
                if (!user.get("password").equals(q.get("oldPassword"))) return code("1002");
                user.put("password", q.get("password"));
                return code("0");
            case "UpdateUser":
                if (user == null) return code("1001");
                for (String key : new String[]{"name", "address", "phone", "picture"}) {
                    user.put(key, q.get(key));
                }
                return answerWithCode(user);
            case "CreateReservation":
                return createReservation(q);
            default:
                return deleteReservation(q.get("reservationId"), q.get("userId"));
        }
    }

    private static String[] requiredParameters(String method) {
        switch (method) {
            case "CreateUser": return new String[]{"name", "email", "password", "address", "phone", "facebookId", "picture"};
            case "Login": return new String[]{"email", "password"};
            case "ForgotPassword": return new String[]{"email"};
            case "changePassword": return new String[]{"email", "oldPassword", "password"};
            case "UpdateUser": return new String[]{"email", "name", "address", "phone", "picture"};
            case "CreateReservation": return new String[]{"productId", "userId", "address", "date", "name", "phoneNumber", "customerNote", "dateFormat", "hour"};
            case "DeleteReservation": return new String[]{"reservationId", "userId"};
            default: return null;
        }
    }

    private Map<String, Object> configuration() {
        Map<String, Object> c = code("0");
        c.put("reservationCount", String.valueOf(RESERVATION_COUNT));
        c.put("startHour", String.valueOf(START_HOUR));
        c.put("endHour", String.valueOf(END_HOUR));
        c.put("aboutEn", "WashUp washes your car where it stands, on the day and at the hour you choose.");
        c.put("aboutSl", "WashUp umyje vaše auto tam, kde stojí, v deň a hodinu, ktorú si vyberiete.");
        c.put("contactEn", "Write to us at info@washup.example or call 0900 123 456.");
        c.put("contactSl", "Napíšte nám na info@washup.example alebo volajte 0900 123 456.");
        c.put("dayCount", DAY_COUNT);
        return c;
    }

    private static List<Object> products() {
        List<Object> list = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            Map<String, Object> p = code("0");
            p.put("id", product[0]);
            p.put("realName", product[1]);
            list.add(p);
        }
        return list;
    }

    /** The next dayCount days, from tomorrow, each as seconds since the epoch at 00:00 UTC. */
    private static List<Object> dates() {
        List<Object> list = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int i = 1; i <= DAY_COUNT; i++) {
            list.add(today.plusDays(i).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        }
        return list;
    }

    /** One slot an hour from startHour until endHour, leaving out the full ones. */
    private List<Object> freeSlots(String day) {
        List<Object> list = new ArrayList<>();
        for (int hour = START_HOUR; hour < END_HOUR; hour++) {
            String slot = String.format("%02d:00", hour);
            if (booked(day, slot) < RESERVATION_COUNT) {
                list.add(slot);
            }
        }
        return list;
    }

    private int booked(String day, String hour) {
        int count = 0;
        for (Map<String, Object> r : reservations) {
            if (r.get("day").equals(day) && r.get("hour").equals(hour)) count++;
        }
        return count;
    }

    private Map<String, Object> createUser(Map<String, String> q) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(nextUserId++));
        for (String key : requiredParameters("CreateUser")) {
            user.put(key, q.get(key));
        }
        usersByEmail.put(q.get("email"), user);
        return answerWithCode(user);
    }

    private Map<String, Object> createReservation(Map<String, String> q) {
        boolean userKnown = false;
        for (Map<String, Object> user : usersByEmail.values()) {
            userKnown |= user.get("id").equals(q.get("userId"));
        }
        boolean productKnown = false;
        for (String[] product : PRODUCTS) {
            productKnown |= product[0].equals(q.get("productId"));
        }
        if (!userKnown) return code("1002");
        if (!productKnown || booked(q.get("dateFormat"), q.get("hour")) >= RESERVATION_COUNT) return code("1001");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(nextReservationId++));
        r.put("reservationDate", q.get("date"));
        r.put("address", q.get("address"));
        r.put("userName", q.get("name"));
        r.put("phone", q.get("phoneNumber"));
        r.put("note", q.get("customerNote"));
        r.put("userId", q.get("userId"));
        r.put("productId", q.get("productId"));
        r.put("day", q.get("dateFormat"));
        r.put("hour", q.get("hour"));
        reservations.add(r);
        return reservationAnswer(r);
    }

    private List<Object> myReservations(String userId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : reservations) {
            if (r.get("userId").equals(userId)) list.add(reservationAnswer(r));
        }
        return list;
    }

    private Map<String, Object> deleteReservation(String reservationId, String userId) {
        for (Map<String, Object> r : reservations) {
            if (r.get("id").equals(reservationId) && r.get("userId").equals(userId)) {
                reservations.remove(r);
                return code("0");
            }
        }
        return code("1001");
    }

    /** The fields the app's Reservation reads; the slot and owner stay in the stand-in. */
    private static Map<String, Object> reservationAnswer(Map<String, Object> r) {
        Map<String, Object> answer = code("0");
        for (String key : new String[]{"id", "reservationDate", "address", "userName", "phone", "note"}) {
            answer.put(key, r.get(key));
        }
        return answer;
    }

    private static Map<String, Object> answerWithCode(Map<String, Object> fields) {
        Map<String, Object> answer = code("0");
        answer.putAll(fields);
        return answer;
    }

    private static Map<String, Object> code(String responseCode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseCode", responseCode);
        return answer;
    }

    private static boolean has(Map<String, String> q, String... names) {
        for (String name : names) {
            if (!q.containsKey(name)) return false;
        }
        return true;
    }

    /**
     * Percent-decodes each parameter, of a query or a form body, and keeps '+' as it is: the app
     * escapes a real '+' as %2B and sends the picture's base64 unescaped (encoded = true), so a '+'
     * is never a space here.
     */
    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null) return q;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name.replace("+", "%2B"), "UTF-8"), URLDecoder.decode(value.replace("+", "%2B"), "UTF-8"));
        }
        return q;
    }

    static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(item));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
