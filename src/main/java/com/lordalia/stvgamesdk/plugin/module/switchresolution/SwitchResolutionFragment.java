/*
 * Lets the user choose one of three resolutions: the 720p, 480p and 320p buttons map to indexes 0,
 * 1 and 2, and the choice is stored in the static Launcher.resolutionIndex. A click sets index,
 * and cloudPlayerSwitch ignores a repeat of the current value. Choosing 720p is gated on
 * membership: a cached isCloudVip flag skips the check, and otherwise an asynchronous getVipInfo
 * call decides between switching and showing a dialog that leads to the VIP mall. switchResolution
 * writes the global index, notifies the presenter if there is one and refreshes the check marks.
 * The recharge listener is registered in initView and unregistered in onFinish.
 */
package com.lordalia.stvgamesdk.plugin.module.switchresolution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;

@Deprecated
public class SwitchResolutionFragment extends BaseFragment implements View.OnClickListener, CloudVipManager.OnVipChargeListener {

    /**
     * Buttons and check images pair up by resolution, and their order matches the index values 0,
     * 1 and 2.
     */
    private Button btu720p, btu480p, btu320p;
    private ImageView cb_720p, cb_480p, cb_320p;
    private CustomRelativeLayout root_focus_view;
    private ImageView iv_vip_sign;
    /**
     * The target of the most recent click; switchResolution reads it, possibly later from inside
     * the asynchronous VIP callback.
     */
    int index = 0;
    /**
     * Starts false and is set only by the recharge callbacks, so on a fresh fragment every 720p
     * request first queries getVipInfo.
     */
    boolean isCloudVip = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switch_resolution, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        root_focus_view = view.findViewById(R.id.root_focus_view);
        PercentLinearLayout pll_root_view = view.findViewById(R.id.pll_root_view);
        iv_vip_sign = view.findViewById(R.id.iv_vip_sign);
        btu720p = view.findViewById(R.id.btu_720p);
        btu480p = view.findViewById(R.id.btu_480p);
        btu320p = view.findViewById(R.id.btu_320p);
        btu720p.setOnClickListener(this);
        btu480p.setOnClickListener(this);
        btu320p.setOnClickListener(this);

        cb_320p = view.findViewById(R.id.cb_320p);
        cb_480p = view.findViewById(R.id.cb_480p);
        cb_720p = view.findViewById(R.id.cb_720p);
        btu720p.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#36373D", "#36373D", "#36373D", "#FFE600", 3));
        btu480p.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#36373D", "#36373D", "#36373D", "#FFE600", 3));
        btu320p.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#36373D", "#36373D", "#36373D", "#FFE600", 3));
        // This registration is paired with the unregister call in onFinish.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
        // Pressing left hands focus to the view supplied by getOnNextFocusViewListener; every
        // other direction returns null.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT){
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The check marks follow the static Launcher.resolutionIndex, so they are re-read every
        // time the page is shown.
        setCurrentState();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
    }

    public void setCurrentState() {
        // A value outside 0 to 2 matches no case and leaves all three marks unchanged.
        switch (Launcher.resolutionIndex) {
            case 0:
                cb_720p.setSelected(true);
                cb_480p.setSelected(false);
                cb_320p.setSelected(false);
                break;
            case 1:
                cb_720p.setSelected(false);
                cb_480p.setSelected(true);
                cb_320p.setSelected(false);
                break;
            case 2:
                cb_720p.setSelected(false);
                cb_480p.setSelected(false);
                cb_320p.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Reset first, so a click from a view with any other id falls through to index 0, which is
        // the 720p path.
        index = 0;
        int id = view.getId();
        if (id == R.id.btu_720p) {
            index = 0;
        } else if (id == R.id.btu_480p) {
            index = 1;
        } else if (id == R.id.btu_320p) {
            index = 2;
        }
        cloudPlayerSwitch();
    }

    //720选中时 非会员调起VIP弹框，会员直接切，320、480直接切
    private void cloudPlayerSwitch() {
        // Clicking the resolution already in use does nothing: no request, no dialog and no
        // presenter call.
        if (Launcher.resolutionIndex == index) return;
        if (index == 0) {
            if (!isCloudVip) {
                // The result arrives later: a null VipInfo or a userType of 0 opens the dialog,
                // and any other user type switches. On failure only a toast appears, and
                // isCloudVip is not updated in either case.
                CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                    @Override
                    public void onSuccess(VipInfo vipInfo) {
                        if (vipInfo == null || vipInfo.getUserType() == 0) {
                            nonVip720Select();
                        }else {
                            switchResolution();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                    }
                });
            } else {
                // 会员直接切
                switchResolution();
            }
        } else {
            switchResolution();
        }
    }


    private void switchResolution() {
        // The global index is written before the presenter call, so when the presenter is null
        // only the stored value and the check marks change.
        Launcher.resolutionIndex = index;
        if (Launcher.presenter != null)
            Launcher.presenter.switchResolution(index);
        setCurrentState();
    }

    public void nonVip720Select() {
        // The dialog is built on Launcher.activity. Its left button dismisses the dialog and opens
        // the VIP mall, its right button only dismisses, and neither one changes the resolution.
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.setHintText("高清画质为会员专享哦");
        alertDialog.setContentCenter(true);
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                CloudVipManager.getInstance().openVipMall();
            }
        });
        alertDialog.setBtn_right_text("暂不开通");
        alertDialog.setBtn_left_text("开通会员");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void onRechargeSuccess() {
        // Only sets the flag and does not switch, so the next 720p click switches straight away
        // without querying.
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int code, String msg) {
        isCloudVip = false;
    }


    @Override
    public View getFirstFocusView() {
        // Focus starts on the button for the current resolution; an index outside 0 to 2 returns
        // null.
        if (Launcher.resolutionIndex == 0) return btu720p;
        if (Launcher.resolutionIndex == 1) return btu480p;
        if (Launcher.resolutionIndex == 2) return btu320p;
        return null;
    }
}
