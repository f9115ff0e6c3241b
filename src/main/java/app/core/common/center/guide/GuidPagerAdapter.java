/*
 * Feeds the guide's ViewPager a fixed count of two pages, each built fresh by GuidPage.newInstance
 * from its position.
 */
package app.core.common.center.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The guide's two pages, each a GuidPage fragment.
 */
public class GuidPagerAdapter extends FragmentPagerAdapter {
    public GuidPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // Must stay within the pictures and guid_text entries that GuidPage can show.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only calls this when no fragment for the position is already held
        // by the manager.
        return GuidPage.newInstance(position);
    }
}
