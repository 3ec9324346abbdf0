/*
 * Hands out HTTP proxies, any or by tag, and takes them back with a status code.
 */
package org.gardavan.geefen.proxy;

import org.gardavan.util.http.HttpProxy;

public interface ProxyProvider
{
        public HttpProxy allocProxy();

        public HttpProxy allocProxyByTag(String tag);

        public void releaseProxy(HttpProxy proxy, int statusCode);
}
