/*
 * Puts a permission check in front of each call to the IHwSecurityManager handed to the
 * constructor, and turns failures into fixed return values. Every public method runs in the same
 * order: checkPermissions with one of three permission strings, then a null check on the service
 * reference, then the forwarded call inside a try block. READONLY guards queries, RSA operations,
 * getRandom, open and close; INJECT guards enableDefender, key pair and CSR generation and
 * certificate injection; DELETE guards clearDefenderStatus and the two delete methods. A missing
 * permission yields false, null or SystemManager.ERROR_NO_PERMSSION (isTampered yields true). A
 * null service or a thrown exception leaves the preset default of -1, false or null, except that
 * an exception in isTampered yields true.
 */
package com.calsadex.sdk.system;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.IHwSecurityManager;

import java.lang.reflect.Method;

public class HwSecurityManager {
    /**
     * Log tag; open is the only method that logs, and it uses this tag.
     */
    private static String TAG = "HwSecurityManager-SDK:";

    /**
     * Certificate type codes, passed unchanged to the service as nCertType or as the type argument
     * of injectRootCertificate.
     */
    public static final int CERT_TYPE_PRIVATEKEY = 0;
    public static final int CERT_TYPE_OWNER = 1;
    public static final int CERT_TYPE_PUBLICKEY = 2;
    public static final int CERT_TYPE_APPROOT = 3;
    public static final int CERT_TYPE_COMMUNICATION = 4;

    public static final int ALGORITHM_RSA	= 0x00000001;

    /**
     * Certificate encoding codes, passed unchanged as nCertFormat or nFormat to the certificate
     * methods.
     */
    public static final int FORMAT_PEM		= 0x00000000;
    public static final int FORMAT_DER		= 0x00000001;


    public static final int BUFF_SIZE = 0x2800;

    /**
     * Set once by the constructor. When it is null, each method that passes its permission check
     * returns its default without calling anything.
     */
    private IHwSecurityManager mIHwSecurityManager = null;
    /**
     * Used only by checkPermissions, to reach the PackageManager and this app's package name.
     */
    private Context mContext=null;

    /**
     * Stores both references as given, with no validation; a null service shows up later as
     * default return values rather than as an exception here.
     */
    public HwSecurityManager(IHwSecurityManager security,Context context){
        mIHwSecurityManager = security;
        mContext=context;
    }

