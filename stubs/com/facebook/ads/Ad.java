package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad type (see stubs/ in the README). */
public interface Ad {
}
