/*
 * Serves a pager in which every page is a new StickerFragment. getCount follows the fragment list,
 * while getItem ignores that list and builds each page's arguments from the position and the
 * titles.
 */
package app.ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.torbetro.sticker.StickerFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        String key = "";
        // Position 0 gets an empty key and position n gets titles[n-1]. With titles [a, b],
        // position 2 gets key b and total 3. Positions past the titles also get an empty key.
        if (position > 0 && position < titles.size() + 1) {
            key = titles.get(position - 1);
        }
        int total = titles.size() + 1;
        Fragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("val", position);
        bundle.putString("key", key);
        bundle.putInt("total", total);
        fragment.setArguments(bundle);
        return fragment;
    }
}
