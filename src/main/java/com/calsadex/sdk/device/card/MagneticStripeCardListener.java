package com.calsadex.sdk.device.card;

/**
 * Result of MagneticStripeCardReader.listenForCard: 0 when a card was swiped, else an error code.
 */
public interface MagneticStripeCardListener {
	/**
	 * Any non-zero result is an error code; no card was read.
	 */
	void onNotify(int result);
}
