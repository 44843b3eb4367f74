/*
 * Shows developer contact links. Two buttons open social pages, and a four-row list opens the
 * website or the store listings, or starts an email to support. Buttons are routed through onClick
 * by view id and rows through onItemClick by position, so the order of vals must match the switch
 * cases there. The screen is locked to portrait, and the back button finishes the activity.
 */
package com.fennorio.antarmana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DevInfo extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Toolbar toolbar;
    TextView title;
    ImageButton back,fb,lind;
    ListView list;
    /**
     * Row order matters, because onItemClick maps positions 0 to 3 onto these labels.
     */
    String[] vals={"Website","iOS Apps","Android Apps","Send Enquiry"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devinfo);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        title=(TextView)toolbar.findViewById(R.id.tv_title);
        back=(ImageButton)toolbar.findViewById(R.id.ib_toolbarBack);
        title.setText("Developer Info");
        fb=(ImageButton)findViewById(R.id.ib_devfb);
        lind=(ImageButton)findViewById(R.id.ib_devlinkd);
        list=(ListView)findViewById(R.id.lv_devlist);

        fb.setOnClickListener(this);
        lind.setOnClickListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter reuses the stock text row but shows each label white and centred.
        ArrayAdapter<String> myada=new ArrayAdapter<String>(DevInfo.this,android.R.layout.simple_list_item_1,vals){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v=super.getView(position, convertView, parent);
                TextView myTextView = (TextView) v.findViewById(android.R.id.text1);
                myTextView.setTextColor(getResources().getColor(R.color.white));
                myTextView.setGravity(Gravity.CENTER);
                return v;
            }
        };
        list.setAdapter(myada);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_devfb:

                // The page opens in the Facebook app when that app is installed, and in a browser
                // otherwise.
                String facebookUrl = getFacebookPageURL(this);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                startActivity(i);


                break;
            case R.id.ib_devlinkd:

                Uri uri = Uri.parse("https://www.linkedin.com/company/example-developer");
                Intent myintent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myintent);
                break;
        }
    }

    public String getFacebookPageURL(Context context) {
        String FACEBOOK_URL = "https://www.facebook.com/exampledeveloper";
        String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
        PackageManager packageManager = context.getPackageManager();
        try {
            // Throws if the Facebook app is not installed
            packageManager.getPackageInfo("com.facebook.katana", 0);
            return "fb://page/" + FACEBOOK_PAGE_ID;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This default is used for positions outside 0 to 3, which the four rows never produce.
        Uri uri= Uri.EMPTY;
        boolean enquiry=false;
        switch (position){
            case 0:
                 uri=Uri.parse("https://www.developer.example");
                 break;
            case 1:
                 uri=Uri.parse("https://itunes.apple.com/in/developer/example-developer/id0000000000");
                 break;
            case 2:
                uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                break;
            case 3:
                uri=Uri.EMPTY;
                // Set so that the ACTION_VIEW step below is skipped for the email row.
                enquiry=true;
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: data URI limits the chooser to email apps. The
                // recipient and subject travel as extras.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry via Antarmana App");
                startActivity(Intent.createChooser(intent, "Email via..."));
                break;
        }
        // Runs for rows 0 to 2, each of which opens its link in the default viewer.
        if(!enquiry){
            Intent myintent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myintent);
        }
    }
}
