package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Keeps the pages added into one root view. */
public class YTSFragmentManager {
    private final ViewGroup root;
    final List<YTSFragment> fragments = new ArrayList<>();

    public YTSFragmentManager(ViewGroup root) {
        this.root = root;
    }

    public ViewGroup getRoot() {
        return root;
    }

    public YTSFragmentTransaction beginTransaction() {
        return new YTSFragmentTransaction(this);
    }

    /** The added page of that class, or null. */
    public YTSFragment getYTSFragment(Class<? extends YTSFragment> type) {
        for (YTSFragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /** The page added last of those showing, or null. */
    public YTSFragment getTopShowing() {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isShowing()) return fragments.get(i);
        }
        return null;
    }
}
