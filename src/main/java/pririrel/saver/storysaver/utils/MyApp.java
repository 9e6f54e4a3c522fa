package pririrel.saver.storysaver.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.o;
import com.google.firebase.firestore.FirebaseFirestore;

public class MyApp extends Application
{
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so this call precedes every initializer below.
        super.attachBaseContext(base);
        b.f.a_2.l(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        o.a(this);
        AudienceNetworkAds.initialize(this);
        com.google.firebase.b_2.m(this);
        // The settings are applied right after getting the instance, ahead of other use here.
        FirebaseFirestore firestore = FirebaseFirestore.a();
        com.google.firebase.firestore.a_2.b_2 settings = new com.google.firebase.firestore.a_2.b_2();
        settings.f(-1L);
        firestore.e(settings.e());
    }
}
