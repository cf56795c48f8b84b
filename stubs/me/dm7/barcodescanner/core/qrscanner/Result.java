// Stand-in for the barcode scanner library's scan result (the imported package is not in the served zbar 1.8.4).
package me.dm7.barcodescanner.core.qrscanner;

public class Result {
    private String contents;

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
