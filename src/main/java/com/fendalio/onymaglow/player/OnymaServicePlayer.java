package com.fendalio.onymaglow.player;

/**
 * The player service that Equalizer may be bound to; its only use here is the type of
 * Equalizer.mBoundService.
 */
public class OnymaServicePlayer {
}
