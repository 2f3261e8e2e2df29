/*
 * Loads a typeface for a font family resource. It picks the family's closest font, copies that
 * font's raw resource to a temporary cache file and builds the typeface from it. It then caches
 * the result under a key of package, path, cookie, ID and style, and posts success to the main
 * looper. createFromFamily drives this path, and createFromFontFile does the file work through the
 * shared impl instance.
 */
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import cache.LruMap;
import font.FontFamilyEntry;
import support.CallbackRunnable;
import widget.FontCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Makes typefaces from font resources and caches them by resource and style. */
public class TypefaceFactory {

    public static final LruMap<String, Typeface> cache = new LruMap<>(16);
    public static final TypefaceFactory impl = new TypefaceFactory();

    public static String cacheKey(Resources resources, int id, String path, int cookie, int style) {
        // Joins the parts with '-': package app, path res/font/a.xml, cookie 1, ID 5 and style 2
        // give app-res/font/a.xml-1-5-2.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /**
     * Makes the typeface of the family's font that best fits the style (weight 700 for bold, 400
     * otherwise, italic as asked), caches it under the family resource and reports to the callback.
     */
    public static Typeface createFromFamily(Context context, FontFamilyEntry family, Resources resources, int id,
            String path, int cookie, int style, FontCallback callback) {
        FontFamilyEntry.Font best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFamilyEntry.Font font : family.fonts) {
            // The score is the weight distance plus 1000 for an italic mismatch, so italics
            // dominate. For bold italic, an italic 600 scores 100 and an upright 700 scores 1000.
            // On a tie the earlier font is kept, since the comparison is strict.
            int score = Math.abs(font.weight - ((style & Typeface.BOLD) != 0 ? 700 : 400))
                    + (font.italic == ((style & Typeface.ITALIC) != 0) ? 0 : 1000);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        // An empty family leaves best null and goes to the failure path.
        Typeface typeface = best == null ? null
                : impl.createFromFontFile(context, resources, best.resourceId, path, style);
        if (typeface == null) {
            callback.onFailed();
            return null;
        }
        cache.put(cacheKey(resources, id, path, cookie, style), typeface);
        // The cache entry is written before the callback is posted, so a lookup made from the
        // callback finds it.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(2, callback, typeface));
        return typeface;
    }

    /** Copies the font resource to a cache file and loads it from there; null when that fails. */
    public Typeface createFromFontFile(Context context, Resources resources, int id, String path, int style) {
        File file = null;
        try (InputStream in = resources.openRawResource(id)) {
            file = File.createTempFile("font", ".ttf", context.getCacheDir());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Typeface.create(Typeface.createFromFile(file), style);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            // The temporary file is removed on success and failure alike. file stays null if
            // creating it threw, so nothing is deleted then.
            if (file != null) {
                file.delete();
            }
        }
    }
}
