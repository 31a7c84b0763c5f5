package com.vivo.mobilead.player;

/** Controls the video of an ad shown in a dialog; the dialog keeps it as its {@link AdRequest}. */
public interface VideoController extends AdRequest {
}
