/*
 * Prepares process-wide services before any activity runs. MultiDex is installed as soon as the
 * base context is attached. onCreate then initializes the Google and Facebook ad SDKs and
 * Firebase, and configures Firestore's local cache.
 */
package pririrel.saver.storysaver.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.firestore.FirebaseFirestore;

public class MyApp extends Application
{
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext so that secondary dex files are loaded before any class
        // in them is used.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
        com.google.firebase.FirebaseApp.initializeApp(this);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        com.google.firebase.firestore.FirebaseFirestoreSettings.Builder settings = new com.google.firebase.firestore.FirebaseFirestoreSettings.Builder();
        // -1 equals CACHE_SIZE_UNLIMITED, so the cache is never trimmed.
        settings.setCacheSizeBytes(-1L);
        firestore.setFirestoreSettings(settings.build());
    }
}
