// Stand-in for androidx's ViewPager: pages side by side, one shown at a time, changed by a horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

public class ViewPager extends ViewGroup {
    public interface i {
        void a(int position, float offset, int offsetPixels);

        void b(int position);

        void a(int state);
    }

    public List<i> S;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        for (int position = 0; position < adapter.getCount(); position++) {
            adapter.instantiateItem(this, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int n = 0; n < getChildCount(); n++) {
            getChildAt(n).layout(n * width, 0, (n + 1) * width, bottom - top);
        }
        scrollTo(current * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        int dragged = (int) (downX - event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                for (i listener : S) listener.a(1);
                break;
            case MotionEvent.ACTION_MOVE:
                int scroll = Math.max(0, Math.min(current * width + dragged, (getChildCount() - 1) * width));
                scrollTo(scroll, 0);
                for (i listener : S) listener.a(scroll / width, (scroll % width) / (float) width, scroll % width);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = current;
                if (dragged > width / 4 && current < getChildCount() - 1) target++;
                if (-dragged > width / 4 && current > 0) target--;
                scrollTo(target * width, 0);
                if (target != current) {
                    current = target;
                    for (i listener : S) listener.b(target);
                }
                for (i listener : S) listener.a(0);
                break;
        }
        return true;
    }
}
