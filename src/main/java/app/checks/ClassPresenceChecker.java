package app.checks;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.ads.strings.StringDecoder;
import app.ads.task.util.Logger;

public final class ClassPresenceChecker {
    
    public static final ClassPresenceChecker INSTANCE = new ClassPresenceChecker();
    
    public static final ArrayList<String> classNames =
            CollectionsKt.arrayListOf(new String[]{});
    
    public final void logMessage(String message) {
        Logger.debugTagged(StringDecoder.decryptString(new byte[]{}, 135), message);
    }
    
    public final boolean detect() {
        return isAnyClassPresent();
    }
    
    // Returns true as soon as one of the listed classes can be loaded.
    public final boolean isAnyClassPresent() {
        for (String className : classNames) {
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                String message = e.getMessage();
                if (message != null) {
                    INSTANCE.logMessage(
                            StringDecoder.decryptString(new byte[]{}, 37) + message);
                }
            }
        }
        return false;
    }
}
