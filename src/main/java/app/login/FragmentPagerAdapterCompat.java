/*
 * Pager adapter base whose subclasses keep their page fragments in a public list.
 */
package app.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager adapter that exposes its page fragments, by position (AnimatedViewPager measures
 * the current one).
 */
public abstract class FragmentPagerAdapterCompat extends FragmentPagerAdapter {
    /**
     * Null until a subclass or caller assigns it; nothing here fills it or keeps it in step with
     * getCount().
     */
    public List<Fragment> fragments;

    public FragmentPagerAdapterCompat(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
