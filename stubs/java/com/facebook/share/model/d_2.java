// Stand-in for the Facebook SDK's SharePhoto.Builder (shrunk to com.facebook.share.model.d_2).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class d_2 {
    private String caption;
    private Bitmap bitmap;

    /** setCaption(String) */
    public d_2 a(String caption) {
        this.caption = caption;
        return this;
    }

    /** setBitmap(Bitmap) */
    public d_2 a(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** build() */
    public SharePhoto c() {
        return new SharePhoto(caption, bitmap);
    }
}
