package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/** A common question of the help page, with its answer in parts. */
public class UCQuestion {
    private String infoTitle;
    private List<SubsBean> subs;
    private boolean focuse;

    public String getInfoTitle() {
        return infoTitle;
    }

    public List<SubsBean> getSubs() {
        return subs;
    }

    /** Marks the question as the one the page starts on. */
    public void setFocuse(boolean focuse) {
        this.focuse = focuse;
    }

    public static class SubsBean {
        private String contentStr;

        public String getContentStr() {
            return contentStr;
        }
    }
}
