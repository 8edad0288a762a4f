/*
 * Immutable value form of InstallState carrying the install status, download progress in bytes, an
 * error code and a package name. equals, hashCode and toString all use these five values, so
 * instances with equal values are interchangeable as map keys.
 */
package app.install;

import com.google.android.play.core.install.InstallState;

public final class InstallStateImpl extends InstallState {
    public final long bytesDownloaded;
    public final int installErrorCode;
    public final int installStatus;
    public final String packageName;
    public final long totalBytesToDownload;

    /**
     * Parameters come in a different order from the fields. A null packageName throws
     * NullPointerException, so packageName is never null afterwards and equals and hashCode can
     * call it freely.
     */
    public InstallStateImpl(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        if (packageName != null) {
            this.packageName = packageName;
            return;
        }
        throw new NullPointerException("Null packageName");
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any InstallState with the same five values is equal, not only this class.
        if (object instanceof InstallState) {
            InstallState installState = (InstallState)object;
            // Numbers compare exactly and the package name by String.equals, so names differing
            // only in case are unequal.
            if (this.installStatus == installState.installStatus() && this.bytesDownloaded == installState.bytesDownloaded() && this.totalBytesToDownload == installState.totalBytesToDownload() && this.installErrorCode == installState.installErrorCode() && this.packageName.equals(installState.packageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long bytesDownloaded() {
        return this.bytesDownloaded;
    }

    @Override
    public int installErrorCode() {
        return this.installErrorCode;
    }

    @Override
    public int installStatus() {
        return this.installStatus;
    }

    @Override
    public String packageName() {
        return this.packageName;
    }

    @Override
    public long totalBytesToDownload() {
        return this.totalBytesToDownload;
    }

    @Override
    public int hashCode() {
        // Starts from status XOR 1000003, then for each later field multiplies by 1000003 and XORs
        // that field in, in the order downloaded, total, error code, package name. Longs are first
        // reduced to int as high word XOR low word; for example, 0x100000002 gives 1 ^ 2 = 3.
        int status = this.installStatus;
        long size = this.bytesDownloaded;
        int downloadedHash = (int)(size >>> 32 ^ size);
        size = this.totalBytesToDownload;
        return ((((status ^ 1000003) * 1000003 ^ downloadedHash) * 1000003 ^ (int)(size >>> 32 ^ size)) * 1000003 ^ this.installErrorCode) * 1000003 ^ this.packageName.hashCode();
    }

    /**
     * Prints all five fields as name=value pairs inside InstallState{...}, in the order status,
     * downloaded, total, error code, package name.
     */
    public String toString() {
        int status = this.installStatus;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        int errorCode = this.installErrorCode;
        String name = this.packageName;
        StringBuilder stringBuilder = new StringBuilder("InstallState{installStatus=");
        stringBuilder.append(status);
        stringBuilder.append(", bytesDownloaded=");
        stringBuilder.append(downloaded);
        stringBuilder.append(", totalBytesToDownload=");
        stringBuilder.append(total);
        stringBuilder.append(", installErrorCode=");
        stringBuilder.append(errorCode);
        stringBuilder.append(", packageName=");
        stringBuilder.append(name);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
