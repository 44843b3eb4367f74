package com.fennorio.antarmana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DevInfoTest extends AppTest {

    private static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void buttonsAndRowsOpenTheirLinks() {
        DevInfo info = start(DevInfo.class, null);
        ShadowActivity screen = shadowOf(info);
        info.fb.performClick();
        assertView("https://www.facebook.com/exampledeveloper", screen.getNextStartedActivity());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package manager reports this package, DevInfo picks the app link.
        shadowOf(info.getPackageManager()).installPackage(facebook);
        info.fb.performClick();
        assertView("fb://page/YOUR_FACEBOOK_PAGE_ID", screen.getNextStartedActivity());
        info.lind.performClick();
        assertView("https://www.linkedin.com/company/example-developer", screen.getNextStartedActivity());

        String[] rows = {"https://www.developer.example", "https://itunes.apple.com/in/developer/example-developer/id0000000000",
                "https://play.google.com/store/apps/developer?id=Example+Developer"};
        for (int i = 0; i < rows.length; i++) {
            // The row index is passed as both the position and the id.
            info.list.performItemClick(null, i, i);
            assertView(rows[i], screen.getNextStartedActivity());
        }
        info.list.performItemClick(null, 3, 3);
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Enquiry via Antarmana App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
