/*
 * Enumerates the fixed chat background colours, each holding its hex string, and converts a
 * constant to a colour int, an index to a constant and a hex string to a constant. fromHex also
 * maps several older hex values to current constants and falls back to Default for unknown or null
 * input.
 */
package com.kakao.talk.chatroom;

import android.graphics.Color;

public enum BackgroundColor {
    Default("#6783b3"),
    Color11("#694a51"),
    Color10("#80a146"),
    Color1("#e0d443"),
    Color2("#a8b072"),
    Color3("#e78e8b"),
    Color4("#c86e9b"),
    Color5("#7e7d7d"),
    Color6("#94c3ef"),
    Color7("#f99143"),
    Color8("#7eb39b"),
    Color9("#6bcdd0");

    private final String colorHex;

    private BackgroundColor(String colorHex) {
        this.colorHex = colorHex;
    }

    public final String getColorHex() {
        return this.colorHex;
    }

    public final int toColorInt() {
        return Color.parseColor(this.colorHex);
    }

    /**
     * The index is the declaration position, so Default is 0 and Color11 is 1. Reordering the
     * constants changes what stored indexes resolve to, and an index outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BackgroundColor ofIndex(int index) {
        return values()[index];
    }

    public static BackgroundColor fromHex(String hex) {
        BackgroundColor[] colors = values();
        int length = colors.length;
        BackgroundColor colorDefault=null;
        BackgroundColor color;
        int i = 0;

        while (i < length) {
            color = colors[i];
            // The match is exact and case-sensitive, so "#E0D443" does not match Color1 and ends
            // at Default.
            if (color.colorHex.equals(hex)) {
                return color;
            }
            ++i;
        }
        // Older color values map to their current replacements
        if (hex != null){
            if (hex.equals("#847d5c")) {
                return Color2;
            }
            if (hex.equals("#a1cbbd")) {
                return Color8;
            }
            if (hex.equals("#959595")) {
                return Color5;
            }
            if(hex.equals("#c9b968")) {
                return Color1;
            }
            if(hex.equals("#f47c3c")) {
                return Color7;
            }
        }
        if(colorDefault==null)
            colorDefault=Default;
        return colorDefault;

    }
}
