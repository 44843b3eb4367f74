/*
 * Tests that EventList lists only events whose EDate is today or later, and that a tap opens
 * Events with that event's key. day() builds dates relative to today, so the data never goes
 * stale. The first test maps each row's title to its position, because it does not fix the row
 * order. The second test has only a past event.
 */
package com.fennorio.antarmana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EventListTest extends AppTest {

    /**
     * Formats today shifted by fromToday days as dd-MM-yyyy, so day(-1) is yesterday and day(40)
     * is forty days ahead.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
    }

    @Test
    public void listsEventsEndingTodayOrLaterAndOpensOne() throws Exception {
        // Yesterday's event must be left out, while today's and the later one are listed.
        database("{'Events':{'past':{'Title':'Past','EDate':'" + day(-1) + "'},'today':{'Title':'Today','EDate':'" + day(0)
                + "'},'later':{'Title':'Later','EDate':'" + day(40) + "'}}}");
        EventList list = start(EventList.class, null);
        Map<String, Integer> rows = new HashMap<>();
        for (int i = 0; i < list.mylist.getAdapter().getCount(); i++) {
            View row = list.mylist.getAdapter().getView(i, null, list.mylist);
            rows.put(((TextView) row.findViewById(android.R.id.text1)).getText().toString(), i);
        }
        // Two distinct titles means the past event was dropped.
        assertEquals(2, rows.size());
        list.mylist.performItemClick(null, rows.get("Today"), 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Events.class.getName(), opened.getComponent().getClassName());
        assertEquals("today", opened.getStringExtra("key"));
        // Each vals entry starts with the event's key, followed by a comma.
        assertEquals("later", list.vals[rows.get("Later")].split(",")[0]);
    }

    @Test
    public void noUpcomingEventShowsNoEventText() throws Exception {
        database("{'Events':{'past':{'Title':'Past','EDate':'" + day(-1) + "'}}}");
        EventList list = start(EventList.class, null);
        // The only event has ended, so the no-event text shows and loading stops.
        assertEquals(View.VISIBLE, list.noevent.getVisibility());
        assertEquals(View.GONE, list.load.getVisibility());
    }
}
