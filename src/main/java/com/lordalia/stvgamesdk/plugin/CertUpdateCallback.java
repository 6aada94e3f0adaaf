/*
 * Checks the server's certificate and key version numbers against the local ones and downloads
 * whichever is newer. When no local files exist, both are downloaded. Every outcome ends with a
 * call to changeRunType on the shared Launcher instance, so the launcher continues whatever
 * happens: error, null response, already up to date, download success or download failure. When
 * both files are needed, the downloads run one after the other, with the key download started from
 * the certificate's success callback.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.CertInfoBean;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.SSLSocketFactoryManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

class CertUpdateCallback extends JsonCallback<CertInfoBean> {
        /**
         * Set by the caller before the check. The versions are only compared when localFilesExist
         * is true.
         */
        final boolean localFilesExist;
        final int localCrtVer;
        final int localKeyVer;
        final Launcher launcher;
        CertUpdateCallback(final Launcher launcher, final boolean localFilesExist, final int localCrtVer, final int localKeyVer) {
            this.launcher = launcher;
            this.localFilesExist = localFilesExist;
            this.localCrtVer = localCrtVer;
            this.localKeyVer = localKeyVer;
        }
        /**
         * A failed version request skips the update entirely, and the launcher proceeds with the
         * existing credentials.
         */
        public void onError(final Exception e) {
            Launcher.instance.changeRunType();
            LOG.e("checkCertUpdate", "API error during credential check" + e);
        }
        public void onResponse(final CertInfoBean certInfoBean) {
            if (certInfoBean == null) {
                Launcher.instance.changeRunType();
                LOG.e("checkCertUpdate", "Invalid API response. Missing certificate or key paths.");
                return;
            }
            final boolean needsInitialSetup = !this.localFilesExist;
            // A missing local file forces both downloads whatever the versions. For example, local
            // cert 3 and server cert 4 with keys both at 2 gives a certificate-only update.
            final boolean needsCertUpdate = !this.localFilesExist || certInfoBean.getCrtVer() > this.localCrtVer;
            final boolean needsKeyUpdate = !this.localFilesExist || certInfoBean.getKeyVer() > this.localKeyVer;
            if (!needsCertUpdate && !needsKeyUpdate) {
                LOG.i("checkCertUpdate", "Credentials are up to date. Proceeding.");
                Launcher.instance.changeRunType();
                return;
            }
            LOG.i("checkCertUpdate", "Credential update required. Initial setup: " + needsInitialSetup + ", Cert update: " + needsCertUpdate + ", Key update: " + needsKeyUpdate);

            // Only the versions of the files actually requested are saved. The secure client is
            // reset before changeRunType, so the reset is done before the launcher moves on.
            final Runnable onSuccess = () -> {
                LOG.i("checkCertUpdate", "All required files downloaded successfully.");
                if (needsCertUpdate) {
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("cert_version", certInfoBean.getCrtVer());
                }
                if (needsKeyUpdate) {
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("key_version", certInfoBean.getKeyVer());
                }
                SSLSocketFactoryManager.resetSecureClient();
                Launcher.instance.changeRunType();
            };
            // No version is saved on failure, so the next check compares against the old numbers
            // and requests the same files again.
            final Runnable onFailure = () -> {
                LOG.e("checkCertUpdate", "A download has failed. Aborting update process.");
                Launcher.instance.changeRunType();
            };
            if (needsCertUpdate) {
                // The certificate's success callback either starts the key download or finishes
                // directly. Both downloads share onSuccess and onFailure.
                this.launcher.downloadFile("Certificate", certInfoBean.getCertPath(), "client_cert_updated.crt", () -> {
                    if (needsKeyUpdate) {
                        this.launcher.downloadFile("Key", certInfoBean.getKeyPath(), "client_key_updated.pk8", onSuccess, onFailure);
                    }
                    else {
                        onSuccess.run();
                    }
                },onFailure);
            }
            else if (needsKeyUpdate) {
                this.launcher.downloadFile("Key", certInfoBean.getKeyPath(), "client_key_updated.pk8", onSuccess, onFailure);
            }
        }
    }
