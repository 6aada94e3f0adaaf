package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/** A dialog whose actions its presenter carries out; the presenter is made on first use. */
public abstract class BaseMvpDialog<P extends BasePresenter<?>> extends BaseDialog {
    private P presenter;

    public BaseMvpDialog(Context context) {
        super(context);
    }

    protected abstract P createPresenter();

    public P getPresenter() {
        if (presenter == null) presenter = createPresenter();
        return presenter;
    }
}