    /**
     * Grants the permission if strPerm matches an entry in the static list SystemManager.mPerm;
     * only when no entry matches does it ask the PackageManager whether this context's package
     * holds strPerm. A null strPerm gives false, and a null mPerm skips straight to the
     * PackageManager lookup. For example, if mPerm contains the READONLY string, queryCertCount
     * passes even when the package has no such grant.
     */
    private boolean checkPermissions(String strPerm) {
        boolean bRet = false;

        PackageManager pm = mContext.getPackageManager();
        if (strPerm != null) {
            if (SystemManager.mPerm != null) {
                for (String p : SystemManager.mPerm) {
                    if (strPerm.equals(p)) {
                        bRet = true;
                        return true;
                    }
                }
            }

            // Asks about the calling app's own package, so the result depends on the context given
            // to the constructor.
            if (pm.checkPermission(strPerm, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                bRet = true;
            }
        }

        return bRet;
    }

    private static String getSystemProperty(String key, String def) {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get",
                    new Class[] { String.class, String.class });
            return (String) getMethod.invoke(null, new Object[] { key, def });
        } catch (Exception e) {
        }
        return def;
    }


    /**
     * 开启防御
     *
     * @return TRUE:防御开启成功 FALSE:防御开启失败
     */
    public boolean enableDefender(boolean bEnable) {
        // Switching the defender on or off changes the module, so it needs the INJECT permission.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT"))
            return false;
        boolean ret = false;

        if(null == mIHwSecurityManager)
            return ret;
        try{
            // Sends the flag as 1 or 0 and treats only a negative status as failure, so a returned
            // 0 or any positive value gives true.
            ret = mIHwSecurityManager.enableDefender( bEnable?1:0) < 0 ? false : true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 清除防御状态
     *
     * @return TRUE:清除成功 FALSE:清除失败
     */
    public boolean clearDefenderStatus() {

        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_DELETE"))
            return false;

        boolean ret = false;

        if(null == mIHwSecurityManager)
            return ret;
        try{
            // Same mapping as enableDefender: any negative status means false, while zero and
            // above mean true.
            ret = mIHwSecurityManager.clearDefenderStatus() < 0 ? false : true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取防护盾体状态
     *
     * @return TRUE:被触发或查询出错 FALSE:没被触发
     */
    public boolean isTampered() {
        // Without the permission, as on a binder exception, this returns true (tampered or error).
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return true;

        boolean ret = false;

        if(null == mIHwSecurityManager)
            return ret;
        try{
            // The service's answer is returned as is; the catch below sets true, so a failed call
            // reads as tampered.
            ret = mIHwSecurityManager.isTampered();
        } catch (Exception e) {
            ret = true;
        }
        return ret;
    }

    /**
     * 查询证书数目
     *
     * @param nCertType
     *            证书类型
     *            CERT_TYPE_PRIVATEKEY/CERT_TYPE_OWNER/CERT_TYPE_PUBLICKEY
     * @return 证书数目
     */
    public int queryCertCount(int nCertType) {
        // Without permission this returns SystemManager.ERROR_NO_PERMSSION; a null service or a
        // thrown call returns -1 instead.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return SystemManager.ERROR_NO_PERMSSION;

        // Stays -1 when the service is null or the call throws, and callers get it unchanged.
        int nCertCount = -1;

        if(null == mIHwSecurityManager)
            return nCertCount;
        try{
            nCertCount = mIHwSecurityManager.queryCertCount(nCertType);
        } catch (Exception e) {
        }
        return nCertCount;
    }

    /**
     * 查询私钥数目
     *
     * @return 私钥数目
     */
    public int queryPrivateKeyCount() {
        // Same return scheme as queryCertCount: ERROR_NO_PERMSSION without permission, otherwise
        // -1 on any failure.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return SystemManager.ERROR_NO_PERMSSION;

        int nKeyCount = -1;

        if(null == mIHwSecurityManager)
            return nKeyCount;
        try{
            nKeyCount = mIHwSecurityManager.queryPrivateKeyCount();
        } catch (Exception e) {
        }
        return nKeyCount;
    }

    /**
     * 查询证书标签，一个证书标签以’\0’结尾，多个证书标签拼接在一个缓冲区中
     *
     * @param nCertType
     *            证书类型
     *            CERT_TYPE_PRIVATEKEY/CERT_TYPE_OWNER/CERT_TYPE_PUBLICKEY
     * @return 证书标签内容
     */
    public byte[] queryCertLabels(int nCertType) {
        // Null here, for a null service, and for a thrown call look the same to the caller, so a
        // null result cannot tell these cases apart.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] szCertLabels = null;

        if(null == mIHwSecurityManager)
            return szCertLabels;
        try{
            szCertLabels = mIHwSecurityManager.queryCertLabels(nCertType);
        } catch (Exception e) {
        }
        return szCertLabels;
    }

    /**
     * 查询私钥标签，一个证书标签以’\0’结尾，多个证书标签拼接在一个缓冲区中
     *
     * @return 证书标签内容
     */
    public byte[] queryPrivateKeyLabels() {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] szKeyLabels = null;
        if(null == mIHwSecurityManager)
            return szKeyLabels;
        try{
            szKeyLabels = mIHwSecurityManager.queryPrivateKeyLabels();
        } catch (Exception e) {
        }
        return szKeyLabels;
    }

    /**
     * 生成RSA密钥对
     *
     * @param szKeyLabel
     *            密钥标签
     * @return true:生成成功 false:生成失败
     */
    public boolean generateKeyPair(String szKeyLabel) {
        // Creating a pair needs INJECT, while deleteKeyPair needs DELETE, so a package granted
        // only one of them can create keys but not remove them, or the reverse.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT"))
            return false;

        boolean isSuccess = false;

        if(null == mIHwSecurityManager)
            return isSuccess;
        try{
            isSuccess = mIHwSecurityManager.generateKeyPair(szKeyLabel);
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * 删除密钥对
     *
     * @param szKeyLabel
     *            密钥标签
     * @return true：成功 false:失败
     */
    public boolean deleteKeyPair(String szKeyLabel) {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_DELETE"))
            return false;

        boolean isSuccess = false;

        if(null == mIHwSecurityManager)
            return isSuccess;
        try{
            isSuccess = mIHwSecurityManager.deleteKeyPair(szKeyLabel);
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * 生成CSR
     *
     * @param szSubject
     *            主题
     * @param szKeyLabel
     *            密钥标签
     * @return szCSR 返回信息
     */
    public byte[] generateCSR(String szSubject, String szKeyLabel) {
        // Creating a CSR needs INJECT, unlike the READONLY checks on the RSA encrypt and decrypt
        // methods; null means no permission, no service or a failed call.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT"))
            return null;

        byte[] szCSR = null;
        if(null == mIHwSecurityManager)
            return szCSR;
        try{
            szCSR = mIHwSecurityManager.generateCSR(szSubject, szKeyLabel);
        } catch (Exception e) {
        }
        return szCSR;
    }

    /**
     * 注入公钥证书
     *
     * @param szCertBuffer
     *            证书内容
     * @param szPrivateKeyLabel
     *            私钥标签
     * @param szCertLabel
     *            证书标签
     * @param nCertFormat
     *            证书格式 FORMAT_PEM:PEM格式证书 FORMAT_DER:DER格式证书
     * @return TRUE:成功 FALSE:失败或调用出错
     */
    public boolean injectPublicKeyCertificate(byte[] szCertBuffer, String szPrivateKeyLabel, String szCertLabel,
                                              int nCertFormat) {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT"))
            return false;

        boolean isSuccess = false;

        if(null == mIHwSecurityManager)
            return isSuccess;
        try{
            isSuccess = mIHwSecurityManager.injectPublicKeyCertificate(szCertBuffer, szPrivateKeyLabel, szCertLabel,
                    nCertFormat);
        } catch (Exception e) {
            // Reassigning false matches the preset value, so a thrown call and a service-reported
            // failure both return false.
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 删除证书
     *
     * @param szCertificateLabel
     *            标签
     * @param nCertType
     *            证书类型 CERT_TYPE_PRIVATEKEY/CERT_TYPE_OWNER/CERT_TYPE_PUBLICKEY
     * @return true：成功 false:失败
     */
    public boolean deleteCertificate(int nCertType, String szCertificateLabel) {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_DELETE"))
            return false;

        boolean isSuccess = false;

        if(null == mIHwSecurityManager)
            return isSuccess;
        try{
            // Forwards the type first and then the label, the same order as this method's
            // parameters.
            isSuccess = mIHwSecurityManager.deleteCertificate(nCertType, szCertificateLabel);
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * 获取证书信息
     *
     * @param nCertType
     *            证书类型 CERT_TYPE_PRIVATEKEY/CERT_TYPE_OWNER/CERT_TYPE_PUBLICKEY
     * @param szLabel
     *            标签
     * @param nCertFormat
     *            证书格式 FORMAT_PEM:PEM格式证书 FORMAT_DER:DER格式证书
     * @return 证书信息
     */
    public byte[] getCertificate(int nCertType, String szLabel, int nCertFormat) {
        // A null result can mean no permission, no service, a failed call, or a null answer from
        // the service itself.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] szCertBuffer = null;

        if(null == mIHwSecurityManager)
            return szCertBuffer;
        try{
            szCertBuffer = mIHwSecurityManager.getCertificate(nCertType, szLabel, nCertFormat);
        } catch (Exception e) {
        }

        return szCertBuffer;
    }

    /**
     * 注入根证书
     *
     * @param nCertType
     *            证书类型 CERT_TYPE_OWNER,CERT_TYPE_APPROOT
     * @param certDER
     *            证书内容
     * @param label
     *            证书标签
     * @param nFormat
     *            证书格式
     * @return true:注入成功 false：注入失败或调用出错
     *
     */
    public boolean injectRootCertificate(int nCertType, byte[] certDER, String label, int nFormat) {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_INJECT"))
            return false;

        boolean isSuccess = false;

        if(null == mIHwSecurityManager)
            return isSuccess;
        try{
            isSuccess = mIHwSecurityManager.injectRootCertificate(nCertType, certDER, label, nFormat);
        } catch (Exception e) {
            // As in injectPublicKeyCertificate, an exception gives the same false as a rejected
            // injection.
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 获取随机数
     *
     * @param nRandomLen
     *            获取的随机数长度
     * @return 随机数生成数据
     */
    public byte[] getRandom(int nRandomLen) {
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] szRandom = null;

        if(null == mIHwSecurityManager)
            return szRandom;
        try{
            // nRandomLen goes to the service unchecked, so a zero or negative length is left to
            // the service to handle.
            szRandom = mIHwSecurityManager.getRandom(nRandomLen);
        } catch (Exception e) {
        }
        return szRandom;
    }

    /**
     * 从请求方传入数据进行加密
     *
     * @param szPrivateKeyLabel
     *            私钥标签
     * @param pbDataIn
     *            请求方传入数据
     * @return 加密数据
     */
    public byte[] doRSAEncrypt(String szPrivateKeyLabel, byte[] pbDataIn) {
        // Encrypting with a stored private key needs only the READONLY permission, the same check
        // used by the query methods.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] OutData = null;
        if(null == mIHwSecurityManager)
            return OutData;
        try{
            OutData = mIHwSecurityManager.doRSAEncrypt(szPrivateKeyLabel, pbDataIn);
        } catch (Exception e) {
        }
        return OutData;
    }

    /**
     * 从请求方传入密文数据解密
     *
     * @param szPrivateKeyLabel
     *            私钥标签
     * @param pbDataIn
     *            待解密数据
     * @return 解密数据
     */
    public byte[] doRSADecrypt(String szPrivateKeyLabel, byte[] pbDataIn) {
        // Uses the same READONLY check as doRSAEncrypt; null covers every failure path.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return null;

        byte[] OutData = null;

        if(null == mIHwSecurityManager)
            return OutData;

        try{
            OutData = mIHwSecurityManager.doRSADecrypt(szPrivateKeyLabel, pbDataIn);
        } catch (Exception e) {
        }
        return OutData;
    }


    public int close(){
        // Returns the service's status. On a null service or a thrown call it returns -1, and
        // without permission it returns ERROR_NO_PERMSSION.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return SystemManager.ERROR_NO_PERMSSION;
        int ret = -1;

        if(null == mIHwSecurityManager)
            return ret;
        try{
            ret = mIHwSecurityManager.close();
        } catch (Exception e) {
        }
        return ret;
    }

    public int open() {
        // Same permission check and return scheme as close.
        if(!checkPermissions("android.permission.CLOUDPOS_SAFE_MODULE_READONLY"))
            return SystemManager.ERROR_NO_PERMSSION;

        int ret = -1;

        if(null == mIHwSecurityManager){
            return ret;
        }

        try{
            ret = mIHwSecurityManager.open();
        }catch (Exception e){
            // open is the only method that logs a caught exception; the others drop it and return
            // their default.
            SzztDebug.e(TAG,"open failed:"+e.getMessage());
        }

        return ret;
    }
}
