/*
 * Decides whether a licence is present. It asks the package manager for services answering a fixed
 * intent action, then compares a string in each service's meta-data with a stored constant. It
 * returns true at the first match and false when no service matches.
 */
package com.garririx.dat.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * Checks for pro by querying for the pro key service and comparing the key in its meta data
 */
public class ProHelper {

    public static String TAG = ProHelper.class.getSimpleName();
    private static String PRO = "im6WjIibJfO4UKOm6y9HADG3iPa3c5";
    private static String PRO_KEY = "com.sampledev.giff.pro.key";

    /**
     * Both fields are static and overwritten on every call, so they keep the last caller's
     * Context.
     */
    public static Context mContext;
    public static PackageManager mPackageManager;


    public static boolean hasProLicense(Context c){
        boolean hasLicense = false;
        mContext = c;
        mPackageManager = mContext.getPackageManager();
        Intent giffIntent = new Intent("com.sampledev.giff.pro.key.filter");
        List<ResolveInfo> resInfo = mPackageManager.queryIntentServices(giffIntent,
                PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);

        for(ResolveInfo info: resInfo){
            try{
            // A service with no meta-data or no such key leads to an exception, which is logged
            // before that service is skipped.
            String key = info.serviceInfo.metaData.getString(PRO_KEY);
            if(key.equals(PRO)) {
                hasLicense = true;
                break;
            }
            } catch (Exception NoServciceFound){
                Log.w(TAG,NoServciceFound.getMessage());
            }
        }
        return hasLicense;
    }

}
