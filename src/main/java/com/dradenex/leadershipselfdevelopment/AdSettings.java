package com.dradenex.leadershipselfdevelopment;

/** Where an ad is placed in its layout. */
public final class AdSettings {
    private AdSettings() {
    }

    public enum AdPosition {
        DEFAULT
    }
}
