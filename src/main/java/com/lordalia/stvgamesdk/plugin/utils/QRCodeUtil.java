/*
 * Turns text into QR code bitmaps with ZXing. generateQrCodeBitmap encodes the content into a
 * fixed 400 x 400 matrix, paints it black on white and can draw an image over the centre.
 * createQRImage reuses that bitmap, scales it to the requested size and saves it as a JPEG. Both
 * report failure by returning null or false rather than throwing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/** QR code images. */
public class QRCodeUtil {
    private static final int SIZE = 400;

    /** A QR code of content, with centerBitmap (when given) over its middle fifth. */
    public static Bitmap generateQrCodeBitmap(Context context, String content, Bitmap centerBitmap) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is ZXing's highest recovery level, which helps the code stay readable while its
        // middle fifth is covered by the centre image.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module keeps a thin white quiet zone around the code inside the 400 px
        // square.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            LOG.e("QRCodeUtil", "cannot encode " + content + ": " + e);
            return null;
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // BitMatrix.get takes the column first, while the pixel array is row-major, so
                // pixel (x, y) sits at index y * 400 + x.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap built from a pixel array is immutable and a Canvas needs a mutable one, so the
        // copy with isMutable true is needed before drawing the centre image.
        Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (centerBitmap != null) {
            // With SIZE 400, side is 80 and start is 160, so the image is stretched into the
            // square from 160 to 240 on both axes.
            int side = SIZE / 5, start = (SIZE - side) / 2;
            new Canvas(bitmap).drawBitmap(centerBitmap, null, new Rect(start, start, start + side, start + side), null);
        }
        return bitmap;
    }

    /** Writes a width x height QR code of content, with logo over its middle, as a JPEG to filePath. */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        // The code is always encoded at 400 x 400 and is only resized afterwards to width x
        // height.
        Bitmap bitmap = generateQrCodeBitmap(null, content, logo);
        if (bitmap == null) return false;
        try (java.io.OutputStream out = new java.io.FileOutputStream(filePath)) {
            // Scaling without filtering keeps the module edges hard, and the result is whatever
            // compress reports, at JPEG quality 100.
            return Bitmap.createScaledBitmap(bitmap, width, height, false).compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (java.io.IOException e) {
            LOG.e("QRCodeUtil", "cannot write " + filePath + ": " + e);
            return false;
        }
    }
}
