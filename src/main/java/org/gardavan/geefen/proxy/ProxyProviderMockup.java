/*
 * Provider that cannot allocate: both allocation methods throw UnsupportedOperationException,
 * while release does nothing.
 */
package org.gardavan.geefen.proxy;

import org.gardavan.util.http.HttpProxy;

public class ProxyProviderMockup implements ProxyProvider
{

        @Override
        public HttpProxy allocProxy()
        {
                throw new UnsupportedOperationException("");
        }

        @Override
        public HttpProxy allocProxyByTag(String tag)
        {
                throw new UnsupportedOperationException("");
        }

        /**
         * Accepts any proxy and status, including null, with no effect.
         */
        @Override
        public void releaseProxy(HttpProxy proxy, int statusCode)
        {
        }
}
