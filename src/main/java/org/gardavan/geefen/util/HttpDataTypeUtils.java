/*
 * Maps a Content-Type string to a coarse data kind by case-sensitive substring checks, made in a
 * fixed order.
 */
package org.gardavan.geefen.util;

import org.gardavan.geefen.HttpDataType;

public abstract class HttpDataTypeUtils {

    /**
     * Order matters: any text/ type, including text/xml, returns HTML before the /xml check runs;
     * a null argument throws NullPointerException.
     */
    public static HttpDataType getHttpDataType(String contentType) {
        if (contentType.indexOf("text/") != -1) {
            return HttpDataType.HTML;
        }

        if (contentType.indexOf("/json") != -1) {
            return HttpDataType.JSON;
        }

        if (contentType.indexOf("/xml") != -1) {
            return HttpDataType.XML;
        }

        return HttpDataType.BINARY;
    }

}
