/*
 * Encodes text into a QR bitmap of the requested size, and draws a logo over a new copy of such a
 * bitmap.
 */
package com.zenvafen.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code images.
 */
public final class ZXingUtils {
    private ZXingUtils() {
    }

    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 keeps non-ASCII text intact, and a margin of 1 leaves a one-module quiet zone
            // around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix already has the requested size, so its pixels are copied row by row: in a
            // 300-wide image, point x 5, y 2 lands at index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Any rejection by the encoder yields null, which addLogo then passes through
            // unchanged.
            return null;
        }
    }

    /** The QR code with the logo drawn in its centre at a fifth of its width. */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null) return qr;
        // The logo is stretched to a centred square a fifth of the width: a 500x500 code gets a
        // 100-pixel logo spanning 200 to 300 on each axis.
        int w = qr.getWidth(), h = qr.getHeight(), size = w / 5;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(qr, 0, 0, null);
        canvas.drawBitmap(logo, null, new Rect((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2), null);
        return out;
    }
}
