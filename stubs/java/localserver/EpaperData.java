/*
 * Part of the stand-in for the e-paper API server and its file host (see LocalServer): the data
 * set both serve, read from stubs/resources/localserver/epaper.json. Publication dates are counted
 * back from today each time they are asked for, so the data stays current.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class EpaperData {

    static final String RESOURCE = "/localserver/epaper.json";

    /** Page size in PDF points (A4); the boxes are given in the same units. */
    static final double PAGE_WIDTH = 595;
    static final double PAGE_HEIGHT = 842;

    static final class User {
        final String login;
        final String password;
        final String session;
        final Set<Long> subscriptions;

        User(String login, String password, String session, Set<Long> subscriptions) {
            this.login = login;
            this.password = password;
            this.session = session;
            this.subscriptions = subscriptions;
        }
    }

    static final class Story {
        final String department;
        final String title;
        final String text;

        Story(String department, String title, String text) {
            this.department = department;
            this.title = title;
            this.text = text;
        }
    }

    /** A publication (edition definition); supplements have a parent and are not listed. */
    static final class Publication {
        final long id;
        final String name;
        final String interval;
        final int sort;
        final boolean highlighted;
        final boolean paid;
        final boolean trial;
        final Long parentId;
        final List<Edition> editions = new ArrayList<>();
        final List<Story> stories = new ArrayList<>();

        Publication(long id, String name, String interval, int sort, boolean highlighted, boolean paid,
                    boolean trial, Long parentId) {
            this.id = id;
            this.name = name;
            this.interval = interval;
            this.sort = sort;
            this.highlighted = highlighted;
            this.paid = paid;
            this.trial = trial;
            this.parentId = parentId;
        }

        boolean isSupplement() {
            return parentId != null;
        }
    }

    static final class Article {
        final long id;
        final Story story;
        /** Box on the page in page units. */
        final double x, y, width, height;

        Article(long id, Story story, double x, double y, double width, double height) {
            this.id = id;
            this.story = story;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        long boxId() {
            return id * 10 + 1;
        }
    }

    static final class Page {
        final Edition edition;
        final int number;
        final List<Article> articles = new ArrayList<>();

        Page(Edition edition, int number) {
            this.edition = edition;
            this.number = number;
        }

        long pageDocId() {
            return edition.id * 100 + number;
        }

        String department() {
            return articles.get(0).story.department;
        }
    }

    static final class Edition {
        final long id;
        final Publication publication;
        final int daysAgo;
        final List<Page> pages = new ArrayList<>();
        final List<Long> supplementIds = new ArrayList<>();
        /** File names (e.g. "page5.pdf") the file host does not have for this edition. */
        final Set<String> unavailable = new HashSet<>();
        /** Re-published at each request: its update time is the request's, rounded up to the second. */
        boolean republishedOnRequest;

        Edition(long id, Publication publication, int daysAgo) {
            this.id = id;
            this.publication = publication;
            this.daysAgo = daysAgo;
        }

        LocalDate date() {
            return LocalDate.now().minusDays(daysAgo);
        }

        /** When the edition and its pages were last published: 05:00 on its day, or now. */
        String updateTS() {
            return republishedOnRequest
                    ? LocalDateTime.now().plusSeconds(1).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                    : date() + "T05:00:00";
        }

        List<Article> articles() {
            List<Article> all = new ArrayList<>();
            for (Page page : pages) {
                all.addAll(page.articles);
            }
            return all;
        }
    }

    final String newspaperName;
    final String serviceId;
    final String pianoApplicationId;
    final String siteName;
    final List<User> users = new ArrayList<>();
    /** All publications by id, listed ones in data order, then supplements. */
    final Map<Long, Publication> publications = new LinkedHashMap<>();
    final Map<Long, Edition> editions = new LinkedHashMap<>();

    private static EpaperData instance;

    static synchronized EpaperData get() {
        if (instance == null) {
            try (InputStream in = EpaperData.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    throw new IllegalStateException("Missing class path resource " + RESOURCE);
                }
                instance = new EpaperData(new JSONObject(readAll(in)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + RESOURCE, e);
            }
        }
        return instance;
    }

    EpaperData(JSONObject json) throws JSONException {
        newspaperName = json.getString("newspaperName");
        JSONObject auth = json.getJSONObject("auth");
        serviceId = auth.getString("serviceId");
        pianoApplicationId = auth.getString("pianoApplicationId");
        siteName = auth.getString("siteName");

        JSONArray usersJson = json.getJSONArray("users");
        for (int i = 0; i < usersJson.length(); i++) {
            JSONObject u = usersJson.getJSONObject(i);
            Set<Long> subs = new HashSet<>();
            JSONArray s = u.getJSONArray("subscriptions");
            for (int j = 0; j < s.length(); j++) {
                subs.add(s.getLong(j));
            }
            users.add(new User(u.getString("login"), u.getString("password"), u.getString("session"),
                    Collections.unmodifiableSet(subs)));
        }
        readPublications(json.getJSONArray("publications"), false);
        readPublications(json.getJSONArray("supplements"), true);
    }

    private void readPublications(JSONArray list, boolean supplements) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            Publication pub = new Publication(p.getLong("id"), p.getString("name"),
                    p.optString("interval", "daily"), p.optInt("sort", 0), p.optBoolean("highlighted"),
                    p.optBoolean("paid", true), p.optBoolean("trial"),
                    supplements ? p.getLong("parentId") : null);
            JSONArray stories = p.getJSONArray("stories");
            for (int j = 0; j < stories.length(); j++) {
                JSONObject s = stories.getJSONObject(j);
                pub.stories.add(new Story(s.getString("department"), s.getString("title"), s.getString("text")));
            }
            JSONArray eds = p.getJSONArray("editions");
            for (int k = 0; k < eds.length(); k++) {
                JSONObject e = eds.getJSONObject(k);
                Edition edition = new Edition(e.getLong("id"), pub, e.getInt("daysAgo"));
                edition.republishedOnRequest = e.optBoolean("republishedOnRequest");
                JSONArray sups = e.optJSONArray("supplements");
                for (int j = 0; sups != null && j < sups.length(); j++) {
                    edition.supplementIds.add(sups.getLong(j));
                }
                JSONArray missing = e.optJSONArray("unavailable");
                for (int j = 0; missing != null && j < missing.length(); j++) {
                    edition.unavailable.add(missing.getString(j));
                }
                layOutPages(edition, e.getInt("pages"), k);
                pub.editions.add(edition);
                editions.put(edition.id, edition);
            }
            publications.put(pub.id, pub);
        }
    }

    /**
     * Page p of the edition at position k gets the stories 2(p-1)+k and 2(p-1)+k+1 of its
     * publication (cyclic), one in the upper and one in the lower half of the page.
     */
    private static void layOutPages(Edition edition, int pageCount, int position) {
        List<Story> stories = edition.publication.stories;
        for (int p = 1; p <= pageCount; p++) {
            Page page = new Page(edition, p);
            for (int j = 0; j < 2; j++) {
                int index = (2 * (p - 1) + position + j) % stories.size();
                long articleId = edition.id * 100 + 2 * (p - 1) + j + 1;
                double top = 60 + j * (PAGE_HEIGHT - 120) / 2;
                page.articles.add(new Article(articleId, stories.get(index), 40, top, PAGE_WIDTH - 80,
                        (PAGE_HEIGHT - 120) / 2 - 20));
            }
            edition.pages.add(page);
        }
    }

    /** The listed publications (no supplements), in data order. */
    List<Publication> listedPublications() {
        List<Publication> list = new ArrayList<>();
        for (Publication p : publications.values()) {
            if (!p.isSupplement()) {
                list.add(p);
            }
        }
        return list;
    }

    User userBySession(String session) {
        for (User u : users) {
            if (u.session.equals(session)) {
                return u;
            }
        }
        return null;
    }

    User userByLogin(String login, String password) {
        for (User u : users) {
            if (u.login.equals(login) && u.password.equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** A user (null = nobody signed in) has a publication if it is subscribed (a supplement through its parent). */
    boolean isSubscribed(User user, Publication pub) {
        long id = pub.isSupplement() ? pub.parentId : pub.id;
        return user != null && user.subscriptions.contains(id);
    }

    /** Content is open if free, subscribed, or a trial publication for a signed-in user. */
    boolean isEntitled(User user, Publication pub) {
        Publication main = pub.isSupplement() ? publications.get(pub.parentId) : pub;
        return !main.paid || isSubscribed(user, main) || (main.trial && user != null);
    }

    Edition editionAt(long editionDefId, LocalDate date) {
        Publication pub = publications.get(editionDefId);
        if (pub == null) {
            return null;
        }
        for (Edition e : pub.editions) {
            if (e.date().equals(date)) {
                return e;
            }
        }
        return null;
    }

    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
