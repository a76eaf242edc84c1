/*
 * Loads a bundled asset file completely into memory as one string.
 */
package com.nordevio.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadAssetsUtils {

    /**
     * Reads the whole asset as UTF-8 text.
     */
    public static String readAssetsText(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until read returns -1, writing only the len bytes actually
        // read, so a short last chunk adds no padding.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decoding runs once over all the bytes, so a multibyte character split across two chunks
        // still decodes whole.
        return out.toString("UTF-8");
    }
}
