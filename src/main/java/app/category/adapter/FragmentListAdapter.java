/*
 * Supplies fragments to a FragmentPagerAdapter from an ordered list. addFragment appends a page,
 * getCount reports the list size and getItem returns the fragment at that index, so pages show in
 * the order they were added.
 */
package app.category.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Nothing is ever removed, so a fragment's index stays fixed once it has been added.
     */
    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(Context context, FragmentManager fm) {
        super(fm);

        Intrinsics.checkParameterIsNotNull(fm, "fm");

        fragments = new ArrayList<Fragment>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        Object fragment = fragments.get(position);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragmentList[position]");
        return (Fragment)fragment;
    }
}
