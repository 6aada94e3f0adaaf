/*
 * Records how long the logged-in account plays, in whole seconds, and uploads the collected
 * records. The pieces run in a fixed order: uploadLog must finish first, because only
 * startAfterReport sets hasReport, and start refuses to run without it. Once started, a
 * main-looper Handler reruns DurationOfPlayRunnable every five seconds, and each run updates the
 * current record and writes it to preferences under DURATION_KEY_ONE. stop closes that record and
 * moves it into durationOfPlayList, which is mirrored under DURATION_KEY. logout stops tracking,
 * resets the flags and uploads whatever is pending.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.List;

public class DurationOfPlayManager {
    /**
     * Created eagerly, so every caller shares the flags, the pending list and the current record
     * held below.
     */
    private static DurationOfPlayManager durationOfPlayManager = new DurationOfPlayManager();
    private static final String TAG = "DurationOfPlay";
    private static final String DURATION_KEY = "DurationOfPlayKey";
    private static final String DURATION_KEY_ONE = "DurationOfPlayKeyOne";
    /**
     * Tick period in milliseconds. The runnable adds a matching 5 to duration2 on each tick, so
     * the two numbers must change together.
     */
    private static final int DURATION = 1000 * 5;
    private Handler handler = new Handler(Looper.getMainLooper());
    private DurationOfPlayRunnable durationOfPlayRunnable;
    /**
     * Set by start and cleared by stop, so the runnable is never posted twice.
     */
    private boolean hasStart = false;
    private DurationOfPlay durationOfPlay;
    /**
     * Set only by startAfterReport, after an upload attempt ends in success, failure or nothing to
     * send. logout clears it.
     */
    private boolean hasReport = false;
    /**
     * Blocks a second upload while one is in flight. Only logout sets it back to false.
     */
    private boolean isReporting = false;
    /**
     * Finished records waiting for upload. Every change is written to preferences so the records
     * outlive the process.
     */
    private List<DurationOfPlay> durationOfPlayList = new ArrayList<>();

    private DurationOfPlayManager() {
        durationOfPlayRunnable = new DurationOfPlayRunnable();
    }

    public static DurationOfPlayManager getInstance() {
        return durationOfPlayManager;
    }

    /**
     * Does nothing without a logged-in account, while already ticking, or before an upload attempt
     * has completed. The first tick comes five seconds after start.
     */
    public void start() {
        if (YTSRuntime.getInstance().getCurrentLoginAccount() == null) {
            return;
        }
        if (hasStart) {
            return;
        }
        if (!hasReport) {
            return;
        }
        hasStart = true;
        // Creates the current record, or reloads it from the cached copy, before any tick runs.
        getDurationOfPlay();
        handler.postDelayed(durationOfPlayRunnable, DURATION);
    }

    /**
     * Cancels the pending tick first, so no tick can rewrite the record after it has been closed
     * here.
     */
    public void stop() {
        handler.removeCallbacks(durationOfPlayRunnable);

        hasStart = false;
        if (durationOfPlay != null) {
            durationOfPlay.setEndTime(getSecond());
            // Duration is a wall-clock span in seconds. For example, a start of 1000 and an end of
            // 1042 give 42.
            durationOfPlay.setDuration((durationOfPlay.getEndTime() - durationOfPlay.getStartTime()));
            // The cached single record is cleared because the record now lives in the pending
            // list.
            saveDurationOne(null);
            if (!durationOfPlayList.contains(durationOfPlay)) {
                durationOfPlayList.add(durationOfPlay);
                saveDurationList(durationOfPlayList);
            }
        }
        durationOfPlay = null;
    }

    /**
     * stop runs first, so the current record is already in the list before the upload. Both flags
     * are reset so that uploadLog passes its guards.
     */
    public void logout() {
        stop();
        hasReport = false;
        isReporting = false;
        if (durationOfPlayList.size() > 0) {
            uploadLog();
        }
    }

    /**
     * Returns early once reporting is done or while a request is running. Every path through it
     * ends in startAfterReport, which can then start tracking.
     */
    public void uploadLog() {
        if (hasReport) {
            return;
        }
        if (isReporting) {
            return;
        }
        isReporting = true;
        // getDurationList empties the persisted list and the cached single record as it reads
        // them, so durations is now the only copy.
        List<DurationOfPlay> durations = getDurationList();
        if (durations == null || durations.isEmpty()) {
            startAfterReport();
            return;
        }
        // The in-memory list is replaced because its records are already part of durations.
        durationOfPlayList = new ArrayList<>();
        LOG.i(TAG, "gameDurationReported:" + durations);
        Api.gameDurationReported(durations, new JsonCallback<Object>() {
            @Override
            public void onError(Exception e) {
                // The unsent records are kept for the next upload.
                durationOfPlayList.addAll(durations);
                // The records are written back so they survive a restart before the next attempt.
                saveDurationList(durationOfPlayList);
                startAfterReport();

                UMEvent.onEvent(Launcher.activity, "duration_of_play", e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                // On success the persisted pending list is cleared. It is first saved as an empty
                // string and then removed.
                PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY, "");
                PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY);
                startAfterReport();
            }
        });

    }

    /**
     * Sets hasReport before calling start, because start returns early while hasReport is false.
     */
    private void startAfterReport() {
        hasReport = true;
        start();
    }

    /**
     * Integer division truncates. For example, 1_000_999 ms becomes 1000 s.
     */
    private long getSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Each tick reloads the record, stamps its end time, adds five to duration2, caches the record
     * again and schedules the next tick.
     */
    private class DurationOfPlayRunnable implements Runnable {

        @Override
        public void run() {
            // While a record exists, getDurationOfPlay replaces it with the copy parsed from
            // preferences and clears that key.
            durationOfPlay = getDurationOfPlay();
            if (!durationOfPlayList.contains(durationOfPlay)) {
                saveDurationList(durationOfPlayList);
            }
            durationOfPlay.setEndTime(getSecond());
            durationOfPlay.setDuration((durationOfPlay.getEndTime() - durationOfPlay.getStartTime()));
            // duration2 counts ticks times five, while duration is the span from the start time.
            // For example, a start at 1000 and ticks at 1005 and 1010 give 10 for both.
            durationOfPlay.setDuration2(durationOfPlay.getDuration2() + 5L);
            LOG.i(TAG, "durationOfPlay:" + durationOfPlay);
            saveDurationOne(durationOfPlay);
            // Reschedules itself, so only stop's removeCallbacks ends the loop.
            handler.postDelayed(durationOfPlayRunnable, DURATION);
        }
    }

    /**
     * A new record takes the account, channel, app id and start time, and is cached at once. An
     * existing record is replaced by its cached copy.
     */
    private DurationOfPlay getDurationOfPlay() {
        if (durationOfPlay == null) {
            durationOfPlay = new DurationOfPlay();
            LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
            if (loginResult != null) {
                durationOfPlay.setXyAccount(loginResult.getXyAccount());
            }
            durationOfPlay.setChannel(Launcher.mChannel);
            durationOfPlay.setAppId(DatConfigManager.getInstance().getAppid());
            durationOfPlay.setStartTime(getSecond());
            saveDurationOne(durationOfPlay);

        } else {
            // Reload the session from the cached copy
            durationOfPlay = getDurationOne();
        }
        return durationOfPlay;
    }

    /**
     * Passing null clears the cached record. The key then still ends up holding an empty string.
     */
    private void saveDurationOne(DurationOfPlay durationOfPlay) {
        String jsonStr = "";
        if (durationOfPlay == null) {
            PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY_ONE);
        } else {
            jsonStr = GsonUtil.getInstance().bean2Json(durationOfPlay);
        }
        PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY_ONE, jsonStr);
    }

    /**
     * Reads and consumes the cached record, leaving the key empty. It returns null when nothing
     * was stored.
     */
    private DurationOfPlay getDurationOne() {
        DurationOfPlay durationOfPlay = null;
        String jsonStr = PreferenceUitl.getInstance(Launcher.activity).getString(DURATION_KEY_ONE, "");
        PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY_ONE);
        PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY_ONE, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            durationOfPlay = GsonUtil.getInstance().json2Model(jsonStr, DurationOfPlay.class);
        }
        return durationOfPlay;
    }

    private void saveDurationList(List<DurationOfPlay> durationOfPlays) {
        String cache = GsonUtil.getInstance().bean2Json(durationOfPlays);
        LOG.i(TAG, "cache:" + cache);
        PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY, cache);
    }

    /**
     * Returns the persisted list with the cached single record appended, and empties both stores.
     * It returns null only when both were empty.
     */
    private List<DurationOfPlay> getDurationList() {
        List<DurationOfPlay> durationOfPlays = null;
        String cache = PreferenceUitl.getInstance(Launcher.activity).getString(DURATION_KEY, "");
        LOG.i(TAG, "cache:" + cache);
        PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY);
        PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY, "");
        if (!TextUtils.isEmpty(cache)) {
            durationOfPlays = GsonUtil.getInstance().json2ListModel(cache, DurationOfPlay.class);
        }
        DurationOfPlay durationOne = getDurationOne();
        if (durationOne != null) {
            saveDurationOne(null);
            if (durationOfPlays == null) {
                durationOfPlays = new ArrayList<>();
            }
            durationOfPlays.add(durationOne);
        }
        return durationOfPlays;
    }
}
