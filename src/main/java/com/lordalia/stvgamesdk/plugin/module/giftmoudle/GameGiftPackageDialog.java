package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

/** The game's gift package dialog; the key interceptor only keeps a place for one. */
public class GameGiftPackageDialog {
}
