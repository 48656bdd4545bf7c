/*
 * Downloads the Gif named by the GIF_URL extra into the public Downloads folder, in a subfolder
 * named after the app, as GIF_ID plus ".gif". Only when HIDDEN is false does it then open the
 * share chooser for the file. As an IntentService it handles queued intents one at a time on a
 * worker thread. share is static, so a file already on disk can be shared without a download.
 */
package com.garririx.dat.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.garririx.dat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a Gif to Downloads/<app name>/ and, unless it is HIDDEN, shares it
 */
public class ShareGifTask extends IntentService {

    public static String TAG = ShareGifTask.class.getSimpleName();

    public ShareGifTask() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/" + getString
                (R.string.app_name) + "/");
        // The copy goes to a ".part" file and is renamed only after the stream ends, so a
        // half-written Gif never shows under its final name: id "abc" writes abc.gif.part, then
        // abc.gif.
        final File gif = new File(dir, intent.getStringExtra("GIF_ID") + ".gif");
        final File part = new File(dir, gif.getName() + ".part");
        dir.mkdirs();
        try (InputStream in = new URL(intent.getStringExtra("GIF_URL")).openStream();
             OutputStream out = new FileOutputStream(part)) {
            final byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            // On any I/O failure the partial file is removed and nothing is shared.
            part.delete();
            Log.w(TAG, "Download failed: " + e.getMessage());
            return;
        }
        part.renameTo(gif);
        // HIDDEN defaults to true, so an intent without the extra saves without sharing.
        if (!intent.getBooleanExtra("HIDDEN", true))
            share(this, gif);
    }

    /**
     * Opens the share chooser for a saved Gif
     */
    public static void share(Context context, File gif) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The context may be a service, and starting an activity from outside an activity needs a
        // new task. The flag is set on both the inner intent and the chooser.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gif));
        Intent startShare = Intent.createChooser(share, "Share via...");
        startShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startShare);
    }
}
