package com.lanmedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmedor.standin.BankAppStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls a bank wrapper makes on a callback; answers started requests through the stand-in. */
public class CallRecorder {

    public final List<String> calls = new ArrayList<>();
    public final List<List<Object>> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> type) {
        // Every call on the proxy, toString and equals included, is recorded and answered with
        // null. A method returning a primitive therefore throws NullPointerException on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, methodArgs) -> {
            calls.add(method.getName());
            args.add(Arrays.asList(methodArgs));
            return null;
        });
    }

    /** The one call made, checked by name; returns its arguments. */
    public List<Object> only(String name) {
        // Passes only if exactly one call was made and it had this name.
        assertEquals(List.of(name), calls);
        return args.get(0);
    }

    /** The screen a wrapper is called from. */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The request the wrapper started. */
    public static Intent started() {
        // Read from the application's shadow, so a request started through any context is seen.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The bank app stand-in answers the started request; returns that request. */
    public static Intent answer() {
        Intent request = started();
        BankAppStandIn.answer(RuntimeEnvironment.getApplication(), request);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }
}
