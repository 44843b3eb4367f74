/*
 * Lists the books stored under Books in the Firebase Realtime Database, marks each one as bought
 * or not from the user's Google Play in-app purchases, and opens the chosen one through
 * PdfFileLoader. The work runs as a chain of callbacks. onCreate calls getValues, whose billing
 * connection fills pur with owned SKUs and then calls getList. getList packs each book into a
 * '#'-separated string in vals and calls getImageLink, which fetches one cover URL per callback
 * before it builds the adapter. vals and the counter c are shared by this chain, the adapter and
 * the click handler, so every entry must be complete before the list is shown.
 */
package com.fennorio.antarmana;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fennorio.antarmana.firebase.PdfFileLoader;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BookList extends Activity implements AdapterView.OnItemClickListener, PurchasesUpdatedListener {

    Toolbar toolbar;
    TextView title,nobook;
    ImageButton back;
    ListView mylist;
    ArrayAdapter<String> myada;
    String[] vals;
    ProgressBar load;
    /**
     * Index of the next entry in vals whose cover URL is still to be fetched. It is -1 before
     * getList runs and again once every entry is done.
     */
    int c=-1;
    SharedPreferences myprefs;
    private BillingClient mBillingClient;
    /**
     * Owned SKUs, each followed by '#', e.g. "b1#b2#". It stays empty when nothing is bought or
     * the purchase query does not succeed.
     */
    String pur="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        title=(TextView)toolbar.findViewById(R.id.tv_title);
        back=(ImageButton)toolbar.findViewById(R.id.ib_toolbarBack);

        nobook=(TextView)findViewById(R.id.tv_noBook);
        load=(ProgressBar)findViewById(R.id.pb_load);
        mylist=(ListView)findViewById(R.id.lv_bookList);

        title.setText("Sahitya");
        nobook.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myprefs=getSharedPreferences("com.fennorio.antarmana",MODE_PRIVATE);
        // The list stays empty and the spinner stays visible until this chain reaches the adapter
        // in getImageLink.
        getValues();
    }

    void getValues(){
        System.out.println("inside get values");
        try {
            // The listener is this activity, whose onPurchasesUpdated only logs, so pur is filled
            // from this single query alone.
            mBillingClient = BillingClient.newBuilder(BookList.this).setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    // A setup code other than OK ends the chain here, and the book list is not
                    // requested.
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        // The billing client is ready. You can query purchases here.
                        System.out.println("Billing client ready");
                        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        if(purchasesResult.getResponseCode()==BillingClient.BillingResponse.OK){
                            System.out.println("got response");
                            List<Purchase> purchases=purchasesResult.getPurchasesList();
                            if(purchases!=null){
                                for(Purchase p:purchases){
                                    // The '#' after every SKU lets getList test ownership with a
                                    // single contains call.
                                    pur=pur+p.getSku()+"#";
                                    System.out.println("got sku as "+p.getSku());
                                }
                            }
                            else {System.out.println("got null list");}
                            // The book list is requested only after a successful query, so
                            // ownership is known before entries are built. A null list still
                            // proceeds, with nothing owned.
                            getList();
                        }
                        else {
                            // getList is not called on this path, so the spinner stays and no
                            // books are shown.
                            System.out.println("got response as "+purchasesResult.getResponseCode());
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    System.out.println("Cannot connect to billing services");
                }
            });
        }catch (Exception e){
            System.out.println("inside exception for get values "+e.toString());
        }
    }

    void getList(){
        FirebaseDatabase.getInstance().getReference().child("Books").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The database keys of the children are not kept, and HashMap iteration sets no
                // order, so the order of the list is not fixed.
                HashMap<String,Object> map=(HashMap)dataSnapshot.getValue();
                if(map!=null){
                    // Each entry: name#p_id#pname#purchased#price#Picture, entries separated by ';'
                    String result="";
                    for(String s:map.keySet()){
                        HashMap<String,Object> tmp=(HashMap)map.get(s);
                        System.out.println("Got book as "+tmp);
                        // With pur "b1#b2#", the test string is "#b1#b2#". A p_id of b2 matches
                        // "#b2#", while a p_id of b does not, since "#b#" is absent.
                        String pid=tmp.get("p_id").toString();
                        // Owned when p_id stands whole among the '#'-joined SKUs.
                        if(("#"+pur).contains("#"+pid+"#")){
                            result=result+tmp.get("name")+"#"+tmp.get("p_id")+"#"+tmp.get("pname")+"#true#"+tmp.get("price")+"#"+tmp.get("Picture")+";";
                        }
                        else {
                            result=result+tmp.get("name")+"#"+tmp.get("p_id")+"#"+tmp.get("pname")+"#false#"+tmp.get("price")+"#"+tmp.get("Picture")+";";
                        }
                    }
                    // Every book adds a ';', so this test fails only for an empty map.
                    if(result.contains(";")){
                        System.out.println("inside got some books as "+result);
                        vals=result.split(";");
                        // Lookups start at the last entry and count down to index 0.
                        c=vals.length-1;
                        getImageLink();
                    }
                    else {
                        nobook.setVisibility(View.VISIBLE);
                        load.setVisibility(View.GONE);
                    }
                }
                else {
                    nobook.setVisibility(View.VISIBLE);
                    load.setVisibility(View.GONE);
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println("inside on cancelled for book list");
                nobook.setVisibility(View.VISIBLE);
                load.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resolves the download URLs one at a time, from vals[c] down to vals[0]. Each callback starts
     * the next lookup, and a failed one leaves that entry's URL empty. The adapter is built when c
     * reaches -1.
     */
    void getImageLink(){
        try {
            if(c>-1){
                // Field 5 (Picture) names the object under the books folder of Firebase Storage.
                StorageReference str= FirebaseStorage.getInstance().getReference().child("books").child(vals[c].split("#")[5]);
                Task<Uri> task=str.getDownloadUrl();
                task.addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        System.out.println("inside on success for "+c);
                        System.out.println("got url as "+uri.toString());
                        // After this the entry has seven '#' fields:
                        // name#p_id#pname#purchased#price#Picture#url. getView reads the URL as
                        // field 6, which is empty when the lookup failed.
                        vals[c]=vals[c]+"#"+uri.toString();
                        // c changes only inside a callback, so one lookup runs at a time, and each
                        // callback reads and writes only its own entry.
                        c--;
                        getImageLink();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("inside fail for "+c+" with error "+e.toString());
                        vals[c]=vals[c]+"#";
                        c--;
                        getImageLink();
                    }
                });
            }
            else {
                System.out.println("got all download links");
                // The adapter is built only after c reaches -1, so every entry already has its URL
                // field when getView splits it.
                myada=new ArrayAdapter<String>(BookList.this,R.layout.card_book_list,R.id.tv_bookName,vals){
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View v=super.getView(position,convertView,parent);

                        TextView nme =(TextView)v.findViewById(R.id.tv_bookName);
                        // The name is cut at its first '.', e.g. "Gitanjali.pdf" shows as
                        // "Gitanjali". split takes a regex, hence the escaped dot.
                        nme.setText(vals[position].split("#")[0].split("\\.")[0]);

                        TextView desc =(TextView)v.findViewById(R.id.tv_bookPrice);
                        desc.setText("₹"+vals[position].split("#")[4]);

                        ImageView image=(ImageView)v.findViewById(R.id.iv_bookImage);
                        // The limit -1 keeps a trailing empty field. After a failed lookup the
                        // entry ends in '#', and a plain split would drop that field, leaving no
                        // index 6.
                        Glide.with(BookList.this).load(Uri.parse(vals[position].split("#",-1)[6])).into(image);
                        return v;
                    }
                };
                mylist.setAdapter(myada);
                mylist.setOnItemClickListener(this);
                load.setVisibility(View.GONE);
            }

        }
        catch (Exception e){
            // An exception here stops the chain: later entries get no URL, the adapter is not
            // built and the spinner stays.
            System.out.println("inside exception for get image link "+e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("got selected value as "+vals[position]);
        // Owned books pass name (field 0) and false, and other books pass pname (field 2) and
        // true. The whole entry string is passed along in both cases.
        if(vals[position].split("#")[3].equals("true")){
            PdfFileLoader obj=new PdfFileLoader(BookList.this,"books",vals[position].split("#")[0],vals[position],false);
            obj.getfile();
        }
        else {
            PdfFileLoader obj=new PdfFileLoader(BookList.this,"books",vals[position].split("#")[2],vals[position],true);
            obj.getfile();
        }

    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Neither pur nor the list is refreshed here.
        System.out.println("inside puchases updated "+purchases);
    }
}
