/*
 * Shows a full-screen pager over status images or videos, opened at the file named in the intent.
 * onCreate reads the file_path and action extras and picks a source list by extension and action:
 * SavedAdapter for saved items, otherwise ImagesAdapter or VideosAdapter. It copies that list's
 * StatusMedia entries on a background thread, then binds a StatusPagerAdapter on the UI thread.
 * The buttons act on the page currently shown: download copies its file into
 * StoragePaths.saveDirectory, share sends it through a FileProvider uri, and next/previous move
 * the pager. Ads load in onCreate, and an interstitial that has loaded by the time back is pressed
 * is shown then.
 */
package pririrel.saver.storysaver.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.adapters.ImagesAdapter;
import pririrel.saver.storysaver.adapters.SavedAdapter;
import pririrel.saver.storysaver.adapters.StatusPagerAdapter;
import pririrel.saver.storysaver.adapters.VideosAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.AdFactory;
import pririrel.saver.storysaver.utils.StoragePaths;

public class ShowSavedStatusActivity extends AppCompatActivity {
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView shareButton;
    private ImageView backButton;
    private ImageView downloadButton;
    private ViewPager pager;
    private StatusPagerAdapter adapter;
    /**
     * One of the load methods fills this list off the UI thread, and the pager and buttons read
     * it. Its indexes match pager positions because the adapter is built from this same list.
     */
    private List<StatusMedia> statuses = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Counts only StatusMedia entries, because items of other types in the source list are skipped
     * and do not advance the index.
     */
    private int currentIndex = 0;
    String filePath;

    private AdFactory adManager;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    private InterstitialAd fbInterstitialAd;



