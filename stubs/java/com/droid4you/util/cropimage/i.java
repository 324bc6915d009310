/*
 * Stand-in for the crop-image library (com.droid4you.util.cropimage, an Apache-2.0 port of the
 * platform camera's crop screen), which no package registry serves: how a crop highlight is being
 * changed by the finger.
 */
package com.droid4you.util.cropimage;

public enum i {
    None, Move, Grow
}
