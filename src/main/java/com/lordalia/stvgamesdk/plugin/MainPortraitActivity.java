package com.lordalia.stvgamesdk.plugin;

/** The game in portrait; the manifest fixes its orientation. */
public class MainPortraitActivity extends MainActivity {
}
