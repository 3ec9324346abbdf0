/*
 * Runs a proxy pool over the host:port arguments, then one crawl action. ArgsProxyProvider turns
 * the arguments into proxies. main allocates four of them under one tag, releases two with
 * different status codes, allocates once more and stops the provider in a finally block. It then
 * names DescribeTargetAction in ActionSettings with a greeting prop, puts a GeefenTarget into an
 * ActionContext, and has GeefenActionFactory build and run the action.
 */
package org.gardavan.geefen.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.gardavan.geefen.action.AbstractGeefenAction;
import org.gardavan.geefen.action.ActionContext;
import org.gardavan.geefen.action.GeefenActionFactory;
import org.gardavan.geefen.cons.GeefenConstants;
import org.gardavan.geefen.proxy.AbstractProxyProvider;
import org.gardavan.geefen.proxy.GeefenServicableProxy;
import org.gardavan.geefen.target.ActionSettings;
import org.gardavan.geefen.target.GeefenTarget;
import org.gardavan.geefen.target.TargetControlSettings;
import org.gardavan.util.http.HttpProxy;

/**
 * Does a caller's part: a proxy pool over the host:port arguments, and an action built from
 * settings and run on a target.
 */
public class GeefenExample
{
        /**
         * The one tag used by every allocation in this file, allocProxy included.
         */
        private static final String TAG = GeefenConstants.TAG_DOMESTIC;

        /**
         * Loads the proxies named on the command line, whatever the tag or filter.
         */
        static class ArgsProxyProvider extends AbstractProxyProvider
        {
                /**
                 * Raw host:port strings in argument order.
                 */
                protected List<String> hostPorts;

                ArgsProxyProvider(List<String> hostPorts)
                {
                        this.hostPorts = hostPorts;
                }

                @Override
                protected List<GeefenServicableProxy> loadProxiesByTag(String tag, int size)
                {
                        List<GeefenServicableProxy> proxies = new ArrayList<GeefenServicableProxy>();
                        // Takes at most size entries from the front, so a size larger than the
                        // list simply yields all of them.
                        for (String hostPort : hostPorts.subList(0, Math.min(size, hostPorts.size()))) {
                                int colon = hostPort.lastIndexOf(':');
                                proxies.add(new GeefenServicableProxy(tag, hostPort.substring(0, colon),
                                    Integer.parseInt(hostPort.substring(colon + 1)), "http"));
                        }
                        return proxies;
                }

                @Override
                protected List<GeefenServicableProxy> loadProxiesByFilter(String filter, int size)
                {
                        // The filter string is used as a tag, so proxies loaded this way carry the
                        // filter as their tag.
                        return loadProxiesByTag(filter, size);
                }

                @Override
                public HttpProxy allocProxy()
                {
                        return allocProxyByTag(TAG);
                }
        }

        /**
         * Says what it would crawl: its greeting prop, then the target's id and depth.
         */
        public static class DescribeTargetAction extends AbstractGeefenAction
        {
                public DescribeTargetAction(Map<String, Object> actionMap)
                {
                        super(actionMap);
                }

                @Override
                public Object action(ActionContext actionContext)
                {
                        // The context must hold a GeefenTarget with control settings under
                        // PROP_TARGET; anything else fails with a ClassCastException or
                        // NullPointerException.
                        GeefenTarget target = (GeefenTarget) actionContext.get(ActionContext.PROP_TARGET);
                        // With main's settings this gives "Crawling example.org to depth 2"; a
                        // missing greeting prop prints as "null".
                        return actionMap.get("greeting") + " " + target.getTargetId() + " to depth "
                            + target.getControlSettings().getDepth();
                }
        }

        private static String describe(HttpProxy proxy)
        {
                // Accepts null so that printing an allocation that came back null does not throw.
                return proxy == null ? "none" : proxy.getAddress() + ":" + proxy.getPort();
        }

        public static void main(String[] args)
        {
                // Without arguments there are no proxies to load, so it exits with status 1.
                if (args.length == 0) {
                        System.err.println("usage: GeefenExample host:port [host:port ...]");
                        System.exit(1);
                }
                ArgsProxyProvider provider = new ArgsProxyProvider(Arrays.asList(args));
                // Two uses per proxy: AbstractProxyProviderTest expects the same proxy to come
                // back twice before the next one is handed out, so the four allocations below
                // should pair up.
                provider.setProxyUsedTimes(2);
                // Starts the provider's background loading; the stop in the finally block ends it
                // even if an allocation throws.
                provider.start();
                try {
                        List<HttpProxy> allocated = new ArrayList<HttpProxy>();
                        for (int i = 1; i <= 4; i++) {
                                allocated.add(provider.allocProxyByTag(TAG));
                                System.out.println("allocated " + describe(allocated.get(i - 1)));
                        }
                        // AbstractProxyProviderTest expects a 502 release to drop a proxy from the
                        // cache and a 200 release to keep it, so the final allocation shows which
                        // proxies remain.
                        provider.releaseProxy(allocated.get(0), 502);
                        System.out.println("released " + describe(allocated.get(0)) + " with 502");
                        provider.releaseProxy(allocated.get(3), 200);
                        System.out.println("released " + describe(allocated.get(3)) + " with 200");
                        System.out.println("allocated " + describe(provider.allocProxyByTag(TAG)));
                }
                finally {
                        provider.stop();
                }

                // The factory instantiates the named class with the action props as its map, which
                // is how the greeting reaches DescribeTargetAction.
                ActionSettings settings = new ActionSettings();
                settings.setActionClazz(DescribeTargetAction.class.getName());
                settings.getActionProps().put("greeting", "Crawling");
                GeefenTarget target = new GeefenTarget();
                target.setTargetId("example.org");
                TargetControlSettings controlSettings = new TargetControlSettings();
                controlSettings.setDepth(2);
                target.setControlSettings(controlSettings);
                ActionContext context = new ActionContext();
                context.put(ActionContext.PROP_TARGET, target);
                System.out.println("action: " + GeefenActionFactory.createGeefenAction(settings).action(context));
        }
}
