package androidx.databinding;

/** Stand-in for androidx databinding's binding base class (the runtime is an AAR, not served as a jar). */
public abstract class ViewDataBinding {
}
