package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that a YTSFragmentManager puts into its root view: it makes its view once when added,
 * and hears when it is shown, hidden and removed.
 */
public abstract class YTSFragment {
    protected Context mContext;
    YTSFragmentManager manager;
    View view;
    private boolean showing;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onShow() {
        showing = true;
    }

    public void onHide() {
        showing = false;
    }

    /** The page has been removed. */
    public void onFinish() {
        showing = false;
    }

    public boolean isAdded() {
        return manager != null;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getView() {
        return view;
    }

    public YTSFragmentManager getFragmentLayoutManager() {
        return manager;
    }

    /** Puts the focus on this page; the transactions that show a page with focus call it. */
    public void show() {
    }
}
