/*
 * Builds the plugin's settings screen and keeps its rows in step with login, channel, cloud-stream
 * and membership state. onCreateView inflates the layout, initView looks up every row, and
 * initListener wires click, focus and RxBus handlers, so views must be found before listeners are
 * attached. Each onShow fetches VIP info, rebuilds row visibility through init and then
 * checkUnLoginItems, and getFirstFocusView/requestTargetFocus restore focus from lastFocusView.
 * isCloudVip is written by the RxBus subscription, the VIP fetches and the recharge callbacks, and
 * read only when the top quality level is chosen. A hidden five-click gesture on the version row
 * uploads the newest CSV log.
 */
package com.lordalia.stvgamesdk.plugin.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible.HaiMaCompatible;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.log.CsvFormatStrategy;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import java.io.File;
import java.util.Arrays;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The View.OnClickListener method is empty; each row has its own handler. The two CloudVipManager
 * callbacks only set isCloudVip.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CloudVipManager.OnVipChargeListener {

    /**
     * Cached membership flag; while false, choosing quality index 0 goes through a fresh VIP
     * lookup before switching.
     */
    boolean isCloudVip = false;
    /**
     * Holds both RxBus subscriptions made in initListener; onFinish clears it so the handlers stop
     * touching this fragment's views.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Minimum gap in seconds between log uploads; compared with a seconds value derived from
     * lastUploadTime.
     */
    private static final int UPLOAD_FREQUENCY = 10;
    /**
     * One instance per initView call, reused by the game-version row: shown again if already
     * added, otherwise added once.
     */
    private DeviceInfoFragment deviceInfoFragment;
    private Button bt_auto_swith;
    private Button btu720p;
    private NewRadioButton rbQualityHeight;
    private NewRadioButton rbQualityStandard;
    private NewRadioButton rbQualityFluent;
    private PercentRelativeLayout rl_quality_switch;
    private PercentLinearLayout settingPlayer;
    private NewRadioButton settingRTMP;
    private NewRadioButton settingRTC;
    private PercentRelativeLayout rl_switch;
    private PercentRelativeLayout rlFocusShiftMode;
    private PercentLinearLayout ll_launch_setting;
    private RadioGroup rg_group;
    private NewRadioButton rb_cloud;
    private NewRadioButton rb_native;
    private NewRadioButton rb_open;
    private NewRadioButton rb_close;
    private NewRadioButton rbFocusShiftModeOne;
    private NewRadioButton rbFocusShiftModeTwo;
    private UserMineItem rl_version;
    private UserMineItem rl_game_version;
    private UserMineItem tv_privacy, unPrivacy, tv_user_agreement;
    private UserMineItem um_logout;
    private TextView tv_launch_tips;
    private View account_setting_line_1;
    private View account_setting_line_2;
    private View account_setting_line_3;
    private Button rl_exit_app;
    private PercentLinearLayout item_box;
    private CustomRelativeLayout root_focus_view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        deviceInfoFragment = new DeviceInfoFragment();
        item_box = view.findViewById(R.id.item_box);
        root_focus_view = view.findViewById(R.id.settingRFV);
        rl_switch = view.findViewById(R.id.rl_switch);
        rlFocusShiftMode = view.findViewById(R.id.rlFocusShiftMode);
        ll_launch_setting = view.findViewById(R.id.ll_launch_setting);
        rb_cloud = view.findViewById(R.id.rb_cloud);
        rb_native = view.findViewById(R.id.rb_native);
        tv_launch_tips = view.findViewById(R.id.tv_launch_tips);
        rb_open = view.findViewById(R.id.rb_open);
        rb_close = view.findViewById(R.id.rb_close);
        rbFocusShiftModeOne = view.findViewById(R.id.rbFocusShiftModeOne);
        rbFocusShiftModeTwo = view.findViewById(R.id.rbFocusShiftModeTwo);
        bt_auto_swith = view.findViewById(R.id.bt_auto_swith);
        rl_version = view.findViewById(R.id.rl_version);
        // The version row shows the SDK version and has no arrow, since its click only counts taps
        // for the log upload.
        rl_version.setRightText(PluginConstants.SDK_VERSION_NAME);
        rl_version.hideRightArrow();
        rl_game_version = view.findViewById(R.id.rl_game_version);
        um_logout = view.findViewById(R.id.um_logout);
        // The logout item is used as a display row for the customer-service contact from
        // DatConfigManager, with its arrow hidden.
        um_logout.setRightText("客服-" + DatConfigManager.getInstance().getGameCustomerQQ());
        um_logout.hideRightArrow();
        account_setting_line_1 = view.findViewById(R.id.account_setting_line_1);
        account_setting_line_2 = view.findViewById(R.id.account_setting_line_2);
        account_setting_line_3 = view.findViewById(R.id.account_setting_line_3);
        rg_group = view.findViewById(R.id.rg_group);
        rl_exit_app = view.findViewById(R.id.rl_exit_app);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        unPrivacy = view.findViewById(R.id.unPrivacy);
        rl_quality_switch = view.findViewById(R.id.rl_quality_switch);
        rbQualityHeight = view.findViewById(R.id.rbQualityHeight);
        rbQualityStandard = view.findViewById(R.id.rbQualityStandard);
        rbQualityFluent = view.findViewById(R.id.rbQualityFluent);
        settingPlayer = view.findViewById(R.id.settingPlayer);
        settingRTMP = view.findViewById(R.id.settingRTMP);
        settingRTC = view.findViewById(R.id.settingRTC);
        // Phones hide the focus shift row, so it can only be reached on non-phone devices.
        rlFocusShiftMode.setVisibility(DensityUtil.isPhone(mContext) ? View.GONE : View.VISIBLE);
        // Sets the focus shift radios from the stored operation type; values other than 1 or 2
        // leave both radios as the layout set them.
        initOperationType(LibSoManager.getInstance().getOperationTypeStatus());
    }

    /**
     * Maps the stored type to a radio: 1 checks rbFocusShiftModeOne, 2 checks rbFocusShiftModeTwo,
     * anything else changes nothing.
     */
    private void initOperationType(int state) {
        if (state == 1) {
            rbFocusShiftModeOne.setChecked(true);
        } else if (state == 2) {
            rbFocusShiftModeTwo.setChecked(true);
        }
    }

    private void initListener() {
        // Re-runs init on a login-complete event so the rows reflect the new login and channel
        // state without waiting for onShow.
        subscriptions.add(RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
            @Override
            public void call(EventLoginComplete loginComplete) {
                // Only the "login_complete" event string triggers a refresh; other
                // EventLoginComplete values are ignored.
                if (loginComplete.event.equals("login_complete")) {
                    init();
                }
            }
        }));
        // A null VipInfo counts as non-member, so isCloudVip becomes false.
        subscriptions.add(RxBus.getDefault().toObservable(VipInfo.class).subscribe(new Action1<VipInfo>() {
            @Override
            public void call(VipInfo vipInfo) {
                isCloudVip = vipInfo == null ? false : vipInfo.isMember();
                LOG.i(TAG, "isCloudVip:" + isCloudVip);
            }
        }));
        // Each of these rows records itself in lastFocusView when it gains focus, which is how
        // focus returns to the same row later.
        rl_quality_switch.setOnFocusChangeListener(onFocusChangeListener);
        settingPlayer.setOnFocusChangeListener(onFocusChangeListener);
        ll_launch_setting.setOnFocusChangeListener(onFocusChangeListener);
        rl_switch.setOnFocusChangeListener(onFocusChangeListener);
        rlFocusShiftMode.setOnFocusChangeListener(onFocusChangeListener);
        rl_version.setOnFocusChangeListener(onFocusChangeListener);
        rl_game_version.setOnFocusChangeListener(onFocusChangeListener);
        // Custom focus search for D-pad navigation inside the settings root; a returned view
        // becomes the focus target.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Moving left always leaves this screen, handing focus to the view given by the
                // next-focus listener.
                if (direction == View.FOCUS_LEFT) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                // When logged in, focus stays put at the edges: if FocusFinder finds no neighbour
                // in that direction, the current view is returned.
                if (Launcher.getInstance().isLogin()) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(root_focus_view, focused, direction);
                    if (nextFocus == null) {
                        return focused;
                    }
                } else {
                    // When logged out, only up moves are limited, so focus cannot climb past the
                    // first usable row.
                    if (direction == View.FOCUS_UP) {
                        // First visible child of item_box, or null when none is visible, in which
                        // case the check below never matches.
                        View topItem = getTopVisibilityItem();
                        if (focused == ll_launch_setting) {
                            return ll_launch_setting;
                        }
                        if (focused == rl_version) {
                            boolean isLaunchRowGone = ll_launch_setting.getVisibility() == View.GONE;
                            if (isLaunchRowGone) {
                                return rl_version;
                            }
                        }
                        // The top visible row keeps focus on an up move instead of leaving the
                        // list.
                        if (focused == topItem) {
                            return focused;
                        }
                    }
                    // Any other move returns null, so this listener picks no view for it.
                    return null;
                }
                // Reached when logged in and FocusFinder did find a neighbour; the listener again
                // picks no view.
                return null;
            }
        });
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored auto-login flag and the switch drawable together. Checking a
                // radio also fires rg_group's listener, which writes the same value, so both paths
                // agree.
                if (APPSp.getSwitchAutoLogin()) {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
                    rb_close.setChecked(true);
                    APPSp.setSwitchAutoLogin(false);
                } else {
                    bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
                    rb_open.setChecked(true);
                    APPSp.setSwitchAutoLogin(true);
                }
            }
        });
        rlFocusShiftMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between operation types 1 and 2; any stored value other than 1 becomes
                // 1. The radios are updated before the new value is pushed.
                int state = LibSoManager.getInstance().getOperationTypeStatus();
                if (state == 1) {
                    state = 2;
                } else {
                    state = 1;
                }
                initOperationType(state);
                LibSoManager.getInstance().pushOperationType(state);
            }
        });
        settingPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamType streamType;
                // The radios flip before the switch request returns. On success the toast shows
                // the enum name of the new stream type; on failure it shows the reason given and
                // the radios flip back.
                if (settingRTMP.isChecked()) {
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);
                    streamType = StreamType.WEBRTC;
                } else {
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                    streamType = StreamType.RTMP;
                }

                // streamType is effectively final here, so both callbacks see the type that was
                // requested.
                PlayerViewManager.getInstance().switchStreamType(streamType, new OnSwitchStreamTypeListener() {

                    public void onSuccess() {
                        ToastUtil.getInstance(mContext).makeText(streamType.name());
                    }

                    public void onFailed(int errorCode, String reason) {
                        ToastUtil.getInstance(mContext).makeText(reason);
                        // Reverting for a failed RTMP request: settingRTMP becomes false and
                        // settingRTC true, restoring the previous state.
                        settingRTMP.setChecked(streamType != StreamType.RTMP);
                        settingRTC.setChecked(streamType == StreamType.RTMP);
                    }
                });
            }
        });
        ll_launch_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between cloud and native launch; see setLocalStartType.
                setLocalStartType();
            }
        });
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_open, including rb_close, turns auto-login off.
                if (checkedId == R.id.rb_open) {
                    APPSp.setSwitchAutoLogin(true);
                } else {
                    APPSp.setSwitchAutoLogin(false);
                }
            }
        });
        rl_exit_app.setOnFocusChangeListener(onFocusChangeListener);
        rl_exit_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getInstance().showExit(0, false);
            }
        });
        tv_privacy.setOnItemClickListener(tv_privacy, view -> new UserPrivacyDialog(view.getContext()).show());
        unPrivacy.setOnItemClickListener(unPrivacy, view -> Launcher.getInstance().showExit(2, false));
        tv_user_agreement.setOnItemClickListener(tv_user_agreement, view -> new UserAgreementDialog(view.getContext()).show());
        rl_quality_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the XieLv channel, marks the cloud show flag before switching quality.
                if (ChannelUtils.isXieLvChannel()) {
                    ChannelUtils.setXieLvCloudShow(true);
                }
                // The row's tag holds the current quality index set by setCurrentState; it must
                // parse as an int.
                int i = Integer.parseInt(String.valueOf(v.getTag()));
                int resolutionIndex;
                // Cycles the quality: current 0 goes to 1, 1 goes to 2, and 2 or any other value
                // goes to 0. For example tag 2 becomes index 0, which may need membership.
                if (i == 0) {
                    resolutionIndex = 1;
                } else if (i == 1) {
                    resolutionIndex = 2;
                } else {
                    resolutionIndex = 0;
                }
                cloudPlayerSwitch(resolutionIndex);
            }
        });
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long diff;
                // clickTimes is 0 only before the first tap, so that tap just starts counting at 1
                // with diff 0.
                if (clickTimes == 0) {
                    resetVersionClick();
                    diff = 0;
                } else {
                    // Gap since the previous tap; lastClickTime is updated on every tap so gaps
                    // are measured tap to tap.
                    diff = System.currentTimeMillis() - lastClickTime;
                    lastClickTime = System.currentTimeMillis();
                    // Taps at 0, 300, 600, 900 and 1200 ms raise clickTimes to 5; a gap of 1000 ms
                    // or more restarts the count at 1.
                    if (diff < 1000) {
                        clickTimes++;
                    } else {
                        resetVersionClick();
                    }
                }

                // Whole seconds since the last upload, truncated by integer division; 9999 ms
                // gives 9, which is still below the limit of 10.
                long diffUpload = (System.currentTimeMillis() - lastUploadTime) / 1000;
                LOG.i(TAG, "diff:" + diff + " clickTimes:" + clickTimes + " diffUpload:" + diffUpload);
                // After five clicks the counter goes back to 1, so the next upload needs four more
                // quick clicks. Uploads are spaced at least UPLOAD_FREQUENCY (10) seconds apart.
                // lastUploadTime starts at 0, so the first run always uploads.
                if (clickTimes >= 5) {
                    resetVersionClick();
                    if (diffUpload >= UPLOAD_FREQUENCY) {
                        lastUploadTime = System.currentTimeMillis();
                        LOG.i(TAG, "uploadLog");
                        uploadLog();
                    }
                }
            }
        });
        // Opens device info in the same fragment container and hides this screen in one
        // transaction.
        rl_game_version.setOnItemClickListener(rl_game_version, item -> {
            YTSFragmentTransaction ft = getFragmentLayoutManager().beginTransaction();
            if (deviceInfoFragment.isAdded()) {
                ft.show(deviceInfoFragment, true);
            } else {
                ft.add(getFragmentLayoutManager().getRoot(), deviceInfoFragment, true);
            }
            // Hiding this fragment in the same transaction keeps only the device info page visible
            // after commit.
            ft.hide(SettingFragment.this);
            ft.commit();
        });
    }

    /**
     * Scans item_box children in layout order, so the result is the highest visible row.
     */
    private View getTopVisibilityItem() {
        for (int i = 0; i < item_box.getChildCount(); i++) {
            View view = item_box.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Created with the fragment instance, so it already exists when initListener attaches it. Only
     * focus gains are recorded; losing focus leaves lastFocusView as it was.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }
            lastFocusView = v;
            LOG.i(TAG, "lastFocusView:" + lastFocusView);
        }
    };

    /**
     * Same bookkeeping as onFocusChangeListener but driven by global focus changes, recording any
     * UserMineItem or one of the listed rows.
     */
    @Deprecated
    ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus instanceof UserMineItem || newFocus == rl_quality_switch || newFocus == settingPlayer || newFocus == rl_switch
                    || newFocus == rlFocusShiftMode || newFocus == ll_launch_setting) {
                lastFocusView = newFocus;
                LOG.i(TAG, "lastFocusView:" + lastFocusView);
            }
        }
    };

    /**
     * State of the version-row tap gesture: time of the last tap, time of the last upload (0 until
     * one happens), and the running tap count.
     */
    private long lastClickTime;
    private long lastUploadTime;
    private int clickTimes;

    /**
     * Restarts the count at 1, not 0, because the tap that calls it counts as the first.
     */
    private void resetVersionClick() {
        clickTimes = 0;
        clickTimes++;
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Uploads only when the chosen file exists; success or failure is shown as a toast from the
     * callback.
     */
    private void uploadLog() {
        File logFile = getLogFile();
        if (logFile == null || !logFile.exists()) {
            LOG.i(TAG, "日志文件不存在");
            return;
        }
        // The callback reports through ToastUtil with mContext, so it still relies on the
        // fragment's context when the request completes.
        Api.uploadLogFile(logFile, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance(mContext).makeText("上传日志失败");
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.getInstance(mContext).makeText("上传日志成功");
            }
        });
    }

    /**
     * Picks the log with the highest number in the log folder; if listFiles returns null or the
     * folder is empty, max stays -1 and the path ends in logs_-1.csv.
     */
    private File getLogFile() {
        File logFolder = new File(CsvFormatStrategy.getLogFolder());
        File[] files = logFolder.listFiles();
        int max = -1;
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Names are parsed as a 5-character prefix, then digits up to the first dot:
                // "logs_12.csv" yields 12. Every file in the folder has to follow this pattern for
                // the parse to succeed.
                int index = Integer.parseInt(name.substring(5, name.indexOf(".")));
                if (index > max) {
                    max = index;
                }
            }
        }
        LOG.i(TAG, "max:" + max);
        // Builds the path rather than reusing the listed File, so uploadLog's exists check decides
        // whether anything is sent.
        return new File(logFolder + File.separator + "logs_" + max + ".csv");
    }

    /**
     * Shows the resolution stored in Launcher as the selected quality radio and the row's tag.
     */
    private void defaultResolution() {
        setCurrentState(Launcher.getResolutionIndex());
    }

    /**
     * Called from onShow and on login complete. It starts by hiding the player, quality and
     * divider rows, then turns back on only those the current state allows, so repeated calls
     * leave no stale rows.
     */
    private void init() {
        LOG.i(TAG, "onShow:EventLoginComplete");
        boolean isOpen = APPSp.getSwitchAutoLogin();
        if (isOpen) {
            rb_open.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_on);
        } else {
            rb_close.setChecked(true);
            bt_auto_swith.setBackgroundResource(R.drawable.switch_off);
        }
        // These three start hidden on every call; showQualitySwitch and updatePlayerSwitch decide
        // later whether they come back.
        settingPlayer.setVisibility(View.GONE);
        account_setting_line_3.setVisibility(View.GONE);
        rl_quality_switch.setVisibility(View.GONE);
        // The launch-type choice is offered only when no forced type 1 and no forced cloud default
        // apply, and the stream is a sub-package or the box is "appbox".
        if (FpsCheckManager.getInstance().getForcedType() != 1 && !FpsCheckManager.getInstance().isCloudDefaultForced()) {
            if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudProperty()) || "appbox".equalsIgnoreCase(CloudUtil.getBoxCloudProp())) {
                // A stored type of "cloud" checks rb_cloud; any other non-empty value checks
                // rb_native. With no stored type neither radio is touched, though the tip still
                // shows.
                if (!StringUtil.isEmpty(FpsCheckManager.getInstance().getLocalStartType())) {
                    if (FpsCheckManager.getInstance().getLocalStartType().equals("cloud")) {
                        rb_cloud.setChecked(true);
                    } else {
                        rb_native.setChecked(true);
                    }
                    tv_launch_tips.setVisibility(View.VISIBLE);
                } else {
                    tv_launch_tips.setVisibility(View.VISIBLE);
                }
            } else {
                // Hides the launch row, its tip and divider, and also the player and quality rows
                // with their dividers.
                setLaunchSettingEnable(false);
            }
        } else {
            setLaunchSettingEnable(false);
        }
        // 云游画质切换 显示判断
        if (CloudUtil.isStreamApp()) {
            // Runs after setLaunchSettingEnable, so a streaming app gets the quality row back even
            // when the launch row was hidden above.
            showQualitySwitch();
            defaultResolution();
        }
        boolean isEnable = StartNativeManager.getInstance().getIsStartNativeStatus();
        LOG.i("isEnable:" + isEnable);
        // Native start disabled overrides everything above: the launch row is hidden even if it
        // was just shown, while its tip and divider are left as they are.
        if (!isEnable && ll_launch_setting.getVisibility() == View.VISIBLE) {
            ll_launch_setting.setVisibility(View.GONE);
        }
    }

    /**
     * 云游画质切换
     */
    private void showQualitySwitch() {
        // Shows the quality row and its divider, then decides on the player row through
        // updatePlayerSwitch.
        rl_quality_switch.setVisibility(View.VISIBLE);
        account_setting_line_1.setVisibility(View.VISIBLE);
        updatePlayerSwitch();
    }

    private void updatePlayerSwitch() {
        int playerType = PlayerViewManager.getInstance().getPlayerType();
        boolean isShow = PlayerViewManager.getInstance().isNotOldSdk();
        // Only player type 0 can show the protocol row. The divider follows isNotOldSdk alone,
        // while the row itself also needs isStartPlayer.
        if (playerType == 0) {
            settingPlayer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            account_setting_line_3.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                settingPlayer.setVisibility(PlayerViewManager.getInstance().isStartPlayer ? View.VISIBLE : View.GONE);
                setStreamType();
            }
        }
    }

    /**
     * Asks HaiMaCompatible for the current stream format and sets the protocol radios from its
     * callback.
     */
    private void setStreamType() {
        // 判断视频流格式
        HaiMaCompatible.getInstance().setStreamType(new HaiMaCompatible.OnStreamListener() {
            public void setStreamType(int type) {
                // Type 1 checks settingRTC, type 0 checks settingRTMP; any other type leaves both
                // radios unchanged.
                if (type == 1) {
                    settingRTMP.setChecked(false);
                    settingRTC.setChecked(true);
                } else if (type == 0) {
                    settingRTMP.setChecked(true);
                    settingRTC.setChecked(false);
                }
            }
        });
    }

    /**
     * Refreshes isCloudVip on each onShow; a failed lookup leaves the previous value in place.
     */
    private void getCloudVip() {
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                isCloudVip = vipInfo == null ? false : vipInfo.isMember();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Only the top quality index 0 is gated by membership; other indexes switch at once.
     */
    private void cloudPlayerSwitch(int index) {
        // A cached isCloudVip of true skips the lookup, so a member switches to 0 without a
        // network call.
        if (index == 0 && !isCloudVip) {
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo vipInfo) {
                    // A null VipInfo or user type 0 is treated as non-member: the hint dialog
                    // opens and quality falls back.
                    if (vipInfo == null || vipInfo.getUserType() == 0) {
                        nonVip720Select();
                        // The fallback is the current tag, with 0 replaced by 1. If the tag is 2,
                        // switchResolution(2) normally returns without change because the index is
                        // already 2.
                        int i = Integer.parseInt(String.valueOf(rl_quality_switch.getTag()));
                        if (i == 0) {
                            i = 1;
                        }
                        switchResolution(i);
                    } else {
                        switchResolution(index);
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });
        } else {
            switchResolution(index);
        }
    }

    /**
     * Stores the new index in Launcher, asks the presenter to switch if one exists, then updates
     * the radios and tag.
     */
    private void switchResolution(int newIndex) {
        // Repeating the current index does nothing, which keeps fallback calls from triggering a
        // second switch.
        if (Launcher.resolutionIndex == newIndex) {
            return;
        }
        Launcher.resolutionIndex = newIndex;
        // With no presenter the index and radios still change, so the choice is kept for later
        // use.
        if (Launcher.presenter != null) {
            Launcher.presenter.switchResolution(newIndex);
        }
        setCurrentState(newIndex);
    }

    /**
     * 切换高清时，
     */
    public void nonVip720Select() {
        // The dialog is built on Launcher.activity rather than this fragment's context.
        DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.setHintText("高清画质为会员专享哦");
        alertDialog.setContentCenter(true);
        // Declining membership dismisses the dialog and requests quality 1, which is not gated.
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cloudPlayerSwitch(1);
            }
        });
        // The other button dismisses the dialog and opens the VIP store through CloudVipManager.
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
    public void onShow() {
        // The VIP fetch starts first but completes asynchronously, so init runs with the cached
        // isCloudVip.
        super.onShow();
        getCloudVip();
        init();
        checkUnLoginItems();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The tag written here is what the quality row click reads to choose the next index; it is set
     * even for unknown indexes.
     */
    public void setCurrentState(int index) {
        LOG.i(TAG, "setCurrentState-curr: " + index);
        // Index 0 selects rbQualityHeight, 1 rbQualityStandard, 2 rbQualityFluent; radios use the
        // selected state, not checked.
        rl_quality_switch.setTag(index);
        switch (index) {
            case 0:
                rbQualityHeight.setSelected(true);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(false);
                break;
            case 1:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(true);
                rbQualityFluent.setSelected(false);
                break;
            case 2:
                rbQualityHeight.setSelected(false);
                rbQualityStandard.setSelected(false);
                rbQualityFluent.setSelected(true);
                break;
            // Unknown indexes keep the tag but leave all three radios untouched, only logging the
            // value.
            default:
                LOG.i(TAG, "setCurrentState-error: " + index);
                break;
        }
    }

    /**
     * The auto-login row is visible only when logged in and the channel is neither Kukai nor
     * listed in UserLoginEvent.notAutoLogin.
     */
    private void checkUnLoginItems() {
        if (Launcher.getInstance().isLogin()) {
            // Channel membership is a plain equality check against the notAutoLogin array.
            boolean isNotAutoLoginChannel = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel);
            if (ChannelUtils.isKukai() || isNotAutoLoginChannel) {
                rl_switch.setVisibility(View.GONE);
            } else {
                rl_switch.setVisibility(View.VISIBLE);
            }
        } else {
            rl_switch.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows the launch row, its tip and divider together. Either way it hides the player
     * and quality rows with their dividers, so anything that shows them must run afterwards.
     */
    public void setLaunchSettingEnable(boolean isEnable) {
        // Guards calls made before initView has looked up the views.
        if (ll_launch_setting != null) {
            ll_launch_setting.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            tv_launch_tips.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            account_setting_line_2.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            // These four are hidden whatever isEnable is.
            settingPlayer.setVisibility(View.GONE);
            account_setting_line_3.setVisibility(View.GONE);
            rl_quality_switch.setVisibility(View.GONE);
            account_setting_line_1.setVisibility(View.GONE);
        }
    }

    /**
     * Cloud checked switches to native with launcher type 0; otherwise cloud is checked with type
     * 1.
     */
    public void setLocalStartType() {
        if (rb_cloud.isChecked()) {
            rb_cloud.setChecked(false);
            rb_native.setChecked(true);
            CloudUtil.switchLauncherType(0);
        } else {
            rb_cloud.setChecked(true);
            rb_native.setChecked(false);
            CloudUtil.switchLauncherType(1);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public boolean requestTargetFocus() {
        if (lastFocusView != null) {
            lastFocusView.requestFocus();
        }
        // Always reports that focus was handled, even when no row has been focused yet.
        return true;
    }

    @Override
    public View getFirstFocusView() {
        View view;
        // Without a remembered row the first visible one is picked: logged out, the launch row
        // comes before game version, quality and the auto-login switch; logged in, quality comes
        // before the launch row, then the switch.
        if (lastFocusView == null) {
            if (!Launcher.getInstance().isLogin()) {
                if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                    view = ll_launch_setting;
                } else if (rl_game_version.getVisibility() == View.VISIBLE) {
                    view = rl_game_version;
                } else if (rl_quality_switch.getVisibility() == View.VISIBLE) {
                    view = rl_quality_switch;
                } else {
                    view = rl_switch;
                }
            } else {
                if (rl_quality_switch.getVisibility() == View.VISIBLE) {
                    view = rl_quality_switch;
                } else if (ll_launch_setting.getVisibility() == View.VISIBLE) {
                    view = ll_launch_setting;
                } else {
                    view = rl_switch;
                }
            }
        } else {
            view = lastFocusView;
        }
        return view;
    }

    /**
     * Last focused row, set by the focus listeners and used by requestTargetFocus and
     * getFirstFocusView.
     */
    private View lastFocusView;

    @Override
    public void onFinish() {
        super.onFinish();
        // Clears the RxBus subscriptions but leaves the CompositeSubscription usable if the
        // fragment is set up again.
        subscriptions.clear();
    }

    /**
     * A successful recharge marks the user as a member, so the next choice of quality 0 skips the
     * VIP lookup.
     */
    @Override
    public void onRechargeSuccess() {
        isCloudVip = true;
    }

    @Override
    public void onRechargeFailure(int code, String message) {
        isCloudVip = false;
    }
}
