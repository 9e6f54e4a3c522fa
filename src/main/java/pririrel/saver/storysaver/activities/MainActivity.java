/*
 * Hosts the main screen: a navigation drawer, a tabbed pager of statuses and a banner ad slot.
 * onCreate builds the views and starts the ad chain, which tries a Facebook native banner, then an
 * AdMob banner, then a Facebook banner. It builds the pager only once storage permission is held;
 * if permission has to be requested, onRequestPermissionsResult builds the pager after the user
 * grants it. The drawer switches between status type 0 and 1 by rebuilding the pager, and the
 * static TabsAdapter.statusType carries that choice to the tabs. A three-step tutorial runs on
 * first launch and clears the FIRST_RUN flag when its last step is dismissed.
 */
package pririrel.saver.storysaver.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;
import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.adapters.TabsAdapter;
import pririrel.saver.storysaver.utils.AdFactory;
import pririrel.saver.storysaver.utils.DisplayUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TabLayout tabLayout;
    private DisplayUtils statusActions;
    /**
     * Set in onCreate; the nested tutorial steps build their GuideView from this field instead of
     * from the enclosing activity reference.
     */
    public static Context instance;
    /**
     * Stays true for two seconds after a first back press at the root; a second press inside that
     * window finishes the activity.
     */
    private boolean backPressed = false;
    private AdFactory adManager;
    private ProgressBar progressBar;
    private SharedPreferences prefs;

    /**
     * Receives the AdMob banner or its Facebook fallback. onCreate looks it up before calling
     * loadNativeBannerAd, because an error there leads to loadBannerAd, which adds views to this
     * container.
     */
    LinearLayout adContainer;


    /**
     * First step of the ad chain, loading a Facebook native banner into its own container. On
     * success the rendered 120-height view replaces whatever the container held. On error the
     * container is hidden and loadBannerAd takes over the banner slot.
     */
    private void loadNativeBannerAd() {
        final LinearLayout nativeAdContainer = findViewById(R.id.native_banner_container);
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeAdContainer.setVisibility(View.GONE);
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(MainActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }


    /**
     * Chains three GuideView highlights over the first three tabs, each built and shown from the
     * previous step's onDismiss so they appear strictly in order. Only dismissing the third step
     * writes FIRST_RUN=false. If the screen is left before then, the flag stays true and the
     * tutorial runs again on the next launch that already holds permission.
     */
    private void showTutorial() {
        GuideView.Builder showcaseView = new GuideView.Builder(MainActivity.this);
        showcaseView.setTitle("Image Statuses");
        showcaseView.setContentText("Use this tab for Images Statuses.");
        // The TabLayout's child 0 is its strip of tab views, and child 0 of that strip is the
        // first tab. tabLayout must already have been set by setupViewPager.
        showcaseView.setTargetView(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0));
        showcaseView.setGuideListener(new GuideListener() {
            @Override
            public void onDismiss(View rootView) {
                GuideView.Builder showcaseView = new GuideView.Builder(MainActivity.instance);
                showcaseView.setTitle("Video Statuses");
                showcaseView.setContentText("Use this tab for Videos Statuses.");

                showcaseView.setTargetView(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1));
                showcaseView.setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View rootView) {
                        GuideView.Builder showcaseView = new GuideView.Builder(MainActivity.instance);
                        showcaseView.setTitle("Saved Statuses");
                        showcaseView.setContentText("Use this tab for Your Saved Statuses.\n You can delete OR repost your saved statuses from here.");

                        showcaseView.setTargetView(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(2));

                        showcaseView.setGuideListener(new GuideListener() {
                            @Override
                            public void onDismiss(View rootView) {
                                prefs.edit().putBoolean("FIRST_RUN", false).apply();
                            }
                        });

                        showcaseView.build().show();
                    }
                });
                showcaseView.build().show();
            }
        });

        showcaseView.build().show();
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is held, and on API levels below 23, where there
     * are no runtime permissions. Otherwise it fires the request with code 1 and returns false,
     * and the user's answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
    /**
     * Builds a fresh TabsAdapter for the given status type (0 normal, 1 business, as the drawer
     * handler notes) and binds it to the pager and tabs. The drawer calls it again to switch type.
     * It hides progressBar, so onCreate must look that up before the first call.
     */
    private void setupViewPager(int statusType){
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), 1);
        // The type is passed through a static field and written before setAdapter, so it is
        // already in place when the adapter is bound.
        TabsAdapter.statusType = statusType;
        viewPager.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);


        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Second ad step, reached when the Facebook native banner fails. The AdMob view is added to
     * adContainer only once it has loaded. If it fails, a Facebook banner from AdFactory goes into
     * the same container.
     */
    private void loadBannerAd() {
        final com.google.android.gms.ads.AdView adView = adManager.createBannerAd();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdView facebookAdView = adManager.createFacebookBannerAd();
                adContainer.addView(facebookAdView);
            }


        });
    }

    /**
     * Every branch falls through to closing the drawer and returning true, which tells
     * NavigationView to show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        /*
            0 => normal
            1 => business
         */
        if (id == R.id.nav_more) {
            statusActions.moreApps();
        } else if (id == R.id.nav_share) {
            statusActions.shareApp();
        } else if (id == R.id.nav_rate) {
            statusActions.rateApp(getPackageName());
        } else if(id==R.id.nav_business){
            // Switching to business statuses is done by rebuilding the whole pager with type 1;
            // type 0 below switches back.
            setupViewPager(1);
            Toast.makeText(this, "Changed to business Statuses.", Toast.LENGTH_SHORT).show();

        }
        else if(id==R.id.nav_normal){
            setupViewPager(0);
            Toast.makeText(this, "Changed to normal Statuses.", Toast.LENGTH_SHORT).show();
        }
        else if(id==R.id.nav_tutorial){
            showTutorial();

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;


    }


    /**
     * At the root (an empty fragment back stack), a first press only arms backPressed and shows a
     * toast. A second press within 2000 ms finishes the activity. For example, presses at 0 ms and
     * 1500 ms exit. Presses at 0 ms and 2500 ms do not, because the flag was reset at 2000 ms, so
     * the second press only re-arms it.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (backPressed) {
                finish();
            } else {
                backPressed = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressed = false;
                    }
                }, 2000);
            }
        } else {
            // With fragments on the back stack, the shared status type goes back to normal before
            // the default pop.
            TabsAdapter.statusType = 0;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // prefs and instance are set before anything else, since the tutorial and its nested steps
        // rely on both.
        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        instance = this;
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A light status bar turns the status-bar icons dark; the flag exists from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        setContentView(R.layout.activity_main);

        adManager = new AdFactory(this);

        adContainer = findViewById(R.id.banner_container);
        // The ad chain starts only after adContainer has been found, because a native-banner error
        // adds to that container.
        loadNativeBannerAd();


        statusActions = new DisplayUtils(this);
        // Looked up before the first setupViewPager call, which hides it.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        NavigationView navigationView = (android.support.design.widget.NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        AppCompatImageButton menuBtn = (AppCompatImageButton) findViewById(R.id.img_menu);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // The pager and the first-run tutorial start here only when permission is already held.
        // After a fresh request, onRequestPermissionsResult builds the pager but does not show the
        // tutorial.
        if(checkStoragePermission()){
            setupViewPager(0);
            if(prefs.getBoolean("FIRST_RUN",true)){
                showTutorial();
            }
        }
        AppCompatImageButton shareBtn = (AppCompatImageButton) findViewById(R.id.img_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusActions.shareApp();
            }
        });
        AppCompatImageButton rateBtn = (AppCompatImageButton) findViewById(R.id.img_rate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusActions.rateApp(getPackageName());
            }
        });
    }

    /**
     * This and onStop both put the shared static type back to 0, so type 1 does not stay set after
     * this screen stops.
     */
    @Override
    protected void onDestroy() {
        TabsAdapter.statusType = 0;
        super.onDestroy();
    }

    /**
     * Only the first result is checked, which matches the single permission requested. requestCode
     * itself is not compared. A denial shows a toast and leaves the pager unbuilt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupViewPager(0);
        } else {
            Toast.makeText(this, "Sorry, this app requires external storage permission.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TabsAdapter.statusType = 0;
    }

}
