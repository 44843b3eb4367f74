/*
 * Tests BookPage's preview handling on a two-page preview PDF. open() starts BookPage with the
 * extras PdfFileLoader sends, and the p_id in the details is b7. In the stubs/ PDFView, jumpTo(0)
 * reports offset 0 and jumpTo(1) reports 1.0, the end of the last page. The tests check that the
 * preview-ended dialog shows only once, never without preview, and that its neutral button
 * launches a purchase of b7.
 */
package com.fennorio.antarmana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BookPageTest extends AppTest {

    /** Two pages long. */
    static final String PREVIEW = "stubs/data/storage/books/River Tales Preview.pdf";

    private static BookPage open(boolean preview) {
        return start(BookPage.class, new Intent(RuntimeEnvironment.getApplication(), BookPage.class)
                .putExtra("name", "River Tales").putExtra("path", PREVIEW).putExtra("preview", preview)
                .putExtra("filedetails", "River Tales.pdf#b7#River Tales Preview.pdf#false#99#river.png#file:///river.png"));
    }

    @Test
    public void previewEndsOnceAtEndOfLastPage() {
        BookPage page = open(true);
        // The page count is read from the file itself.
        assertEquals(2, page.pdf.getPageCount());
        page.pdf.jumpTo(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        page.pdf.jumpTo(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Preview Ended", shadowOf(dialog).getTitle());
        dialog.dismiss();
        // Reaching the end a second time shows no new dialog, so the count of shown dialogs stays
        // at 1.
        page.pdf.jumpTo(1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noDialogWithoutPreview() {
        open(false).pdf.jumpTo(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void buyLaunchesPurchaseOfTheBook() {
        open(true).pdf.jumpTo(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The billing setup and launch are posted to the main looper, so nothing is in LAUNCHED
        // until it runs.
        idle();
        BillingFlowParams flow = BillingClient.LAUNCHED.get(0);
        assertEquals("b7", flow.getSku());
        assertEquals(BillingClient.SkuType.INAPP, flow.getSkuType());
    }
}
