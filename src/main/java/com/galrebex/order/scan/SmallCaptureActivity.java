package com.galrebex.order.scan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode capture screen the customer list opens through IntentIntegrator.
 */
public class SmallCaptureActivity extends CaptureActivity {
}
