package app.theme.engine.host;

import app.ui.listener.Snapshot;

/**
 * The owner of the engine's images: told through its renderer when an image it shows has been (re)loaded.
 */
public interface ImageHost {
    Renderer getRenderer();

    interface Renderer {
        void invalidate(Snapshot snapshot);
    }
}
