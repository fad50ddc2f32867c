/*
 * Feeds a fragment pager from a sparse array of date page specs that callers fill directly. Each
 * position's fragment comes from DatePageFragments.create, using the spec and the factory given at
 * construction. indexOf maps a date back to a position so the pager can jump to it.
 */
package app.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.Calendar;

public final class DatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions are looked up by key, while getCount uses size, so the keys must run from 0 to
     * size minus one without gaps.
     */
    public final SparseArray<DatePageSpec> pages = new SparseArray<>();
    private ViewHolderFactory fragmentFactory;

    public DatePagerAdapter(FragmentManager fragmentManager, ViewHolderFactory fragmentFactory) {
        super(fragmentManager);
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public Fragment getItem(int position) {
        return DatePageFragments.create(getPage(position), fragmentFactory);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DatePageSpec page = pages.get(position);
        // A position with no spec gets an empty title rather than failing.
        return (page != null) ? page.title : "";
    }

    public DatePageSpec getPage(int position) {
        DatePageSpec page = pages.get(position);
        // A page without a calendar is replaced by a copy whose instant is zero, which
        // DatePageSpec treats as having no date.
        if (page.calendar == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            page = new DatePageSpec(page.title, calendar, page.unit);
        }
        return page;
    }

    /**
     * Both a null spec and a date with no match return 0, so the first page is the fallback.
     */
    public int indexOf(DatePageSpec pageSpec) {
        if (pageSpec == null) {
            return 0;
        }
        for (int i = 0; i < pages.size(); i++) {
            DatePageSpec page = pages.get(i);
            // Pages are matched by CalendarUtils.isSameDay, and the first matching position wins.
            if (page != null && CalendarUtils.isSameDay(page.calendar, pageSpec.calendar)) {
                return i;
            }
        }
        return 0;
    }
}
