package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The SDK's full-screen dialogs: the constructor inflates getLayout() and hands it to initView
 * before it returns.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    private LoadingView loadingView;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        initView(view);
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    public int getBackGroundColor() {
        return Color.parseColor("#B3000000");
    }

    /** Gives the view a rounded background of the given color; radius in px. */
    public void setLayoutShape(View view, int radius, String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(Color.parseColor(color));
        view.setBackground(shape);
    }

    public void showLoadingView() {
        if (loadingView == null) loadingView = new LoadingView(mContext);
        if (!loadingView.isShowing()) loadingView.show();
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) loadingView.dismiss();
    }

    /** The font of that name in the assets. */
    public Typeface getFontByName(String name) {
        return Typeface.createFromAsset(mContext.getAssets(), name);
    }

    /** The remote's OK key: the centre of the D-pad or Enter. */
    public static boolean isOkCode(int keyCode) {
        return keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER
                || keyCode == android.view.KeyEvent.KEYCODE_NUMPAD_ENTER;
    }
}
