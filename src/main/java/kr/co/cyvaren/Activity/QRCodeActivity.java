package kr.co.cyvaren.Activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scan screen given to IntentIntegrator.setCaptureActivity. The library's capture screen as it is.
 */
public class QRCodeActivity extends CaptureActivity {
}
