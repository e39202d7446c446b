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

    public static class Builder {
        private String caption;
        private Bitmap bitmap;

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(caption, bitmap);
        }
    }
}
