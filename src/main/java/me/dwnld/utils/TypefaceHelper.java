/*
 * Loads a fixed set of font files from the "fonts/" assets on a background AsyncTask and caches
 * each Typeface under a style name. The name at index i in fontNames is paired with the file that
 * getFontFileName(i) returns. Lookups and copies lock the same map as the loader, so they can run
 * while loading is still going on. A name not yet loaded, or never listed, reads as null. Fonts
 * are available only after loadFonts has been called and its task has reached that index.
 */
package me.dwnld.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class TypefaceHelper {

    /**
     * Insertion order follows fontNames, so copies from getTypefaces iterate in that order. Every
     * access holds this map's own lock.
     */
    private static final LinkedHashMap<String, Typeface> typefaces = new LinkedHashMap<>();

    /**
     * The position in this array is the number passed to getFontFileName, so reordering or
     * inserting an entry moves every later name onto a different file. The 64 entries match switch
     * cases 0 to 63. The array and the switch must stay the same length, or an index without a
     * case builds the path "fonts/null".
     */
    private static String[] fontNames = {
            "AbrilDisplay-Bold",
            "Avenir-Black",
            "Avenir-BlackOblique",
            "Avenir-Book",
            "Avenir-BookOblique",
            "Avenir-Heavy",
            "Avenir-HeavyOblique",
            "Avenir-Light",
            "Avenir-LightOblique",
            "Avenir-Medium",
            "Avenir-MediumOblique",
            "Avenir-Oblique",
            "Avenir-Roman",
            "Baskerville",
            "Baskerville-Bold",
            "Baskerville-Italic",
            "Baskerville-SemiBold",
            "Baskerville-SemiBoldItalic",
            "CenturyGothic",
            "CenturyGothic-Bold",
            "CenturyGothic-BoldItalic",
            "CenturyGothic-Italic",
            "Futura-Bold",
            "Futura-BoldOblique",
            "Futura-Book",
            "Futura-BookOblique",
            "Futura-ExtraBold",
            "Futura-ExtraBoldOblique",
            "Gotham-Black",
            "Gotham-BlackItalic",
            "Helvetica",
            "Helvetica-Bold",
            "Helvetica-BoldOblique",
            "Helvetica-Light",
            "Helvetica-LightOblique",
            "Helvetica-Oblique",
            "Interstate-Black",
            "Interstate-Bold",
            "Interstate-Regular",
            "Interstate-RegularItalic",
            "Lora-Bold",
            "Lora-BoldItalic",
            "Lora-Italic",
            "Lora-Regular",
            "LyonDisplay-Bold",
            "LyonDisplay-BoldItalic",
            "LyonText-Bold",
            "LyonText-BoldItalic",
            "LyonText-Regular",
            "LyonText-RegularItalic",
            "PTSerif-Bold",
            "PTSerif-BoldItalic",
            "PTSerif-Italic",
            "PTSerif-Regular",
            "CircularStd-Bold",
            "CircularStd-Book",
            "CircularStd-Medium",
            "CircularStd-BookItalic",
            "BasicTitleFont",
            "Graphic-Bold",
            "Graphic-Light",
            "Graphic-Medium",
            "Graphic-Regular",
            "Graphic-Semibold",
    };

    /**
     * Maps an index to an asset file name. Any number outside 0 to 63 matches no case and returns
     * null. For example, 24 gives "Futura-Book.ttf", which loadFonts turns into
     * "fonts/Futura-Book.ttf".
     */
    public static String getFontFileName(int fontNumber) {
        String result = null;
        switch (fontNumber) {
            case 0:
                result = "AbrilDisplay-Bold.ttf";
                break;
            case 1:
                result = "Avenir-Black.ttf";
                break;
            case 2:
                result = "Avenir-BlackOblique.ttf";
                break;
            case 3:
                result = "Avenir-Book.ttf";
                break;
            case 4:
                result = "Avenir-BookOblique.ttf";
                break;
            case 5:
                result = "Avenir-Heavy.ttf";
                break;
            case 6:
                result = "Avenir-HeavyOblique.ttf";
                break;
            case 7:
                result = "Avenir-Light.ttf";
                break;
            case 8:
                result = "Avenir-LightOblique.ttf";
                break;
            case 9:
                result = "Avenir-Medium.ttf";
                break;
            case 10:
                result = "Avenir-MediumOblique.ttf";
                break;
            case 11:
                result = "Avenir-Oblique.ttf";
                break;
            case 12:
                result = "Avenir-Roman.ttf";
                break;
            // The Baskerville names at 13 to 17 load LibreBaskerville files. Indices 16 and 17
            // reuse the Bold and Italic files, so the cache key is not always the file name.
            case 13:
                result = "LibreBaskerville-Regular.ttf";
                break;
            case 14:
                result = "LibreBaskerville-Bold.ttf";
                break;
            case 15:
                result = "LibreBaskerville-Italic.ttf";
                break;
            case 16:
                result = "LibreBaskerville-Bold.ttf";
                break;
            case 17:
                result = "LibreBaskerville-Italic.ttf";
                break;
            case 18:
                result = "CenturyGothic.ttf";
                break;
            case 19:
                result = "CenturyGothic-Bold.ttf";
                break;
            case 20:
                result = "CenturyGothic-BoldItalic.ttf";
                break;
            case 21:
                result = "CenturyGothic-Italic.ttf";
                break;
            case 22:
                result = "Futura-Bold.ttf";
                break;
            case 23:
                result = "Futura-BoldOblique.ttf";
                break;
            case 24:
                result = "Futura-Book.ttf";
                break;
            case 25:
                result = "Futura-BookOblique.ttf";
                break;
            case 26:
                result = "Futura-ExtraBold.ttf";
                break;
            case 27:
                result = "Futura-ExtraBoldOblique.ttf";
                break;
            case 28:
                result = "Gotham-Black.ttf";
                break;
            case 29:
                result = "Gotham-BlackItalic.ttf";
                break;
            // The Helvetica names at 30 to 35 load Roboto files.
            case 30:
                result = "Roboto-Regular.ttf";
                break;
            case 31:
                result = "Roboto-Bold.ttf";
                break;
            case 32:
                result = "Roboto-BoldItalic.ttf";
                break;
            case 33:
                result = "Roboto-Light.ttf";
                break;
            case 34:
                result = "Roboto-LightItalic.ttf";
                break;
            case 35:
                result = "Roboto-MediumItalic.ttf";
                break;
            case 36:
                result = "Interstate-Black.ttf";
                break;
            case 37:
                result = "Interstate-Bold.ttf";
                break;
            case 38:
                result = "Interstate-Regular.ttf";
                break;
            case 39:
                result = "Interstate-RegularItalic.ttf";
                break;
            case 40:
                result = "Lora-Bold.ttf";
                break;
            case 41:
                result = "Lora-BoldItalic.ttf";
                break;
            case 42:
                result = "Lora-Italic.ttf";
                break;
            case 43:
                result = "Lora-Regular.ttf";
                break;
            case 44:
                result = "LyonDisplay-Bold.ttf";
                break;
            case 45:
                result = "LyonDisplay-BoldItalic.ttf";
                break;
            case 46:
                result = "LyonText-Bold.ttf";
                break;
            case 47:
                result = "LyonText-BoldItalic.ttf";
                break;
            case 48:
                result = "LyonText-Regular.ttf";
                break;
            case 49:
                result = "LyonText-RegularItalic.ttf";
                break;
            case 50:
                result = "PTSerif-Bold.ttf";
                break;
            case 51:
                result = "PTSerif-BoldItalic.ttf";
                break;
            case 52:
                result = "PTSerif-Italic.ttf";
                break;
            case 53:
                result = "PTSerif-Regular.ttf";
                break;
            case 54:
                result = "CircularStd-Bold.ttf";
                break;
            case 55:
                result = "CircularStd-Book.ttf";
                break;
            case 56:
                result = "CircularStd-Medium.ttf";
                break;
            case 57:
                result = "CircularStd-BookItalic.ttf";
                break;
            case 58:
                result = "BasicTitleFont.ttf";
                break;
            // The Graphic names at 59 to 63 load files spelled Graphik.
            case 59:
                result = "Graphik-Bold.ttf";
                break;
            case 60:
                result = "Graphik-Light.ttf";
                break;
            case 61:
                result = "Graphik-Medium.ttf";
                break;
            case 62:
                result = "Graphik-Regular.ttf";
                break;
            case 63:
                result = "Graphik-Semibold.ttf";
                break;
        }
        return result;
    }

    /**
     * Returns at once; fonts appear in the cache one at a time as the task runs. A second call
     * loads everything again and replaces the entries under the same keys.
     */
    public static void loadFonts(final Context baseContext) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Resources resources = baseContext.getResources();
                AssetManager assetManager = resources.getAssets();
                for (int i = 0; i < fontNames.length; i++) {

                    // Decoding happens outside the lock, so readers are not held up while a file
                    // is parsed. If an asset fails to load, createFromAsset throws and the fonts
                    // after it are not cached.
                    Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/" + getFontFileName(i));
                    // The lock is held only for one insertion, so getFontByName and getTypefaces
                    // wait for at most a single put.
                    synchronized (typefaces) {
                        typefaces.put(fontNames[i], typeface);
                    }
                }
                return null;
            }
        }.execute();

    }

    public static Typeface getFontByName(String name) {
        synchronized (typefaces) {
            // Returns null both for a name not in fontNames and for a font whose turn in the
            // loader has not come yet.
            return typefaces.get(name);
        }
    }

    /**
     * Returns a copy of the cache as it is now, so callers can iterate it while fonts still load.
     */
    public static HashMap<String, Typeface> getTypefaces() {
        synchronized (typefaces) {
            // The copy is a separate LinkedHashMap in load order. Adding or removing its entries
            // does not change the cache, and fonts loaded later do not appear in it.
            return new LinkedHashMap<>(typefaces);
        }
    }


}
