/*
 * Exercises AbstractProxyProvider through HostsProxyProvider, whose loads return one proxy per
 * host from a list the test edits while the provider runs. The tests cover reuse up to the
 * used-times limit, dropping proxies by release status, refilling the cache from the load thread,
 * blocking allocation that waits for or retries that thread's loads, and property parsing with
 * range checks. Threaded tests stop the provider and join its load thread in finally, so no loader
 * outlives a test.
 */
package org.gardavan.geefen.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.gardavan.util.http.HttpProxy;
import org.junit.Test;

public class AbstractProxyProviderTest
{
        private static final String TAG = "Domestic";

        /**
         * Loads a proxy for each of its hosts. With a waiter set, the background load finds a host
         * only once the waiter waits for it.
         */
        static class HostsProxyProvider extends AbstractProxyProvider
        {
                /**
                 * Copy-on-write because the test thread adds hosts while the load thread iterates
                 * over them.
                 */
                List<String> hosts = new CopyOnWriteArrayList<String>();

                /**
                 * Volatile so the load thread sees the allocator thread that the test sets before
                 * start.
                 */
                volatile Thread waiter;

                /**
                 * Counts calls from any thread; the empty-load test polls it to know that at least
                 * two loads have run.
                 */
                volatile int loads;

                HostsProxyProvider(Properties properties)
                {
                        super(properties);
                }

                @Override
                protected List<GeefenServicableProxy> loadProxiesByTag(String tag, int size)
                {
                        loads++;
                        // Only the background load thread stalls, and only when a waiter is set:
                        // it spins until the waiter is in a timed wait inside its allocation, then
                        // adds "late". So "late" can reach the waiter only through a load that
                        // finished while it was blocked; loads on other threads skip this and find
                        // no late host.
                        if (waiter != null && Thread.currentThread() == proxyLoadThread) {
                                while (waiter.getState() != Thread.State.TIMED_WAITING) {
                                        Thread.yield();
                                }
                                hosts.add("late");
                        }
                        List<GeefenServicableProxy> list = new ArrayList<GeefenServicableProxy>();
                        for (String host : hosts) {
                                list.add(new GeefenServicableProxy(tag, host, 8080, "http"));
                        }
                        return list;
                }

                @Override
                protected List<GeefenServicableProxy> loadProxiesByFilter(String filter, int size)
                {
                        return loadProxiesByTag(filter, size);
                }

                @Override
                public HttpProxy allocProxy()
                {
                        return allocProxyByTag(TAG);
                }

                int cachedSize()
                {
                        // Holds proxyCache's monitor while reading. It expects a list for TAG to
                        // exist, so it is called only after an allocation has loaded one.
                        synchronized (proxyCache) {
                                return proxyCache.get(TAG).size();
                        }
                }
        }

        @Test
        public void allocatesUpToUsedTimesAndDropsReleasedProxies()
        {
                HostsProxyProvider provider = new HostsProxyProvider(new Properties());
                provider.setProxyUsedTimes(2);
                provider.hosts.add("h1");
                provider.hosts.add("h2");
                provider.hosts.add("h3");
                // This first allocation loads all three hosts before any background thread runs.
                HttpProxy first = provider.allocProxyByTag(TAG);
                assertEquals(3, provider.cachedSize());
                // With two uses per proxy the same instance comes back once more, and the third
                // allocation moves on to another proxy.
                assertSame(first, provider.allocProxyByTag(TAG));
                HttpProxy second = provider.allocProxyByTag(TAG);
                assertNotEquals(first, second);

                // Releasing with 502 and with -1 both remove the proxy: 3 minus 2 leaves 1.
                provider.releaseProxy(first, 502);
                provider.releaseProxy(second, -1);
                assertEquals(1, provider.cachedSize());
                HttpProxy last = provider.allocProxyByTag(TAG);
                // A 200 release keeps the proxy; the 404 release afterwards removes it.
                provider.releaseProxy(last, 200);
                assertEquals(1, provider.cachedSize());
                provider.releaseProxy(last, 404);
                assertEquals(0, provider.cachedSize());
        }

