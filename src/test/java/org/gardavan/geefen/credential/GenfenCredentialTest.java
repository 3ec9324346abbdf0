/*
 * Checks GenfenCredential. The constructor rejects an empty value for any of its three names.
 * getProxy returns the proxy of the first tracker in the list that is available now, or null.
 * parseBase64EnvInfos moves decoded bytes into envInfos and clears the base64 map, and Java
 * serialization keeps the trackers and control settings.
 */
package org.gardavan.geefen.credential;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.Calendar;

import org.gardavan.geefen.track.ActivityTracker;
import org.gardavan.util.http.HttpProxy;
import org.junit.Test;

public class GenfenCredentialTest
{
        /**
         * Trackers built here differ only in their hours and host, so assertions can tell them
         * apart by address.
         */
        private static ActivityTracker tracker(int startHour, int endHour, String host)
        {
                ActivityTracker tracker = new ActivityTracker();
                tracker.setStartHour(startHour);
                tracker.setEndHour(endHour);
                tracker.setProxy(new HttpProxy(host, 3128, "http"));
                return tracker;
        }

        @Test
        public void emptyNamesAreRejected()
        {
                // Each case leaves exactly one of the three names empty while the other two are
                // valid.
                String[][] cases = { { "", "d", "a" }, { "app", "", "a" }, { "app", "d", "" } };
                for (String[] names : cases) {
                        try {
                                new GenfenCredential(names[0], names[1], names[2]);
                                fail(String.join("/", names));
                        }
                        catch (IllegalArgumentException e) {
                        }
                }
        }

        @Test
        public void proxyComesFromTheFirstTrackerAvailableNow()
        {
                // Twelve hours away from now, out of reach of the float minutes too.
                int away = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
                GenfenCredential credential = new GenfenCredential("crawler", "example.org", "alice");
                credential.getTrackerList().add(tracker(away, away, "asleep"));
                // The only tracker's one-hour window is twelve hours away, so no proxy is
                // available.
                assertNull(credential.getProxy());
                credential.getTrackerList().add(tracker(0, 23, "awake"));
                // The asleep tracker is still first in the list, so this shows that unavailable
                // trackers are skipped rather than ending the search.
                assertEquals("awake", credential.getProxy().getAddress());
        }

        @Test
        public void base64EnvInfosAreDecodedOnce()
        {
                GenfenCredential credential = new GenfenCredential("crawler", "example.org", "alice");
                credential.getBase64EnvInfos().put("profile",
                    Base64.getEncoder().encodeToString("env".getBytes()));
                credential.parseBase64EnvInfos();
                // A second call, made after the base64 map has been cleared, must not throw.
                credential.parseBase64EnvInfos();
                assertNull(credential.getBase64EnvInfos());
                assertArrayEquals("env".getBytes(), credential.getEnvInfos().get("profile"));
        }

        @Test
        public void survivesSerialization() throws Exception
        {
                GenfenCredential credential = new GenfenCredential("crawler", "example.org", "alice");
                credential.getTrackerList().add(tracker(8, 20, "proxy.local"));
                credential.getControlSettings().setChangedIdentityTimes(5);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                new ObjectOutputStream(bos).writeObject(credential);
                GenfenCredential read = (GenfenCredential) new ObjectInputStream(
                    new ByteArrayInputStream(bos.toByteArray())).readObject();
                // The deserialized proxy is a new object, so this check relies on HttpProxy's
                // equals rather than on identity.
                assertEquals(new HttpProxy("proxy.local", 3128, "http"),
                    read.getTrackerList().get(0).getProxy());
                assertEquals(5, read.getControlSettings().getChangedIdentityTimes());
        }
}
