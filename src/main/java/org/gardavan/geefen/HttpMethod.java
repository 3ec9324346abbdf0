package org.gardavan.geefen;

/**
 * <p>
 * Title: HttpMethod
 * </p>
 * 
 * <p>
 * Description: HttpMethods in http protocol
 * </p>
 * 
 */
public enum HttpMethod
{
        /**
         * HTTP request methods; OPTIONS and PATCH are not among them.
         */
        GET, HEAD, POST, PUT, DELETE, TRACE, CONNECT
}
