/*
 * Supplies pages for a ViewPager2 hosted by the given activity and always reports exactly five of
 * them.
 */
package app.data;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}
