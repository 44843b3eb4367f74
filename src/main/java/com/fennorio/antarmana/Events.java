/*
 * Shows one event's details and its location on a Google Map, reading the Events child whose key
 * arrives in the "key" extra. The map fragment loads asynchronously. setValues runs only from
 * onMapReady, because its callback draws on mMap, which is null before then. A cancelled read
 * closes the screen.
 */
package com.fennorio.antarmana;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class Events extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    TextView title,dte,tym,detail,place,contact;
    String key;
    ProgressBar load;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        title=(TextView)findViewById(R.id.tv_EventTitle);
        dte=(TextView)findViewById(R.id.tv_EventDate);
        tym=(TextView)findViewById(R.id.tv_EventTime);
        detail=(TextView)findViewById(R.id.tv_EventDetail);
        place=(TextView)findViewById(R.id.tv_EventPlace);
        contact=(TextView)findViewById(R.id.tv_EventContact);
        load=(ProgressBar)findViewById(R.id.pb_load);

        key=getIntent().getStringExtra("key");

        // getMapAsync calls onMapReady on this activity once the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // A marker at fixed coordinates shows until setValues replaces it with the event's
        // location.
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        setValues();
    }

    void setValues(){
        System.out.println("inside set values");
        FirebaseDatabase.getInstance().getReference().child("Events").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The spinner goes away after every successful read, even when the event node is
                // absent and nothing is filled in.
                load.setVisibility(View.GONE);
                HashMap<String,Object> map=(HashMap)dataSnapshot.getValue();
                if(map!=null){
                    // These fields are read with toString, so each one must be present or the call
                    // throws. The contact name and number are joined by string concatenation
                    // instead, with the name on the first line and the number on the second.
                    title.setText(map.get("Title").toString());
                    dte.setText(map.get("SDate").toString()+" - "+map.get("EDate").toString());
                    tym.setText(map.get("Time").toString());
                    place.setText(map.get("Place").toString());
                    detail.setText(map.get("Detail").toString());
                    contact.setText(map.get("Contact Name")+"\n"+map.get("Contact Number"));

                    // Firebase returns whole numbers as Long and others as Double. A missing
                    // value throws.
                    double lat=((Number)map.get("Lat")).doubleValue();
                    double lng=((Number)map.get("Long")).doubleValue();
                    LatLng m=new LatLng(lat,lng);
                    // Drops the sample marker of onMapReady.
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions().position(m));
                    // Unlike the newLatLng call in onMapReady, this also sets the zoom level, to
                    // 14.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m,14));


                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read closes this screen.
                finish();
            }
        });
    }
}
