/*
 * Pages over a list of fragments that the adapter copies into its own list at construction and
 * again in setFragments. Each of those calls then triggers notifyDataSetChanged. getItemPosition
 * always returns POSITION_NONE, so each notify makes the pager drop and re-instantiate every page.
 * getItemId uses the fragment's hashCode, and FragmentPagerAdapter uses that id to tag and look up
 * existing fragments. The needRecreate map, cleared on every list change, marks positions whose
 * cached fragment is swapped in instantiateItem for the one currently in the list.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFragmentPagerAadapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments = new ArrayList();
    private FragmentManager mFragmentManager;
    private HashMap<Integer, Boolean> needRecreate = new HashMap();

    public MyFragmentPagerAadapter(Context context, FragmentManager mFragmentManager, List<Fragment> list) {
        super(mFragmentManager);
        this.context = context;
        // Starts with no positions marked for recreation.
        this.needRecreate.clear();
        this.mFragmentManager = mFragmentManager;
        if (list != null) {
            this.fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setFragments(List<Fragment> list) {
        // A new list invalidates any earlier recreation marks.
        this.needRecreate.clear();
        this.fragments.clear();
        if (list != null) {
            this.fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This evaluates to the list size, and to 0 for an empty list.
        return this.fragments.size() > 0 ? this.fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Only a position greater than the size returns null here.
        if (this.fragments.size() < position) {
            return null;
        }
        return this.fragments.get(position);
    }

    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id, so the cached fragment is
        // found through the fragment's hashCode rather than its index.
        return this.fragments.get(position).hashCode();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // a flagged position gets a fresh fragment under the old tag
        if (this.needRecreate.get(position) != null) {
            // Reusing the old tag lets the replacement be found under the same id the next time
            // the page is instantiated.
            String tag = fragment.getTag();
            FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
            transaction.remove(fragment);
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
            transaction.attach(fragment);
            transaction.commit();
            this.needRecreate.put(position, false);
        }
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Any exception while restoring saved pager state is printed instead of ending the
            // process.
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces a full rebuild on each notifyDataSetChanged, so a
        // replaced list never shows stale fragments.
        return POSITION_NONE;
    }
}
