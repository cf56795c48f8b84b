// Stand-in for the barcode scanner library's ZBar view (the imported package is not in the served zbar 1.8.4). There is no
// camera here: a code is handed in through onCodeScanned, or comes from the system property wisper.qr when the camera starts.
package me.dm7.barcodescanner.core.qrscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean previewing;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        previewing = true;
        final String code = System.getProperty("wisper.qr");
        if (code != null) post(() -> onCodeScanned(code));
    }

    public void stopCamera() {
        previewing = false;
    }

    /** A code seen by the camera; like the scanner, it reports one result, then the preview stops. */
    public void onCodeScanned(String contents) {
        ResultHandler handler = resultHandler;
        if (!previewing || handler == null) return;
        previewing = false;
        resultHandler = null;
        Result result = new Result();
        result.setContents(contents);
        handler.handleResult(result);
    }
}
