/*
 * Plain serializable record of a proxy and the hours it may be used, with no logic of its own:
 * nothing here checks that the hours lie in 0 to 23 or that startHour is not after endHour.
 */
package org.gardavan.geefen.track;

import java.io.Serializable;

import org.gardavan.util.http.HttpProxy;

/**
 * Activity hours of a proxy: from startHour through endHour of the day.
 */
public class ActivityTrack implements Serializable {

    protected int startHour;

    protected int endHour;

    protected HttpProxy proxy;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public HttpProxy getProxy() {
        return proxy;
    }

    public void setProxy(HttpProxy proxy) {
        this.proxy = proxy;
    }

}
