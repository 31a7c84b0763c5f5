package com.vivo.mobilead.player;

/** Log tag of the ad video players (its simple name). */
public class PlayerLogTag {
}
