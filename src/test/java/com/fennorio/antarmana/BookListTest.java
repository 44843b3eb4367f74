/*
 * Tests BookList on a tree of two books, b1 and b12, where only b12 has a purchase. row() finds a
 * book's position by its p_id, the second '#'-field of list.vals, so the tests do not depend on
 * row order. The tests check the row texts, the cover path, the ownership field, what a tap opens,
 * a cover that does not exist in storage, and an empty tree.
 */
package com.fennorio.antarmana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class BookListTest extends AppTest {

    /**
     * Runs before each test. A test that calls database() again replaces this tree, but the b12
     * purchase stays until AppTest.reset clears it.
     */
    @Before
    public void books() throws Exception {
        database("{'Books':{'x':{'name':'Monsoon Verses.pdf','p_id':'b1','pname':'Monsoon Verses Preview.pdf','price':149,'Picture':'monsoon.png'},"
                + "'y':{'name':'River Tales.pdf','p_id':'b12','pname':'River Tales Preview.pdf','price':99,'Picture':'river.png'}}}");
        // The Purchase of stubs/ reads only productId from this JSON and ignores the signature.
        BillingClient.PURCHASES.add(new Purchase("{'productId':'b12'}", ""));
    }

    /**
     * When no row matches, throws an AssertionError carrying the id, so a missing book fails the
     * test by name.
     */
    private static int row(BookList list, String pId) {
        for (int i = 0; i < list.vals.length; i++) {
            // The comparison is exact, so "b1" does not match the row of "b12".
            if (list.vals[i].split("#")[1].equals(pId)) {
                return i;
            }
        }
        throw new AssertionError(pId);
    }

    @Test
    public void listsNamePriceCoverAndOwnership() {
        BookList list = start(BookList.class, null);
        // Two books in the tree give two rows.
        assertEquals(2, list.mylist.getAdapter().getCount());
        int b1 = row(list, "b1");
        View view = list.mylist.getAdapter().getView(b1, null, list.mylist);
        assertEquals("Monsoon Verses", ((TextView) view.findViewById(R.id.tv_bookName)).getText().toString());
        // The price 149 is shown as "₹149", with no decimals.
        assertEquals("₹149", ((TextView) view.findViewById(R.id.tv_bookPrice)).getText().toString());
        // The entry ends with the local path of the cover named by Picture.
        assertTrue(list.vals[b1].endsWith("/stubs/data/storage/books/monsoon.png"));
        // b12 is owned; b1, a part of it, is not
        assertEquals("false", list.vals[b1].split("#")[3]);
        // The fourth field holds ownership as the text "true" or "false".
        assertEquals("true", list.vals[row(list, "b12")].split("#")[3]);
        // The loading indicator is hidden once the data has arrived.
        assertEquals(View.GONE, list.load.getVisibility());
    }

    /**
     * Clicks the row and runs the main looper so the download and startActivity complete. It then
     * returns the next started intent, or null if nothing started.
     */
    private static Intent tap(BookList list, String pId) {
        list.mylist.performItemClick(null, row(list, pId), 0);
        idle();
        // getNextStartedActivity consumes the intent, so each tap reads only its own.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void tapOpensPreviewUnlessOwned() throws Exception {
        BookList list = start(BookList.class, null);
        Intent preview = tap(list, "b1");
        assertEquals(BookPage.class.getName(), preview.getComponent().getClassName());
        assertEquals("Monsoon Verses", preview.getStringExtra("name"));
        assertEquals(list.vals[row(list, "b1")], preview.getStringExtra("filedetails"));
        // b1 is not owned, so the preview flag is true and the file is the one named by pname.
        assertTrue(preview.getBooleanExtra("preview", false));
        // The cached file must match the stored preview byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/storage/books/Monsoon Verses Preview.pdf")),
                Files.readAllBytes(Paths.get(preview.getStringExtra("path"))));
        Intent full = tap(list, "b12");
        // b12 is owned, so the full book, named by the first field, opens without preview.
        assertFalse(full.getBooleanExtra("preview", true));
        assertTrue(full.getStringExtra("path").endsWith("/River Tales.pdf"));
    }

    @Test
    public void missingCoverStillListsEveryBook() throws Exception {
        // Replaces the tree from books() with one whose cover none.png does not exist in storage;
        // both books must still be listed.
        database("{'Books':{'x':{'name':'Lost.pdf','p_id':'b9','pname':'Lost Preview.pdf','price':10,'Picture':'none.png'},"
                + "'y':{'name':'River Tales.pdf','p_id':'b12','pname':'River Tales Preview.pdf','price':99,'Picture':'river.png'}}}");
        BookList list = start(BookList.class, null);
        assertEquals(2, list.mylist.getAdapter().getCount());
        View view = list.mylist.getAdapter().getView(row(list, "b9"), null, list.mylist);
        assertEquals("Lost", ((TextView) view.findViewById(R.id.tv_bookName)).getText().toString());
        assertEquals(View.GONE, list.load.getVisibility());
    }

    @Test
    public void noBooksShowsNoBookText() throws Exception {
        // "{}" has no Books key at all.
        database("{}");
        BookList list = start(BookList.class, null);
        assertEquals(View.VISIBLE, list.nobook.getVisibility());
        assertEquals(View.GONE, list.load.getVisibility());
    }
}
