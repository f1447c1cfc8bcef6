/*
 * Pager adapter that shows the given fragment list as pages, one fragment per page in list order.
 */
package cn.edu.elrovia.app.lingcampus.application.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page a fragment, in the order given.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must be a valid index into the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list's size, so it reflects the list as it is at the time of
        // the call.
        return fragments.size();
    }
}
