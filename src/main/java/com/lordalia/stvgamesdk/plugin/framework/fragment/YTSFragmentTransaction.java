/*
 * Queues page changes as runnables and runs them in order on commit, then empties the queue so the
 * transaction can be reused. add binds a page to the manager, builds its view, appends it to the
 * root and the manager's list, and reveals it. show and hide switch visibility and call onShow or
 * onHide. remove unhooks a page from the view tree and list, clears its manager and calls
 * onFinish. Nothing changes until commit.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to the pages of a YTSFragmentManager, applied together, in order, on commit. A page
 * shown "with focus" is then asked to take the focus.
 */
public class YTSFragmentTransaction {
    private final YTSFragmentManager manager;
    private final List<Runnable> steps = new ArrayList<>();

    YTSFragmentTransaction(YTSFragmentManager manager) {
        this.manager = manager;
    }

    public YTSFragmentTransaction add(final ViewGroup root, final YTSFragment fragment, final boolean focus) {
        steps.add(() -> {
            // A context set before adding is kept; otherwise the page takes the root's.
            if (fragment.mContext == null) fragment.mContext = root.getContext();
            fragment.manager = manager;
            fragment.view = fragment.onCreateView(LayoutInflater.from(root.getContext()), root, null);
            root.addView(fragment.view);
            manager.fragments.add(fragment);
            // The page is already in the manager's list when reveal calls onShow and show, so
            // getTopShowing can find it from there.
            reveal(fragment, focus);
        });
        return this;
    }

    public YTSFragmentTransaction show(final YTSFragment fragment, final boolean focus) {
        steps.add(() -> reveal(fragment, focus));
        return this;
    }

    public YTSFragmentTransaction hide(final YTSFragment fragment) {
        steps.add(() -> {
            // hide and show need a page whose view was built by an earlier add step, since only
            // add sets view.
            fragment.view.setVisibility(View.GONE);
            fragment.onHide();
        });
        return this;
    }

    /** Removes a page; one that is showing is hidden first. */
    public YTSFragmentTransaction remove(final YTSFragment fragment) {
        steps.add(() -> {
            if (fragment.view.getVisibility() == View.VISIBLE) fragment.onHide();
            manager.getRoot().removeView(fragment.view);
            manager.fragments.remove(fragment);
            fragment.manager = null;
            fragment.onFinish();
        });
        return this;
    }

    public void commit() {
        for (Runnable step : steps) step.run();
        steps.clear();
    }

    /**
     * Visibility is set before onShow and before the focus request, because a view that is gone
     * cannot take focus.
     */
    private static void reveal(YTSFragment fragment, boolean focus) {
        fragment.view.setVisibility(View.VISIBLE);
        fragment.onShow();
        if (focus) fragment.show();
    }
}
