package typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;

import java.io.FileInputStream;
import java.io.IOException;

import support.FontInfo;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** The typeface of the first font's file in the given style, or null if the file is no font. */
    public Typeface createFromFonts(Context context, FontInfo[] fonts, int style) throws IOException {
        try (FileInputStream in = (FileInputStream) context.getContentResolver().openInputStream(fonts[0].uri)) {
            return new Typeface.Builder(in.getFD())
                    .setWeight((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL)
                    .setItalic((style & Typeface.ITALIC) != 0)
                    .build();
        }
    }
}
