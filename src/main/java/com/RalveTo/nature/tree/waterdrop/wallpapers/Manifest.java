/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.RalveTo.nature.tree.waterdrop.wallpapers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.RalveTo.nature.tree.waterdrop.wallpapers.permission.C2D_MESSAGE";
    }
}
