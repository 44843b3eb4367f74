/*
 * Shows a book PDF from a local file and, in preview mode, offers a purchase once the reader
 * scrolls to the very end. The path, title, entry details and preview flag all come from the
 * starting Intent. preview defaults to true when the extra is missing. The details string is
 * handed to BillingClass when Buy is pressed.
 */
package com.fennorio.antarmana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorio.antarmana.firebase.BillingClass;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class BookPage extends Activity implements OnPageScrollListener {

    PDFView pdf;
    String path,name,details;
    Toolbar toolbar;
    TextView title;
    ImageButton back;
    ProgressBar load;
    /**
     * last makes the end-of-preview dialog appear only once for each instance of this activity.
     */
    boolean last=false,preview=true;
    AlertDialog alt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookpage);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        name=getIntent().getStringExtra("name");
        path=getIntent().getStringExtra("path");
        details=getIntent().getStringExtra("filedetails");
        preview=getIntent().getBooleanExtra("preview",true);

        pdf=(PDFView)findViewById(R.id.pdfView);
        load=(ProgressBar)findViewById(R.id.pb_load);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        title=(TextView)toolbar.findViewById(R.id.tv_title);
        back=(ImageButton)toolbar.findViewById(R.id.ib_toolbarBack);

        title.setText(name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        load.setVisibility(View.GONE);

        // This activity receives the scroll callbacks, and they drive the preview check.
        pdf.fromFile(new File(path)).enableDoubletap(true).onPageScroll(this).load();

    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
        // This fires only when the last page is fully scrolled: with 10 pages, that is page 9 at
        // offset 1.0. With preview false, nothing happens.
        if(pdf.getPageCount()==page+1&&positionOffset==1.0&&preview){
            System.out.println("inside page end");
            System.out.println("got page as "+page+" and position as "+positionOffset);
            if(!last){
                last=true;
                AlertDialog.Builder builder=new AlertDialog.Builder(BookPage.this);
                builder.setTitle("Preview Ended");
                builder.setMessage("Buy this book to read further");
                // The dialog's only button starts billing. Dismissing the dialog leaves last set,
                // so it does not show again.
                builder.setNeutralButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("buy clicked");
                        BillingClass obj=new BillingClass();
                        obj.startBilling(details,BookPage.this,getApplicationContext());
                    }
                });
                alt=builder.create();
                alt.show();
            }
        }
    }
}
