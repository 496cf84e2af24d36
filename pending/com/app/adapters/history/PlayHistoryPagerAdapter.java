/*
 * Exposes a single page holding one PlayHistoryPagerAdapter-owned PlayHistoryFragment, created
 * with the adapter, and forwards search and clear-search calls to that same instance.
 */
package com.app.adapters.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.AutoCompleteTextView;

import com.app.AppUtils;
import com.app.Logger;
import com.app.R;
import com.app.adapters.FragmentCacheAdapter;
import com.app.ui.fragments.history.PlayHistoryFragment;

public class PlayHistoryPagerAdapter extends FragmentCacheAdapter {
    private PlayHistoryFragment fragment = new PlayHistoryFragment();

    public PlayHistoryPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned for any position, so the fragment that receives search
        // calls is the one on screen.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = AppUtils.getResources().getString(R.string.play_history_title);
        return title;
    }

    public void search(AutoCompleteTextView searchView) {
        // A failure in the fragment is logged and swallowed, so the caller never sees the
        // exception; clearSearch does the same.
        try {
            fragment.search(searchView);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }

    public void clearSearch() {
        try {
            fragment.clearSearch();
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }
}
