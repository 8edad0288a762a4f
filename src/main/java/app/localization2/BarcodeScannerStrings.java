/*
 * Strings looked up under "barcodeScanner", with the scan label read once when the class loads.
 */
package app.localization2;

public final class BarcodeScannerStrings extends LocalizedStrings {
    public BarcodeScannerStrings() {
        super("barcodeScanner");
    }

    public static final BarcodeScannerStrings INSTANCE = new BarcodeScannerStrings();
    /**
     * This must stay below INSTANCE, because static fields initialize in order and INSTANCE would
     * otherwise still be null here.
     */
    public static final String scanBarcodeLabel = BarcodeScannerStrings.INSTANCE.getString("scanBarcode", "Scan Barcode");
}