    /**
     * Copies src to dest byte for byte through NIO channels, creating dest's parent folders and
     * the file first. transferFrom writes from position 0 and requests the whole source size. Any
     * IOException from opening or transferring propagates to the caller.
     */
    private void copyFile(File src, File dest) throws IOException {
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (!dest.exists()) {
            dest.createNewFile();
        }
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dest).getChannel();
        outChannel.transferFrom(inChannel, 0, inChannel.size());
        inChannel.close();
        outChannel.close();
    }
    /**
     * Saves a copy under the same file name in StoragePaths.saveDirectory, deleting any earlier
     * copy first. It then broadcasts a media scan for the new file so media apps can index it. For
     * example, a source named a.jpg becomes saveDirectory/a.jpg.
     */
    private void downloadFile(File mFile) throws IOException {
        File dir = new File(StoragePaths.saveDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File sentFile = new File(dir + File.separator + mFile.getName());

        if (sentFile.exists()) {

            sentFile.delete();
        }
        copyFile(mFile, sentFile);
        Toast.makeText(this, "Download complete.", Toast.LENGTH_SHORT).show();

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(sentFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

    }

    /**
     * Copies StatusMedia entries from ImagesAdapter's static list on a worker thread and records
     * the index of the entry whose absolute path equals filePath. If nothing matches, currentIndex
     * stays 0 and the first page opens. For example, a source of [X, A, B], where X is not a
     * StatusMedia and filePath is B, gives statuses [A, B] and currentIndex 1. The adapter and
     * pager are touched only inside runOnUiThread.
     */
    private void loadImageStatuses() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Object object : ImagesAdapter.statuses) {

                    if (object instanceof StatusMedia) {
                        statuses.add((StatusMedia) object);
                        if (((StatusMedia) object).getFile().getAbsolutePath().equals(filePath)) {
                            currentIndex = i;
                        }
                        i++;
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(ProgressBar.GONE);
                        adapter = new StatusPagerAdapter(ShowSavedStatusActivity.this, statuses);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(currentIndex);
                    }
                });
            }
        }).start();
    }


    /**
     * Same walk as loadImageStatuses, but over SavedAdapter's list, which serves saved items of
     * both kinds.
     */
    private void loadSavedStatuses() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Object object : SavedAdapter.statuses) {

                    if (object instanceof StatusMedia) {
                        statuses.add((StatusMedia) object);
                        if (((StatusMedia) object).getFile().getAbsolutePath().equals(filePath)) {
                            currentIndex = i;
                        }
                        i++;
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(ProgressBar.GONE);
                        adapter = new StatusPagerAdapter(ShowSavedStatusActivity.this, statuses);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(currentIndex);
                    }
                });
            }
        }).start();
    }

    /**
     * Same walk over VideosAdapter's list, except that it first replaces statuses with a new empty
     * list.
     */
    private void loadVideoStatuses() {
        statuses = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (Object object : VideosAdapter.statuses) {

                    if (object instanceof StatusMedia) {
                        statuses.add((StatusMedia) object);
                        if (((StatusMedia) object).getFile().getAbsolutePath().equals(filePath)) {
                            currentIndex = i;
                        }
                        i++;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(ProgressBar.GONE);
                        adapter = new StatusPagerAdapter(ShowSavedStatusActivity.this, statuses);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(currentIndex);
                    }
                });
            }
        }).start();
    }

    /**
     * When the draw hits, an AdMob interstitial is created, and a load failure creates a Facebook
     * interstitial in its place. Either one is shown on back only if it has loaded by then. The
     * banner follows the main screen's pattern: the AdMob view is added once loaded, and a
     * Facebook banner is added on failure.
     */
    private void loadAds() {
        adManager = new AdFactory(this);

        // An interstitial is prepared only on about one in fifteen openings
        if((new Random().nextInt(15))==5) {
            adMobInterstitialAd = adManager.createInterstitialAd();

            adMobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    fbInterstitialAd = adManager.createFacebookInterstitialAd();
                }
            });

        }

        final LinearLayout adContainer = findViewById(R.id.banner_container);
        final com.google.android.gms.ads.AdView adView = adManager.createBannerAd();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdView facebookAdView = adManager.createFacebookBannerAd();
                adContainer.addView(facebookAdView);}


        });

    }

    /**
     * Each listener plays the button_click animation and then acts on statuses at
     * pager.getCurrentItem(), which relies on the list and the pager sharing indexes.
     */
    private void setButtonListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadButton.startAnimation(AnimationUtils.loadAnimation(ShowSavedStatusActivity.this, R.anim.button_click));

                try {
                    // The copy runs on the UI thread. An IOException replaces the completion toast
                    // with a failure toast.
                    downloadFile(statuses.get(pager.getCurrentItem()).getFile());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ShowSavedStatusActivity.this, "Download failed.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareButton.startAnimation(AnimationUtils.loadAnimation(ShowSavedStatusActivity.this, R.anim.button_click));
                shareFile(statuses.get(pager.getCurrentItem()).getFile());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.startAnimation(AnimationUtils.loadAnimation(ShowSavedStatusActivity.this, R.anim.button_click));
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.startAnimation(AnimationUtils.loadAnimation(ShowSavedStatusActivity.this, R.anim.button_click));
                // ViewPager clamps the target position, so next on the last page and previous on
                // the first page leave the pager where it is.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousButton.startAnimation(AnimationUtils.loadAnimation(ShowSavedStatusActivity.this, R.anim.button_click));
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
    }


    /**
     * Builds an ACTION_SEND chooser for src on a new thread. The MIME type is guessed from the
     * file name, and the content uri comes from the FileProvider authority packageName +
     * ".provider". The receiving app gets read access to that uri.
     */
    private void shareFile(final File src) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.setType(URLConnection.guessContentTypeFromName(src.getName()));
                mIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShowSavedStatusActivity.this, getPackageName() + ".provider", src));
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(mIntent, "Share File"));
            }
        }).start();
    }

    /**
     * Shows any interstitial that has finished loading, then continues with the default back
     * handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (adMobInterstitialAd != null &&adMobInterstitialAd.isLoaded()) {
                adMobInterstitialAd.show();
        }
        if(fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded())
            fbInterstitialAd.show();


        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_show_image);

        previousButton = (ImageView) findViewById(R.id.previous_button);
        shareButton = (ImageView) findViewById(R.id.img_share);
        nextButton = (ImageView) findViewById(R.id.next_button);
        downloadButton = (ImageView) findViewById(R.id.download_button);
        backButton = findViewById(R.id.back_button);
        // Views are looked up before any loader starts, because each loader's UI step uses pager
        // and progressBar.
        pager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadAds();
        String action = getIntent().getStringExtra("action");
        filePath = getIntent().getStringExtra("file_path");
        // The extension picks the source list. .mp4 goes to videos and .png or .jpg to images, and
        // action "saved" sends either to the saved list with download hidden. Any other extension
        // loads nothing and leaves the progress bar showing. filePath must be present, and action
        // must be present whenever the extension matches.
        if (filePath.endsWith(".mp4")) {
            if (action.equals("saved")) {
                loadSavedStatuses();
                downloadButton.setVisibility(View.GONE);
            } else
                loadVideoStatuses();
        } else if (filePath.endsWith(".png") || filePath.endsWith(".jpg")) {
            if (action.equals("saved")) {
                downloadButton.setVisibility(View.GONE);
                loadSavedStatuses();
            } else {
                loadImageStatuses();
            }

        }

        setButtonListeners();
    }

}