        @Test(timeout = 10000)
        public void refillsTheCacheInTheBackground() throws Exception
        {
                HostsProxyProvider provider = new HostsProxyProvider(new Properties());
                provider.hosts.add("h1");
                HttpProxy proxy = provider.allocProxyByTag(TAG);
                provider.start();
                try {
                        provider.hosts.add("h2");
                        provider.hosts.add("h3");
                        provider.releaseProxy(proxy, 200);
                        // No allocation follows, so the loop relies on the started provider
                        // loading h2 and h3 on its own; the test timeout bounds the wait.
                        while (provider.cachedSize() < 3) {
                                Thread.sleep(10);
                        }
                }
                finally {
                        provider.stop();
                        provider.proxyLoadThread.join();
                }
        }

        /**
         * A thread that allocates a proxy of TAG into allocated[0].
         */
        static Thread allocator(final HostsProxyProvider provider, final HttpProxy[] allocated)
        {
                // The result goes into an array slot because the anonymous class can capture only
                // effectively final locals; join makes the write visible to the test thread.
                return new Thread() {
                        @Override
                        public void run()
                        {
                                allocated[0] = provider.allocProxyByTag(TAG);
                        }
                };
        }

        @Test(timeout = 10000)
        public void blockingAllocationWaitsForTheBackgroundLoad() throws Exception
        {
                Properties properties = new Properties();
                properties.setProperty(AbstractProxyProvider.PROP_PP_BLOCKING, "true");
                HostsProxyProvider provider = new HostsProxyProvider(properties);
                HttpProxy[] allocated = new HttpProxy[1];
                Thread waiter = allocator(provider, allocated);
                // Set before start so the load thread sees the waiter from its first load.
                provider.waiter = waiter;
                provider.start();
                try {
                        waiter.start();
                        waiter.join();
                        // "late" proves that the blocked allocation returned a proxy from the
                        // background load instead of giving up.
                        assertEquals("late", allocated[0].getAddress());
                }
                finally {
                        provider.stop();
                        provider.proxyLoadThread.join();
                }
        }

        @Test(timeout = 10000)
        public void blockingAllocationLoadsAgainAfterAnEmptyLoad() throws Exception
        {
                Properties properties = new Properties();
                properties.setProperty(AbstractProxyProvider.PROP_PP_BLOCKING, "true");
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_GETINTERVAL, "1000");
                HostsProxyProvider provider = new HostsProxyProvider(properties);
                HttpProxy[] allocated = new HttpProxy[1];
                Thread waiter = allocator(provider, allocated);
                provider.start();
                try {
                        waiter.start();
                        // Two loads mean that at least one load has come back empty before h1 is
                        // added.
                        while (provider.loads < 2) {
                                Thread.sleep(10);
                        }
                        provider.hosts.add("h1");
                        waiter.join();
                        // The allocation still ends with h1, so an empty load does not leave a
                        // blocking allocation waiting for good.
                        assertEquals("h1", allocated[0].getAddress());
                }
                finally {
                        provider.stop();
                        provider.proxyLoadThread.join();
                }
        }

        @Test
        public void propertiesSetEachKeyAndRejectOutOfRangeValues()
        {
                Properties properties = new Properties();
                properties.setProperty(AbstractProxyProvider.PROP_PP_BLOCKING, "true");
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_USEDTIMES, "3");
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_CACHEDSIZE, "5000");
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_GETINTERVAL, "1500");
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_USE_IDLE_TIME, "20000");
                HostsProxyProvider provider = new HostsProxyProvider(properties);
                assertTrue(provider.blocking);
                assertEquals(3, provider.proxyUsedTimes);
                // 5000 is not kept as given: the test expects it to be capped at MAX_CACHED_SIZE.
                assertEquals(AbstractProxyProvider.MAX_CACHED_SIZE, provider.proxyCachedSize);
                assertEquals(1500, provider.proxyGetInterval);
                assertEquals(20000, provider.proxyUseIdleTime);

                // All other keys stay valid, so only the used-times value of 0 can cause the
                // rejection.
                properties.setProperty(AbstractProxyProvider.PROP_PP_PROXY_USEDTIMES, "0");
                try {
                        new HostsProxyProvider(properties);
                        fail();
                }
                catch (IllegalArgumentException e) {
                }
        }
}
