package com.lordalia.stvgamesdk.plugin.framework.framework.mvp;

/** A presenter that acts for the dialog V it belongs to. */
public abstract class BasePresenter<V> {
    protected final BaseMvpDialog<?> mvpDialog;

    public BasePresenter(BaseMvpDialog<?> mvpDialog) {
        this.mvpDialog = mvpDialog;
    }
}
