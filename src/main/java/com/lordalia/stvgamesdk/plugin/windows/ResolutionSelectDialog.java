/*
 * Lets the user pick one of three resolutions, stored in Launcher.resolutionIndex as 0, 1 or 2 and
 * applied through Launcher.presenter. When the dialog is shown, and again whenever the window
 * regains focus, the button for the current index takes focus. Index 0 needs cloud VIP status:
 * unless isCloudVip was set by a recharge callback, which is received only between show and
 * dismiss, VIP info is fetched first. Non-members get an upgrade hint instead of the switch.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

@Deprecated
public class ResolutionSelectDialog extends BaseDialog implements View.OnClickListener, CloudVipManager.OnVipChargeListener {
    private Button btu720p;
    private Button btu480p;
    private Button btu320p;
    private ImageView iv_vip_sign;

    public ResolutionSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_resolution_select;
    }

    @Override
    public void initView(View view) {
        PercentLinearLayout pll_root_view = (PercentLinearLayout) view.findViewById(R.id.pll_root_view);
        // Rounded background whose corner radius is scaled from 12 by DisplayHelper.
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        Drawable background = SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59"));
        pll_root_view.setBackground(background);
        iv_vip_sign = (ImageView) view.findViewById(R.id.iv_vip_sign);
        btu720p = (Button) view.findViewById(R.id.btu_720p);
        btu480p = (Button) view.findViewById(R.id.btu_480p);
        btu320p = (Button) view.findViewById(R.id.btu_320p);
        btu720p.setOnClickListener(this);
        btu480p.setOnClickListener(this);
        btu320p.setOnClickListener(this);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setFocusState();
                // While shown, recharge results from CloudVipManager toggle isCloudVip for the
                // 720p check.
                CloudVipManager.getInstance().registerOnVipChargeListener(ResolutionSelectDialog.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CloudVipManager.getInstance().unregisterOnVipChargeListener(ResolutionSelectDialog.this);
            }
        });
    }

    public void setFocusState() {
        // An index outside 0 to 2 leaves focus where it is.
        switch (Launcher.resolutionIndex) {
            case 0:
                btu720p.requestFocus();
                break;
            case 1:
                btu480p.requestFocus();
                break;
            case 2:
                btu320p.requestFocus();
                break;
            default:
                break;
        }
    }
    /**
     * Index chosen by the last click. The VIP callback reads this field at the moment it runs.
     */
    int index = 0;
    /**
     * Set only by the recharge callbacks and starts false, so every index-0 pick queries VIP info
     * until a recharge succeeds.
     */
    boolean isCloudVip = false;
    @Override
    public void onClick(View v) {
        // A view id that matches none of the buttons leaves index at 0.
        index = 0;
        int id = v.getId();
        if (id == R.id.btu_720p) {//720的比例
            index = 0;
        } else if (id == R.id.btu_480p) {//480的比例
            index = 1;
        } else if (id == R.id.btu_320p) {//320的比例
            index = 2;
        }
        if (Launcher.resolutionIndex == index) {//相同的分辨率情况下就不去切换了
            return;
        }
        if (index == 0 && !isCloudVip) {//云会员才能进行720的切换，所以这里就需要进行弹框的样式的呈现
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo vipInfo) {
                    // Any nonzero user type counts as a member, and a null result is handled like
                    // a non-member.
                    if (vipInfo != null && vipInfo.getUserType() != 0) {
                        Launcher.resolutionIndex = index;
                        if (Launcher.presenter != null) {
                            Launcher.presenter.switchResolution(index);
                        }
                        dismiss();
                    } else {
                        //弹出非会员不能开启的弹框
                        nonVip720Select();
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the dialog stays open and the resolution is unchanged.
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });
        } else {//可以切换，网络云平台切换分辨率
            // The index is saved even when presenter is null, so setFocusState still reflects the
            // choice.
            Launcher.resolutionIndex = index;
            if (Launcher.presenter != null) {
                Launcher.presenter.switchResolution(index);
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public void nonVip720Select() {
        // Hint dialog built on Launcher.activity rather than this dialog's context. Its left
        // button closes it and opens the VIP mall; its right button only closes it.
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.setHintText("高清画质为会员专享哦");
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
        // This dialog closes right after the hint is shown, and its dismiss listener then
        // unregisters the recharge listener.
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {//获取到焦点的时候，让当前分辨率对应的按钮获取焦点
            setFocusState();
        }
    }

    public void setVipSignShow(boolean isVip) {
        // The null check is needed because the image view exists only after initView.
        if (iv_vip_sign != null) {
            iv_vip_sign.setVisibility(isVip ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRechargeSuccess() {
        // After this, a later 720p pick switches directly without the VIP query.
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int orderStatus, String msg) {
        isCloudVip = false;
    }

}
