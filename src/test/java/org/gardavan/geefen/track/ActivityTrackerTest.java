/*
 * Checks ActivityTracker.isAvailable for hours 9 to 17 with 15 float minutes. The end hour counts
 * in full up to 17:59, and the window stretches 15 minutes on each side (8:45 and 18:15 pass),
 * while one minute more (8:44, 18:16) fails.
 */
package org.gardavan.geefen.track;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ActivityTrackerTest {

    @Test
    public void availableInTheHoursAndTheirFloatMinutes() {
        ActivityTracker tracker = new ActivityTracker();
        tracker.setStartHour(9);
        tracker.setEndHour(17);
        tracker.floatMinutes = 15;
        int[][] cases = { { 12, 0, 1 }, { 17, 59, 1 }, { 8, 45, 1 }, { 8, 44, 0 }, { 18, 15, 1 },
                { 18, 16, 0 }, { 20, 0, 0 } };
        Calendar calendar = Calendar.getInstance();
        for (int[] c : cases) {
            calendar.set(Calendar.HOUR_OF_DAY, c[0]);
            calendar.set(Calendar.MINUTE, c[1]);
            assertEquals(c[0] + ":" + c[1], c[2] == 1, tracker.isAvailable(calendar.getTime()));
        }
    }

}
