package androidx.databinding;

/** Stand-in for androidx databinding's component type (the runtime is an AAR, not served as a jar). */
public interface DataBindingComponent {
}
