/*
 * Stand-in for the e-paper XML API server, which can't be had here (see LocalServer). One route,
 * POST /epapi/getData: the body is the app's epaperRequest XML; the answer is an epaperResponse
 * computed from the request and the data in EpaperData, in the form the app's Simple XML response
 * models read. Problems in a request give the error envelope (HTTP 200, success false, <error>):
 * id 1 malformed or unknown request, 2 authentication failed, 3 not entitled, 4 not found.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public final class EpaperApi implements HttpHandler {

    /** Context path; config.json's api.epAPI is the base URL plus this. */
    public static final String PATH = "/epapi/";

    static final String RESPONSE_NAMESPACE = "http://api.epaper.example/schema/product/hugo_epapi/4.5";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    static final int ERROR_REQUEST = 1;
    static final int ERROR_AUTHENTICATION = 2;
    static final int ERROR_NOT_ENTITLED = 3;
    static final int ERROR_NOT_FOUND = 4;

    /** The session id the app sends while nobody is signed in. */
    static final String NO_USER = "placeholder";

    private static final int KEPT_QUERIES = 100;

    /** A request the API refuses; becomes the error envelope. */
    static final class ApiError extends Exception {
        final int id;

        ApiError(int id, String message) {
            super(message);
            this.id = id;
        }
    }

    /** A search result kept under its query id for getSearchResultEntities. */
    private static final class Hit {
        final EpaperData.Page page;
        final EpaperData.Article article;

        Hit(EpaperData.Page page, EpaperData.Article article) {
            this.page = page;
            this.article = article;
        }
    }

    private final EpaperData data;
    private final AtomicLong nextQueryId = new AtomicLong(1);
    private final Map<Long, List<Hit>> queries = new LinkedHashMap<Long, List<Hit>>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, List<Hit>> eldest) {
            return size() > KEPT_QUERIES;
        }
    };

    public EpaperApi() {
        this(EpaperData.get());
    }

    EpaperApi(EpaperData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(PATH + "getData")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().add("Allow", "POST");
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String fileBase = host != null ? "http://" + host + "/" : LocalServer.baseUrl();
            String answer = answer(readAll(exchange.getRequestBody()), fileBase);
            send(exchange, 200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The response XML for a request XML; file URLs start with fileBase (ending in "/"). */
    String answer(String requestXml, String fileBase) {
        try {
            return dispatch(parse(requestXml), fileBase);
        } catch (ApiError e) {
            return errorEnvelope(e.id, e.getMessage());
        } catch (RuntimeException e) {
            return errorEnvelope(ERROR_REQUEST, "Bad request: " + e.getMessage());
        }
    }

    private String dispatch(Element root, String fileBase) throws ApiError {
        if (!"epaperRequest".equals(name(root))) {
            throw new ApiError(ERROR_REQUEST, "Root element must be epaperRequest");
        }
        if (root.getAttribute("version").isEmpty() || child(root, "deviceInfo") == null) {
            throw new ApiError(ERROR_REQUEST, "version and deviceInfo are required");
        }
        List<Element> payloads = new ArrayList<>();
        for (Element e : children(root)) {
            if (!"deviceInfo".equals(name(e)) && !"authentication".equals(name(e))) {
                payloads.add(e);
            }
        }
        if (payloads.isEmpty()) {
            throw new ApiError(ERROR_REQUEST, "No request payload");
        }
        String payload = name(payloads.get(0));
        for (Element e : payloads) {
            if (!payload.equals(name(e))) {
                throw new ApiError(ERROR_REQUEST, "Mixed request payloads");
            }
        }
        switch (payload) {
            case "getEditionDefsWithSubscriptions":
                return editionDefs(payloads.get(0), authenticate(root));
            case "findEditions":
                return findEditions(payloads.get(0), authenticate(root), fileBase);
            case "getPages":
                return getPages(payloads, authenticate(root), fileBase);
            case "searchInEdition":
                authenticate(root);
                return searchInEdition(payloads.get(0));
            case "getSearchResultEntities":
                authenticate(root);
                return searchResultEntities(payloads.get(0));
            case "userHasEpaperEntitlements":
                return entitlements(authenticate(root));
            case "getEditionIndex":
                authenticate(root);
                return editionIndex(payloads.get(0));
            default:
                throw new ApiError(ERROR_REQUEST, "Unknown request " + payload);
        }
    }

    /**
     * The user the authentication names, or null for nobody signed in (the "placeholder" session
     * or the FREEBEER site). Each type needs its attributes; the service, application or site
     * must be this server's.
     */
    private EpaperData.User authenticate(Element root) throws ApiError {
        Element auth = child(root, "authentication");
        if (auth == null) {
            throw new ApiError(ERROR_AUTHENTICATION, "Authentication required");
        }
        Map<String, String> attrs = new LinkedHashMap<>();
        for (Element a : children(auth)) {
            if ("attribute".equals(name(a))) {
                attrs.put(a.getAttribute("name"), a.getAttribute("value"));
            }
        }
        String type = auth.getAttribute("type");
        switch (type) {
            case "c1":
                requireEqual(attrs, "serviceId", data.serviceId);
                return sessionUser(attrs, "serviceSessionId");
            case "piano":
                requireEqual(attrs, "applicationId", data.pianoApplicationId);
                return sessionUser(attrs, "userId");
            case "zephr":
                requireEqual(attrs, "siteName", data.siteName);
                return sessionUser(attrs, "sessionId");
            case "freebeer":
                requireEqual(attrs, "siteName", "FREEBEER");
                return null;
            case "userpass": {
                EpaperData.User user = data.userByLogin(required(attrs, "user"), required(attrs, "password"));
                if (user == null) {
                    throw new ApiError(ERROR_AUTHENTICATION, "Wrong user or password");
                }
                return user;
            }
            default:
                throw new ApiError(ERROR_AUTHENTICATION, "Unknown authentication type '" + type + "'");
        }
    }

    private EpaperData.User sessionUser(Map<String, String> attrs, String attribute) throws ApiError {
        String session = required(attrs, attribute);
        if (NO_USER.equals(session)) {
            return null;
        }
        EpaperData.User user = data.userBySession(session);
        if (user == null) {
            throw new ApiError(ERROR_AUTHENTICATION, "Unknown session");
        }
        return user;
    }

    private static String required(Map<String, String> attrs, String name) throws ApiError {
        String value = attrs.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(ERROR_AUTHENTICATION, "Authentication attribute " + name + " missing");
        }
        return value;
    }

    private static void requireEqual(Map<String, String> attrs, String name, String expected) throws ApiError {
        if (!expected.equals(required(attrs, name))) {
            throw new ApiError(ERROR_AUTHENTICATION, "Unknown " + name);
        }
    }

    // ---- payloads ----

    private String editionDefs(Element request, EpaperData.User user) throws ApiError {
        if (!data.newspaperName.equalsIgnoreCase(request.getAttribute("newspaperName"))) {
            throw new ApiError(ERROR_NOT_FOUND, "Unknown newspaper " + request.getAttribute("newspaperName"));
        }
        // An optional editionDefId list narrows the answer to those publications.
        List<Long> wanted = new ArrayList<>();
        Element idList = child(request, "editionDefId");
        if (idList != null) {
            for (Element id : children(idList)) {
                wanted.add(Long.parseLong(id.getTextContent().trim()));
            }
        }
        Xml xml = envelope();
        xml.open("editionDefs").attr("newspaperName", data.newspaperName);
        int count = 0;
        for (EpaperData.Publication pub : data.listedPublications()) {
            if (!wanted.isEmpty() && !wanted.contains(pub.id)) {
                continue;
            }
            LocalDate first = null;
            LocalDate last = null;
            for (EpaperData.Edition e : pub.editions) {
                LocalDate d = e.date();
                first = first == null || d.isBefore(first) ? d : first;
                last = last == null || d.isAfter(last) ? d : last;
            }
            xml.open("editionDef")
                    .attr("id", pub.id)
                    .attr("name", pub.name)
                    .attr("selected", false)
                    .attr("default", count == 0)
                    .attr("deselectable", true)
                    .attr("sort", pub.sort)
                    .attr("virtualEdition", false)
                    .attr("highlighted", pub.highlighted)
                    .attr("rangeStartDate", String.valueOf(first))
                    .attr("rangeEndDate", String.valueOf(last))
                    .attr("trial", pub.trial)
                    .attr("publicationInterval", pub.interval)
                    .attr("subscribed", data.isSubscribed(user, pub))
                    .attr("paid", pub.paid)
                    .close();
            count++;
        }
        if (count == 0) {
            throw new ApiError(ERROR_NOT_FOUND, "No such publications");
        }
        xml.close();
        return xml.end();
    }

    /**
     * Each fromDate asks for up to maxHits editions of one publication from startDate: BACKWARD
     * gives those on or before it, newest first; FORWARD those on or after it, oldest first. Each
     * edition comes with its first page and that page's documents (the cover).
     */
    private String findEditions(Element request, EpaperData.User user, String fileBase) throws ApiError {
        List<EpaperData.Edition> found = new ArrayList<>();
        List<Element> queries = children(request);
        if (queries.isEmpty()) {
            throw new ApiError(ERROR_REQUEST, "findEditions needs a fromDate");
        }
        for (Element q : queries) {
            if (!"fromDate".equals(name(q))) {
                throw new ApiError(ERROR_REQUEST, "Unsupported findEditions query " + name(q));
            }
            EpaperData.Publication pub = publication(q.getAttribute("editionDefId"));
            LocalDate start = date(q.getAttribute("startDate"));
            int maxHits = Integer.parseInt(q.getAttribute("maxHits"));
            String direction = q.getAttribute("direction");
            List<EpaperData.Edition> editions = new ArrayList<>();
            for (EpaperData.Edition e : pub.editions) {
                if ("BACKWARD".equals(direction) ? !e.date().isAfter(start)
                        : "FORWARD".equals(direction) ? !e.date().isBefore(start)
                        : failDirection(direction)) {
                    editions.add(e);
                }
            }
            Comparator<EpaperData.Edition> byDate = Comparator.comparing(EpaperData.Edition::date);
            editions.sort("BACKWARD".equals(direction) ? byDate.reversed() : byDate);
            for (int i = 0; i < editions.size() && i < maxHits; i++) {
                if (!found.contains(editions.get(i))) {
                    found.add(editions.get(i));
                }
            }
        }
        Xml xml = envelope();
        xml.open("editions");
        for (EpaperData.Edition e : found) {
            edition(xml, e, user, e.pages.subList(0, 1));
        }
        xml.close();
        xml.open("pageDocs");
        for (EpaperData.Edition e : found) {
            pageDoc(xml, e.pages.get(0), fileBase);
        }
        xml.close();
        return xml.end();
    }

    private static boolean failDirection(String direction) throws ApiError {
        throw new ApiError(ERROR_REQUEST, "Unknown direction " + direction);
    }

    /** The asked editions with their pages (all, or firstPage..lastPage) and page documents. */
    private String getPages(List<Element> requests, EpaperData.User user, String fileBase) throws ApiError {
        Xml xml = envelope();
        List<EpaperData.Page> allPages = new ArrayList<>();
        xml.open("editions");
        for (Element r : requests) {
            EpaperData.Publication pub = publication(r.getAttribute("editionDefId"));
            LocalDate date = date(r.getAttribute("publicationDate"));
            EpaperData.Edition edition = data.editionAt(pub.id, date);
            if (edition == null) {
                throw new ApiError(ERROR_NOT_FOUND, "No edition of " + pub.id + " on " + date);
            }
            if (!data.isEntitled(user, pub)) {
                throw new ApiError(ERROR_NOT_ENTITLED, "No entitlement for " + pub.name);
            }
            int first = r.hasAttribute("firstPage") ? Integer.parseInt(r.getAttribute("firstPage")) : 1;
            int last = r.hasAttribute("lastPage") ? Integer.parseInt(r.getAttribute("lastPage")) : edition.pages.size();
            if (first < 1 || last > edition.pages.size() || first > last) {
                throw new ApiError(ERROR_REQUEST, "Page range " + first + ".." + last + " outside 1.." + edition.pages.size());
            }
            List<EpaperData.Page> pages = edition.pages.subList(first - 1, last);
            edition(xml, edition, user, pages);
            allPages.addAll(pages);
        }
        xml.close();
        xml.open("pageDocs");
        for (EpaperData.Page page : allPages) {
            pageDoc(xml, page, fileBase);
        }
        xml.close();
        return xml.end();
    }

    /** Articles of the edition whose title or text holds every word of the query (any case). */
    private String searchInEdition(Element request) throws ApiError {
        long started = System.currentTimeMillis();
        EpaperData.Publication pub = publication(request.getAttribute("editionDefId"));
        LocalDate date = date(request.getAttribute("publicationDate"));
        EpaperData.Edition edition = data.editionAt(pub.id, date);
        if (edition == null) {
            throw new ApiError(ERROR_NOT_FOUND, "No edition of " + pub.id + " on " + date);
        }
        String query = EpaperData.lower(request.getAttribute("query")).trim();
        List<Hit> hits = new ArrayList<>();
        if (!query.isEmpty()) {
            String[] words = query.split("\\s+");
            for (EpaperData.Page page : edition.pages) {
                for (EpaperData.Article article : page.articles) {
                    String text = EpaperData.lower(article.story.title + " " + article.story.text);
                    boolean all = true;
                    for (String w : words) {
                        all &= text.contains(w);
                    }
                    if (all) {
                        hits.add(new Hit(page, article));
                    }
                }
            }
        }
        long queryId = nextQueryId.getAndIncrement();
        synchronized (queries) {
            queries.put(queryId, hits);
        }
        Xml xml = envelope();
        xml.open("searchResult")
                .attr("queryId", queryId)
                .attr("hits", hits.size())
                .attr("duration", System.currentTimeMillis() - started)
                .close();
        return xml.end();
    }

    private String searchResultEntities(Element request) throws ApiError {
        long queryId = Long.parseLong(request.getAttribute("queryId"));
        int startIndex = Integer.parseInt(request.getAttribute("startIndex"));
        int limit = Integer.parseInt(request.getAttribute("resultLimit"));
        if (startIndex < 0 || limit < 0) {
            throw new ApiError(ERROR_REQUEST, "startIndex and resultLimit must not be negative");
        }
        List<Hit> hits;
        synchronized (queries) {
            hits = queries.get(queryId);
        }
        if (hits == null) {
            throw new ApiError(ERROR_NOT_FOUND, "Unknown query " + queryId);
        }
        Xml xml = envelope();
        List<Hit> slice = hits.subList(Math.min(startIndex, hits.size()), Math.min(startIndex + limit, hits.size()));
        // The entity list needs at least one entry, so no hits means no element.
        if (!slice.isEmpty()) {
            xml.open("searchResultEntities");
            for (Hit hit : slice) {
                EpaperData.Edition edition = hit.page.edition;
                xml.open("searchResultEntity")
                        .attr("queryId", queryId)
                        .attr("articleId", hit.article.id)
                        .attr("editionDefId", edition.publication.id)
                        .attr("publicationDate", edition.date().toString())
                        .attr("pageNumber", hit.page.number)
                        .attr("pageDocId", hit.page.pageDocId());
                xml.open("title").text(hit.article.story.title).close();
                xml.open("body").text(hit.article.story.text).close();
                xml.close();
            }
            xml.close();
        }
        return xml.end();
    }

    /** True when the signed-in user holds a subscription. */
    private String entitlements(EpaperData.User user) {
        Xml xml = envelope();
        xml.open("userHasEpaperEntitlements")
                .text(String.valueOf(user != null && !user.subscriptions.isEmpty()))
                .close();
        return xml.end();
    }

    /** Departments in page order, each with its articles. */
    private String editionIndex(Element request) throws ApiError {
        long editionId;
        try {
            editionId = Long.parseLong(request.getAttribute("editionId").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ERROR_REQUEST, "Bad editionId");
        }
        EpaperData.Edition edition = data.editions.get(editionId);
        if (edition == null) {
            throw new ApiError(ERROR_NOT_FOUND, "Unknown edition " + editionId);
        }
        Map<String, List<EpaperData.Article>> departments = new LinkedHashMap<>();
        for (EpaperData.Page page : edition.pages) {
            for (EpaperData.Article article : page.articles) {
                departments.computeIfAbsent(article.story.department, k -> new ArrayList<>()).add(article);
            }
        }
        Xml xml = envelope();
        xml.open("editionIndex");
        for (Map.Entry<String, List<EpaperData.Article>> d : departments.entrySet()) {
            xml.open("department").attr("name", d.getKey()).attr("articleCount", d.getValue().size());
            for (EpaperData.Article a : d.getValue()) {
                xml.open("article").attr("id", a.id).attr("title", a.story.title).close();
            }
            xml.close();
        }
        xml.close();
        return xml.end();
    }

    // ---- shared parts ----

    private void edition(Xml xml, EpaperData.Edition e, EpaperData.User user, List<EpaperData.Page> pages) {
        EpaperData.Publication pub = e.publication;
        LocalDate date = e.date();
        int validDays = "weekly".equals(pub.interval) ? 6 : "monthly".equals(pub.interval) ? 29 : 0;
        xml.open("edition")
                .attr("editionDefId", pub.id)
                .attr("editionId", e.id)
                .attr("publicationDate", date.toString())
                .attr("validFrom", date.toString())
                .attr("validTo", date.plusDays(validDays).toString())
                .attr("pageCount", e.pages.size())
                .attr("advertisementCount", 0)
                .attr("updateTS", e.updateTS())
                .attr("type", pub.isSupplement() ? "SUPPLEMENT" : "NORMAL")
                .attr("subscribed", data.isEntitled(user, pub));
        for (EpaperData.Page page : pages) {
            xml.open("pageMeta")
                    .attr("editionId", e.id)
                    .attr("pageGroupId", 1)
                    .attr("pageDocId", page.pageDocId())
                    .attr("pageNumber", page.number)
                    .attr("pagination", String.valueOf(page.number))
                    .attr("department", page.department())
                    .attr("delayTime", 0)
                    .attr("type", pub.isSupplement() ? "SUPPLEMENT" : "NORMAL")
                    .attr("columnCount", 5)
                    .attr("originalPageWidth", EpaperData.PAGE_WIDTH)
                    .attr("originalPageHeight", EpaperData.PAGE_HEIGHT);
            for (EpaperData.Article a : page.articles) {
                xml.open("box")
                        .attr("boxId", a.boxId())
                        .attr("type", "article")
                        .attr("x", a.x)
                        .attr("y", a.y)
                        .attr("width", a.width)
                        .attr("height", a.height)
                        .attr("articleId", a.id);
                xml.open("meta").attr("type", "title").text(a.story.title).close();
                xml.open("meta").attr("type", "department").text(a.story.department).close();
                xml.close();
            }
            xml.close();
        }
        for (Long supplementId : e.supplementIds) {
            EpaperData.Edition s = data.editions.get(supplementId);
            xml.open("inlayEditionDef")
                    .attr("editionDefId", s.publication.id)
                    .attr("editionId", s.id)
                    .attr("publicationDate", s.date().toString())
                    .attr("name", s.publication.name)
                    .attr("type", "SUPPLEMENT")
                    .close();
        }
        xml.close();
    }

    /** The page's documents; page 1 also carries the edition's common and metadata zips. */
    private static void pageDoc(Xml xml, EpaperData.Page page, String fileBase) {
        String dir = fileBase + EpaperFiles.urlDir(page.edition);
        String p = "page" + page.number;
        xml.open("pageDoc").attr("id", page.pageDocId()).attr("updateTS", page.edition.updateTS());
        docUrl(xml, "HIGHRES", "pdf", (int) EpaperData.PAGE_WIDTH, (int) EpaperData.PAGE_HEIGHT, dir + p + ".pdf");
        docUrl(xml, "PAGEZIP", "zip", 0, 0, dir + p + ".zip");
        docUrl(xml, "THUMBNAIL", "png", EpaperFiles.THUMBNAIL_WIDTH, EpaperFiles.THUMBNAIL_HEIGHT, dir + p + EpaperFiles.THUMBNAIL_SUFFIX);
        docUrl(xml, "PREVIEW", "png", EpaperFiles.PREVIEW_WIDTH, EpaperFiles.PREVIEW_HEIGHT, dir + p + EpaperFiles.PREVIEW_SUFFIX);
        if (page.number == 1) {
            docUrl(xml, "PAGECOMZIP", "zip", 0, 0, dir + EpaperFiles.COMMON_ZIP);
            docUrl(xml, "PAGETRACZIP", "zip", 0, 0, dir + EpaperFiles.METADATA_ZIP);
        }
        xml.close();
    }

    private static void docUrl(Xml xml, String key, String type, int width, int height, String url) {
        xml.open("pageDocURL").attr("key", key).attr("type", type).attr("width", width).attr("height", height)
                .text(url).close();
    }

    private EpaperData.Publication publication(String id) throws ApiError {
        EpaperData.Publication pub = data.publications.get(Long.parseLong(id.trim()));
        if (pub == null) {
            throw new ApiError(ERROR_NOT_FOUND, "Unknown editionDefId " + id);
        }
        return pub;
    }

    private static LocalDate date(String text) throws ApiError {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new ApiError(ERROR_REQUEST, "Date must be yyyy-MM-dd: " + text);
        }
    }

    static String errorEnvelope(int id, String message) {
        Xml xml = new Xml();
        xml.open("epaperResponse")
                .attr("xmlns", RESPONSE_NAMESPACE)
                .attr("xmlns:xsi", XSI)
                .attr("version", "4.5")
                .attr("xsi:schemaLocation", RESPONSE_NAMESPACE + " epaperResponse.xsd");
        xml.open("success").text("false").close();
        xml.open("error").attr("id", id).text(message).close();
        return xml.end();
    }

    private static Xml envelope() {
        Xml xml = new Xml();
        xml.open("epaperResponse")
                .attr("xmlns", RESPONSE_NAMESPACE)
                .attr("xmlns:xsi", XSI)
                .attr("version", "4.5")
                .attr("xsi:schemaLocation", RESPONSE_NAMESPACE + " epaperResponse.xsd");
        xml.open("success").text("true").close();
        return xml;
    }

    // ---- XML reading ----

    private static Element parse(String xml) throws ApiError {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new ApiError(ERROR_REQUEST, "Request is not XML: " + e.getMessage());
        }
    }

    private static String name(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        for (Element e : children(parent)) {
            if (name.equals(name(e))) {
                return e;
            }
        }
        return null;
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

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- XML writing ----

    /** A small streaming writer: open, attributes, text, close; escapes all values. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        private final List<String> open = new ArrayList<>();
        private boolean inTag;

        Xml open(String name) {
            finishTag();
            sb.append('<').append(name);
            open.add(name);
            inTag = true;
            return this;
        }

        Xml attr(String name, Object value) {
            sb.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
            return this;
        }

        Xml text(String text) {
            finishTag();
            sb.append(escape(text));
            return this;
        }

        Xml close() {
            String name = open.remove(open.size() - 1);
            if (inTag) {
                sb.append("/>");
                inTag = false;
            } else {
                sb.append("</").append(name).append('>');
            }
            return this;
        }

        String end() {
            while (!open.isEmpty()) {
                close();
            }
            return sb.toString();
        }

        private void finishTag() {
            if (inTag) {
                sb.append('>');
                inTag = false;
            }
        }

        static String escape(String s) {
            StringBuilder out = new StringBuilder(s.length());
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '<': out.append("&lt;"); break;
                    case '>': out.append("&gt;"); break;
                    case '&': out.append("&amp;"); break;
                    case '"': out.append("&quot;"); break;
                    default: out.append(c);
                }
            }
            return out.toString();
        }
    }
}
