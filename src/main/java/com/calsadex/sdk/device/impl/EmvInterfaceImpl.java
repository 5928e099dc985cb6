/*
 * Adapts the SDK's EmvInterface to a remote IEmvKernel service whose binder comes from
 * DeviceManagerImpl. Each command is forwarded synchronously, and any exception becomes -1, or
 * null for the version string. Asynchronous kernel results arrive through the inner listener that
 * initialize registers, and each one is re-posted as a Message on the caller's Handler. Process
 * callbacks and card-event callbacks use different "what" values so that one Handler can tell them
 * apart. Until initialize has supplied a Handler, both kinds of event are logged and dropped; card
 * events are also recorded in mCardEvent under this instance's monitor.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.aidl.IEmvKernel;
import com.calsadex.sdk.device.aidl.IEmvKernelListener;
import com.calsadex.sdk.device.emv.EmvInterface;

public class EmvInterfaceImpl extends EmvInterface {

    private static final String TAG = EmvInterfaceImpl.class.getSimpleName() + "-SDK:";

    private DeviceManagerImpl mHolder;

    /**
     * Only initialize writes this in the code here, resetting it to false.
     */
    protected boolean mbForceClosed = false;
    protected  int mStatus = -1;

    private boolean mbSmartCardReaderOpened = false;
    private boolean mbContactlessCardReaderOpened = false;
    /**
     * Last card event reported by the kernel, written under this instance's monitor; -1 means none
     * has arrived yet.
     */
    private int mCardEvent = -1;

    private IEmvKernel mIEmvKernel;
    private EmvKernelListener mIEmvKernelListener;

    /**
     * Supplied by initialize; while it is null, postCardEvent and postEmvProcessEvent log the
     * event and discard it.
     */
    private Handler mMyHandler;

    public EmvInterfaceImpl(DeviceManagerImpl holder){

        mHolder = holder;
        // Wraps the holder's binder in a kernel proxy; every forwarding method below goes through
        // this proxy.
        mIEmvKernel = IEmvKernel.Stub.asInterface(holder.getEmvKernelInterface());
        // This listener is not registered here; initialize creates and registers its own instance.
        mIEmvKernelListener = new EmvKernelListener();
    }

    /**
     * Delivers a kernel card event to the Handler with the event in arg1 and 0 in arg2.
     */
    private void postCardEvent(int event) {
        if (mMyHandler == null) {
            Log.e(TAG, "Missed one emv card event =" + event);
            return;
        }
        // message "what" used for card events
        Message msg = Message.obtain(mMyHandler, 1879048191, event, 0);
        mMyHandler.sendMessage(msg);
    }

    /**
     * Delivers a kernel process callback to the Handler with status in arg1 and code in arg2.
     */
    private void postEmvProcessEvent(int status, int code) {

    	if (mMyHandler == null) {
            Log.e(TAG, "Missed one emv message-status=" + status + " code=" + code);
            return;
        }
        // message "what" used for EMV process events
        Message msg = Message.obtain(mMyHandler, Integer.MAX_VALUE, status, code);
        SzztDebug.d(TAG,"postEmvProcessEvent status="+status+" code="+code);
        mMyHandler.sendMessage(msg);
    }

    @Override
    public String getVersion()
    {
        // Returns null if the remote call throws; emvCallback also calls this on every callback,
        // only for logging.
        try {
            return mIEmvKernel.getVersion();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Clears the forced-close flag and installs a fresh listener, so a repeated initialize()
     * replaces the earlier Handler and listener. A failed registration reaches the Handler as a
     * process event with status -1 and code -1.
     */
    @Override
    public void initialize(Handler messenger) {

        try {
            mbForceClosed = false;
            // The Handler is set before the listener is registered, so a callback raised right
            // after registration is posted rather than dropped.
            mMyHandler = messenger;
            mIEmvKernelListener = new EmvKernelListener();
            Log.w(TAG,"mIEmvKernelListener-->"+mIEmvKernelListener);
            mIEmvKernel.initialize(mIEmvKernelListener);
        }catch (Exception e){
            postEmvProcessEvent(-1, -1);
        }
    }

    @Override
    public int getTagData(int tagNum, byte[] value) {
        // Every forwarding method below returns the kernel's own result unchanged, and turns any
        // exception, including a RemoteException from the binder call, into -1.
        try {
            return mIEmvKernel.getTagData(tagNum, value);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int getICCTagData(int tagNum, byte[] value) {
        try {
            return mIEmvKernel.getICCTagData(tagNum, value);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int getCardCandidateList(byte[] value) {
        try {
            return mIEmvKernel.getCardCandidateList(value);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setTerminalParam(byte[] value) {
        try {
            return mIEmvKernel.setTerminalParam(value);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setForceOnline(int forceOnline) {
        try {
            return mIEmvKernel.setForceOnline(forceOnline);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setTransAmount(long amount) {
        try {
            return mIEmvKernel.setTransAmount(amount);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setOtherAmount(long amount) {
        try {
            return mIEmvKernel.setOtherAmount(amount);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setTransType(byte transType) {
        try {
            return mIEmvKernel.setTransType(transType);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setAccountTypeSelected(int accountType) {
        try {
            return mIEmvKernel.setAccountTypeSelected(accountType);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int updateAidParam(int action, byte[] aidParam) {
        try {
            return mIEmvKernel.updateAidParam(action, aidParam);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int clearAidParam() {
        try {
            return mIEmvKernel.clearAidParam();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int updateCAPKParam(int action, byte[] capkParam) {
        try {
            return mIEmvKernel.updateCAPKParam(action, capkParam);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int clearCAPKParam() {
        try {
            return mIEmvKernel.clearCAPKParam();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int addCardBlack(byte[] cardBlackParam) {
        try {
            return mIEmvKernel.addCardBlack(cardBlackParam);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int addCertBlack(byte[] cardBlackParam) {
        try {
            return mIEmvKernel.addCertBlack(cardBlackParam);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int clearCardBlack() {
        try {
            return mIEmvKernel.clearCardBlack();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int clearCertBlack() {
        try {
            return mIEmvKernel.clearCertBlack();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int preprocess(int param) {
        try {
            return mIEmvKernel.preprocess(param);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int isNeedAdvice() {
        try {
            return mIEmvKernel.isNeedAdvice();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int isNeedSignature() {
        try {
            return mIEmvKernel.isNeedSignature();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int getTransLog(int index, byte[] recordData) {
        try {
            // The buffer length tells the kernel how much room it has: with a 256-byte array the
            // third argument is 256, and with null it is 0.
            return mIEmvKernel.getTransLog(index, recordData, (recordData == null)? 0:recordData.length);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setCardCandidateListResult(int cardCandidateListStatus) {
        try {
            return mIEmvKernel.setCardCandidateListResult(cardCandidateListStatus);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setICCTagData(int tagNum, byte[] value) {
        try {
            return mIEmvKernel.setICCTagData(tagNum, value);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int process() {
        try {
            return mIEmvKernel.process();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int processExit() {
        try {
            return mIEmvKernel.processExit();
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setCardType(int cardType) {
        try {
            return mIEmvKernel.setCardType(cardType);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setOnlinePinEntered(int response, byte[] cOnlinePIN, int cardType) {
        try {
            return mIEmvKernel.setOnlinePinEntered(response, cOnlinePIN, cardType);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setPinByPassConfirmed(int status) {
        try {
            return mIEmvKernel.setPinByPassConfirmed(status);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setOfflinePinEntered(int response, byte[] pbOffLinePinBlock, int cExtraData) {
        try {
            return mIEmvKernel.setOfflinePinEntered(response, pbOffLinePinBlock, cExtraData);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setIdCheckResult(int status) {
        try {
            return mIEmvKernel.setIdCheckResult(status);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setIssrefResult(int issrefResult) {
        try {
            return mIEmvKernel.setIssrefResult(issrefResult);
        }catch (Exception e){
            return -1;
        }
    }

    @Override
    public int setOnlineResult(int authorn, byte[] cIssuerAuthDate, int cDateLen) {
        try {
            return mIEmvKernel.setOnlineResult(authorn, cIssuerAuthDate, cDateLen);
        }catch (Exception e){
            return -1;
        }
    }

	
	/**
	 * Receives the kernel's callbacks, which Binder runs on its own threads; posting them to the
	 * Handler moves their handling onto the Handler's thread.
	 */
	private class EmvKernelListener extends IEmvKernelListener.Stub {

		@Override
		public void emvCallback(int status, int code) {
			Log.e(TAG, "emvCallback");
			// Each callback makes an extra remote call just to log the version, which logs "null"
			// if that call fails.
			Log.e(TAG, "EMV Vserion:" + getVersion());
			postEmvProcessEvent(status, code);
		}

		@Override
		public void emvCardEventCallback(int event) {
			// The lock is required because notify() must be called by the monitor's owner;
			// otherwise it throws IllegalMonitorStateException.
			synchronized (EmvInterfaceImpl.this) {
				try {
				    mCardEvent = event;
				    // Wakes one thread waiting on this instance's monitor, if any, after the new
				    // event has been stored.
				    EmvInterfaceImpl.this.notify();
				    // Any exception while storing or posting is swallowed, so it never travels
				    // back to the kernel through the callback.
				    postCardEvent(event);
				} catch ( Exception e) {
				}
			}
		}
	}

}
