// Stand-in for the POS terminal's system service (not vendor code); see the class comment.
package com.calsadex.sdk.device.server;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.calsadex.sdk.system.aidl.IHwSecurityManager;
import com.calsadex.sdk.system.aidl.ISystemManager;

import org.json.JSONObject;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the POS terminal's system service (SystemManagerService of package
 * com.calsadex.sdk.device.server), not the vendor's code. It reports the terminal's device
 * info, records what it is asked to install, remove, set or restart, and holds a security
 * module: RSA key pairs made here, certificates kept by type and label, random bytes, never
 * tampered.
 */
public class SystemManagerService extends Service {

    public static final String SERIAL_NO = "STANDIN0000001";

    final List<String> actions = new ArrayList<>();

    private final Map<String, KeyPair> mKeys = new LinkedHashMap<>();
    private final Map<String, byte[]> mCerts = new LinkedHashMap<>();

    private final IHwSecurityManager.Stub mSecurity = new IHwSecurityManager.Stub() {
        @Override
        public int open() {
            return 0;
        }

        @Override
        public int close() {
            return 0;
        }

        @Override
        public int enableDefender(int enable) {
            return 0;
        }

        @Override
        public int clearDefenderStatus() {
            return 0;
        }

        @Override
        public boolean isTampered() {
            return false;
        }

        @Override
        public int queryCertCount(int certType) {
            int n = 0;
            for (String k : mCerts.keySet())
                if (k.startsWith(certType + ":"))
                    n++;
            return n;
        }

        @Override
        public int queryPrivateKeyCount() {
            return mKeys.size();
        }

        /** Labels joined by '|'. */
        @Override
        public byte[] queryCertLabels(int certType) {
            StringBuilder sb = new StringBuilder();
            for (String k : mCerts.keySet())
                if (k.startsWith(certType + ":"))
                    sb.append(sb.length() > 0 ? "|" : "").append(k.substring(k.indexOf(':') + 1));
            return sb.toString().getBytes();
        }

        @Override
        public byte[] queryPrivateKeyLabels() {
            return String.join("|", mKeys.keySet()).getBytes();
        }

        @Override
        public boolean generateKeyPair(String keyLabel) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                mKeys.put(keyLabel, g.generateKeyPair());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean deleteKeyPair(String keyLabel) {
            return mKeys.remove(keyLabel) != null;
        }

        @Override
        public byte[] generateCSR(String subject, String keyLabel) {
            return null;
        }

        @Override
        public boolean injectPublicKeyCertificate(byte[] cert, String privateKeyLabel, String certLabel, int format) {
            if (!mKeys.containsKey(privateKeyLabel))
                return false;
            mCerts.put("2:" + certLabel, cert);
            return true;
        }

        @Override
        public boolean injectRootCertificate(int certType, byte[] cert, String label, int format) {
            mCerts.put(certType + ":" + label, cert);
            return true;
        }

        @Override
        public boolean deleteCertificate(int certType, String label) {
            return mCerts.remove(certType + ":" + label) != null;
        }

        @Override
        public byte[] getCertificate(int certType, String label, int format) {
            return mCerts.get(certType + ":" + label);
        }

        @Override
        public byte[] getRandom(int len) {
            byte[] r = new byte[len];
            new SecureRandom().nextBytes(r);
            return r;
        }

        /** Encrypts with the private key of the pair (as a signature is made). */
        @Override
        public byte[] doRSAEncrypt(String privateKeyLabel, byte[] data) {
            return rsa(Cipher.ENCRYPT_MODE, privateKeyLabel, data);
        }

        /** Decrypts, with the private key, data encrypted with the pair's public key. */
        @Override
        public byte[] doRSADecrypt(String privateKeyLabel, byte[] data) {
            return rsa(Cipher.DECRYPT_MODE, privateKeyLabel, data);
        }
    };

    private byte[] rsa(int mode, String label, byte[] data) {
        KeyPair kp = mKeys.get(label);
        if (kp == null)
            return null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(mode, kp.getPrivate());
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The public key of a pair made by generateKeyPair, to check what the module signed. */
    public java.security.PublicKey publicKey(String label) {
        KeyPair kp = mKeys.get(label);
        return kp == null ? null : kp.getPublic();
    }

    /** What the service was asked to do, in order ("install <path>", "reboot", ...). */
    public List<String> actions() {
        return actions;
    }

    private final ISystemManager.Stub mBinder = new ISystemManager.Stub() {
        @Override
        public String getDeviceInfo() {
            try {
                JSONObject o = new JSONObject();
                o.put("type", 1);
                o.put("sn", SERIAL_NO);
                o.put("model", Build.MODEL);
                o.put("hardwareSN", "HW" + SERIAL_NO);
                o.put("termianl_os_version", Build.VERSION.RELEASE);
                o.put("terminal_app_version", DeviceManagerService.VERSION);
                o.put("firmware_type", "standin");
                o.put("customSN", "");
                return o.toString();
            } catch (Exception e) {
                return "{}";
            }
        }

        @Override
        public void setDeviceInfo(int type, String info) {
            actions.add("setDeviceInfo " + type + " " + info);
        }

        @Override
        public IHwSecurityManager getHwScurityManager() {
            return mSecurity;
        }

        @Override
        public IBinder getNetManager() {
            return null;
        }

        @Override
        public byte[] getUnionPayEncryptedSN(String data) {
            return null;
        }

        @Override
        public boolean isSupportUinonPaySN() {
            return false;
        }

        @Override
        public int install(String path) {
            if (!new File(path).isFile())
                return -1;
            actions.add("install " + path);
            return 0;
        }

        @Override
        public int update(String path) {
            return install(path);
        }

        @Override
        public int uninstall(String packageName) {
            actions.add("uninstall " + packageName);
            return 0;
        }

        @Override
        public void reboot() {
            actions.add("reboot");
        }

        @Override
        public void shutdown() {
            actions.add("shutdown");
        }

        @Override
        public void sleep(long time) {
            actions.add("sleep " + time);
        }

        @Override
        public void sendKeyEvent(int keyCode) {
            actions.add("key " + keyCode);
        }

        @Override
        public int setAutoTime(boolean auto) {
            actions.add("autoTime " + auto);
            return 0;
        }

        @Override
        public int setAutoTimeZone(boolean auto) {
            actions.add("autoTimeZone " + auto);
            return 0;
        }

        @Override
        public int setTime(long time) {
            actions.add("time " + time);
            return 0;
        }

        @Override
        public void updateOta(String path) {
            actions.add("ota " + path);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
