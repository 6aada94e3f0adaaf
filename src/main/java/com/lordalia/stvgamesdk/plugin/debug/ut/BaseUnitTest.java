package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Method;

/**
 * A debug test of one part of the SDK: simuType names what it simulates and apiKey the method
 * of the test that execute() runs.
 */
public abstract class BaseUnitTest {
    private static final String TAG = "UnitTest";
    protected final Context context;
    protected final String simuType;
    protected final String apiKey;

    public BaseUnitTest(Context context, String simuType, String apiKey) {
        this.context = context;
        this.simuType = simuType;
        this.apiKey = apiKey;
    }

    public abstract void execute();

    /** Runs the test's method named apiKey, which takes no arguments; a failure is logged. */
    protected void invokeMethod(Object test) {
        LOG.i(TAG, simuType + ": " + apiKey);
        try {
            Method method = test.getClass().getDeclaredMethod(apiKey);
            method.setAccessible(true);
            method.invoke(test);
        } catch (Exception e) {
            LOG.e(TAG, apiKey + " failed: " + e);
        }
    }
}
