/*
 * Inflates the sync guide page and titles its top bar. The bar's back button and the back key take
 * the same path: one fragment transaction shows the existing SyncLoginFragment and hides this one.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/** How to sync the account to the phone; back returns to the sync page. */
public class SyncGuideFragment extends BaseFragment {
    private ScoreTopBarLayout topBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_guide, container, false);
        topBar = view.findViewById(R.id.rl_title);
        topBar.setTitleAndBack("同步指引", v -> onBackPressed());
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Show and hide go in a single commit so the login page replaces this one in one step.
        // Returning true tells the caller the back press was handled.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(getFragmentLayoutManager().getYTSFragment(SyncLoginFragment.class), true);
        transaction.hide(this);
        transaction.commit();
        return true;
    }

    /**
     * Initial focus goes to the top bar set up in onCreateView. A call before onCreateView would
     * hit a null topBar.
     */
    @Override
    public View getFirstFocusView() {
        return topBar.getFirstFocusView();
    }
}
