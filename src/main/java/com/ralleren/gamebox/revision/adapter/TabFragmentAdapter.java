/*
 * Feeds a list of fragments to a ViewPager and lets the whole list be swapped at runtime.
 * setFragments replaces the list and notifies; since getItemPosition reports POSITION_NONE and
 * getItemId is the fragment's hash code, the pager drops its current pages and looks pages up
 * under the new fragments' ids rather than reusing ones cached for the old list.
 */
package com.ralleren.gamebox.revision.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Per-position flag map read in instantiateItem; it is cleared whenever the fragment list is
     * set.
     */
    private HashMap<Integer, Boolean> needsRefresh = new HashMap<>();

    private Context context;
    private FragmentManager fragmentManager;

    public TabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        needsRefresh.clear();
        this.fragmentManager = fm;
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public void setFragments(List<Fragment> fragments) {
        needsRefresh.clear();
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments.size() < i) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // When a position has any entry in needsRefresh, true or false, the fragment the pager
        // returned is removed and the list's fragment is added in its place under the same tag,
        // then the entry is set to false.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Boolean needRefresh = needsRefresh.get(position);
        if (needRefresh != null) {
            String tag = fragment.getTag();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commit();
            needsRefresh.put(position, false);
        }
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Exceptions thrown while restoring saved pager state are printed and dropped, leaving the
        // adapter's current list in place.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
