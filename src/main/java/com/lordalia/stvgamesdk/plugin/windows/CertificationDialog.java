package com.lordalia.stvgamesdk.plugin.windows;

/** The real-name certification; its dialogs report a finished certification through the callback. */
public class CertificationDialog {

    public interface CertificationDialogCallback {
        void ok();
    }
}
