package com.lordalia.stvgamesdk.plugin.bean;

/** The newest client certificate and key: their versions and download addresses. */
public class CertInfoBean {
    private int crtVer;
    private int keyVer;
    private String certPath;
    private String keyPath;

    public int getCrtVer() {
        return crtVer;
    }

    public int getKeyVer() {
        return keyVer;
    }

    public String getCertPath() {
        return certPath;
    }

    public String getKeyPath() {
        return keyPath;
    }
}
