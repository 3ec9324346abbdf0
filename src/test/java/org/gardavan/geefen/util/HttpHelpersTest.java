/*
 * Covers three helpers. CharsetUtils prefers the Content-Type charset to meta tags and lowercases
 * it, and HttpDataTypeUtils maps content types to HttpDataType. HttpResponseHelper takes a file
 * name from the URL, or from Content-Disposition when that header is present.
 */
package org.gardavan.geefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.geefen.HttpDataType;
import org.junit.Test;

public class HttpHelpersTest {

    @Test
    public void charsetFromHeaderThenMetaTags() {
        // The header's quoted UTF-8 beats the meta gbk and comes back unquoted and in lowercase.
        assertEquals("utf-8", CharsetUtils.extractCharset("text/html; charset=\"UTF-8\"",
                "<meta charset=\"gbk\">".getBytes()));
        assertEquals("gb2312", CharsetUtils.extractCharset("text/html",
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GB2312\">".getBytes()));
        // A null Content-Type falls back to the meta tag alone.
        assertEquals("big5", CharsetUtils.extractCharset(null, "<meta charset=\"Big5\">".getBytes()));
        assertNull(CharsetUtils.extractCharset("text/html", "<p>plain</p>".getBytes()));
    }

    @Test
    public void dataTypeFromContentType() {
        assertEquals(HttpDataType.JSON, HttpDataTypeUtils.getHttpDataType("application/json; charset=utf-8"));
        assertEquals(HttpDataType.XML, HttpDataTypeUtils.getHttpDataType("application/xml"));
        // text/xml is expected to map to HTML, not XML.
        assertEquals(HttpDataType.HTML, HttpDataTypeUtils.getHttpDataType("text/xml"));
        assertEquals(HttpDataType.BINARY, HttpDataTypeUtils.getHttpDataType("image/png"));
    }

    @Test
    public void fileNameFromUrlOrContentDisposition() {
        String url = "http://example.org/dl?file=a%20b.txt&x=1";
        Map<String, List<String>> headers = Collections.emptyMap();
        // The name is the decoded file parameter of the query: a%20b.txt becomes "a b.txt".
        assertEquals("a b.txt", HttpResponseHelper.extractFileName(url, headers));
        headers = Collections.singletonMap("Content-Disposition",
                Collections.singletonList("attachment; filename=\"report.pdf\""));
        assertEquals("report.pdf", HttpResponseHelper.extractFileName(url, headers));
        try {
            // A Content-Disposition filename does not make up for a URL that cannot be parsed.
            HttpResponseHelper.extractFileName("no url", headers);
            fail();
        } catch (DydkRuntimeException e) {
        }
    }

}
