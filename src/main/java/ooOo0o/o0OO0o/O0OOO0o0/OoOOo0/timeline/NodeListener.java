/*
 * Declares attach, detach and rename callbacks, plus a name getter.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

public interface NodeListener {

    void onAttach(String canAttachOn);

    void onDetach(String canAttachOn);

    void onRename(String name);

    String getName();
}
