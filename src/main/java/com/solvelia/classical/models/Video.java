/*
 * Video record stored by OrmLite in its own table, keyed by a String id, with local deleted and
 * favorited flags beside the fetched title, description, thumbnail, video id and publish date.
 * Sorting videos uses compareTo, which orders them by publish date through compareByDate.
 */
package com.solvelia.classical.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Video implements Comparable {

    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    @DatabaseField
    private String thumbnailUrl;
    @DatabaseField
    private String videoId;
    @DatabaseField
    private Date publishedAt;
    /**
     * Primary key, matching the String key type of Dao<Video, String>.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "deleted", dataType = DataType.BOOLEAN)
    private boolean deleted;
    @DatabaseField(columnName = "favorited", dataType = DataType.BOOLEAN)
    private boolean favorited;

    @Override
    public int compareTo(Object o) {
        return compareByDate((Video)o);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * Returns a negative value when other is older, so newer videos sort first. Undated videos sort
     * last.
     */
    public int compareByDate(Video other) {
        if (getPublishedAt() != null && other.getPublishedAt() != null) {
            // With publish times 200 for this and 100 for other, other's date compares below this
            // one and the result is negative, so this newer video sorts first.
            return other.getPublishedAt().compareTo(this.getPublishedAt());
        }
        // If only this date is missing the result is 1 - 0 = 1, the reverse gives -1, and two
        // undated videos give 0 and tie.
        return (getPublishedAt() == null ? 1 : 0) - (other.getPublishedAt() == null ? 1 : 0);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }
}
