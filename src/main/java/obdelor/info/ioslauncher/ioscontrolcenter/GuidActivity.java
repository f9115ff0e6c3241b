/*
 * Shows a swipeable guide in a ViewPager whose pages come from GuidPagerAdapter, with two dot
 * views that mark the selected page and a next button that closes the guide. A page-change
 * listener swaps the dot drawables and the button's visibility. Tapping the button stores false
 * under "guid" in the private "preference" file and then finishes.
 */
package obdelor.info.ioslauncher.ioscontrolcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.core.common.center.guide.GuidPagerAdapter;

import obdelor.info.ioslauncher.R;

public class GuidActivity extends FragmentActivity implements View.OnClickListener {
    public View firstDot, secondDot;
    public TextView nextButton;

    @Override
    public void onClick(View view) {

        // apply() writes asynchronously, so finish() does not wait for the write to reach disk.
        getSharedPreferences("preference", MODE_PRIVATE).edit().putBoolean("guid", false).apply();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);

        firstDot = findViewById(R.id.v_1);
        secondDot = findViewById(R.id.v_2);
        nextButton = findViewById(R.id.tv_next);
        // The activity is registered only on the next button, so only that button triggers
        // onClick.
        nextButton.setOnClickListener(this);

        ViewPager viewPager = findViewById(R.id.vp);

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The next button only shows on the last page
                if (position == 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    secondDot.setBackgroundResource(R.drawable.choose);
                    firstDot.setBackgroundResource(R.drawable.not_choose);
                } else {
                    nextButton.setVisibility(View.GONE);
                    secondDot.setBackgroundResource(R.drawable.not_choose);
                    firstDot.setBackgroundResource(R.drawable.choose);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setAdapter(new GuidPagerAdapter(getSupportFragmentManager()));
    }
}
