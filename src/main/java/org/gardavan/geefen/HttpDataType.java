package org.gardavan.geefen;

/**
 * 
 * <p>
 * Title: HttpDataType
 * </p>
 * 
 * <p>
 * Description: DataType of Http protocol
 * </p>
 * 
 */
public enum HttpDataType
{
        /**
         * Body formats an HTTP exchange can carry; BINARY covers non-text content.
         */
        BINARY, HTML, JSON, XML
}
