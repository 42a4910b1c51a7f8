package app.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page transformer of the ad pager: pages beside the current one are shrunk and faded. */
public class DeviceAppUtils implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.85f, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1 || position > 1 ? 0 : 0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
