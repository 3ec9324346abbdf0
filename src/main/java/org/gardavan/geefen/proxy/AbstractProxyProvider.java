/*
 * Base for proxy pools keyed by tag: subclasses supply loadProxiesByTag, and this class caches the
 * results per tag in circular lists, hands proxies out and takes them back. allocProxyByTag goes
 * through getProxy, which fills a tag's list on first use and picks a proxy under its fetch limit;
 * releaseProxy spends each proxy's use budget and drops it on error or when the budget runs out. A
 * background ProxyLoadThread refills tags queued by addTagTask and clears the whole cache after an
 * idle period. Blocking callers wait on a tag's list until fillProxyCache notifies it.
 */
package org.gardavan.geefen.proxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.gardavan.base.lang.BiCircularList;
import org.gardavan.util.http.HttpProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractProxyProvider implements ProxyProvider
{
        protected static final Logger logger = LoggerFactory.getLogger(AbstractProxyProvider.class);

        /**
         * Property keys read by the Properties constructor; each value is parsed and passed
         * through the matching setter, so the setter limits apply.
         */
        public static final String PROP_PP_BLOCKING = "geefen.pp.blocking";

        public static final String PROP_PP_PROXY_USEDTIMES = "geefen.pp.proxy.usedTimes";

        public static final String PROP_PP_PROXY_CACHEDSIZE = "geefen.pp.proxy.cachedSize";

        public static final String PROP_PP_PROXY_GETINTERVAL = "geefen.pp.proxy.getInterval";

        public static final String PROP_PP_PROXY_USE_IDLE_TIME = "geefen.pp.proxy.useIdleTime";

        /**
         * Serves both as each proxy's release budget (usedTimes) and as the fetch count getProxy
         * tries to stay under.
         */
        public static final int DEFAULT_USED_TIMES = 256;

        public static final int DEFAULT_CACHED_SIZE = 16;

        public static final int MAX_CACHED_SIZE = 1024;

        /**
         * Milliseconds (2000); it also bounds each waitTag wait and each loader sleep.
         */
        public static final int DEFAULT_PROXY_GET_INTERVAL = 2 * 1000;

        /**
         * Milliseconds (30000); after this long without a handout, the loader clears every tag's
         * list.
         */
        public static final int DEFAULT_PROXY_USE_IDLE_TIME = 30 * 1000;

        /**
         * Guarded by its own monitor: every read or change of the map, or of a list in it, happens
         * inside synchronized (proxyCache).
         */
        protected Map<String, BiCircularList<GeefenServicableProxy>> proxyCache = new HashMap<String, BiCircularList<GeefenServicableProxy>>();

        /**
         * When false, allocProxyByTag returns at once and fillProxyCache sends no notification.
         */
        protected boolean blocking = false;

        protected int proxyUsedTimes = DEFAULT_USED_TIMES;

        protected int proxyCachedSize = DEFAULT_CACHED_SIZE;

        protected long proxyGetInterval = DEFAULT_PROXY_GET_INTERVAL;

        protected int proxyUseIdleTime = DEFAULT_PROXY_USE_IDLE_TIME;

        /**
         * getProxy sets it on each handout and the loader resets it when it clears the cache; it
         * starts at construction time.
         */
        protected long currentProxyUseTime = System.currentTimeMillis();

        /**
         * Created with the provider but run only once start() is called.
         */
        protected ProxyLoadThread proxyLoadThread = new ProxyLoadThread();

        public AbstractProxyProvider()
        {
        }

        /**
         * Numbers are parsed with Integer.valueOf, so a non-numeric value throws
         * NumberFormatException, and Boolean.valueOf yields false for anything except a
         * case-insensitive "true". Example: a cachedSize of "5000" is clamped to 1024 by
         * setProxyCachedSize.
         */
        public AbstractProxyProvider(Properties properties)
        {
                Validate.notNull(properties, "properties is null!");
                String value = properties.getProperty(PROP_PP_BLOCKING);
                if (value != null) {
                        blocking = Boolean.valueOf(value);
                }
                value = properties.getProperty(PROP_PP_PROXY_USEDTIMES);
                if (value != null) {
                        setProxyUsedTimes(Integer.valueOf(value));
                }
                value = properties.getProperty(PROP_PP_PROXY_CACHEDSIZE);
                if (value != null) {
                        setProxyCachedSize(Integer.valueOf(value));
                }
                value = properties.getProperty(PROP_PP_PROXY_GETINTERVAL);
                if (value != null) {
                        // The int is widened to long, so values above Integer.MAX_VALUE cannot be
                        // set through properties.
                        setProxyGetInterval(Integer.valueOf(value));
                }
                value = properties.getProperty(PROP_PP_PROXY_USE_IDLE_TIME);
                if (value != null) {
                        setProxyUseIdleTime(Integer.valueOf(value));
                }
        }

        /**
         * The thread's start sets running before the thread begins, so a second call to this
         * method returns here.
         */
        public void start()
        {
                if (proxyLoadThread.isRunning()) {
                        return;
                }
                proxyLoadThread.start();
        }

        /**
         * Only signals the loader: the loop exits after its current wait or load pass, and cached
         * proxies stay where they are.
         */
        public void stop()
        {
                proxyLoadThread.shutdown();
        }

        @Override
        public HttpProxy allocProxyByTag(String tag)
        {
                // Without blocking this returns null when no proxy is cached; with blocking it
                // waits for notifyTag and retries until one appears or the thread is interrupted.
                HttpProxy proxy = getProxy(tag);
                while (proxy == null && blocking && !Thread.currentThread().isInterrupted()) {
                        waitTag(tag);
                        proxy = getProxy(tag);
                }
                return proxy;
        }

        @Override
        public void releaseProxy(HttpProxy proxy, int statusCode)
        {
                // Null, and proxies not created by this pool, are ignored without error.
                if (proxy == null || !(proxy instanceof GeefenServicableProxy)) {
                        return;
                }
                GeefenServicableProxy servicableProxy = (GeefenServicableProxy) proxy;
                synchronized (proxyCache) {
                        BiCircularList<GeefenServicableProxy> proxies = proxyCache.get(servicableProxy.tag);
                        // The idle cleanup may have cleared the list since allocation; the release
                        // is then dropped with no change to the budget.
                        if (proxies == null) {
                                return;
                        }
                        // Example: status 502 or -1 removes the proxy at once, while 200 or 404
                        // spends one unit of usedTimes.
                        if (isProxyError(statusCode)) {
                                servicableProxy.setAvailable(false);// 将代理记为不可用
                                proxies.remove(servicableProxy);// 代理作废
                        } else {
                                servicableProxy.usedTimes--;
                                // With the default budget of 256, the proxy is dropped on its
                                // 256th normal release.
                                if (servicableProxy.usedTimes == 0) {
                                        proxies.remove(servicableProxy);
                                }
                        }
                        // Runs after either removal path and queues a background refill whenever
                        // the list is below target size; the loader's set merges repeated
                        // requests.
                        if (proxies.size() < proxyCachedSize) {
                                proxyLoadThread.addTagTask(servicableProxy.tag);
                        }
                }
        }

        protected boolean isProxyError(int statusCode)
        {
                // Negative codes and 502 count as proxy faults; every other status, including 5xx
                // codes other than 502, is normal use.
                return statusCode < 0 || 502 == statusCode;
        }

        /**
         * Waits on the tag's list itself, the object notifyTag signals. The list is looked up
         * under proxyCache but waited on outside it, so allocations and releases go on meanwhile.
         * Each wait queues another load and lasts at most proxyGetInterval, so a failed load, an
         * earlier notify or a list the idle cleanup replaced does not hang the caller. An
         * interrupt is logged and kept, so the caller stops waiting.
         */
        protected void waitTag(String tag)
        {
                BiCircularList<GeefenServicableProxy> proxies = null;
                synchronized (proxyCache) {
                        proxies = proxyCache.get(tag);
                }
                // The idle cleanup may have cleared the tag; the caller's getProxy loads it again.
                if (proxies == null) {
                        return;
                }
                synchronized (proxies) {
                        try {
                                proxyLoadThread.addTagTask(tag);
                                proxies.wait(proxyGetInterval);
                        }
                        catch (InterruptedException e) {
                                logger.warn(e.getMessage(), e);
                                Thread.currentThread().interrupt();
                        }
                }
        }

        /**
         * fillProxyCache calls this after addProxy has created the tag's list; it wakes every
         * thread waiting in waitTag on that list.
         */
        protected void notifyTag(String tag)
        {
                BiCircularList<GeefenServicableProxy> proxies = null;
                synchronized (proxyCache) {
                        proxies = proxyCache.get(tag);
                }
                // notifyAll must be called while holding the list's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized (proxies) {
                        proxies.notifyAll();
                }
        }

        /**
         * Creates the tag's list on demand. Duplicates by equals (same tag and same HttpProxy
         * equality) are not added, and the result is true only for a newly added proxy.
         */
        protected boolean addProxy(String tag, GeefenServicableProxy geefenProxy)
        {
                synchronized (proxyCache) {
                        BiCircularList<GeefenServicableProxy> proxies = proxyCache.get(tag);
                        if (proxies == null) {
                                proxies = new BiCircularList<GeefenServicableProxy>();
                                proxyCache.put(tag, proxies);
                        }
                        if (!proxies.contains(geefenProxy)) {
                                proxies.add(geefenProxy);
                                return true;
                        }
                        return false;
                }
        }

        /**
         * Runs entirely under proxyCache, including the first synchronous load for a new tag, so
         * other allocations and releases wait for that load to finish.
         */
        protected HttpProxy getProxy(String tag)
        {
                GeefenServicableProxy proxy;
                synchronized (proxyCache) {
                        BiCircularList<GeefenServicableProxy> proxies = proxyCache.get(tag);
                        if (proxies == null) {
                                proxies = new BiCircularList<GeefenServicableProxy>();
                                proxyCache.put(tag, proxies);
                                // Only a new tag is loaded here; later refills come from the
                                // loader. If nothing loads, the empty list stays in place and a
                                // background load is queued.
                                if (!fillProxyCache(tag, proxyCachedSize)) {
                                        proxyLoadThread.addTagTask(tag);
                                } else {
                                        // fillProxyCache returned true, so at least one proxy was
                                        // added and size() is positive, as nextInt requires;
                                        // advancing a random number of steps gives each new list a
                                        // random starting point.
                                        int index = new Random().nextInt(proxies.size());
                                        while (--index >= 0) {
                                                proxies.next();
                                        }
                                }
                        }
                        // Scans at most size() entries: times counts each visit, and the loop
                        // breaks on the visit after the last one, e.g. on the 4th for 3 proxies.
                        int times = 0;
                        GeefenServicableProxy minFetchTimes = null;
                        boolean selected = false;
                        while ((proxy = proxies.get()) != null) {
                                times++;
                                if (times > proxies.size()) {
                                        break;
                                }
                                // The first proxy fetched fewer than proxyUsedTimes times wins,
                                // and next() is not called for it.
                                if (proxy.getFetchTimes() < proxyUsedTimes) {
                                        selected = true;
                                        break;
                                }
                                // Tracks the least-fetched proxy seen, which is used only when
                                // none is under the limit; on ties the earlier one is kept.
                                if (minFetchTimes == null
                                    || minFetchTimes.getFetchTimes() > proxy.getFetchTimes()) {
                                        minFetchTimes = proxy;
                                }
                                proxies.next();
                        }
                        // Example: with a limit of 256 and every proxy already at 256 fetches, the
                        // least-fetched one is returned anyway and reaches 257, which the log
                        // below reports; if the scan finds nothing, the result is null.
                        proxy = selected ? proxy : minFetchTimes;
                        if (proxy != null) {
                                // Only a successful handout counts as use for the idle cleanup.
                                currentProxyUseTime = System.currentTimeMillis();
                                proxy.setFetchTimes(proxy.getFetchTimes() + 1);
                                if (proxy.getFetchTimes() > proxyUsedTimes
                                    && logger.isInfoEnabled()) {
                                        logger.info("====Proxy '{}/{}' fetch times  :{}",
                                            proxy.getAddress(), proxy.getPort(),
                                            proxy.getFetchTimes());
                                }
                        }
                }
                return proxy;
        }

        protected boolean fillProxyCache(String tag, int size)
        {
                // A null or empty result means nothing was loaded; size is passed on, but this
                // method does not check how many proxies come back.
                List<GeefenServicableProxy> list = loadProxiesByTag(tag, size);
                if (list == null || list.size() == 0) {
                        return false;
                }
                boolean success = false;
                for (GeefenServicableProxy proxy : list) {
                        // Every loaded proxy, new or duplicate, gets the full release budget
                        // before addProxy, which then discards the duplicates.
                        proxy.setUsedTimes(proxyUsedTimes);
                        // success becomes true once any proxy is new, and later results do not
                        // change it.
                        if (addProxy(tag, proxy) && !success) {
                                success = true;
                        }
                }
                if (blocking && success) {
                        notifyTag(tag);
                }
                return success;
        }

        /**
         * Subclasses return proxies for the tag; fillProxyCache treats a null or empty result as
         * nothing loaded.
         */
        protected abstract List<GeefenServicableProxy> loadProxiesByTag(
            String tag, int size);

        protected abstract List<GeefenServicableProxy> loadProxiesByFilter(
                String filter, int size);

        public void setBlocking(boolean blocking)
        {
                this.blocking = blocking;
        }

        public void setProxyUsedTimes(int proxyUsedTimes)
        {
                // Validate.isTrue throws IllegalArgumentException for 0 or less.
                Validate.isTrue(proxyUsedTimes > 0, "proxyUsedTimes is less than 1!");
                this.proxyUsedTimes = proxyUsedTimes;
        }

        /**
         * Example: 2000 is stored as 1024, and 0 is rejected.
         */
        public void setProxyCachedSize(int proxyCachedSize)
        {
                Validate.isTrue(proxyCachedSize > 0, "proxyCachedSize is less than 1!");
                if (proxyCachedSize > MAX_CACHED_SIZE) {
                        proxyCachedSize = MAX_CACHED_SIZE;
                }
                this.proxyCachedSize = proxyCachedSize;
        }

        public void setProxyGetInterval(long proxyGetInterval)
        {
                // Values under 1000 ms are rejected.
                Validate.isTrue(proxyGetInterval >= 1000,
                    "proxyGetInterval is less than 1000 millseconds!");
                this.proxyGetInterval = proxyGetInterval;
        }

        public void setProxyUseIdleTime(int proxyUseIdleTime)
        {
                // Values under 10000 ms are rejected.
                Validate.isTrue(proxyUseIdleTime >= 10 * 1000,
                    "proxyUseIdleTime is less than 10000 millseconds!");
                this.proxyUseIdleTime = proxyUseIdleTime;
        }

        /**
         * Single background worker that shares the provider's fields; tags queued with addTagTask
         * are merged in a set and loaded in batches.
         */
        protected class ProxyLoadThread extends Thread
        {
                /**
                 * Set by start and cleared by shutdown; checked once per loop pass and again after
                 * each wait.
                 */
                protected boolean running = false;

                protected Set<String> tagTasks = new HashSet<String>();

                protected ProxyLoadThread()
                {
                        this.setName("ProxyLoadThread");
                }

                @Override
                public synchronized void start()
                {
                        this.running = true;
                        super.start();
                }

                @Override
                public void run()
                {
                        logger.info("ProxyLoadThread started!");
                        while (running) {
                                // The idle check runs on every pass, even with no queued tags;
                                // clearing drops every list, so the next getProxy for any tag
                                // loads it again from scratch.
                                synchronized (proxyCache) {
                                        // 检查代理缓存，若超过空闲时间一直无代理提取则清空之，以免占用空间。
                                        long now = System.currentTimeMillis();
                                        if (now - currentProxyUseTime > proxyUseIdleTime) {
                                                proxyCache.clear();
                                                currentProxyUseTime = now;
                                        }
                                }
                                Set<String> currentTagTasks = new HashSet<String>();
                                synchronized (tagTasks) {
                                        try {
                                                // Sleeps at most proxyGetInterval, or until
                                                // addTagTask or shutdown notifies; the set is copied
                                                // and cleared inside the lock, so tags queued during
                                                // loading wait for the next pass.
                                                tagTasks.wait(proxyGetInterval);
                                                currentTagTasks.addAll(tagTasks);
                                                tagTasks.clear();
                                        }
                                        catch (InterruptedException e) {
                                                // An interrupt ends the loop, just as shutdown does.
                                                break;
                                        }
                                }
                                // Checked after the wait, so a shutdown notification exits without
                                // a load pass.
                                if (!running) {
                                        break;
                                }
                                if (currentTagTasks.isEmpty()) {
                                        continue;
                                }
                                Iterator<String> it = currentTagTasks.iterator();
                                while (it.hasNext()) {
                                        String tag = it.next();
                                        try {
                                                // Refills half the cached size: 16 gives 8, and 1
                                                // gives 1 because 1 >> 1 would be 0.
                                                fillProxyCache(tag, proxyCachedSize > 1 ? (proxyCachedSize >> 1) : 1);
                                        }
                                        catch (Exception e) {
                                                // A failing tag is logged and skipped, so the other
                                                // tags and the thread carry on.
                                                logger.warn(e.getMessage(), e);
                                        }
                                }
                        }
                        logger.info("ProxyLoadThread stopped!");
                }

                public void addTagTask(String tag)
                {
                        synchronized (tagTasks) {
                                tagTasks.add(tag);
                                // notify is enough because only the loader thread waits on
                                // tagTasks.
                                tagTasks.notify();
                        }
                }

                public void shutdown()
                {
                        this.running = false;
                        synchronized (tagTasks) {
                                // Wakes the loader so it sees running is false without waiting out
                                // the interval.
                                tagTasks.notify();
                        }
                }

                public boolean isRunning()
                {
                        return running;
                }
        }
}
