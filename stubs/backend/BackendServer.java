/*
 * Stand-in for the app's backend server, which can't be had here; it is not part of the app.
 * A small HTTP server on the loopback address (the JDK's com.sun.net.httpserver) that answers every
 * request of ua.com.priredor.data.rest (ForecastService, PrireDorClient) at /api?method=...
 * Each answer is computed from the request and from the plain data files beside this class
 * (prices, history, rates, forecasts, adama, calendar, regions, elevators, calculator .json).
 * Request signatures (the salt) are not checked: the secret in Utils.salt is a placeholder.
 *
 * Use: BackendServer server = BackendServer.start(); ... server.stop();
 * start() takes a free port and points the app at it (ServiceGenerator's base URL setting).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ua.com.priredor.data.rest.ServiceGenerator;

public class BackendServer {

    private static final String MONTHS = "FGHJKMNQUVXZ";
    private static final String[] PAIRS = {"USDUAH", "EURUAH", "EURUSD"};
    private static final long DAY = 86400;

    private final HttpServer server;
    private final JsonObject prices = load("prices.json");
    private final JsonObject history = load("history.json");
    private final JsonObject rates = load("rates.json");
    private final JsonObject forecasts = load("forecasts.json");
    private final JsonObject adama = load("adama.json");
    private final JsonObject calendar = load("calendar.json");
    private final JsonObject regions = load("regions.json");
    private final JsonObject elevatorData = load("elevators.json");
    private final JsonArray elevators = elevatorData.getAsJsonArray("records");
    private final JsonObject calculator = load("calculator.json");
    /** Agro calculations by id, so that changeArea, changeFinancing and addCulture find them. */
    private final Map<String, Calculation> calculations = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port and points the app's base URL at it. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        InetSocketAddress address = backend.server.getAddress();
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://" + address.getHostString() + ":" + address.getPort() + "/");
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private static class NotFound extends RuntimeException {
        NotFound(String what) {
            super("not found: " + what);
        }
    }

    private static class Calculation {
        final String id;
        final JsonObject request;
        /** Financed amount in USD, and the amount before an area change (what addCulture splits). */
        double amountUsd;
        double originalUsd;

        Calculation(String id, JsonObject request, double amountUsd) {
            this.id = id;
            this.request = request;
            this.amountUsd = amountUsd;
            this.originalUsd = amountUsd;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T load(String name) {
        return (T) JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream(name), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            Object result = answer(String.valueOf(query.get("method")), query, body.isJsonObject() ? body.getAsJsonObject() : null);
            if (result instanceof byte[]) {
                type = "application/pdf";
                answer = (byte[]) result;
            } else {
                answer = new GsonBuilder().disableHtmlEscaping().create().toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            status = 404;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object answer(String method, Map<String, String> q, JsonObject body) {
        switch (method) {
            case "getcurrent":
                return current(q.get("culture"));
            case "gethistory":
                return history(q.get("symbol"));
            case "getFullPrices":
                return futures(q.get("contract"), false);
            case "getDiagram":
                return futures(q.get("contract"), true);
            case "getkurs":
                return exchange();
            case "getnewkurs":
                return forwardRates();
            case "getadamaprice":
                return wrap("data", adamaPrices());
            case "getadamapricesversion":
                return wrap("adamaPrices", adama.get("templates"));
            case "getsinapiforecast":
                return sinapiForecast(q.get("culture"));
            case "getsinapiforecastcustom":
                return customQuarters(q.get("culture"));
            case "getcalendar":
                return calendar();
            case "getelevatorrecords":
                return wrap("RECORDS", elevatorRecords());
            case "getelevatorsversion":
                return wrap("version", elevatorData.get("version"));
            case "getcultures":
                return calculator.get("cultures");
            case "getregions":
                return regions.get("regions");
            case "getdistricts":
                return regions.get("districts");
            case "getelevators":
                return elevatorsOfRegion(Long.parseLong(q.get("regionId")));
            case "getdeliverydate":
                return wrap("result", deliveryDate(q.get("cultureId"), Long.parseLong(q.get("startDate")), q.get("type")));
            case "calculate":
                return wrap("result", result(store(body, body.get("price").getAsDouble())));
            case "changearea":
                return wrap("result", changeArea(calculation(q.get("executor")), Double.parseDouble(q.get("value"))));
            case "changefinancing":
                return wrap("result", changeFinancing(calculation(q.get("executor")), Double.parseDouble(q.get("value"))));
            case "addculture":
                return wrap("result", addCulture(calculation(q.get("executor")), Long.parseLong(q.get("cultureId")),
                        Long.parseLong(q.get("deliveryDate")), Double.parseDouble(q.get("productivity"))));
            case "getpdf":
                return pdf(calculation(q.get("id")));
            case "getproficultures":
                return calculator.get("profiCultures");
            case "getbeginprice":
                return beginPrice(profiCulture(Integer.parseInt(q.get("cultureId"))), Long.parseLong(q.get("time")));
            case "proficalculate":
                return profiCalculation(body);
            case "getdirections":
                return directions(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), q.get("ids"));
            default:
                throw new NotFound("method " + method);
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String text(double value) {
        return String.valueOf(round(value));
    }

    // ---- contracts, prices and price history ----

    private JsonArray months(String culture) {
        JsonArray months = culture == null ? null : prices.getAsJsonObject("cultures").getAsJsonArray(culture);
        return months == null ? new JsonArray() : months;
    }

    /** "#" for the spot page, else month letter + two-digit year, e.g. "H27". */
    private static String code(JsonObject month) {
        String symbolMonth = month.get("symbolMonth").getAsString();
        return symbolMonth.equals("#") ? "#" : symbolMonth + month.get("symbolYear").getAsString();
    }

    /** Orders month codes in time: the spot page first. */
    private static int time(String code) {
        return code.equals("#") ? 0 : Integer.parseInt(code.substring(1)) * 100 + MONTHS.indexOf(code.charAt(0)) + 1;
    }

    /** The culture whose contracts include this root, or null. */
    private String cultureOf(String root) {
        for (Map.Entry<String, JsonElement> culture : prices.getAsJsonObject("cultures").entrySet()) {
            JsonObject spot = culture.getValue().getAsJsonArray().get(0).getAsJsonObject();
            if (spot.getAsJsonObject("prices").has(root)) return culture.getKey();
        }
        return null;
    }

    /** The price of a root in the month with this code, or null when it has none. */
    private Double price(String root, String code) {
        for (JsonElement month : months(cultureOf(root))) {
            JsonElement price = month.getAsJsonObject().getAsJsonObject("prices").get(root);
            if (code(month.getAsJsonObject()).equals(code) && price != null && !price.getAsString().isEmpty()) {
                return Double.valueOf(price.getAsString());
            }
        }
        return null;
    }

    private String currency(String root) {
        return prices.getAsJsonObject("currency").get(root).getAsString();
    }

    /** Weekly closes of a contract: the root's spot history moved by the contract's spread. */
    private double[] closes(String root, String code) {
        JsonArray spot = history.getAsJsonObject("closes").getAsJsonArray(root);
        Double price = price(root, code);
        if (spot == null || price == null) return new double[0];
        double spread = price - spot.get(spot.size() - 1).getAsDouble();
        double[] closes = new double[spot.size()];
        for (int i = 0; i < closes.length; i++) closes[i] = round(spot.get(i).getAsDouble() + spread);
        return closes;
    }

    private JsonArray current(String culture) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : months(culture)) {
            JsonObject month = element.getAsJsonObject();
            JsonArray contracts = new JsonArray();
            for (Map.Entry<String, JsonElement> price : month.getAsJsonObject("prices").entrySet()) {
                JsonObject contract = new JsonObject();
                contract.addProperty("contract", price.getKey() + code(month));
                contract.addProperty("symbolRoot", price.getKey());
                contract.addProperty("price", price.getValue().getAsString());
                contract.addProperty("currency", currency(price.getKey()));
                contracts.add(contract);
            }
            JsonObject page = new JsonObject();
            page.add("symbolMonth", month.get("symbolMonth"));
            page.add("symbolYear", month.get("symbolYear"));
            page.add("data", contracts);
            answer.add(page);
        }
        return answer;
    }

    /** Symbol = root + "#" (spot) or root + month letter + two-digit year. */
    private JsonObject history(String symbol) {
        String code = symbol.endsWith("#") ? "#" : symbol.substring(Math.max(0, symbol.length() - 3));
        String root = symbol.substring(0, symbol.length() - code.length());
        double[] closes = cultureOf(root) == null ? new double[0] : closes(root, code);
        JsonArray dates = history.getAsJsonArray("dates");
        JsonArray data = new JsonArray();
        for (int i = 0; i < closes.length; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("symbol", symbol);
            point.add("date", dates.get(i));
            point.addProperty("symbolMonth", code.substring(0, 1));
            point.addProperty("symbolYear", code.equals("#") ? "0" : code.substring(1));
            point.addProperty("close", closes[i]);
            data.add(point);
        }
        return wrap("data", data);
    }

    /** Per contract month of the root: the last session (getFullPrices) or week/month changes (getDiagram). */
    private JsonObject futures(String root, boolean diagram) {
        JsonArray data = new JsonArray();
        String culture = cultureOf(root);
        if (culture == null) throw new NotFound("contract " + root);
        for (JsonElement month : months(culture)) {
            String code = code(month.getAsJsonObject());
            double[] closes = closes(root, code);
            if (code.equals("#") || closes.length < 5) continue;
            double close = closes[closes.length - 1];
            double previous = closes[closes.length - 2];
            JsonObject row = new JsonObject();
            row.addProperty("symbolMonth", code.substring(0, 1));
            row.addProperty("symbolYear", code.substring(1));
            if (diagram) {
                row.addProperty("current_cost", text(close));
                row.addProperty("week_cost", text(previous));
                row.addProperty("month_cost", text(closes[closes.length - 5]));
            } else {
                row.addProperty("open", text(previous));
                row.addProperty("close", text(close));
                row.addProperty("high", text(Math.max(previous, close)));
                row.addProperty("lov", text(Math.min(previous, close)));
            }
            data.add(row);
        }
        JsonObject answer = wrap("data", data);
        answer.addProperty("currency", currency(root));
        return answer;
    }

    // ---- exchange rates ----

    /** Interbank rates in the order the price screen reads them: USD/UAH, EUR/UAH, EUR/USD, USD, EUR. */
    private JsonObject exchange() {
        JsonArray data = new JsonArray();
        for (JsonElement rate : rates.getAsJsonArray("interbank")) {
            JsonObject row = rate.getAsJsonObject().deepCopy();
            row.add("dateExchange", rates.get("date"));
            data.add(row);
        }
        return wrap("data", data);
    }

    private double rate(int index) {
        return rates.getAsJsonArray("interbank").get(index).getAsJsonObject().get("buy").getAsDouble();
    }

    /** Forward rates: symbol pair + month letter + yy; symbolMonth the month number, symbolYear four digits. */
    private JsonArray forwardRates() {
        JsonArray answer = new JsonArray();
        for (JsonElement element : rates.getAsJsonArray("forward")) {
            JsonObject month = element.getAsJsonObject();
            String letter = month.get("month").getAsString();
            String year = month.get("year").getAsString();
            for (String pair : PAIRS) {
                JsonObject rate = new JsonObject();
                rate.addProperty("symbol", pair + letter + year);
                rate.addProperty("symbolYear", "20" + year);
                rate.addProperty("symbolMonth", String.valueOf(MONTHS.indexOf(letter) + 1));
                rate.add("kClose", month.get(pair));
                answer.add(rate);
            }
        }
        return answer;
    }

    // ---- ADAMA programme prices and the programme calendar ----

    /** Calendar cells are keyed programme_culture_month; the "_PDV" key holds the price with 20% VAT. */
    private static String calendarKey(JsonObject program, JsonObject culture, String month) {
        return program.get("key").getAsString() + "_" + culture.get("key").getAsString() + "_" + month;
    }

    private JsonArray adamaPrices() {
        JsonArray answer = adama.getAsJsonArray("prices").deepCopy();
        for (JsonElement program : calendar.getAsJsonArray("programs")) {
            for (JsonElement culture : program.getAsJsonObject().getAsJsonArray("cultures")) {
                for (Map.Entry<String, JsonElement> cell : culture.getAsJsonObject().getAsJsonObject("prices").entrySet()) {
                    String key = calendarKey(program.getAsJsonObject(), culture.getAsJsonObject(), cell.getKey());
                    String name = program.getAsJsonObject().get("name").getAsString() + " " + culture.getAsJsonObject().get("name").getAsString();
                    double price = cell.getValue().getAsDouble();
                    answer.add(adamaPrice(name, key, price));
                    answer.add(adamaPrice(name, key + "_PDV", round(price * 1.2)));
                }
            }
        }
        return answer;
    }

    private static JsonObject adamaPrice(String name, String code, double price) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("code", code);
        row.addProperty("price", price);
        row.addProperty("currency", "3");
        return row;
    }

    /** Programmes with their cultures' month cells; "months" lists every month code in time order, comma-separated. */
    private JsonObject calendar() {
        TreeSet<String> allMonths = new TreeSet<>((a, b) -> time(a) - time(b));
        JsonArray programs = new JsonArray();
        for (JsonElement element : calendar.getAsJsonArray("programs")) {
            JsonObject program = element.getAsJsonObject();
            JsonArray cultures = new JsonArray();
            for (JsonElement cultureElement : program.getAsJsonArray("cultures")) {
                JsonObject culture = cultureElement.getAsJsonObject();
                JsonArray cells = new JsonArray();
                for (String month : culture.getAsJsonObject("prices").keySet()) {
                    allMonths.add(month);
                    JsonObject cell = new JsonObject();
                    cell.addProperty("shortcode", month);
                    cell.addProperty("contractKey", calendarKey(program, culture, month));
                    cell.addProperty("contractWithTaxKey", calendarKey(program, culture, month) + "_PDV");
                    cells.add(cell);
                }
                JsonObject answerCulture = wrap("months", cells);
                answerCulture.add("name", culture.get("name"));
                cultures.add(answerCulture);
            }
            JsonObject answerProgram = wrap("cultures", cultures);
            answerProgram.add("name", program.get("name"));
            answerProgram.add("type", program.get("type"));
            programs.add(answerProgram);
        }
        JsonObject answer = wrap("programs", programs);
        answer.addProperty("months", String.join(",", allMonths));
        return answer;
    }

    // ---- bank forecasts ----

    /** Each forecaster's eight quarters: the data's "thisYear" and "nextYear", whatever the date. */
    private Map<String, String[]> forecasterRows(JsonObject forecast) {
        Map<String, String[]> rows = new LinkedHashMap<>();
        for (JsonElement element : forecast.getAsJsonArray("forecasters")) {
            JsonObject forecaster = element.getAsJsonObject();
            String[] quarters = new String[8];
            for (int i = 0; i < 8; i++) {
                quarters[i] = forecaster.getAsJsonArray(i < 4 ? "thisYear" : "nextYear").get(i % 4).getAsString();
            }
            rows.put(forecaster.get("name").getAsString(), quarters);
        }
        return rows;
    }

    /** Per quarter over the forecasters: "Minimum" and "Maximum" (their own strings) and the rounded "Consensus" mean. */
    private static Map<String, String[]> summaryRows(Map<String, String[]> rows) {
        String[] min = new String[8], max = new String[8], consensus = new String[8];
        for (int i = 0; i < 8; i++) {
            min[i] = max[i] = consensus[i] = "";
            double sum = 0;
            int count = 0;
            for (String[] row : rows.values()) {
                if (row[i].isEmpty()) continue;
                double value = Double.parseDouble(row[i]);
                if (min[i].isEmpty() || value < Double.parseDouble(min[i])) min[i] = row[i];
                if (max[i].isEmpty() || value > Double.parseDouble(max[i])) max[i] = row[i];
                sum += value;
                count++;
            }
            if (count > 0) consensus[i] = String.valueOf(Math.round(sum / count));
        }
        Map<String, String[]> summary = new LinkedHashMap<>();
        summary.put("Consensus", consensus);
        summary.put("Maximum", max);
        summary.put("Minimum", min);
        return summary;
    }

    private static String quarterKey(int i) {
        return "y" + (i / 4 + 1) + "Q" + (i % 4 + 1);
    }

    private JsonObject forecastOf(String culture) {
        JsonObject forecast = forecasts.getAsJsonObject(culture);
        if (forecast == null) throw new NotFound("forecast " + culture);
        return forecast;
    }

    private JsonObject sinapiForecast(String culture) {
        JsonObject forecast = forecastOf(culture);
        int year = LocalDate.now().getYear();
        Map<String, String[]> rows = forecasterRows(forecast);
        Map<String, String[]> summary = summaryRows(rows);
        rows.putAll(summary);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String[]> row : rows.entrySet()) {
            JsonObject line = new JsonObject();
            line.addProperty("name", row.getKey());
            double[] sums = new double[2];
            int[] counts = new int[2];
            for (int i = 0; i < 8; i++) {
                line.addProperty(quarterKey(i), row.getValue()[i]);
                if (row.getValue()[i].isEmpty()) continue;
                sums[i / 4] += Double.parseDouble(row.getValue()[i]);
                counts[i / 4]++;
            }
            line.addProperty("y1Y", counts[0] == 0 ? "" : String.valueOf(Math.round(sums[0] / counts[0])));
            line.addProperty("y2Y", counts[1] == 0 ? "" : String.valueOf(Math.round(sums[1] / counts[1])));
            data.add(line);
        }
        JsonObject minMax = new JsonObject();
        JsonObject futures = new JsonObject();
        String root = forecast.get("futuresRoot").getAsString();
        for (int i = 0; i < 8; i++) {
            minMax.addProperty(quarterKey(i) + "Min", summary.get("Minimum")[i]);
            minMax.addProperty(quarterKey(i) + "Max", summary.get("Maximum")[i]);
            futures.addProperty(quarterKey(i), futuresInQuarter(root, year + i / 4, i % 4));
        }
        JsonObject answer = wrap("data", data);
        answer.add("minMax", minMax);
        answer.add("futures", futures);
        return answer;
    }

    /** Mean price of the root's contracts expiring in that quarter, or "" when none does. */
    private String futuresInQuarter(String root, int year, int quarter) {
        double sum = 0;
        int count = 0;
        for (int month = quarter * 3; month < quarter * 3 + 3; month++) {
            Double price = price(root, MONTHS.charAt(month) + String.format(Locale.US, "%02d", year % 100));
            if (price == null) continue;
            sum += price;
            count++;
        }
        return count == 0 ? "" : text(sum / count);
    }

    private JsonObject customQuarters(String culture) {
        int year = LocalDate.now().getYear();
        Map<String, String[]> summary = summaryRows(forecasterRows(forecastOf(culture)));
        JsonArray data = new JsonArray();
        for (int i = 0; i < 8; i++) {
            int quarterYear = year + i / 4;
            int quarter = i % 4 + 1;
            LocalDate start = LocalDate.of(quarterYear, quarter * 3 - 2, 1);
            JsonObject row = new JsonObject();
            row.addProperty("min", summary.get("Minimum")[i]);
            row.addProperty("max", summary.get("Maximum")[i]);
            row.addProperty("con", summary.get("Consensus")[i]);
            row.addProperty("year", String.valueOf(quarterYear));
            row.addProperty("culture", culture);
            row.addProperty("name", "Q" + quarter + "_" + quarterYear % 100);
            row.addProperty("quarter", quarter);
            row.addProperty("quarter_date_start", start.toString());
            row.addProperty("quarter_date_end", start.plusMonths(3).minusDays(1).toString());
            data.add(row);
        }
        JsonObject answer = wrap("data", data);
        answer.addProperty("curyear", year);
        answer.addProperty("nextyear", year + 1);
        return answer;
    }

    // ---- regions and elevators ----

    private JsonObject district(long id) {
        for (JsonElement district : regions.getAsJsonArray("districts")) {
            if (district.getAsJsonObject().get("id").getAsLong() == id) return district.getAsJsonObject();
        }
        throw new NotFound("district " + id);
    }

    private JsonObject elevator(long id) {
        for (JsonElement elevator : elevators) {
            if (elevator.getAsJsonObject().get("id").getAsLong() == id) return elevator.getAsJsonObject();
        }
        throw new NotFound("elevator " + id);
    }

    /** Every elevator, with "area" = the name of its region. */
    private JsonArray elevatorRecords() {
        JsonArray records = new JsonArray();
        for (JsonElement element : elevators) {
            JsonObject elevator = element.getAsJsonObject().deepCopy();
            long regionId = district(elevator.get("districtId").getAsLong()).get("regionId").getAsLong();
            for (JsonElement region : regions.getAsJsonArray("regions")) {
                if (region.getAsJsonObject().get("id").getAsLong() == regionId) elevator.add("area", region.getAsJsonObject().get("name"));
            }
            records.add(elevator);
        }
        return records;
    }

    /** The region's elevators; their regionId is the id of their district. */
    private JsonArray elevatorsOfRegion(long regionId) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : elevators) {
            JsonObject elevator = element.getAsJsonObject();
            long districtId = elevator.get("districtId").getAsLong();
            if (district(districtId).get("regionId").getAsLong() != regionId) continue;
            JsonObject row = new JsonObject();
            row.add("id", elevator.get("id"));
            row.addProperty("regionId", districtId);
            row.add("name", elevator.get("name"));
            answer.add(row);
        }
        return answer;
    }

    /** Distance in metres (great circle) from the point to each elevator asked for, by elevator id. */
    private JsonObject directions(double lat, double lng, String ids) {
        JsonObject answer = new JsonObject();
        for (String id : ids.split(",")) {
            JsonObject elevator = elevator(Long.parseLong(id));
            double lat2 = Math.toRadians(elevator.get("lat").getAsDouble());
            double lat1 = Math.toRadians(lat);
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(elevator.get("lng").getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            answer.addProperty(id, (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
        }
        return answer;
    }

    // ---- agro receipts calculator ----

    private JsonObject culture(String id) {
        for (JsonElement culture : calculator.getAsJsonArray("cultures")) {
            if (culture.getAsJsonObject().get("id").getAsString().equals(id)) return culture.getAsJsonObject();
        }
        throw new NotFound("culture " + id);
    }

    private static long seconds(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    /** From the start date: the type's [min, max] days, the latest date bounded by the culture's delivery restriction. */
    private JsonObject deliveryDate(String cultureId, long startDate, String type) {
        JsonArray days = calculator.getAsJsonObject("deliveryDays").getAsJsonArray(type);
        if (days == null) throw new NotFound("type " + type);
        long minDate = startDate + days.get(0).getAsLong() * DAY;
        long lastDate = seconds(culture(cultureId).get("date_delivery_restriction").getAsString());
        JsonObject window = new JsonObject();
        window.addProperty("minDate", minDate);
        window.addProperty("maxDate", Math.max(minDate, Math.min(startDate + days.get(1).getAsLong() * DAY, lastDate)));
        return window;
    }

    private Calculation calculation(String id) {
        Calculation calculation = calculations.get(id);
        if (calculation == null) throw new NotFound("calculation " + id);
        return calculation;
    }

    private Calculation store(JsonObject request, double amountUsd) {
        Calculation calculation = new Calculation(String.valueOf(lastId.incrementAndGet()), request, amountUsd);
        calculations.put(calculation.id, calculation);
        return calculation;
    }

    /**
     * DAP port price per tonne with VAT in UAH: the culture's port contract in the first month at or
     * after the payback date that has a price, else its spot price.
     */
    private double portPrice(JsonObject request) {
        JsonObject culture = culture(request.get("cultureId").getAsString());
        String root = culture.get("culture_key_port").getAsString();
        LocalDate payback = LocalDate.ofEpochDay(request.get("paybackDay").getAsLong() / DAY);
        int paybackTime = (payback.getYear() % 100) * 100 + payback.getMonthValue();
        Double price = price(root, "#");
        for (JsonElement month : months(culture.get("culture_key").getAsString())) {
            String code = code(month.getAsJsonObject());
            if (!code.equals("#") && time(code) >= paybackTime && price(root, code) != null) {
                price = price(root, code);
                break;
            }
        }
        String currency = currency(root);
        return price * (currency.equals("3") ? rate(0) : currency.equals("4") ? rate(1) : 1);
    }

    /** The price per tonne with VAT that pledges the goods: at the elevator (EXW, for EXW or FAR) or at the port. */
    private double pledgePrice(JsonObject request) {
        boolean exw = request.get("isElevator").getAsBoolean() || request.get("isFar").getAsBoolean();
        return portPrice(request) - (exw ? calculator.get("logisticsToPortPerTonne").getAsDouble() : 0);
    }

    /** Area (ha) whose harvest covers the financed amount times the collateral ratio. */
    private double area(Calculation calculation) {
        double ratio = calculator.get("collateralRatio").getAsDouble();
        return ratio * calculation.amountUsd * rate(0)
                / (pledgePrice(calculation.request) * calculation.request.get("productivity").getAsDouble());
    }

    private JsonObject result(Calculation calculation) {
        JsonObject request = calculation.request;
        double rate = rate(0);
        double dapPdv = portPrice(request);
        double exwPdv = dapPdv - calculator.get("logisticsToPortPerTonne").getAsDouble();
        double area = area(calculation);
        double harvest = area * request.get("productivity").getAsDouble();
        double amount = calculation.amountUsd * rate;
        long payDay = request.get("payDay").getAsLong();
        long paybackDay = request.get("paybackDay").getAsLong();
        double days = Math.max(0, paybackDay - payDay) / (double) DAY;
        double repay = amount * (1 + calculator.get("financingRatePerYear").getAsDouble() * days / 365);
        double ratio = calculator.get("collateralRatio").getAsDouble();
        JsonObject answer = new JsonObject();
        answer.addProperty("id", calculation.id);
        answer.addProperty("area", area);
        answer.addProperty("totalHarvest", harvest);
        answer.addProperty("potentialCut", round(amount));
        answer.addProperty("totalSum", round(amount));
        answer.addProperty("totalCostOfFutureHarvest", round(repay));
        answer.addProperty("debtPriceTonna", harvest == 0 ? 0 : round(repay / harvest));
        answer.addProperty("collateralRatio", ratio);
        answer.addProperty("collateralCoverageRatio", ratio);
        answer.addProperty("exchangeRate", rate);
        answer.addProperty("moneyDate", payDay);
        answer.addProperty("calculationDate", paybackDay);
        answer.addProperty("preliminaryPriceOfGoods", round(pledgePrice(request)));
        answer.addProperty("preliminaryPriceOfGoodsEXW", round(exwPdv / 1.2));
        answer.addProperty("preliminaryPriceOfGoodsEXW_PDV", round(exwPdv));
        answer.addProperty("preliminaryPriceOfGoodsEXW_SUM", round(harvest * exwPdv));
        answer.addProperty("preliminaryPriceOfGoodsDAP", round(dapPdv / 1.2));
        answer.addProperty("preliminaryPriceOfGoodsDAP_PDV", round(dapPdv));
        answer.addProperty("preliminaryPriceOfGoodsDAP_SUM", round(harvest * dapPdv));
        answer.addProperty("urlToPDFFile", "api?method=getpdf&id=" + calculation.id);
        return answer;
    }

    private JsonObject changeArea(Calculation calculation, double area) {
        calculation.amountUsd *= area / area(calculation);
        return result(calculation);
    }

    private JsonObject changeFinancing(Calculation calculation, double amountUsd) {
        calculation.amountUsd = amountUsd;
        calculation.originalUsd = amountUsd;
        return result(calculation);
    }

    /** Splits the calculation: the amount its area change freed goes to the added culture. */
    private JsonArray addCulture(Calculation first, long cultureId, long deliveryDate, double productivity) {
        JsonObject request = first.request.deepCopy();
        request.addProperty("cultureId", cultureId);
        request.addProperty("paybackDay", deliveryDate);
        request.addProperty("productivity", productivity);
        Calculation second = store(request, first.originalUsd - first.amountUsd);
        first.originalUsd = first.amountUsd;
        JsonArray answer = new JsonArray();
        answer.add(result(first));
        answer.add(result(second));
        return answer;
    }

    /** A one-page PDF with the calculation's figures. */
    private byte[] pdf(Calculation calculation) {
        JsonObject result = result(calculation);
        List<String> lines = new ArrayList<>();
        lines.add("Agro receipt calculation " + calculation.id);
        lines.add("Culture id: " + calculation.request.get("cultureId").getAsString());
        String[][] figures = {{"Area, ha", "area"}, {"Planned yield, t/ha", null}, {"Goods, t", "totalHarvest"},
                {"Goods sum EXW with VAT, UAH", "preliminaryPriceOfGoodsEXW_SUM"},
                {"Goods sum DAP with VAT, UAH", "preliminaryPriceOfGoodsDAP_SUM"}, {"Financing, UAH", "potentialCut"},
                {"Collateral ratio", "collateralRatio"}, {"To repay, UAH", "totalCostOfFutureHarvest"}, {"USD/UAH", "exchangeRate"}};
        for (String[] figure : figures) {
            JsonElement value = figure[1] == null ? calculation.request.get("productivity") : result.get(figure[1]);
            lines.add(figure[0] + ": " + String.format(Locale.US, "%.2f", value.getAsDouble()));
        }
        lines.add("Money date: " + LocalDate.ofEpochDay(result.get("moneyDate").getAsLong() / DAY));
        lines.add("Payback date: " + LocalDate.ofEpochDay(result.get("calculationDate").getAsLong() / DAY));
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) text.append('(').append(line).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- profit calculator ----

    private JsonObject profiCulture(int id) {
        for (JsonElement culture : calculator.getAsJsonArray("profiCultures")) {
            if (culture.getAsJsonObject().get("id").getAsInt() == id) return culture.getAsJsonObject();
        }
        throw new NotFound("culture " + id);
    }

    /** The culture's start contract at spot: the last weekly close on or before the time (epoch seconds). */
    private JsonPrimitive beginPrice(JsonObject culture, long time) {
        String root = culture.get("start_contract").getAsString();
        double[] closes = closes(root, "#");
        JsonArray dates = history.getAsJsonArray("dates");
        int index = 0;
        while (index + 1 < closes.length && seconds(dates.get(index + 1).getAsString()) <= time) index++;
        return new JsonPrimitive(closes[index]);
    }

    /**
     * Sales (USD) buy the equivalent tonnes at the start price; their value at the end price is the Profi volume (USD). A fall
     * of the price, capped, is the discount on the agreement (agro-package) sum.
     */
    private JsonObject profiCalculation(JsonObject request) {
        int currency = profiCulture(request.get("culture_id").getAsInt()).get("currency").getAsInt();
        double usdPerUnit = currency == 4 ? rate(2) : currency == 2 ? 1 / rate(0) : 1;
        double sell = request.get("sell_product_value").getAsDouble();
        double agreement = request.get("agreement_value").getAsDouble();
        double startPrice = request.get("start_price").getAsDouble();
        double endPrice = request.get("end_price").getAsDouble();
        double tonnes = sell / (startPrice * usdPerUnit);
        double change = (endPrice - startPrice) / startPrice * 100;
        double discount = Math.min(Math.max(-change, 0), calculator.get("profiMaxDiscountPercent").getAsDouble());
        JsonObject answer = new JsonObject();
        answer.addProperty("summ_sale_pdv", sell);
        answer.addProperty("summ_request_pdv", agreement);
        answer.add("start_date", request.get("start_date"));
        answer.add("end_date", request.get("end_date"));
        answer.addProperty("course_usd", rate(0));
        answer.addProperty("cross_course", rate(2));
        answer.addProperty("start_price", startPrice);
        answer.addProperty("end_price", endPrice);
        answer.addProperty("volume_profi", round(tonnes * endPrice * usdPerUnit));
        answer.addProperty("equivalent", round(tonnes));
        answer.addProperty("product_price_change", round(change));
        answer.addProperty("discount_with_vat", round(discount));
        answer.addProperty("discount_with_vat_usd", round(agreement * discount / 100));
        return answer;
    }
}
