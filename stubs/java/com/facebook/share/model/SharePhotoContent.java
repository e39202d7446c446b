// Stand-in for the Facebook SDK's SharePhotoContent: the photos of one post.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    SharePhotoContent(List<SharePhoto> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private List<SharePhoto> photos = new ArrayList<>();

        public Builder setPhotos(List<SharePhoto> photos) {
            this.photos = photos;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
