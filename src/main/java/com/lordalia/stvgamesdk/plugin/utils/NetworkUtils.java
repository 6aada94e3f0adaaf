/*
 * Describes the active network through ConnectivityManager's NetworkInfo. getNetworkState folds it
 * into a small enum whose int values give a fixed code for each kind, with NONE when there is no
 * network or it is not connected. getNetworkDetailState returns two strings, the type name and a
 * finer detail, and does not check whether the network is connected.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public enum NetState {
        /**
         * The ints are set by hand, so reordering the constants does not change getValue.
         */
        NONE(0), WIFI(1), MOBILE(2), ETHERNET(3), OTHER(4);
        private final int value;

        NetState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static NetworkInfo active(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static NetState getNetworkState(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not yet connected also counts as NONE.
        if (info == null || !info.isConnected()) return NetState.NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetState.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetState.ETHERNET;
            default:
                return NetState.OTHER;
        }
    }

    /** The active network's type name and its subtype or extra info; empty strings without one. */
    public static String[] getNetworkDetailState(Context context) {
        NetworkInfo info = active(context);
        if (info == null) return new String[]{"", ""};
        String extra = info.getSubtypeName();
        // The subtype name is preferred. When it is null or empty, the extra info takes its place,
        // and a null extra info shows as the text "null".
        return new String[]{info.getTypeName(), extra == null || extra.isEmpty() ? String.valueOf(info.getExtraInfo()) : extra};
    }
}
