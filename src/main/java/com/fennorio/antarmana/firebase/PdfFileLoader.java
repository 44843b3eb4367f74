/*
 * Downloads one stored file into the app's cache and opens it in BookPage. The constructor only
 * keeps its arguments. getfile fetches folder/file from Firebase Storage as bytes and writes them
 * to a cache file of the same name. It then starts BookPage with the name, the local path, the
 * full details and the preview flag. A failed download or write is only printed, and no screen
 * starts.
 */
package com.fennorio.antarmana.firebase;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fennorio.antarmana.BookPage;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fetches folder/file from storage into the app's cache and opens it in BookPage. details is the
 * BookList entry (name#p_id#pname#purchased#price#Picture...), handed on as "filedetails".
 */
public class PdfFileLoader {

    Activity activity;
    String folder,file,details;
    boolean preview;

    public PdfFileLoader(Activity activity,String folder,String file,String details,boolean preview){
        this.activity=activity;
        this.folder=folder;
        this.file=file;
        this.details=details;
        this.preview=preview;
    }

    public void getfile(){
        // Long.MAX_VALUE sets no practical size limit, so the whole file is held in memory before
        // it is written.
        FirebaseStorage.getInstance().getReference().child(folder).child(file).getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // The cache file is named after file alone, so the same file name from another
                    // folder overwrites it.
                    File local=new File(activity.getCacheDir(),file);
                    FileOutputStream out=new FileOutputStream(local);
                    out.write(bytes);
                    out.close();
                    Intent intent=new Intent(activity,BookPage.class);
                    // The title is the book's name as BookList shows it.
                    intent.putExtra("name",details.split("#")[0].split("\\.")[0]);
                    // The name extra keeps only the text before the first dot of the first field.
                    // "Monsoon Verses.pdf#b1#..." gives "Monsoon Verses", and "Vol.2.pdf" would
                    // give "Vol".
                    intent.putExtra("path",local.getAbsolutePath());
                    intent.putExtra("filedetails",details);
                    // BookPageTest shows that BookPage with preview true offers a purchase at the
                    // end of the last page.
                    intent.putExtra("preview",preview);
                    activity.startActivity(intent);
                }catch (Exception e){
                    System.out.println("inside exception for get file "+e.toString());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                System.out.println("inside fail for file "+file+" with error "+e.toString());
            }
        });
    }
}
