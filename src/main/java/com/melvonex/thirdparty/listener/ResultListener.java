/*
 * Implemented by the calling Activity to receive each result Bundle.
 */
package com.melvonex.thirdparty.listener;

import android.os.Bundle;

public interface ResultListener {
    void onReceiveResult(Bundle result);
}
