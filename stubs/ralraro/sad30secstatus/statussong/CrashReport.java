// Stand-in for a Facebook SDK internal (not served): one saved crash report; the stand-in store keeps none, so none is ever loaded or built.
package ralraro.sad30secstatus.statussong;

import java.io.File;

abstract class CrashReport {
    enum CrashReportType {
        CrashReport
    }

    abstract boolean isValid();

    abstract int compareTo(CrashReport other);

    abstract void delete();

    abstract void save();

    static final class CrashReportFactory {
        static CrashReport load(File file) {
            throw new UnsupportedOperationException("the stand-in keeps no crash reports");
        }

        static CrashReport build(Throwable throwable, CrashReportType type) {
            throw new UnsupportedOperationException("the stand-in keeps no crash reports");
        }
    }
}
