/*
 * Abstract contract for an EMV kernel, with no state or logic of its own. Its methods fall into
 * groups. Some load or clear terminal, AID, CAPK and blacklist data. Some set the transaction's
 * type, amounts, account and card type. preprocess, process and processExit run the transaction.
 * The remaining set methods pass in outcomes such as PIN entry, ID checks, online results and
 * issuer-referral results. All methods but getVersion and initialize return an int status.
 */
package com.calsadex.sdk.device.emv;

import android.os.Handler;

/**
 * EMV kernel of the terminal. Kernel events reach the Handler given to initialize.
 */
public abstract class EmvInterface {

	public abstract String getVersion();
	public abstract void initialize(Handler messenger);
	/**
	 * getTagData and getICCTagData take the tag number as an int and a byte array for its value,
	 * the same pair that setICCTagData takes.
	 */
	public abstract int getTagData(int tagNum, byte[] value);
	public abstract int getICCTagData(int tagNum, byte[] value);
	public abstract int getCardCandidateList(byte[] value);
	public abstract int setTerminalParam(byte[] value);
	public abstract int setForceOnline(int forceOnline);
	public abstract int setTransAmount(long amount);
	public abstract int setOtherAmount(long amount);
	public abstract int setTransType(byte transType);
	public abstract int setAccountTypeSelected(int accountType);
	public abstract int updateAidParam(int action, byte[] aidParam);
	public abstract int clearAidParam();
	public abstract int updateCAPKParam(int action, byte[] capkParam);
	public abstract int clearCAPKParam();
	public abstract int addCardBlack(byte[] cardBlackParam);
	public abstract int addCertBlack(byte[] cardBlackParam);
	public abstract int clearCardBlack();
	public abstract int clearCertBlack();
	public abstract int preprocess(int param);
	public abstract int isNeedAdvice();
	public abstract int isNeedSignature();
	public abstract int getTransLog(int index, byte[] recordData);
	public abstract int setCardCandidateListResult(int cardCandidateListStatus);
	public abstract int setICCTagData(int tagNum, byte[] value);
	public abstract int process();
	public abstract int processExit();
	public abstract int setCardType(int cardType);
	public abstract int setOnlinePinEntered(int response, byte[] cOnlinePIN, int cardType);
	public abstract int setPinByPassConfirmed(int status);
	public abstract int setOfflinePinEntered(int response, byte[] pbOffLinePinBlock, int cExtraData);
	public abstract int setIdCheckResult(int status);
	public abstract int setIssrefResult(int issrefResult);
	public abstract int setOnlineResult(int authorn, byte[] cIssuerAuthDate, int cDateLen);
}
