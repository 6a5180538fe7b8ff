package com.RalveTo.nature.tree.waterdrop.wallpapers;

import android.app.Activity;

/**
 * The options page that Rate opens.
 */
public class bunch extends Activity {
}
