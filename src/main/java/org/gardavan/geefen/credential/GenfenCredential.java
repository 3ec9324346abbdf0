/*
 * Serializable record of a credential: the application and domain it belongs to, an optional
 * account, and the headers, cookies, environment data and extras carried with it. The constructors
 * reject empty application or domain names, but the setters do not check again. The proxy comes
 * from the first activity tracker that is available at call time. Environment data can arrive
 * Base64-encoded and becomes raw bytes only after parseBase64EnvInfos runs; until then getEnvInfos
 * returns whatever was set, or the initial empty map.
 */
package org.gardavan.geefen.credential;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Validate;
import org.gardavan.geefen.track.ActivityTracker;
import org.gardavan.util.http.HttpProxy;

public class GenfenCredential implements Serializable
{
        /**
         * Neither constructor sets it, so it stays null until setId.
         */
        protected String id;

        protected String applicationName;

        protected String account;

        protected String domain;

        /**
         * No unit is defined here; it stays 0 until setLeaseDurationTime.
         */
        protected int leaseDurationTime;

        /**
         * getProxy scans this list in order, so list order decides which available tracker wins.
         */
        protected List<ActivityTracker> trackerList = new ArrayList<ActivityTracker>();

        protected Map<String, String> requestHeaders = new HashMap<String, String>();

        protected Map<String, String> cookies = new HashMap<String, String>();

        /**
         * Encoded form of envInfos; parseBase64EnvInfos decodes it into envInfos and then sets it
         * to null.
         */
        protected Map<String, String> base64EnvInfos = new HashMap<String, String>();

        protected Map<String, byte[]> envInfos = new HashMap<String, byte[]>();

        protected Map<String, String> extras = new HashMap<String, String>();

        protected CredentialControlSettings controlSettings = new CredentialControlSettings();

        /**
         * Validate.notEmpty throws NullPointerException for null and IllegalArgumentException for
         * an empty string, so no credential is built without all three names.
         */
        public GenfenCredential(String applicationName, String domain,
            String account)
        {
                Validate.notEmpty(applicationName, "applicationName is empty!");
                Validate.notEmpty(domain, "domain is empty!");
                Validate.notEmpty(account, "account is empty!");
                this.applicationName = applicationName;
                this.domain = domain;
                this.account = account;
        }

        /**
         * Leaves account null; getAccount returns null until setAccount is called.
         */
        public GenfenCredential(String applicationName, String domain)
        {
                Validate.notEmpty(applicationName, "applicationName is empty!");
                Validate.notEmpty(domain, "domain is empty!");
                this.applicationName = applicationName;
                this.domain = domain;
        }

        public String getApplicationName()
        {
                return applicationName;
        }

        public String getAccount()
        {
                return account;
        }

        public String getDomain()
        {
                return domain;
        }

        /**
         * One timestamp is used for every check, so all trackers are judged at the same instant;
         * the result is null when the list is empty or no tracker is available.
         */
        public HttpProxy getProxy()
        {
                Date now = new Date();
                for (ActivityTracker activityTracker : trackerList) {
                        if (activityTracker.isAvailable(now)) {
                                return activityTracker.getProxy();
                        }
                }
                return null;
        }

        /**
         * Returns the live list, not a copy, so changes made by the caller affect getProxy.
         */
        public List<ActivityTracker> getTrackerList()
        {
                return trackerList;
        }

        public void setTrackerList(List<ActivityTracker> trackerList)
        {
                this.trackerList = trackerList;
        }

        /**
         * Returns the internal map itself, so callers add headers directly; the other map getters
         * work the same way.
         */
        public Map<String, String> getRequestHeaders()
        {
                return requestHeaders;
        }

        /**
         * A null argument is replaced by an empty map, so this setter never leaves
         * getRequestHeaders returning null.
         */
        public void setRequestHeaders(Map<String, String> requestHeaders)
        {
                if (requestHeaders == null) {
                        requestHeaders = new HashMap<String, String>();
                }
                this.requestHeaders = requestHeaders;
        }

        public String getId()
        {
                return id;
        }

        public void setId(String id)
        {
                this.id = id;
        }

        public Map<String, String> getCookies()
        {
                return cookies;
        }

        /**
         * Same null rule as setRequestHeaders; setEnvInfos, setBase64EnvInfos and setExtras have
         * no such guard.
         */
        public void setCookies(Map<String, String> cookies)
        {
                if (cookies == null) {
                        cookies = new HashMap<String, String>();
                }
                this.cookies = cookies;
        }

        public Map<String, byte[]> getEnvInfos()
        {
                return envInfos;
        }

        public void setEnvInfos(Map<String, byte[]> envInfos)
        {
                this.envInfos = envInfos;
        }

        public int getLeaseDurationTime()
        {
                return leaseDurationTime;
        }

        public void setLeaseDurationTime(int leaseDurationTime)
        {
                this.leaseDurationTime = leaseDurationTime;
        }

        public Map<String, String> getBase64EnvInfos()
        {
                return base64EnvInfos;
        }

        public void setBase64EnvInfos(Map<String, String> base64EnvInfos)
        {
                this.base64EnvInfos = base64EnvInfos;
        }

        /**
         * Unlike the constructors, these setters skip the non-empty checks, so null or empty names
         * can be stored.
         */
        public void setApplicationName(String applicationName)
        {
                this.applicationName = applicationName;
        }

        public void setAccount(String account)
        {
                this.account = account;
        }

        public void setDomain(String domain)
        {
                this.domain = domain;
        }

        /**
         * Replaces envInfos with a newly decoded map, dropping any entries set before;
         * synchronized, so two concurrent calls do not decode at the same time.
         */
        public synchronized void parseBase64EnvInfos()
        {
                if (base64EnvInfos == null) {
                        return;
                }
                // Sized to the source map, so the new map has room for every entry.
                envInfos = new HashMap<String, byte[]>(base64EnvInfos.size());
                Set<Map.Entry<String, String>> entries = base64EnvInfos.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                        envInfos.put(entry.getKey(),
                            Base64.decodeBase64(entry.getValue()));
                }
                // Clearing the source makes a second call return at the null check instead of
                // wiping envInfos; getBase64EnvInfos returns null afterwards.
                base64EnvInfos = null;
        }

        public Map<String, String> getExtras()
        {
                return extras;
        }

        public void setExtras(Map<String, String> extras)
        {
                this.extras = extras;
        }

        public CredentialControlSettings getControlSettings()
        {
                return controlSettings;
        }

        public void setControlSettings(CredentialControlSettings controlSettings)
        {
                this.controlSettings = controlSettings;
        }
}
