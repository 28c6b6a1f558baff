/*
 * Display helpers: converting dp to pixels using the screen density, scaling a bitmap to fit a box
 * while keeping its aspect ratio, and reading a color resource through ContextCompat.
 */
package com.obrolio.yarra.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

public final class DisplayExtKt {
    public static final int dpToPixels(Context $receiver, int dp) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 pixels.
        int pixels = (int) ((float) dp * $receiver.getResources().getDisplayMetrics().density + 0.5F);
        return pixels;
    }

    public static final Bitmap scaleToFit(Bitmap image, int maxWidth, int maxHeight) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        if ((maxHeight > 0) && (maxWidth > 0)) {
            float imageAspect = (float) image.getWidth() / (float) image.getHeight();
            float maxAspect = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // The tighter side decides. A 400x200 image into 300x300 has aspect 2.0 against 1.0,
            // so width stays 300 and height becomes 300 / 2.0 = 150; smaller images are enlarged
            // the same way.
            if (maxAspect > imageAspect) {
                finalWidth = (int) ((float) maxHeight * imageAspect);
            } else {
                finalHeight = (int) ((float) maxWidth / imageAspect);
            }

            Bitmap scaledImage = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            Intrinsics.checkExpressionValueIsNotNull(scaledImage, "Bitmap.createScaledBitma\u2026Width, finalHeight, true)");
            return scaledImage;
        } else {
            // A zero or negative bound returns the input bitmap itself, unscaled.
            return image;
        }
    }

    public static final int getColorCompat(Context $receiver, int colorResId) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return ContextCompat.getColor($receiver, colorResId);
    }
}
