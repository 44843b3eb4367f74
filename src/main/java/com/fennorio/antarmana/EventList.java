/*
 * Lists upcoming events, read once from Events in the Firebase Realtime Database, and opens Events
 * for the tapped one. getValues keeps only events whose end date is today or later. It packs each
 * as "key,Title" into a ';'-joined string that is split into vals, and builds an adapter that
 * shows only the title part. onItemClick sends the key part as the "key" extra, so each entry in
 * vals must keep the key first.
 */
package com.fennorio.antarmana;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EventList extends Activity implements AdapterView.OnItemClickListener {

    Toolbar toolbar;
    TextView title,noevent;
    ImageButton back;
    ListView mylist;
    ArrayAdapter<String> myada;
    /**
     * Each entry has the form key,Title, and its index matches the list position.
     */
    String[] vals;
    ProgressBar load;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventlist);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mylist=(ListView)findViewById(R.id.lv_eventList);
        load=(ProgressBar)findViewById(R.id.pb_load);
        noevent=(TextView)findViewById(R.id.tv_noEvent);
        noevent.setVisibility(View.GONE);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        title=(TextView)toolbar.findViewById(R.id.tv_title);
        back=(ImageButton)toolbar.findViewById(R.id.ib_toolbarBack);

        title.setText("Events");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getValues();
    }

    void getValues(){
        System.out.println("inside get values");
        FirebaseDatabase.getInstance().getReference().child("Events").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A null map means there is no Events node. HashMap iteration sets no order, so
                // the order of the list is not fixed.
                HashMap<String,Object> map=(HashMap)dataSnapshot.getValue();
                if(map!=null){
                    try {
                        String result="";
                        for(String s:map.keySet()){
                            HashMap<String,Object> tmp=(HashMap)map.get(s);
                            System.out.println("Got event as "+tmp);
                            // EDate must be in dd-MM-yyyy form. A missing one or one that fails
                            // to parse gives null, and that event is left out.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            // This ParsePosition form returns null instead of throwing on bad
                            // input, and the null check below relies on that.
                            Date d1 = sdf.parse(String.valueOf(tmp.get("EDate")), new ParsePosition(0));
                            Calendar c = Calendar.getInstance();
                            // Calendar.MONTH is zero-based
                            int mnth=(c.get(Calendar.MONTH)+1);
                            // Today is rebuilt as text without zero padding and parsed with the
                            // same pattern, which gives midnight of today; the parse still accepts
                            // a one-digit day or month. This form throws on failure, and the catch
                            // below handles that.
                            Date d2 = sdf.parse(c.get(Calendar.DATE)+"-"+(mnth)+"-"+c.get(Calendar.YEAR));
                            System.out.println("got d as " + d1 + "and n as " + d2);
                            // Only events that have not yet ended
                            if (d1 != null && !d1.before(d2)) {
                                // A comma separates the key from the title, and getView and
                                // onItemClick read fields 1 and 0.
                                result=result+s+","+tmp.get("Title")+";";
                            }

                        }
                        System.out.println("Got s as "+result);
                        if(result.contains(";")){
                            vals=result.split(";");
                            myada=new ArrayAdapter<String>(EventList.this,android.R.layout.simple_list_item_1,vals){
                                @NonNull
                                @Override
                                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    View v=super.getView(position,convertView,parent);
                                    TextView desc=(TextView)v.findViewById(android.R.id.text1);
                                    // Only the title part of the entry is shown.
                                    desc.setText(vals[position].split(",")[1]);
                                    desc.setGravity(Gravity.CENTER);
                                    desc.setTextSize(20);
                                    return v;
                                }
                            };
                            mylist.setAdapter(myada);
                            mylist.setOnItemClickListener(EventList.this);
                        }
                        else {
                            noevent.setVisibility(View.VISIBLE);
                        }


                    }catch (Exception e){
                        // After any exception no adapter is set and the no-events text stays
                        // hidden, but the spinner is still hidden below.
                        System.out.println("error for getting list "+e.toString());
                    }
                }
                else {noevent.setVisibility(View.VISIBLE);}

                // Every onDataChange path reaches this line, so the spinner always goes away after
                // a read.
                load.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is shown the same way as an empty list.
                noevent.setVisibility(View.VISIBLE);
                load.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("Inside on item clicked");
        Intent intent=new Intent(EventList.this,Events.class);
        // The database key lets Events read that one child.
        intent.putExtra("key",vals[position].split(",")[0]);
        startActivity(intent);
    }
}
