package com.vivo.mobilead.player;

/** The video request an ad dialog belongs to (the dialog keeps it; see {@link VideoController}). */
public interface AdRequest {
}
