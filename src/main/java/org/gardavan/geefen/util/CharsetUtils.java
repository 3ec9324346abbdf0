/*
 * Finds the character set name for fetched content. It reads a Content-Type header value first,
 * and if that gives nothing it parses the body with jsoup and reads its meta tags. Each step
 * returns null when it finds nothing, so the public method returns null when neither source names
 * a charset. Names found are returned in lower case.
 */
package org.gardavan.geefen.util;

import java.nio.charset.Charset;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class CharsetUtils {

    /**
     * A charset in the header wins even if the body declares a different one.
     */
    public static String extractCharset(String contentType, byte[] contentBytes) {
        String charset = extractCharset(contentType);
        if (charset != null) {
            return charset;
        }
        return extractCharset(contentBytes);
    }

    protected static String extractCharset(String contentType) {
        if (contentType == null || contentType.length() == 0) {
            return null;
        }
        // The first segment is the media type, so a value with no ';' has no parameters and yields
        // null; the scan starts at index 1.
        String[] segs = contentType.split(";");
        if (segs == null || segs.length < 2) {
            return null;
        }
        for (int i = 1; i < segs.length; i++) {
            String d = segs[i].trim().toLowerCase();
            // For 'text/html; charset="UTF-8"' the second segment becomes 'charset="utf-8"', the
            // index 0 plus 8 points past the '=', and stripping the quotes leaves utf-8.
            int inx = d.lastIndexOf("charset=");
            if (inx != -1) {
                inx += 8;
                return d.substring(inx).replaceAll("\"", "").replaceAll("'",
                        "");
            }
        }
        return null;
    }

    protected static String extractCharset(byte[] contentBytes) {
        Charset defaultCharset = Charset.defaultCharset();
        // The bytes are decoded with the platform default charset, because the real charset is
        // still unknown at this point.
        String content = new String(contentBytes, defaultCharset);
        if (content == null || content.length() == 0) {
            return null;
        }
        Document document = Jsoup.parse(content);
        Elements metas = document.select("meta");
        return extractCharset(metas);
    }

    protected static String extractCharset(Elements metas) {
        // Stops at the first meta that has http-equiv Content-Type or a non-empty charset
        // attribute; an http-equiv tag whose content has no charset returns null without checking
        // later tags.
        for (Element meta : metas) {
            String data = meta.attr("http-equiv");
            if (data != null && data.equalsIgnoreCase("Content-Type")) {
                data = meta.attr("content");
                return extractCharset(data);
            }

            data = meta.attr("charset");
            if (data != null && data.length() > 0) {
                return data.toLowerCase();
            }

        }
        return null;
    }
}
