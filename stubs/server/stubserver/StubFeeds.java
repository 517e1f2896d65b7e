/*
 * The weather feeds of the stub server (see StubServer): the answers to
 * http://widget2.example/skywatch/rest/?method=NAME..., built per request from the files in
 * stubs/data/ (regions.txt, cities.txt, weather.txt, news.txt, quakes.txt, storms.txt), with the
 * element names the app's SAX handlers (hskywatch.xml.XML*Handler) read.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StubFeeds {

    static final String BASE = "http://widget2.example/skywatch/";
    private static final String[] THAI_MONTHS = {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.",
            "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};

    private final Path dir;

    StubFeeds(Path dir) {
        this.dir = dir;
    }

    /** The feed for a method, or null (answered 404) for an unknown method or id, or a city detail without time. */
    String answer(String method, Map<String, String> q) throws IOException {
        switch (method) {
            case "listCityDetail": return cityDetail(q);
            case "listRegionDetail": return regionDetail(q.get("regionid"), q.get("time"));
            case "listRegion": return regionList();
            case "listCityThai": return cityList("TH", "List Citys of Thailand");
            case "listCity": return cityList("W", "List Citys of Earth");
            case "listNews": return news(null);
            case "listNewsDetail": return q.get("newsid") == null ? null : news(q.get("newsid"));
            // quakes.txt: lat|lon|earthquake_time|earthquake_location|earthquake_size|deep|msg_tsunami_time|warning|watch
            case "listEvent": return items("List Event", rows("quakes.txt"), "lat", "lon", "earthquake_time",
                    "earthquake_location", "earthquake_size", "deep", "msg_tsunami_time", "warning", "watch");
            // storms.txt: lat|lon|date|storm_name|storm_level|storm_speed
            case "listStorm": return items("List Storm", rows("storms.txt"), "lat", "lon", "date",
                    "storm_name", "storm_level", "storm_speed");
            default: return null;
        }
    }

    // cities.txt: citys_id|kind|citys_name_thai|citys_name_eng|lat|lon|continent_id|continent_name|timezone|gmt
    private String cityDetail(Map<String, String> q) throws IOException {
        String[] city = null;
        if (q.get("cityid") != null) {
            city = find(rows("cities.txt"), 0, q.get("cityid"));
        } else if (q.get("lat") != null && q.get("lon") != null) {
            city = nearestThaiCity(q.get("lat"), q.get("lon"));
        }
        String[][] days = city == null ? null : weather(city[0]);
        // time=0 (day) or time=1 (night) picks the background; a request without it is refused
        if (days == null || !("0".equals(q.get("time")) || "1".equals(q.get("time")))) {
            return null;
        }
        String suffix = "1".equals(q.get("time")) ? "_night" : "_day";
        Xml x = new Xml("response").open("current")
                .el("citys_id", city[0])
                .el("citys_name_thai", city[2])
                .el("timezone", city[8])
                .el("gmt", city[9])
                .el("img_full", image(slug(city[3]) + suffix))
                .el("show_date", showDate(0));
        day(x, days[0], true).close("current").open("datas");
        for (int i = 1; i <= 3; i++) {
            day(x.open("item").el("show_date", showDate(i)), days[i], false).close("item");
        }
        return x.close("datas").end();
    }

    private String[] nearestThaiCity(String latText, String lonText) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(latText.trim());
            lon = Double.parseDouble(lonText.trim());
        } catch (NumberFormatException e) {
            return null; // answered 404
        }
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] c : rows("cities.txt")) {
            if (!c[1].equals("TH")) {
                continue;
            }
            double dLat = Double.parseDouble(c[4]) - lat;
            double dLon = (Double.parseDouble(c[5]) - lon) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    // regions.txt: region_id|region_name|English name
    private String regionDetail(String id, String time) throws IOException {
        String[] region = id == null ? null : find(rows("regions.txt"), 0, id);
        String[][] days = region == null ? null : weather("R" + region[0]);
        if (days == null) {
            return null;
        }
        String[] d = days[0];
        return new Xml("response").open("item")
                .el("region_id", region[0])
                .el("region_name", region[1])
                .el("show_date", showDate(0))
                .el("temp_h", d[2])
                .el("temp_l", d[3])
                .el("temp_current", d[4])
                .el("humidity", d[5])
                .el("wind_condition", d[6])
                .el("forcast", d[1])
                .el("cond_sign", d[0])
                .el("img_full", image("region_" + slug(region[2]) + ("1".equals(time) ? "_night" : "_day")))
                .close("item").end();
    }

    private String regionList() throws IOException {
        Xml x = new Xml("response").el("head_title", "List Regions of Thailand");
        for (String[] r : rows("regions.txt")) {
            String[][] days = weather("R" + r[0]);
            if (days == null) {
                continue;
            }
            x.open("item").el("region_id", r[0]).el("region_name", r[1]).el("citys_name_eng", r[2])
                    .el("continent_id", "1").el("continent_name", "Asia");
            day(x, days[0], true)
                    .el("thumbnail", image("thumb_region_" + slug(r[2])))
                    .el("link_detail", BASE + "rest/?method=listRegionDetail&regionid=" + r[0])
                    .close("item");
        }
        return x.end();
    }

    private String cityList(String kind, String title) throws IOException {
        Xml x = new Xml("response").el("head_title", title);
        for (String[] c : rows("cities.txt")) {
            String[][] days = weather(c[0]);
            if (!c[1].equals(kind) || days == null) {
                continue;
            }
            x.open("item").el("citys_id", c[0]).el("citys_name_thai", c[2]).el("citys_name_eng", c[3])
                    .el("continent_id", c[6]).el("continent_name", c[7]);
            day(x, days[0], true)
                    .el("thumbnail", image("thumb_" + slug(c[3])))
                    .el("link_detail", BASE + "rest/?method=listCityDetail&cityid=" + c[0])
                    .close("item");
        }
        return x.end();
    }

    // news.txt: news_id|news_date|annouce_by|news_title|news_description
    private String news(String detailId) throws IOException {
        Xml x = new Xml("response");
        boolean found = false;
        for (String[] n : rows("news.txt")) {
            if (detailId != null && !n[0].equals(detailId)) {
                continue;
            }
            found = true;
            x.open("item").el("news_id", n[0]).el("news_title", n[3]).el("news_date", n[1])
                    .el("annouce_by", n[2]);
            if (detailId == null) {
                x.el("link_detail", BASE + "rest/?method=listNewsDetail&newsid=" + n[0]);
            } else {
                x.el("news_description", n[4]);
            }
            x.close("item");
        }
        return detailId != null && !found ? null : x.end();
    }

    private static String items(String title, List<String[]> rows, String... names) {
        Xml x = new Xml("response").el("head_title", title);
        for (String[] r : rows) {
            x.open("item");
            for (int i = 0; i < names.length; i++) {
                x.el(names[i], i < r.length ? r[i] : "");
            }
            x.close("item");
        }
        return x.end();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * One day's weather fields; the day array is weather.txt's cond_sign, cond_data, temp_h,
     * temp_l, temp_current, humidity, wind_condition.
     */
    private static Xml day(Xml x, String[] d, boolean withCurrent) {
        x.el("temp_h", d[2]).el("temp_l", d[3]);
        if (withCurrent) {
            x.el("temp_current", d[4]);
        }
        return x.el("humidity", d[5]).el("wind_condition", d[6]).el("cond_data", d[1])
                .el("cond_sign", d[0]);
    }

    /** "day month", one space, counted from today: e.g. "12 ธ.ค.". */
    static String showDate(int plusDays) {
        LocalDate d = LocalDate.now().plusDays(plusDays);
        return d.getDayOfMonth() + " " + THAI_MONTHS[d.getMonthValue() - 1];
    }

    static String image(String name) {
        return BASE + "img/" + name + ".png";
    }

    static String slug(String english) {
        return english.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    /** weather.txt: key|day|cond_sign|cond_data|temp_h|temp_l|temp_current|humidity|wind_condition */
    private String[][] weather(String key) throws IOException {
        String[][] days = new String[4][];
        for (String[] w : rows("weather.txt")) {
            if (w[0].equals(key) && w.length >= 9 && w[1].matches("[0-3]")) {
                String[] d = new String[7];
                System.arraycopy(w, 2, d, 0, 7);
                days[Integer.parseInt(w[1])] = d;
            }
        }
        for (String[] d : days) {
            if (d == null) {
                return null;
            }
        }
        return days;
    }

    private static String[] find(List<String[]> rows, int column, String value) {
        for (String[] r : rows) {
            if (r[column].equals(value.trim())) {
                return r;
            }
        }
        return null;
    }

    /** The rows of a data file: UTF-8, '|' between fields, blank lines and # comments skipped. */
    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            rows.add(f);
        }
        return rows;
    }

    /** A tiny XML writer: one element per line, text escaped, UTF-8 declaration, no BOM. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        private final String root;

        Xml(String root) {
            this.root = root;
            open(root);
        }

        Xml open(String name) {
            sb.append('<').append(name).append(">\n");
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append(">\n");
            return this;
        }

        Xml el(String name, String text) {
            sb.append('<').append(name).append('>');
            sb.append(text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            sb.append("</").append(name).append(">\n");
            return this;
        }

        String end() {
            return close(root).sb.toString();
        }
    }
}
