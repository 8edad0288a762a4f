package app.localization2

object BarcodeScannerStrings : LocalizedStrings("barcodeScanner") {
    /**
     * Read once, when the object is first used.
     */
    @JvmField
    val scanBarcodeLabel: String = getString("scanBarcode", "Scan Barcode")
}
