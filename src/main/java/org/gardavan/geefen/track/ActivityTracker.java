/*
 * Decides whether a moment falls inside the hour window startHour to endHour inherited from
 * ActivityTrack, widened at each edge by a per-instance number of minutes taken from
 * System.nanoTime.
 */
package org.gardavan.geefen.track;

import java.util.Calendar;
import java.util.Date;

public class ActivityTracker extends ActivityTrack {

    /**
     * 动态获取一个小于60的整数，作为在可用时段前后浮动的分钟数
     */
    protected int floatMinutes = (int) (System.nanoTime() % 60);

    /**
     * Whole hours from startHour to endHour count; with startHour 9, endHour 17 and floatMinutes
     * 20, 8:40 to 8:59 and 18:00 to 18:20 also count, while 8:39 and 18:21 do not.
     */
    public boolean isAvailable(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= this.startHour && hour <= this.endHour) {
            return true;
        }
        int min = calendar.get(Calendar.MINUTE);
        if (hour + 1 == this.startHour) {
            if (min >= 60 - floatMinutes) {
                return true;
            }
        } else if (hour - 1 == this.endHour) {
            if (min <= floatMinutes) {
                return true;
            }
        }

        return false;
    }

}
