/*
 * Shows the sync-login screen: a QR view that runs while the fragment is visible, a line of text
 * with the app name highlighted, and a guide button that opens a guide fragment. initView wires
 * the views once. onResume and onShow start the QR view, and onHide stops it. Pressing the guide
 * button adds or shows the guide fragment and hides this one, all in one transaction. A custom
 * focus listener sends a left move from the guide button to a view outside this fragment.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;

public class SyncLoginFragment extends BaseFragment implements UserLogout {
    private TextView tv_sync_app;
    private final static String TAG = "H5CloudQrView";
    private QrView qr_view;
    private CustomRelativeLayout root_focus_view;
    private Button btn_guide;
    /**
     * One guide fragment is created per initView call and reused on every button press; its
     * isAdded() state decides whether the transaction adds it or just shows it again.
     */
    private SyncGuideFragment syncGuideFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sync, container, false);
        initView(rootView);
        return rootView;
    }


    private void initView(View view) {
        syncGuideFragment = new SyncGuideFragment();
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == btn_guide) {
                    if (direction == View.FOCUS_LEFT) {
                        return getOnNextFocusViewListener().nextFocusView();
                    }
                }
                return null;
            }
        });
        btn_guide = (Button) view.findViewById(R.id.btn_guide);
        qr_view = (QrView) view.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
        tv_sync_app = (TextView) view.findViewById(R.id.tv_sync_app);
        btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing or adding the guide and hiding this fragment go into the same
                // transaction, so one commit swaps the two screens.
                YTSFragmentTransaction ftl = getFragmentLayoutManager().beginTransaction();
                if (syncGuideFragment.isAdded()) {
                    ftl.show(syncGuideFragment, true);
                } else {
                    // On the first press the guide is not yet added, so it is placed under the
                    // layout manager's root instead of shown.
                    ftl.add(getFragmentLayoutManager().getRoot(), syncGuideFragment, true);
                }
                ftl.hide(SyncLoginFragment.this);
                ftl.commit();
            }
        });
        // This sets the initial text from Utils.getAPPName; onShow later rewrites it with
        // DeviceState.getAppName.
        String appName = Utils.getAPPName(mContext);
        setAppName(appName);
    }


    public void onResume() {
        start();
    }


    private void setAppName(String appname) {
        // The prefix depends on NoticeManager.canShowQrBox(). The app name sits between the prefix
        // and a fixed suffix, so it always occurs in the text that gets highlighted.
        String prefix = NoticeManager.getInstance().canShowQrBox() ? "1. 扫码下载小y游戏盒安装" : "1. 扫码下载安装";
        String preViewText = prefix + appname + "手机版本";
        tv_sync_app.setText(setTextColorAndSize(preViewText, appname));
    }


    /**
     * Highlights the first occurrence of name with a gradient span (both ends #FF6D0C) and a
     * sans-serif typeface. For example, with a 9-char prefix and name "Game", the spans cover 9 to
     * 13. name must be non-null and must occur in sourceString, or the offsets break; setAppName
     * meets this by concatenation.
     */
    public static SpannableStringBuilder setTextColorAndSize(String sourceString, String name) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(sourceString);
        CustomGradientTextView span = null;
        int start = sourceString.indexOf(name);
        int end = sourceString.indexOf(name) + name.length();
        span = new CustomGradientTextView(1, Color.parseColor("#FF6D0C"), Color.parseColor("#FF6D0C"));
        //设置指定位置颜色
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置黑体
        spannable.setSpan(new TypefaceSpan("sans-serif"), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Paired with stop(): onShow and onResume call start, and onHide calls stop.
     */
    public void start() {
        qr_view.start(1);
    }

    public void stop() {
        qr_view.stop();
    }

    public interface CloudQRCallback {
        void onFinish();
    }

    private H5CloudCenterView.CloudQRCallback cloudQRCallback;

    public void setCloudQRCallback(H5CloudCenterView.CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    @Override
    public void onShow() {
        super.onShow();
        start();
        // The text is rebuilt on each show, so a changed app name or a changed canShowQrBox()
        // result shows up here.
        setAppName(DeviceState.getAppName(Launcher.getInstance().getContext()));
    }

    @Override
    public void onHide() {
        super.onHide();
        stop();
    }

    private void setGuideText() {
        mContext.getResources().getString(R.string.sync_guide_toast);
    }

    /**
     * The guide button takes first focus, which is also the one view whose left move the focus
     * listener redirects.
     */
    @Override
    public View getFirstFocusView() {
        return btn_guide;
    }

    @Override
    public void userLogout() {

    }


}
