package app.checks;

import com.android.boot.LibUtil;

public final class LibStatusChecker {
    
    public static final LibStatusChecker INSTANCE = new LibStatusChecker();
    
    public final boolean isLibAvailable() {
        return LibUtil.instance.isAvailable();
    }
}
