/*
 * Maps a font family, weight and style to one of three bundled asset fonts and caches each
 * Typeface after its first load. obtainTypeface turns the triple into a typeface id with
 * getTypefaceValue, looks the id up in a static SparseArray, and loads the font from assets only
 * on a miss. Only the IRAN_SANS family with NORMAL, BOLD or LIGHT weight and NORMAL style is
 * accepted. Any other combination throws IllegalArgumentException before anything is cached.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;
import android.util.SparseArray;

public class CustomFontTypefaceManager {

    /**
     * The cache is shared by all callers for the life of the process. The nested Typeface class
     * shadows Android's, hence the fully qualified name.
     */
    private static final SparseArray<android.graphics.Typeface> mTypefaces = new SparseArray<android.graphics.Typeface>(2);

    public static android.graphics.Typeface obtainTypeface(Context context, int fontFamily, int textWeight, int textStyle) {
        final int typefaceValue = getTypefaceValue(fontFamily, textWeight, textStyle);
        return obtainTypeface(context, typefaceValue);
    }

    /**
     * A cache hit returns the stored instance. A miss loads and stores the font, so later calls
     * with that id skip the asset read. Ids outside the three in Typeface throw from
     * createTypeface and are never stored.
     */
    public static android.graphics.Typeface obtainTypeface(Context context, int typefaceValue) {
        android.graphics.Typeface typeface = mTypefaces.get(typefaceValue);
        if (typeface == null) {
            typeface = createTypeface(context, typefaceValue);
            mTypefaces.put(typefaceValue, typeface);
        }
        return typeface;
    }

    private static android.graphics.Typeface createTypeface(Context context, int typefaceValue) {
        String fontName;
        switch (typefaceValue) {
            case Typeface.IRAN_SANS_REGULAR:
                fontName = "fonts/IRAN_Sans.ttf";
                break;
            case Typeface.IRAN_SANS_BOLD:
                fontName = "fonts/IRAN_Sans_Bold.ttf";
                break;
            case Typeface.IRAN_SANS_LIGHT:
                fontName = "fonts/IRAN_Sans_Light.ttf";
                break;

            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        // Reads from the app's assets folder. If the named file is missing, createFromAsset
        // throws.
        return android.graphics.Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * Example: fontFamily 2, textWeight 4 and textStyle 0 give IRAN_SANS_BOLD (21), which
     * createTypeface maps to fonts/IRAN_Sans_Bold.ttf. The MEDIUM, THIN, ULTRA_BOLD and
     * ULTRA_LIGHT weights and the ITALIC style are defined but rejected here.
     */
    private static int getTypefaceValue(int fontFamily, int textWeight, int textStyle) {
        final int typefaceValue;
        if (fontFamily == FontType.IRAN_SANS) {
            if (textWeight == TextWeight.NORMAL) {
                if (textStyle == TextStyle.NORMAL) {
                    typefaceValue = Typeface.IRAN_SANS_REGULAR;
                } else {
                    throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " + fontFamily + " and textWeight " + textWeight);
                }
            } else if (textWeight == TextWeight.BOLD) {
                if (textStyle == TextStyle.NORMAL) {
                    typefaceValue = Typeface.IRAN_SANS_BOLD;
                } else {
                    throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " + fontFamily + " and textWeight " + textWeight);
                }
            } else if (textWeight == TextWeight.LIGHT) {
                if (textStyle == TextStyle.NORMAL) {
                    typefaceValue = Typeface.IRAN_SANS_LIGHT;
                } else {
                    throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " + fontFamily + " and textWeight " + textWeight);
                }
            } else {
                throw new IllegalArgumentException("`textWeight` attribute value " + textWeight + " is not supported for this font family " + fontFamily);
            }
        } else {
            throw new IllegalArgumentException("Unknown `fontFamily` attribute value " + fontFamily);
        }
        return typefaceValue;
    }

    public static class TextWeight {

        public static final int LIGHT = 2;
        public static final int MEDIUM = 3;
        public static final int BOLD = 4;
        public static final int NORMAL = 0;
        public static final int THIN = 1;
        public static final int ULTRA_BOLD = 5;
        public static final int ULTRA_LIGHT = 6;
    }

    public static class TextStyle {

        public static final int ITALIC = 1;
        public static final int NORMAL = 0;
    }

    public static class FontType {

        public static final int IRAN_SANS = 2;
    }

    /**
     * Typeface ids, also used as keys of the typeface cache.
     */
    public static class Typeface {

        public static final int IRAN_SANS_REGULAR = 20;
        public static final int IRAN_SANS_BOLD = 21;
        public static final int IRAN_SANS_LIGHT = 22;
    }
}
