/*
 * Stand-in for the e-paper file host, which can't be had here (see LocalServer). GET
 * /files/editions/<editionId>/<name> serves files built from the data in EpaperData:
 *   page<N>.pdf          the page as a one-page PDF (PDFBox) with its articles' titles and text
 *   page<N>.thumb.png    small page image, page<N>.preview.png larger one (the cover of page 1)
 *   page<N>.zip          <articleId>.html per article on the page and default.html (the page)
 *   common.zip           streamview.html: all articles of the edition in page order
 *   metadata.zip         articles.json, pages.json, editions.json, publications.json, each a JSON
 *                        object keyed by article id, page number, edition id, publication id
 * A name the edition lists as unavailable, or any other name, gives 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class EpaperFiles implements HttpHandler {

    /** Context path of the file host. */
    public static final String PATH = "/files/";

    static final String COMMON_ZIP = "common.zip";
    static final String METADATA_ZIP = "metadata.zip";
    static final String THUMBNAIL_SUFFIX = ".thumb.png";
    static final String PREVIEW_SUFFIX = ".preview.png";
    static final int THUMBNAIL_WIDTH = 60;
    static final int THUMBNAIL_HEIGHT = 85;
    static final int PREVIEW_WIDTH = 150;
    static final int PREVIEW_HEIGHT = 212;

    private static final Pattern FILE = Pattern.compile(
            "/files/editions/(\\d+)/(page(\\d+)(\\.pdf|\\.zip|\\.thumb\\.png|\\.preview\\.png)|common\\.zip|metadata\\.zip)");

    private final EpaperData data;
    /** Built files by name and day (dates in the files move with today). */
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    public EpaperFiles() {
        this(EpaperData.get());
    }

    EpaperFiles(EpaperData data) {
        this.data = data;
    }

    /** The URL path of an edition's folder, relative to the server root, ending in "/". */
    static String urlDir(EpaperData.Edition edition) {
        return "files/editions/" + edition.id + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().add("Allow", "GET");
                EpaperApi.send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            byte[] body = file(path);
            if (body == null) {
                EpaperApi.send(exchange, 404, "text/plain", ("No file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            EpaperApi.send(exchange, 200, contentType(path), body);
        } finally {
            exchange.close();
        }
    }

    /** The file at the URL path, or null when there is none. */
    byte[] file(String path) throws IOException {
        Matcher m = FILE.matcher(path);
        if (!m.matches()) {
            return null;
        }
        EpaperData.Edition edition = data.editions.get(Long.parseLong(m.group(1)));
        String name = m.group(2);
        if (edition == null || edition.unavailable.contains(name)) {
            return null;
        }
        EpaperData.Page page = null;
        if (m.group(3) != null) {
            int number = Integer.parseInt(m.group(3));
            if (number < 1 || number > edition.pages.size()) {
                return null;
            }
            page = edition.pages.get(number - 1);
        }
        String key = path + "@" + LocalDate.now();
        byte[] cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        byte[] built;
        try {
            if (page == null) {
                built = COMMON_ZIP.equals(name) ? commonZip(edition) : metadataZip(edition);
            } else if (name.endsWith(".pdf")) {
                built = pdf(page);
            } else if (name.endsWith(".zip")) {
                built = pageZip(page);
            } else if (name.endsWith(THUMBNAIL_SUFFIX)) {
                built = png(page, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
            } else {
                built = png(page, PREVIEW_WIDTH, PREVIEW_HEIGHT);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        cache.put(key, built);
        return built;
    }

    private static String contentType(String path) {
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        } else if (path.endsWith(".png")) {
            return "image/png";
        }
        return "application/zip";
    }

    // ---- PDF ----

    private static byte[] pdf(EpaperData.Page page) throws IOException {
        EpaperData.Edition edition = page.edition;
        try (PDDocument doc = new PDDocument()) {
            PDPage pdPage = new PDPage(new PDRectangle((float) EpaperData.PAGE_WIDTH, (float) EpaperData.PAGE_HEIGHT));
            doc.addPage(pdPage);
            float h = (float) EpaperData.PAGE_HEIGHT;
            try (PDPageContentStream out = new PDPageContentStream(doc, pdPage)) {
                writeLine(out, PDType1Font.HELVETICA_BOLD, 12, 40, h - 35,
                        edition.publication.name + "  -  " + edition.date() + "  -  " + page.department());
                for (EpaperData.Article a : page.articles) {
                    // Box coordinates run from the top; PDF coordinates from the bottom.
                    out.addRect((float) a.x, (float) (h - a.y - a.height), (float) a.width, (float) a.height);
                    out.stroke();
                    float y = (float) (h - a.y - 24);
                    writeLine(out, PDType1Font.HELVETICA_BOLD, 16, (float) a.x + 10, y, a.story.title);
                    for (String line : wrap(a.story.text, 80)) {
                        y -= 16;
                        writeLine(out, PDType1Font.HELVETICA, 11, (float) a.x + 10, y, line);
                    }
                }
                writeLine(out, PDType1Font.HELVETICA, 10, (float) EpaperData.PAGE_WIDTH / 2 - 10, 25,
                        String.valueOf(page.number));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            doc.save(bytes);
            return bytes.toByteArray();
        }
    }

    private static void writeLine(PDPageContentStream out, PDFont font, float size, float x, float y, String text)
            throws IOException {
        out.beginText();
        out.setFont(font, size);
        out.newLineAtOffset(x, y);
        out.showText(text);
        out.endText();
    }

    private static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    // ---- images ----

    /** The page drawn small: white paper, a dark title bar, a grey block per article box. */
    private static byte[] png(EpaperData.Page page, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        double sx = width / EpaperData.PAGE_WIDTH;
        double sy = height / EpaperData.PAGE_HEIGHT;
        fill(image, 0, 0, width, height, 0xFFFFFF);
        fill(image, (int) (40 * sx), (int) (20 * sy), (int) ((EpaperData.PAGE_WIDTH - 80) * sx), Math.max(1, (int) (25 * sy)), 0x203040);
        int shade = 0xB0B0B0 - ((page.number % 3) * 0x101010);
        for (EpaperData.Article a : page.articles) {
            fill(image, (int) (a.x * sx), (int) (a.y * sy), (int) (a.width * sx), (int) (a.height * sy), shade);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
        for (int i = Math.max(0, x); i < Math.min(image.getWidth(), x + w); i++) {
            for (int j = Math.max(0, y); j < Math.min(image.getHeight(), y + h); j++) {
                image.setRGB(i, j, rgb);
            }
        }
    }

    // ---- zips ----

    private static byte[] pageZip(EpaperData.Page page) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder body = new StringBuilder();
            for (EpaperData.Article a : page.articles) {
                put(zip, a.id + ".html", html(a.story.title, articleHtml(a)));
                body.append(articleHtml(a));
            }
            put(zip, "default.html", html(page.edition.publication.name + " - page " + page.number, body.toString()));
        }
        return bytes.toByteArray();
    }

    private static byte[] commonZip(EpaperData.Edition edition) throws IOException {
        StringBuilder body = new StringBuilder();
        for (EpaperData.Page page : edition.pages) {
            body.append("<section data-page=\"").append(page.number).append("\">");
            for (EpaperData.Article a : page.articles) {
                body.append(articleHtml(a));
            }
            body.append("</section>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "streamview.html", html(edition.publication.name + " " + edition.date(), body.toString()));
        }
        return bytes.toByteArray();
    }

    private static byte[] metadataZip(EpaperData.Edition edition) throws IOException, JSONException {
        EpaperData.Publication pub = edition.publication;
        JSONObject articles = new JSONObject();
        JSONObject pages = new JSONObject();
        for (EpaperData.Page page : edition.pages) {
            JSONArray ids = new JSONArray();
            for (EpaperData.Article a : page.articles) {
                ids.put(a.id);
                articles.put(String.valueOf(a.id), new JSONObject()
                        .put("title", a.story.title)
                        .put("department", a.story.department)
                        .put("pageNumber", page.number)
                        .put("boxId", a.boxId()));
            }
            pages.put(String.valueOf(page.number), new JSONObject()
                    .put("pagination", String.valueOf(page.number))
                    .put("department", page.department())
                    .put("articleIds", ids));
        }
        JSONObject editions = new JSONObject().put(String.valueOf(edition.id), new JSONObject()
                .put("editionDefId", pub.id)
                .put("publicationDate", edition.date().toString())
                .put("pageCount", edition.pages.size()));
        JSONObject publications = new JSONObject().put(String.valueOf(pub.id), new JSONObject()
                .put("name", pub.name)
                .put("publicationInterval", pub.interval));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "articles.json", articles.toString());
            put(zip, "pages.json", pages.toString());
            put(zip, "editions.json", editions.toString());
            put(zip, "publications.json", publications.toString());
        }
        return bytes.toByteArray();
    }

    private static String articleHtml(EpaperData.Article a) {
        return "<article id=\"" + a.id + "\"><h2>" + EpaperApi.Xml.escape(a.story.title) + "</h2><p>"
                + EpaperApi.Xml.escape(a.story.text) + "</p></article>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + EpaperApi.Xml.escape(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    private static void put(ZipOutputStream zip, String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
