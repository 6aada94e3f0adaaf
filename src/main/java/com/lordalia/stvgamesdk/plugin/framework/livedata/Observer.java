/*
 * A callback that MutableLiveData calls with each value set on it.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

public interface Observer<T> {
    void onChanged(T t);
}
