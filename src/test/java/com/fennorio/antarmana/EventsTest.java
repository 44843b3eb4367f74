/*
 * Tests that Events shows event e1 from the database: its texts, and a map marker and camera at
 * its coordinates. The dates are shown joined by " - ", and the contact name and number on two
 * lines. The map is reached through the fragment's getMapAsync, which posts its callback. The
 * second test points the database at a missing file and expects the screen to finish.
 */
package com.fennorio.antarmana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventsTest extends AppTest {

    @Test
    public void showsEventWithMarkerAndCameraAtZoom14() throws Exception {
        database("{'Events':{'e1':{'Title':'Book Fair','SDate':'01-02-2099','EDate':'10-02-2099','Time':'11 AM','Place':'Park',"
                + "'Detail':'Stalls','Contact Name':'Ravi','Contact Number':'91234','Lat':22,'Long':88.5}}}");
        Events events = start(Events.class, new Intent(RuntimeEnvironment.getApplication(), Events.class).putExtra("key", "e1"));
        assertEquals("Book Fair", events.title.getText().toString());
        assertEquals("01-02-2099 - 10-02-2099", events.dte.getText().toString());
        assertEquals("11 AM", events.tym.getText().toString());
        assertEquals("Park", events.place.getText().toString());
        assertEquals("Stalls", events.detail.getText().toString());
        assertEquals("Ravi\n91234", events.contact.getText().toString());

        // A one-element array lets the lambda store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) events.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map callback is posted to the main looper and runs only here.
        idle();
        // The last marker is the one most recently added.
        LatLng marker = map[0].markers.get(map[0].markers.size() - 1).getPosition();
        assertEquals(22, marker.latitude, 0);
        assertEquals(88.5, marker.longitude, 0);
        assertEquals(22, map[0].cameraTarget.latitude, 0);
        assertEquals(88.5, map[0].cameraTarget.longitude, 0);
        // The camera was moved with zoom 14, not kept at its previous zoom.
        assertEquals(14, map[0].cameraZoom, 0);
    }

    @Test
    public void unreadableDatabaseClosesTheScreen() {
        // AppTest.reset clears this property after the test.
        System.setProperty("firebase.database", "no such file");
        assertTrue(start(Events.class, new Intent().putExtra("key", "e1")).isFinishing());
    }
}
