/*
 * Radio station record used in two ways: Jackson fills web, url, name, image and uuid from the
 * API's JSON, and OrmLite stores each radio as a row keyed by uuid. position, deleted and
 * favorited carry only database annotations and hold local state. Serializable lets instances be
 * written with Java serialization.
 */
package com.solvelia.classical.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Radio implements Serializable{
    @JsonProperty("web")
    @DatabaseField
    private String web;
    @JsonProperty("url")
    @DatabaseField
    private String url;
    @JsonProperty("name")
    @DatabaseField
    private String name;
    @JsonProperty("image")
    @DatabaseField
    private String image;
    /**
     * Primary key, matching the String key type of Dao<Radio, String>; mergeRadios looks radios up
     * by it.
     */
    @JsonProperty("uuid")
    @DatabaseField(id = true)
    private String uuid;
    @DatabaseField(columnName = "position", dataType = DataType.INTEGER)
    private int position;
    @DatabaseField(columnName = "deleted", dataType = DataType.BOOLEAN)
    private boolean deleted = false;
    @DatabaseField(columnName = "favorited", dataType = DataType.BOOLEAN)
    private boolean favorited = false;

    public String getWeb() {
        return web;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUuid() {
        return uuid;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies only the four remote fields, leaving uuid, position, deleted and favorited as stored,
     * so a refresh keeps the user's order and flags.
     */
    public void copyFrom(Radio newValues) {
        web = newValues.web;
        url = newValues.url;
        name = newValues.name;
        image = newValues.image;
    }
}
