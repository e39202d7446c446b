// Stand-in for the Facebook SDK's SharePhotoContent.Builder (shrunk to com.facebook.share.model.e).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class e {
    private List<SharePhoto> photos = new ArrayList<>();

    /** setPhotos(List) */
    public e b(List<SharePhoto> photos) {
        this.photos = photos;
        return this;
    }

    /** build() */
    public SharePhotoContent a() {
        return new SharePhotoContent(photos);
    }
}
