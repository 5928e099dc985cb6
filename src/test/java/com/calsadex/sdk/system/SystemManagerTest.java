package com.calsadex.sdk.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.server.SystemManagerService;
import com.calsadex.sdk.device.server.TerminalStandIns;
import com.calsadex.sdk.system.aidl.ISystemManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

    private TerminalStandIns terminal;
    private DeviceManager dm;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        terminal = TerminalStandIns.install(app);
        dm = DeviceManager.createInstance(app);
        dm.start(null);
        dm.getSystemManager();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TerminalStandIns.resetSdk();
    }

    @Test
    public void reportsTheTerminalAndDoesOnlyWhatItIsAllowedTo() {
        SystemManager sm = dm.getSystemManager();
        assertEquals(SystemManagerService.SERIAL_NO, sm.getDeviceInfo().getSn());

        // Without any permission, reboot is refused and no HwSecurityManager is handed out. The
        // empty action list shows the refusal happened in the SDK, before the service was called.
        assertEquals(SystemManager.ERROR_NO_PERMSSION, sm.reboot());
        assertNull(dm.getHwSecurityManager());
        assertTrue(terminal.system.actions().isEmpty());

        SystemManager.setPermEnable(new String[]{"android.permission.CLOUDPOS_REBOOT"});
        assertEquals(0, sm.reboot());
        assertEquals(Arrays.asList("reboot"), terminal.system.actions());
    }

    @Test
    public void otaUpdateFailsWithoutALiveService() throws Exception {
        SystemManager sm = dm.getSystemManager();
        SystemManager.setPermEnable(new String[]{"android.permission.CLOUDPOS_UPDATE_OTA"});
        assertEquals(0, sm.updateOta("/sdcard/ota.zip"));
        assertEquals(Arrays.asList("ota /sdcard/ota.zip"), terminal.system.actions());

        // This binder throws DeadObjectException from every transact and returns null from all
        // other methods, behaving like a service whose process has died.
        IBinder dead = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("transact"))
                        throw new DeadObjectException();
                    return null;
                });
        // mISystemManager is static, so writing it replaces the service for every SystemManager
        // instance, not just sm.
        Field service = SystemManager.class.getDeclaredField("mISystemManager");
        service.setAccessible(true);
        service.set(null, ISystemManager.Stub.asInterface(dead));
        // The remote failure surfaces as -1 instead of an exception.
        assertEquals(-1, sm.updateOta("/sdcard/ota.zip"));

        sm.destroy();
        // After destroy the call also returns -1.
        assertEquals(-1, sm.updateOta("/sdcard/ota.zip"));
    }

    @Test
    public void signsWithAKeyPairMadeInTheSecurityModule() throws Exception {
        SystemManager.setPermEnable(new String[]{"android.permission.ACCESS_HWSECURITYMANAGER",
                "android.permission.CLOUDPOS_SAFE_MODULE_READONLY", "android.permission.CLOUDPOS_SAFE_MODULE_INJECT"});
        HwSecurityManager hw = dm.getHwSecurityManager();
        assertFalse(hw.isTampered());
        assertEquals(16, hw.getRandom(16).length);
        assertTrue(hw.generateKeyPair("terminal"));
        assertEquals(1, hw.queryPrivateKeyCount());

        byte[] signed = hw.doRSAEncrypt("terminal", "batch 7".getBytes());
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, terminal.system.publicKey("terminal"));
        assertArrayEquals("batch 7".getBytes(), c.doFinal(signed));
        // An alias with no key gives null rather than an exception.
        assertNull(hw.doRSAEncrypt("no such key", "batch 7".getBytes()));
    }

    @Test
    public void readRightsNeitherChangeNorHideTheTamperState() {
        SystemManager.setPermEnable(new String[]{"android.permission.ACCESS_HWSECURITYMANAGER",
                "android.permission.CLOUDPOS_SAFE_MODULE_READONLY"});
        HwSecurityManager hw = dm.getHwSecurityManager();
        // With read rights only, both calls that change the defender state are refused.
        assertFalse(hw.enableDefender(false));
        assertFalse(hw.clearDefenderStatus());

        // This grant holds the inject and delete rights. With them both calls succeed, and
        // isTampered still reports true afterwards.
        SystemManager.setPermEnable(new String[]{"android.permission.CLOUDPOS_SAFE_MODULE_INJECT",
                "android.permission.CLOUDPOS_SAFE_MODULE_DELETE"});
        assertTrue(hw.enableDefender(true));
        assertTrue(hw.clearDefenderStatus());
        assertTrue(hw.isTampered());
    }
}
