/*
 * Starts BookList, BookPage (given the preview PDF path), EventList and DevInfo in turn. For each,
 * it clicks the toolbar back button and checks that the screen is finishing, naming the screen in
 * any failure.
 */
package com.fennorio.antarmana;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ToolbarBackTest extends AppTest {

    @Test
    public void backClosesEveryToolbarScreen() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BookPage.class).putExtra("path", BookPageTest.PREVIEW);
        for (Activity screen : new Activity[]{start(BookList.class, null), start(BookPage.class, page),
                start(EventList.class, null), start(DevInfo.class, null)}) {
            screen.findViewById(R.id.ib_toolbarBack).performClick();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
