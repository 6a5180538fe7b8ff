package com.RalveTo.nature.tree.waterdrop.wallpapers;

/**
 * The settings that RateActivity reads from its prefs file.
 */
public class warrants {
    public String hardcover, blush, programmer, economical, termed;
    public long hyper, laos, mayur, guts, summer;
}
