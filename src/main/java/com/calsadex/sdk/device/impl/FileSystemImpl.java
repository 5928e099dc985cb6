/*
 * Forwards file operations to a remote IFileSystemWrapper found by this class's device type. On a
 * RemoteException each method returns -1 for int results or null for the string result.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IFileSystemWrapper;

public class FileSystemImpl extends FileSystem {

    private IFileSystemWrapper fileSystem;

    public FileSystemImpl(DeviceManagerImpl holder){
        // mType is inherited from FileSystem and chooses which binder the holder returns.
        Log.e("mType",String.valueOf(mType));
        fileSystem = IFileSystemWrapper.Stub.asInterface(holder.getDeviceBinderByType(mType));
    }

    @Override
    public int open(byte[] filename, int mode){
        // The -1 default is what callers get when the remote call throws RemoteException; other
        // exceptions are not caught and reach the caller.
        int ret = -1;

        try{
            ret =  fileSystem.file_open(filename,mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int write(int handle, byte[] buffer, int numBytes) {
        int ret = -1;
        try{
            ret = fileSystem.file_write(handle, buffer, numBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int reader(int handle, byte[] buffer, int numBytes) {
        int ret = -1;
        try {
            ret = fileSystem.file_reader(handle, buffer, numBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int close(int handle) {
        int ret = -1;
        try {
            ret = fileSystem.file_close(handle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String writeLocal(String txtStr) {
        // Null signals a remote failure; otherwise this is whatever string the service returns.
        String ret = null;
        try {
            ret = fileSystem.file_write_local(txtStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
