package com.alibaba.cloudgame;

/**
 * Stand-in for Alibaba's cloud game SDK (not part of this build). No Alibaba session runs here,
 * so its game session is empty.
 */
public class ACGGamePaaSService {
    private static final InteractManager interactManager = new InteractManager();
    private static final UtilManager utilManager = new UtilManager();

    public static InteractManager getInteractManager() {
        return interactManager;
    }

    public static UtilManager getUtilManager() {
        return utilManager;
    }

    public static class InteractManager {
        public String getGameSession() {
            return "";
        }
    }

    public static class UtilManager {
        public String getVersion() {
            return "standin";
        }
    }
}
