package com.lordalia.stvgamesdk.plugin.module.box;

/** The game box dialog's view model; the dialog keeps its QR and labels itself, so it holds nothing. */
public class DownloadBoxViewModel {
}
