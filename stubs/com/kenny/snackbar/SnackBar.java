package com.kenny.snackbar;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small replacement for Kenny's SnackBar (not served): shows the message as a Toast
 */
public class SnackBar {

    public static void show(Activity activity, int resId) {
        // Shows a Toast, not the library's snackbar bar.
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
