package com.lordalia.stvgamesdk.plugin.net;

/** The callback of a login call: the account arrives as T. */
public abstract class JsonLoginCallBack<T> extends JsonCallback<T> {
}
