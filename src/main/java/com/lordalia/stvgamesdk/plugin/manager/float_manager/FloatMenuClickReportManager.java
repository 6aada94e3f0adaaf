package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;

/** Counts the clicks that ask for the user center and the opens they make, each reported to the analytics. */
public class FloatMenuClickReportManager {
    private static final FloatMenuClickReportManager instance = new FloatMenuClickReportManager();
    private int clickNum;
    private int openNum;

    public static FloatMenuClickReportManager getInstance() {
        return instance;
    }

    public void addClickNum() {
        UMEvent.onEvent(Launcher.activity, "FLOAT_MENU_click", ++clickNum);
    }

    public void addOpenNum() {
        UMEvent.onEvent(Launcher.activity, "FLOAT_MENU_open", ++openNum);
    }
}
