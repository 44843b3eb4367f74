/*
 * Finds the app's launcher entry whose class name ends with "." plus the screen property (BookList
 * by default). It builds that activity with the launcher intent and idles the main looper so
 * posted work and data loading finish. It then prints the entry's label and a text dump of the
 * screen. print walks the view tree depth first and skips views that are not visible, together
 * with their children. It prints non-empty TextView text and ImageView content descriptions in
 * brackets. Adapter views are expanded through their adapter's rows, indented two more spaces, and
 * other groups through their children at the same indent. If no entry matches, it throws.
 */
package com.fennorio.antarmana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: starts a launcher entry of the manifest (BookList, or the one that
 * -Dscreen names) on the stand-in data of stubs/, lets its main looper run, and prints what the
 * screen shows. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Running with -Dscreen=EventList starts EventList instead.
        String screen = System.getProperty("screen", "BookList");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // The leading dot stops "BookList" from matching a class such as "MyBookList".
            if (entry.activityInfo.name.endsWith("." + screen)) {
                // The launcher intent is made explicit for the activity being started.
                launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
                Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("==== " + entry.loadLabel(activity.getPackageManager()));
                print(activity.getWindow().getDecorView(), "");
                // Only the first matching entry is started and printed.
                return;
            }
        }
        throw new IllegalArgumentException("No launcher entry " + screen);
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
