package com.calsadex.sdk.device.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.calsadex.ops.tms.manager.ChannelHandler;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.impl.DeviceManagerImpl;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.tms.server.gz.ChannelService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Test helper: starts the stand-ins of stubs/ (device, system and TMS services), installs their
 * packages and answers the SDK's bindService calls with their binders, as the terminal does.
 * It first drops the SDK's process-wide singletons, which outlive a test under Robolectric.
 */
public class TerminalStandIns {

    public static final String DEVICE_SERVER = "com.calsadex.sdk.device.server";
    public static final String TMS_SERVER = "com.calsadex.tms.server.gz";

    public final DeviceManagerService device;
    public final SystemManagerService system;
    public final ChannelService tms;

    private TerminalStandIns(Application app) {
        // The services are set up before binding because their binders are what bindService hands
        // back.
        device = Robolectric.setupService(DeviceManagerService.class);
        system = Robolectric.setupService(SystemManagerService.class);
        tms = Robolectric.setupService(ChannelService.class);

        // the terminal's shared storage, where PrinterImpl leaves an image for the device service
        new File("/sdcard").mkdirs();
        // Registers the package with the shadow PackageManager, so lookups by this package name
        // find it.
        installPackage(app, DEVICE_SERVER);
        installPackage(app, TMS_SERVER);
        ShadowApplication sa = shadowOf(app);
        bind(sa, new Intent().setComponent(
                new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".DeviceManagerService")), device.onBind(null));
        bind(sa, new Intent().setComponent(
                new ComponentName(DEVICE_SERVER, DEVICE_SERVER + ".SystemManagerService")), system.onBind(null));
        // This intent names only a package, so bind() makes up a component name for it.
        bind(sa, new Intent("com.calsadex.tms.service.channel").setPackage(TMS_SERVER), tms.onBind(null));
    }

    /** bindService with this very intent gets the binder. */
    private static void bind(ShadowApplication sa, Intent intent, IBinder binder) {
        // Robolectric matches bindService calls by intent equality. The SDK must therefore bind
        // with exactly these intents, and a component name is needed even for the package-only
        // intent.
        ComponentName name = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage(), ChannelService.class.getName());
        sa.setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
    }

    /** The terminal with its services, for a fresh SDK. */
    public static TerminalStandIns install(Application app) {
        resetSdk();
        return new TerminalStandIns(app);
    }

    /** Drops the SDK singletons (device manager, system manager, TMS channel handler). */
    public static void resetSdk() {
        // The device manager is destroyed before its static fields are nulled.
        DeviceManager.destroy();
        setStatic(DeviceManagerImpl.class, "mSystemManager");
        setStatic(SystemManager.class, "mSystemManager");
        // mPerm holds what setPermEnable granted. Clearing it keeps one test's permissions from
        // leaking into the next.
        setStatic(SystemManager.class, "mPerm");
        setStatic(ChannelHandler.class, "channelHandler");
    }

    private static void installPackage(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Nulls a private static field. A renamed or missing field throws instead of quietly leaving
     * stale state.
     */
    private static void setStatic(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
