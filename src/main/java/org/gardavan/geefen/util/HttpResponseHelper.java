/*
 * Works out a download's file name from its URL and response headers. The URL's path and query are
 * the default, or the value of a file= query parameter when one is present. A double-quoted
 * filename in a Content-Disposition header overrides both. Any error while reading the URL is
 * rethrown as DydkRuntimeException.
 */
package org.gardavan.geefen.util;

import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gardavan.base.exceptions.DydkRuntimeException;

public abstract class HttpResponseHelper {

    private static Pattern headerFileNamePattern = Pattern
            .compile(".*filename=\"([^\"]*)\".*");

    public static String extractFileName(String url,
                                         Map<String, List<String>> responseHeaders) {
        // The URL is parsed even when the header will win, so a malformed URL throws no matter
        // what the headers hold.
        String fileName = extractFileNameFromUrl(url);
        String f = extractFileNameFromHeader(responseHeaders);
        if (f != null) {
            fileName = f;
        }
        return fileName;
    }

    public static String extractFileNameFromUrl(String url) {
        try {
            URL u = new URL(url);
            // getFile gives path plus query, e.g. '/get?id=3&file=a%20b.pdf&x=1'; '&file=' is
            // found, the rest is cut at the next '&' to 'a%20b.pdf' and decoded to 'a b.pdf'.
            // Without file= the whole path and query are returned, not just the last path segment.
            String fileName = u.getFile();

            // 处理通过 file= 参数指定文件名的情况
            int inx = fileName.indexOf("?file=");
            if (inx == -1) {
                inx = fileName.indexOf("&file=");
            }
            if (inx != -1) {
                fileName = fileName.substring(inx + 6);
                inx = fileName.indexOf("&");
                if (inx != -1) {
                    fileName = fileName.substring(0, inx);
                }
                fileName = URLDecoder.decode(fileName, "utf-8");
            }
            return fileName;
        } catch (Throwable t) {
            throw new DydkRuntimeException(t);
        }
    }

    public static String extractFileNameFromHeader(
            Map<String, List<String>> responseHeaders) {
        // Lookup uses the exact key, so a map keyed 'content-disposition' in another case finds
        // nothing and returns null.
        List<String> values = responseHeaders.get("Content-Disposition");
        if (values == null) {
            return null;
        }
        for (String value : values) {
            int index = value.indexOf("filename=");
            if (index != -1) {
                // Only double-quoted names match; an unquoted filename=a.pdf is skipped and the
                // next header value is tried.
                Matcher matcher = headerFileNamePattern.matcher(value);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        }
        return null;
    }
}
