package com.RalveTo.nature.tree.waterdrop.wallpapers;

/**
 * The settings that RateActivity reads from its prefs file.
 */
public class Settings {
    /**
     * Strings left unset stay null and longs left unset stay 0.
     */
    public String adType, adUnitId, programmer, economical, publisherId;
    public long hyper, laos, mayur, guts, summer;
}
