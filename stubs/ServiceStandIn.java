// ServiceStandIn: a stand-in for the remote services the app calls (weather, 15-day hourly forecast,
// air quality, geocoding and the app's own backend), which cannot be reached here. It is run only for
// the tests and the start command, as an HTTP/HTTPS proxy on 127.0.0.1:
//     java stubs/ServiceStandIn.java <port> <keystore.p12>
// Every answer is computed from the request (place, time, ids) and the in-memory per-device state;
// places come from src/main/assets/city.txt. It answers as for an unpaid user: no subscription,
// no trial and no bought wallpaper. JDK only.

import static java.lang.Math.*;
import static java.nio.charset.StandardCharsets.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class ServiceStandIn {
  static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
  static final DateTimeFormatter UTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final Pattern WXD = Pattern.compile("/wxd/v3/\\(([^)]*)\\)/[^/]+/\\(([-0-9.]+,[-0-9.]+)\\)");
  static final Pattern PIC = Pattern.compile("/weather/wp/(\\d+)/[0-5]\\.png");
  static final String[] POLLUTANTS = {"PM2.5", "PM10", "so2", "no2", "co", "O3"};
  static final int WALLPAPER_SETS = 2; // catalogue sets 1..2

  static SSLSocketFactory tls;
  static String version = "";
  static final Map<String, Place> places = new LinkedHashMap<>();
  static final Map<String, Station> stations = new LinkedHashMap<>();
  static final Map<String, Device> devices = new HashMap<>();
  static final Map<String, Device> sessions = new HashMap<>();
  static final SecureRandom random = new SecureRandom();

  static class Place { String id, name, parent, shortName, trad, en; int type, index; double lat, lon; }
  static class Station { String img, name; Place place; int k; double lat, lon; }
  static class Device { int num; long aqi, perhour, hourPro; }
  static class Req { String host, path; Map<String, String> q = new HashMap<>(), hd = new HashMap<>(); }
  static class Reply {
    int code; String type, cookie; byte[] body;
    Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
  }

  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(args[0]);
    char[] pass = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[1])) { ks.load(in, pass); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pass);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    tls = ctx.getSocketFactory();
    loadPlaces();
    Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"")
        .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), UTF_8));
    if (m.find()) version = m.group(1);
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    System.out.println("ServiceStandIn ready on " + port);
    System.out.flush();
    while (true) {
      Socket s = server.accept();
      new Thread(() -> serve(s)).start();
    }
  }

  // ---- places and air quality stations, from city.txt ----

  static void loadPlaces() throws IOException {
    for (String line : Files.readAllLines(Paths.get("src/main/assets/city.txt"), UTF_8)) {
      String[] c = line.split("\t", -1);
      if (c.length < 10 || c[9].trim().equals("1")) continue;
      Place p = new Place(), up = places.get(c[3]);
      p.id = c[0]; p.type = Integer.parseInt(c[1].trim()); p.name = c[2]; p.parent = c[3];
      p.shortName = c[6]; p.trad = c[7]; p.en = c[8]; p.index = places.size();
      p.lat = c[4].isEmpty() && up != null ? up.lat : Double.parseDouble(c[4]);
      p.lon = c[5].isEmpty() && up != null ? up.lon : Double.parseDouble(c[5]);
      places.put(p.id, p);
    }
    for (Place p : places.values()) {
      for (int k = 0; p.type != 1 && k < 2 + p.index % 2; k++) { // 2 or 3 stations around each place
        Station s = new Station();
        double angle = p.index * 0.9 + k * 2.1, r = 0.02 + 0.01 * k;
        s.place = p; s.k = k; s.img = "A" + p.id + k; s.name = p.en + " Station " + (k + 1);
        s.lat = p.lat + r * sin(angle); s.lon = p.lon + r * cos(angle);
        stations.put(s.img, s);
      }
    }
  }

  // ---- proxy and HTTP ----

  static void serve(Socket s) {
    Socket conn = s;
    try {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      String[] line = readLine(in).split(" ");
      Req r = new Req();
      readHeaders(in, r.hd);
      String target = line[1];
      if (line[0].equals("CONNECT")) {
        int colon = target.lastIndexOf(':');
        r.host = target.substring(0, colon);
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
        out.flush();
        int port = Integer.parseInt(target.substring(colon + 1));
        SSLSocket t = (SSLSocket) tls.createSocket(s, r.host, port, true);
        t.setUseClientMode(false);
        conn = t;
        in = new BufferedInputStream(t.getInputStream());
        out = t.getOutputStream();
        target = readLine(in).split(" ")[1];
        r.hd.clear();
        readHeaders(in, r.hd);
      } else {
        String u = target.substring(target.indexOf("://") + 3);
        int slash = u.indexOf('/') < 0 ? u.length() : u.indexOf('/');
        r.host = u.substring(0, slash).replaceAll(":.*", "");
        target = slash < u.length() ? u.substring(slash) : "/";
      }
      int qm = target.indexOf('?');
      r.path = URLDecoder.decode((qm < 0 ? target : target.substring(0, qm)).replace("+", "%2B"), UTF_8);
      if (qm >= 0) parseForm(target.substring(qm + 1), r.q);
      int length = Integer.parseInt(r.hd.getOrDefault("content-length", "0"));
      if (length > 0) parseForm(new String(in.readNBytes(length), ISO_8859_1), r.q);
      Reply reply;
      try {
        reply = route(r);
      } catch (RuntimeException e) { // missing or malformed parameters
        reply = json(null);
      }
      String head = "HTTP/1.1 " + (reply.code == 200 ? "200 OK" : "404 Not Found")
          + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
          + (reply.cookie == null ? "" : "\r\nSet-Cookie: " + reply.cookie) + "\r\nConnection: close\r\n\r\n";
      out.write(head.getBytes(ISO_8859_1));
      out.write(reply.body);
      out.flush();
    } catch (Exception e) {
      // the client went away or sent no request: nothing to answer
    } finally {
      try { conn.close(); } catch (IOException e) { }
    }
  }

  /** Reads one header line byte by byte, so nothing after it (such as a TLS handshake) is consumed. */
  static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c = in.read(); c != '\n'; c = in.read()) {
      if (c < 0) throw new EOFException();
      if (c != '\r') b.write(c);
    }
    return b.toString("ISO-8859-1");
  }

  static void readHeaders(InputStream in, Map<String, String> hd) throws IOException {
    for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
      int colon = h.indexOf(':');
      if (colon > 0) hd.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
    }
  }

  static void parseForm(String s, Map<String, String> q) {
    for (String pair : s.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
          URLDecoder.decode(pair.substring(eq + 1), UTF_8));
    }
  }

  static Reply json(Object o) {
    return o == null ? new Reply(404, "text/plain", "not found".getBytes(UTF_8))
        : new Reply(200, "application/json; charset=utf-8", toJson(o).getBytes(UTF_8));
  }

  static Reply route(Req r) throws IOException {
    String p = r.path;
    switch (r.host) {
      case "dsx.weather.com":
        return json(p.startsWith("/wxd/v3/") ? weather(p) : null);
      case "api.weather.com":
        return json(p.startsWith("/v3/aggcommon/") ? hourly15(r.q.get("geocode")) : null);
      case "api.waqi.info":
        return json(p.startsWith("/mapq/bounds") ? stationsIn(r.q.get("bounds")) : null);
      case "mapidroid.aqicn.org":
        boolean detail = p.startsWith("/aqicn/json/android/") && p.endsWith("/v9.json");
        return json(detail ? stationDetail(p.substring(20, p.length() - 8)) : null);
      case "maps.google.cn":
        boolean geo = p.equals("/maps/api/geocode/json");
        return json(geo ? geocode(r.q.get("latlng"), r.q.getOrDefault("language", "en_US")) : null);
      case "weather-backend.example":
        return backend(r);
      default:
        return json(null);
    }
  }

  // ---- JSON and numbers ----

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String toJson(Object o) {
    if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream()
        .map(e -> toJson(e.getKey()) + ":" + toJson(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    if (o instanceof List) return ((List<?>) o).stream()
        .map(ServiceStandIn::toJson).collect(Collectors.joining(",", "[", "]"));
    // strings here never hold control characters, so quotes and backslashes are all there is to escape
    if (o instanceof String) return "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    return String.valueOf(o);
  }

  /** Deterministic pseudo-random number in [0,1) from the given parts (splitmix mixing). */
  static double rnd(long... parts) {
    long h = 0x9E3779B97F4A7C15L;
    for (long p : parts) {
      h = (h ^ p) * 0xBF58476D1CE4E5B9L;
      h = (h ^ (h >>> 31)) * 0x94D049BB133111EBL;
      h ^= h >>> 29;
    }
    return (h >>> 11) / (double) (1L << 53);
  }

  static double[] numbers(String csv) {
    return Arrays.stream(csv.split(",")).mapToDouble(x -> Double.parseDouble(x.trim())).toArray();
  }

  static double clamp(double x, double lo, double hi) { return max(lo, min(hi, x)); }
  static double r1(double x) { return round(x * 10) / 10.0; }
  static long now() { return System.currentTimeMillis() / 1000; }
  /** The place's local time, approximated from its longitude. */
  static ZoneOffset offsetAt(double lon) { return ZoneOffset.ofHours((int) round(lon / 15)); }

  // ---- weather model ----

  static class Hour {
    OffsetDateTime t;
    double cloud, temp, hi, wc, rh, dew, wspd, pres, vis, uv, qpf;
    int wdir, pop, icon;
    String phrase;
  }

  static int icon(double cloud, boolean night, double temp, boolean fog) {
    if (cloud > 0.8) {
      double wet = (cloud - 0.8) / 0.2;
      return temp <= 0 ? 16 : temp <= 2 ? 5 : temp > 22 && wet > 0.6 ? 4 : wet > 0.5 ? 12 : 11;
    }
    if (fog) return 20;
    if (cloud > 0.65) return 26;
    if (cloud > 0.45) return night ? 27 : 28;
    if (cloud > 0.3) return night ? 29 : 30;
    if (cloud > 0.15) return night ? 33 : 34;
    return night ? 31 : 32;
  }

  static String phrase(int icon) {
    int[] icons = {4, 5, 11, 12, 16, 20, 26, 27, 28, 29, 30, 31, 32, 33, 34};
    String[] phrases = {"Thunderstorms", "Rain / Snow", "Light Rain", "Rain", "Snow", "Fog", "Cloudy",
        "Mostly Cloudy", "Mostly Cloudy", "Partly Cloudy", "Partly Cloudy", "Clear", "Sunny", "Mostly Clear",
        "Mostly Sunny"};
    return phrases[Arrays.binarySearch(icons, icon)];
  }

  static String uvText(double uv) {
    return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme";
  }

  /** The weather of one place: every value follows from the place, the date and the hour. */
  static class Model {
    final double lat, lon; final ZoneOffset off; final long key;

    Model(double[] latLon) {
      lat = round(latLon[0] * 100) / 100.0;
      lon = round(latLon[1] * 100) / 100.0;
      off = offsetAt(lon);
      key = round(lat * 100) * 100000 + round(lon * 100);
    }

    /** Sunrise and sunset in local minutes of the day, and the sun's declination in degrees (NOAA formula). */
    double[] sun(LocalDate d) {
      double g = 2 * PI / 365 * (d.getDayOfYear() - 1);
      double eq = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g)
          - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g));
      double decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g)
          + 0.000907 * sin(2 * g) - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g);
      double la = toRadians(lat);
      double c = cos(toRadians(90.833)) / (cos(la) * cos(decl)) - tan(la) * tan(decl);
      double ha = toDegrees(acos(clamp(c, -1, 1)));
      double noon = 720 - 4 * lon - eq + off.getTotalSeconds() / 60.0;
      return new double[]{clamp(noon - 4 * ha, 0, 1439), clamp(noon + 4 * ha, 0, 1439), toDegrees(decl)};
    }

    String sunIso(LocalDate d, double minutes) {
      return d.atTime(LocalTime.ofSecondOfDay(round(minutes) * 60)).atOffset(off).format(ISO);
    }

    Hour hour(long epochHour) {
      Hour h = new Hour();
      h.t = Instant.ofEpochSecond(epochHour * 3600).atOffset(off);
      LocalDate date = h.t.toLocalDate();
      long e = date.toEpochDay();
      int hr = h.t.getHour();
      double[] s = sun(date);
      double absLat = abs(lat), season = cos(2 * PI * (date.getDayOfYear() - 200) / 365.25) * signum(lat);
      double dayCloud = rnd(key, e, 1);
      double mean = 29 - 0.4 * absLat + 0.25 * absLat * season + 6 * (rnd(key, e, 2) - 0.5);
      double range = 5 + 6 * rnd(key, e, 3) - 3 * dayCloud;
      boolean night = hr * 60 < s[0] || hr * 60 > s[1] || s[1] - s[0] < 1;
      boolean fog = rnd(key, e, 5) < 0.1 && hr >= 4 && hr <= 9;
      h.cloud = clamp(dayCloud + 0.3 * (rnd(key, epochHour, 4) - 0.5), 0, 1);
      h.temp = mean + range / 2 * cos(2 * PI * (hr - 15) / 24);
      double wet = max(0, (h.cloud - 0.8) / 0.2);
      h.icon = icon(h.cloud, night, h.temp, fog);
      h.phrase = phrase(h.icon);
      h.rh = round(clamp(40 + 50 * h.cloud + 2 * (mean - h.temp) + (fog ? 30 : 0), 10, 100));
      double gamma = log(h.rh / 100) + 17.62 * h.temp / (243.12 + h.temp);
      h.dew = 243.12 * gamma / (17.62 - gamma);
      h.wspd = (4 + 26 * rnd(key, e, 6)) * (0.8 + 0.4 * rnd(key, epochHour, 7));
      h.wdir = (int) ((360 * rnd(key, e, 8) + 40 * rnd(key, epochHour, 9) + 340) % 360);
      h.pres = 1022 - 18 * h.cloud + 1.5 * sin(2 * PI * hr / 12);
      h.pop = (int) round((wet > 0 ? 60 + 35 * wet : 40 * h.cloud) / 10) * 10;
      h.qpf = wet > 0 ? r1(0.2 + 6 * wet) : 0.0;
      h.vis = r1(fog ? 0.8 : wet > 0 ? 8 - 5 * wet : 16 - 4 * h.cloud);
      double noonUv = 12.5 * pow(max(0, cos(toRadians(lat - s[2]))), 2.5);
      h.uv = night ? 0 : noonUv * sin(PI * (hr * 60 - s[0]) / (s[1] - s[0])) * (1 - 0.6 * h.cloud);
      double vapour = h.rh / 100 * 6.105 * exp(17.27 * h.temp / (237.7 + h.temp)), v = pow(h.wspd, 0.16);
      h.hi = h.temp < 27 ? h.temp : h.temp + 0.33 * vapour - 0.7 * h.wspd / 3.6 - 4; // Steadman
      boolean chill = h.temp <= 10 && h.wspd > 4.8;
      h.wc = chill ? 13.12 + 0.6215 * h.temp - 11.37 * v + 0.3965 * h.temp * v : h.temp;
      return h;
    }

    /** A day or night part of the daily forecast: its hour with the highest chance of rain speaks for it. */
    Map<String, Object> part(long firstHour, int from, int to, boolean night) {
      Hour best = hour(firstHour + from);
      for (int i = from + 1; i <= to; i++) {
        Hour h = hour(firstHour + i);
        if (h.pop > best.pop) best = h;
      }
      int ic = icon(best.cloud, night, best.temp, false);
      return obj("phrase_32char", phrase(ic), "icon_code", ic, "wdir", best.wdir, "pop", best.pop,
          "metric", obj("wspd", round(best.wspd)));
    }
  }

  static Object weather(String path) {
    Matcher m = WXD.matcher(path);
    if (!m.find()) return null;
    Model w = new Model(numbers(m.group(2)));
    long now = now(), nowHour = now / 3600;
    List<Object> out = new ArrayList<>();
    for (String name : m.group(1).split(";")) {
      if (name.equals("MORecord")) {
        Hour h = w.hour(nowHour);
        LocalDate today = h.t.toLocalDate();
        double[] s = w.sun(today);
        out.add(obj("id", name, "status", 200, "generatedTime", now - 180 - now % 300, "doc", obj("MOData", obj(
            "tmpC", round(h.temp), "wx", h.phrase, "rH", round(h.rh), "hIC", round(h.hi), "wDir", h.wdir,
            "wSpdK", round(h.wspd), "uvDes", uvText(h.uv), "uvIdx", round(h.uv),
            "presChnge", r1(h.pres - w.hour(nowHour - 3).pres), "pres", r1(h.pres), "visK", h.vis,
            "dwptC", round(h.dew), "sky", h.icon, "_sunriseISOLocal", w.sunIso(today, s[0]),
            "_sunsetISOLocal", w.sunIso(today, s[1])))));
      } else if (name.equals("DHRecord")) {
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
          Hour h = w.hour(nowHour + i);
          hours.add(obj("locValTm", String.format("%02d0000", h.t.getHour()), "hrNum", i, "sky", h.icon,
              "wSpdK", round(h.wspd), "pOP", h.pop, "wDir", h.wdir, "tmpC", round(h.temp),
              "mslpMb", r1(h.pres), "hIC", round(h.hi), "wCC", round(h.wc), "visK", h.vis,
              "rH", round(h.rh), "uvIdxRw", r1(h.uv), "uvDes", uvText(h.uv), "tSnsblWx", h.phrase));
        }
        out.add(obj("id", name, "status", 200, "doc", obj("DHData", hours)));
      } else if (name.equals("15DayForecast")) {
        OffsetDateTime local = Instant.ofEpochSecond(now).atOffset(w.off);
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 15; d++) {
          long first = local.toLocalDate().plusDays(d).atStartOfDay().toEpochSecond(w.off) / 3600;
          LongSummaryStatistics temps = LongStream.range(first, first + 24)
              .map(i -> round(w.hour(i).temp)).summaryStatistics();
          boolean dayOver = d == 0 && local.getHour() >= 15;
          Map<String, Object> day = new LinkedHashMap<>();
          if (!dayOver) day.put("day", w.part(first, 10, 16, false));
          day.put("night", w.part(first, 20, 23, true));
          day.put("metric", obj("max_temp", dayOver ? null : temps.getMax(), "min_temp", temps.getMin()));
          days.add(day);
        }
        out.add(obj("id", name, "status", 200, "currentTime", now,
            "doc", obj("fcstdaily15alluoms", obj("forecasts", days))));
      } else {
        out.add(obj("id", name, "status", 204));
      }
    }
    return out;
  }

  static Object hourly15(String geocode) {
    Model w = new Model(numbers(geocode));
    Map<String, List<Object>> series = new LinkedHashMap<>();
    long nowHour = now() / 3600;
    for (int i = 0; i < 360; i++) {
      Hour h = w.hour(nowHour + i);
      Object[] kv = {"validTimeLocal", h.t.format(ISO),
          "dayOfWeek", h.t.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
          "temperature", round(h.temp), "temperatureFeelsLike", round(h.temp >= 27 ? h.hi : h.wc),
          "pressureMeanSeaLevel", r1(h.pres), "iconCode", h.icon, "windSpeed", round(h.wspd),
          "precipChance", h.pop, "windDirection", h.wdir, "visibility", h.vis,
          "relativeHumidity", round(h.rh), "uvIndex", round(h.uv), "uvDescription", uvText(h.uv),
          "wxPhraseLong", h.phrase, "qpf", h.qpf};
      for (int k = 0; k < kv.length; k += 2) {
        series.computeIfAbsent((String) kv[k], x -> new ArrayList<>()).add(kv[k + 1]);
      }
    }
    return obj("v3-wx-forecast-hourly-15day", series);
  }

  // ---- air quality ----

  /** AQI of a station at an hour: a level per place, spread over 10..320, varying by station and hour. */
  static long aqi(Station s, long epochHour) {
    double base = 10 + 310 * ((s.place.index * 0.618034) % 1);
    return round(clamp(base * (0.85 + 0.3 * rnd(s.place.index, s.k, epochHour)), 10, 320));
  }

  static Object stationsIn(String bounds) {
    double[] b = numbers(bounds);
    long nowHour = now() / 3600;
    List<Object> out = new ArrayList<>();
    for (Station s : stations.values()) {
      boolean inside = s.lat >= min(b[0], b[2]) && s.lat <= max(b[0], b[2])
          && s.lon >= min(b[1], b[3]) && s.lon <= max(b[1], b[3]);
      if (!inside) continue;
      String utime = Instant.ofEpochSecond(nowHour * 3600).atOffset(offsetAt(s.place.lon)).format(UTIME);
      out.add(obj("lat", round(s.lat * 10000) / 10000.0, "lon", round(s.lon * 10000) / 10000.0,
          "aqi", s.k == 1 ? "-" : String.valueOf(aqi(s, nowHour)), // one station per place shows no number
          "img", s.img, "utime", utime, "city", s.name));
    }
    return out;
  }

  /** Recent hourly values per pollutant; the dominant one's latest value is the station's AQI. */
  static Object stationDetail(String img) {
    Station s = stations.get(img);
    if (s == null) return null;
    long nowHour = now() / 3600;
    int dominant = new int[]{0, 1, 5}[(int) (3 * rnd(s.place.index, s.k, 1))];
    Map<String, Object> historic = new LinkedHashMap<>();
    for (int j = 0; j < POLLUTANTS.length; j++) {
      double share = j == dominant ? 1 : 0.2 + 0.7 * rnd(s.place.index, s.k, j + 2);
      List<Object> list = new ArrayList<>();
      Map<String, Object> byHoursAgo = new LinkedHashMap<>();
      for (int ago = 0; ago < 24; ago++) {
        list.add(round(aqi(s, nowHour - ago) * share));
        byHoursAgo.put(String.valueOf(ago), list.get(ago));
      }
      historic.put(POLLUTANTS[j], j == 0 || j == 1 || j == 3 ? list : byHoursAgo);
    }
    return obj("historic", historic);
  }

  // ---- geocoding ----

  static Object geocode(String latlng, String language) {
    double[] ll = numbers(latlng);
    Place best = null;
    double bestDist = 1.5;
    for (Place p : places.values()) {
      double d = hypot(p.lat - ll[0], p.lon - ll[1]);
      if (p.type == 3 && d <= bestDist) { best = p; bestDist = d; }
    }
    // Google's Geocoding API resolves points anywhere on land, but this stub gives ZERO_RESULTS
    // for any point more than 1.5 degrees from every type-3 place in city.txt.
    if (best == null) return obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
    String lang = language.replace('-', '_');
    boolean zh = lang.startsWith("zh");
    String[] types = {"locality", "administrative_area_level_1", "country"};
    List<Object> parts = new ArrayList<>();
    List<String> names = new ArrayList<>();
    Place p = best;
    for (int i = 0; i < 3 && p != null; i++, p = places.get(p.parent)) {
      String name = lang.startsWith("zh_CN") ? p.name : zh ? p.trad : p.en;
      names.add(name);
      parts.add(obj("long_name", name, "short_name", zh && p.type != 1 ? name : p.shortName,
          "types", Arrays.asList(types[i], "political")));
    }
    if (zh) Collections.reverse(names);
    // Google's Geocoding API usually answers a reverse lookup with several results, from street
    // address up to country, but this stub gives one result. That result is built from the nearest
    // type-3 place and at most two of its parents.
    return obj("status", "OK", "results", Collections.singletonList(obj("address_components", parts,
        "formatted_address", String.join(zh ? "" : ", ", names))));
  }

  // ---- the app's backend ----

  static long wallpaperUpdateTime(int set) { return 1577836800L + set * 604800L; }

  static Map<String, Object> devJson(Device d, long now) {
    return obj("aqiTime", d.aqi - now, "curTime", now, "perhourTime", d.perhour, "hourPro", d.hourPro);
  }

  static Reply backend(Req r) throws IOException {
    String act = r.q.getOrDefault("act", ""), php = r.path.replace("/weather/", "");
    long now = now();
    if (php.equals("weather.php") && act.equals("upDevice")) {
      String sid = new BigInteger(130, random).toString(32), id = r.q.getOrDefault("deviceId", "");
      Map<String, Object> wp = new LinkedHashMap<>();
      for (int set = 1; set <= WALLPAPER_SETS; set++) wp.put(String.valueOf(set), wallpaperUpdateTime(set));
      Reply reply;
      synchronized (devices) {
        Device d = devices.computeIfAbsent(id, x -> new Device());
        if (d.num == 0) d.num = devices.size();
        sessions.put(sid, d);
        Map<String, Object> unpaid = obj("uid", 0, "subscribAll", 0, "subscribAQI", 0, "subscribVIP", 0,
            "subscribHour", 0, "bindVIP", 0, "buyWP", new ArrayList<>());
        reply = json(obj("id", d.num, "acc", unpaid, "dev", devJson(d, now), "wp", wp, "upver", obj("a", version)));
      }
      reply.cookie = "PHPSESSID=" + sid + "; path=/";
      return reply;
    }
    if (php.equals("weather.php") && act.equals("rewardVideo")) {
      Matcher m = Pattern.compile("PHPSESSID=([^;\\s]+)").matcher(r.hd.getOrDefault("cookie", ""));
      int adtype = Integer.parseInt(r.q.getOrDefault("adtype", "0"));
      int days = adtype == 1 || adtype == 10 ? 1 : adtype == 2 ? 3 : 0;
      synchronized (devices) {
        Device d = m.find() ? sessions.get(m.group(1)) : null;
        if (d == null || days == 0) return json(obj("err", 1));
        if (adtype != 10) d.aqi = max(now, d.aqi) + days * 86400L;
        if (adtype == 2) d.hourPro = max(now, d.hourPro) + days * 86400L;
        if (adtype == 10) d.perhour = max(now, d.perhour) + days * 86400L;
        return json(obj("err", 0, "dev", devJson(d, now), "day", days, "adtype", adtype));
      }
    }
    if (php.equals("product.php") && act.equals("buy")) {
      int set = Integer.parseInt(r.q.getOrDefault("id", "0"));
      if (set < 1 || set > WALLPAPER_SETS) return json(obj("err", 0));
      List<Object> pics = new ArrayList<>();
      for (int type = 0; type < 6; type++) { // weather, time, sunRise, sunRet, random, bg
        int start = (set * 7 + type * 3) % 24;
        pics.add(obj("pic", "wp/" + set + "/" + type + ".png", "priority", 10 + 10 * ((set + type) % 3),
            "type", type, "Time_Start", String.format("%02d:00", start),
            "Time_End", String.format("%02d:00", (start + 8) % 24), "Sun_Start", -(10 * set + 20),
            "Sun_End", 10 * set + 20, "weatherType", type == 0 ? 2 + 2 * set : 0));
      }
      return json(obj("err", 1, "data", obj("id", set, "updateTime", wallpaperUpdateTime(set), "data", pics)));
    }
    Matcher pic = PIC.matcher(r.path);
    int picSet = pic.matches() ? Integer.parseInt(pic.group(1)) : 0;
    if (picSet >= 1 && picSet <= WALLPAPER_SETS) {
      BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB); // solid, colour from the path
      for (int y = 0; y < 96; y++) {
        for (int x = 0; x < 64; x++) image.setRGB(x, y, r.path.hashCode() & 0xFFFFFF);
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      return new Reply(200, "image/png", png.toByteArray());
    }
    return json(null);
  }
}
