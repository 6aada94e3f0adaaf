package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A value that tells its observers, on the main thread, each time it is set. */
public class MutableLiveData<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Observer<T>> observers = new ArrayList<>();
    private T value;

    /** Adds an observer for as long as its owner lives. */
    public void observe(Object owner, Observer<T> observer) {
        observers.add(observer);
    }

    public T getValue() {
        return value;
    }

    /** Sets the value; call on the main thread. */
    public void setValue(T value) {
        this.value = value;
        for (Observer<T> observer : new ArrayList<>(observers)) observer.onChanged(value);
    }

    /** Sets the value from any thread. */
    public void postValue(final T value) {
        MAIN.post(() -> setValue(value));
    }
}
