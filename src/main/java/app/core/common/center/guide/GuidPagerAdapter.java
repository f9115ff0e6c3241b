package app.core.common.center.guide;

import android.app.FragmentManager;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The guide's two pages, each a GuidPage fragment added to the pager.
 */
public class GuidPagerAdapter extends PagerAdapter {
    public FragmentManager fragmentManager;

    public GuidPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GuidPage page = GuidPage.newInstance(position);
        fragmentManager.beginTransaction().add(container.getId(), page).commit();
        return page;
    }
}
