// Replacement for RxDownload (not served by any registry): see README.
package zlc.season.rxdownload;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** The progress as text, such as "42.00%"; "0.00%" while the size is unknown. */
    public String getPercent() {
        return String.format(java.util.Locale.US, "%.2f%%", totalSize <= 0 ? 0 : downloadSize * 100.0 / totalSize);
    }
}
