/*
 * An HttpProxy tagged with the pool it belongs to, plus the counters AbstractProxyProvider uses:
 * usedTimes as a release budget and fetchTimes as a handout count; equality and hash include the
 * tag.
 */
package org.gardavan.geefen.proxy;

import org.apache.commons.lang3.Validate;
import org.gardavan.util.http.HttpProxy;

public class GeefenServicableProxy extends HttpProxy
{
        protected String tag;

        /**
         * Normal releases left before releaseProxy drops the proxy; fillProxyCache sets it to
         * proxyUsedTimes.
         */
        protected int usedTimes;

        /**
         * getProxy increments it on every handout and compares it with proxyUsedTimes; it can go
         * past that limit.
         */
        protected int fetchTimes;
        
        protected boolean available = true;
        
        protected boolean released;

        public GeefenServicableProxy(String tag, String host, int port,
            String protocol)
        {
                super(host, port, protocol);
                // Checked after super because the superclass call must come first; null or empty
                // tags are rejected.
                Validate.notEmpty(tag, "tag is empty!");
                this.tag = tag;
        }

        public GeefenServicableProxy(String tag, String host, int port,
            String protocol, String userName, String password)
        {
                super(host, port, protocol, userName, password);
                Validate.notEmpty(tag, "tag is empty!");
                this.tag = tag;
        }

        public int getUsedTimes()
        {
                return usedTimes;
        }

        public void setUsedTimes(int usedTimes)
        {
                this.usedTimes = usedTimes;
        }

        public int getFetchTimes()
        {
                return fetchTimes;
        }

        public void setFetchTimes(int fetchTimes)
        {
                this.fetchTimes = fetchTimes;
        }

        @Override
        public boolean equals(Object o)
        {
                if (!(o instanceof GeefenServicableProxy)) {
                        return false;
                }
                GeefenServicableProxy proxy = (GeefenServicableProxy) o;
                // Proxies with the same host details but different tags are unequal, so one
                // address can sit in several tag lists.
                if (proxy.tag.equals(this.tag)) {
                        return super.equals(proxy);
                }
                return false;
        }

        public boolean isAvailable()
        {
                return available;
        }

        public void setAvailable(boolean available)
        {
                this.available = available;
        }

        public boolean isReleased()
        {
                return released;
        }

        public void setReleased(boolean released)
        {
                this.released = released;
        }

        @Override
        public int hashCode()
        {
                // Adding the tag's hash keeps equal proxies hashing alike, matching equals.
                return super.hashCode() + tag.hashCode();
        }
}
