// Small stand-in for the maker's utility library, written from its callers here.
package org.gardavan.util.http;

import java.io.Serializable;
import java.util.Objects;

/**
 * Address of an HTTP proxy, with optional credentials. Equality covers all five fields.
 */
public class HttpProxy implements Serializable
{
        protected String host;

        protected int port;

        protected String protocol;

        protected String userName;

        protected String password;

        public HttpProxy(String host, int port, String protocol)
        {
                this(host, port, protocol, null, null);
        }

        public HttpProxy(String host, int port, String protocol,
            String userName, String password)
        {
                this.host = host;
                this.port = port;
                this.protocol = protocol;
                this.userName = userName;
                this.password = password;
        }

        public String getAddress()
        {
                return host;
        }

        public int getPort()
        {
                return port;
        }

        @Override
        public boolean equals(Object o)
        {
                if (!(o instanceof HttpProxy)) {
                        return false;
                }
                HttpProxy proxy = (HttpProxy) o;
                return port == proxy.port && Objects.equals(host, proxy.host)
                    && Objects.equals(protocol, proxy.protocol)
                    && Objects.equals(userName, proxy.userName)
                    && Objects.equals(password, proxy.password);
        }

        @Override
        public int hashCode()
        {
                return Objects.hash(host, port, protocol, userName, password);
        }
}
