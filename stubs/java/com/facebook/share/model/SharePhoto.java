// Stand-in for the Facebook SDK's SharePhoto: a bitmap with its caption.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    final String caption;
    final Bitmap bitmap;

    SharePhoto(String caption, Bitmap bitmap) {
        this.caption = caption;
        this.bitmap = bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
