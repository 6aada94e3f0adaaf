package com.lordalia.stvgamesdk.plugin.core;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

/** A page of the user center, beside its side menu. */
public abstract class BaseFragment extends YTSFragment {
    protected final String TAG = getClass().getSimpleName();
    private OnNextFocusViewListener onNextFocusViewListener;

    /** Gives the view outside the page that the focus goes to, the side menu's item. */
    public interface OnNextFocusViewListener {
        View nextFocusView();
    }

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener listener) {
        onNextFocusViewListener = listener;
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public View getFirstFocusView() {
        return null;
    }

    /** Puts the focus where the page last had it; true when handled. */
    public boolean requestTargetFocus() {
        return false;
    }

    @Override
    public void show() {
        if (!requestTargetFocus()) {
            View first = getFirstFocusView();
            if (first != null) first.requestFocus();
        }
    }
}
