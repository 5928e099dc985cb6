/*
 * Screen that reads a magnetic-stripe card and returns a masked card number plus its SHA-256 hash
 * through a static callback. createIntent stores cardDataCallback and disconnectedCallback in
 * static fields, so it has to build the launching intent. Reading runs only while the screen is
 * resumed: onResume starts it when the device is connected, and onPause closes the reader. A
 * reader error either restarts reading, closes the reader, or shows a retry dialog whose confirm
 * button restarts reading. A good read finishes the activity.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lanmedor.sdk.hybrid.rahyab.R;
import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;

public class MagneticCardReaderActivity extends Activity {
    private TrackCardReader cardReader;
    /**
     * Static so the callbacks given to createIntent reach the instance the system creates; nothing
     * clears them when the activity ends.
     */
    private static DataCallback cardDataCallback;
    private static DataCallback disconnectedCallback;
    private DataCallback readCallback;
    private DataCallback errorCallback;
    private AnnounceDialog retryDialog;

    public static Intent createIntent(Context context, DataCallback cardDataCallback, DataCallback disconnectedCallback) {
        MagneticCardReaderActivity.cardDataCallback = cardDataCallback;
        MagneticCardReaderActivity.disconnectedCallback = disconnectedCallback;
        return new Intent(context, MagneticCardReaderActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
    }

    @Override
    protected void onPause() {
        // the reader is only created once the device is connected
        if (cardReader != null)
            cardReader.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When not connected, no reader is created and disconnectedCallback is called with no
        // arguments, while the activity stays open.
        if (DeviceTransManager.getInstance(this).isConnect()) {
            startCardReading();
        } else
            disconnectedCallback.onDataInserted();
    }

    private void startCardReading() {
        if (cardReader == null)
            cardReader = TrackCardReader.getInstance();
        // errorCallback reads the readCallback field at call time, so it can be built before
        // readCallback is assigned.
        if (errorCallback == null)
            errorCallback = new DataCallback() {
                @Override
                public void onDataInserted(Object... errorData) {
                    playFailureSound();
                    // The first element must be an Integer; the cast throws otherwise.
                    int errorCode = (int) errorData[0];
                    // these reader errors are retried right away, any other one asks the user to swipe again
                    if (errorCode == SDKManager.DEVICE_USED
                            || errorCode == SDKManager.DEVICE_NOT_OPEN) {
                        cardReader.close();
                        cardReader.startRead(readCallback, errorCallback);
                    } else if (errorCode == SDKManager.DEVICE_FORCE_CLOSED) {
                        cardReader.close();
                    } else if (errorCode == SDKManager.TIMEOUT) {
                        cardReader.close();
                        cardReader.startRead(readCallback, errorCallback);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cardReader.close();
                                // The isShowing guard keeps repeated errors from stacking the
                                // dialog.
                                if (!retryDialog.isShowing())
                                    Tools.displaySafeDialog(MagneticCardReaderActivity.this, retryDialog, null);
                            }
                        });
                    }
                }
            };

        if (readCallback == null)
            readCallback = new DataCallback() {
                @Override
                public void onDataInserted(Object... readData) {
                    try {
                        // readData[1] holds track 2, e.g. ";1234561234567890=2512?" becomes
                        // "1234561234567890=2512", giving card number "1234561234567890", which is
                        // sent as "123456-**-7890" with the SHA-256 of the full number.
                        String track2 = (String) readData[1];
                        if (track2.startsWith(";") && track2.endsWith("?")) {
                            // replace removes every ';' and '?', not just the start and end
                            // characters.
                            track2 = track2.replace(";", "");
                            track2 = track2.replace("?", "");
                            // With no '=' indexOf gives -1 and substring throws, which the catch
                            // turns into error -2000; a number shorter than six digits does the
                            // same.
                            String cardNumber = track2.substring(0, track2.indexOf('='));
                            cardDataCallback.onDataInserted(cardNumber.substring(0, 6) + "-**-" + cardNumber.substring(cardNumber.length() - 4), Tools.getSHA256(cardNumber));
                            playSuccessSound();
                            finish();
                        } else {
                            throw new Exception("CARD READ ERROR");
                        }
                    } catch (Exception e) {
                        errorCallback.onDataInserted(-2000);
                    }
                }
            };

        // Built before the first startRead because the error path calls retryDialog.isShowing.
        if (retryDialog == null)
            retryDialog = new AnnounceDialog(this, "لطفا دوباره کارت بکشید.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardReader.startRead(readCallback, errorCallback);
                }
            }, 0, null);
        cardReader.startRead(readCallback, errorCallback);
    }

    private void playFailureSound() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.sound_failure);
        // Each sound gets a new MediaPlayer that releases itself when playback ends.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.setVolume(100, 100);
        mp.start();
    }

    private void playSuccessSound() {
        // Unlike playFailureSound, errors here are caught, so a failed sound cannot interrupt the
        // success path.
        try {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.sound_success);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.setVolume(100, 100);
            mp.start();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
