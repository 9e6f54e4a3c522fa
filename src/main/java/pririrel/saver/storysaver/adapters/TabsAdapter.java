/*
 * Supplies three fixed tabs: Images, Videos and Saved. Each is backed by a fragment created once
 * in the constructor and returned again on every getItem call.
 */
package pririrel.saver.storysaver.adapters;

import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pririrel.saver.storysaver.fragments.MixedMediaFragment;
import pririrel.saver.storysaver.fragments.PhotoFragment;
import pririrel.saver.storysaver.fragments.VideoFragment;

public class TabsAdapter extends FragmentPagerAdapter {

    /**
     * Static and read only in the constructor, so it must be set before a TabsAdapter is built.
     * Only the images fragment receives it, under the key "status_type".
     */
    public static int statusType;



    private final PhotoFragment imagesFragment;
    private final VideoFragment videosFragment;

    private final MixedMediaFragment savedFragment;


    public TabsAdapter(FragmentManager fm, int behavior) {

        super(fm);

        Bundle bundle = new Bundle();
        bundle.putInt("status_type",statusType);
        imagesFragment = new PhotoFragment();
        imagesFragment.setArguments(bundle);

        videosFragment = new VideoFragment();

        savedFragment = new MixedMediaFragment();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return imagesFragment;
        }
        if (position == 1) {
            return videosFragment;
        }
        // Any position other than 0 or 1 maps to the saved fragment, which matches the Saved
        // title.
        return savedFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {


        if (position == 0) {
            return "Images";
        }
        if (position == 1) {

            return "Videos";
        }
        return "Saved";
    }


}
