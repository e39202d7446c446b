/*
 * Simple XML mapping of one track element with its ids, text, timing values and optional cover.
 * Because the only constructor takes annotated parameters, Simple builds each Track through it;
 * Serializable lets a Track be written with Java serialization.
 */
package com.solvelia.classical.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "track")
public class Track implements Serializable {
    @Element(name = "uniqueid")
    public String uniqueId;
    @Element(name = "title")
    public String title;
    @Element(name = "artists")
    public String artists;
    @Element(name = "starttime")
    public String startTime;
    @Element(name = "playduration")
    public long playDuration;
    @Element(name = "current")
    public int current;
    /**
     * The only optional element; cover stays null when absent, while any other missing element
     * fails the parse.
     */
    @Element(name = "cover", required = false)
    public String cover;
    @Element(name = "callmeback")
    public long callMeBack;

    /**
     * Parameter annotations must repeat the field annotations exactly, including required = false
     * on cover, or Simple cannot match them.
     */
    public Track(@Element(name = "uniqueid") String uniqueId,
                 @Element(name = "title") String title,
                 @Element(name = "artists") String artists,
                 @Element(name = "starttime") String startTime,
                 @Element(name = "playduration") long playDuration,
                 @Element(name = "current") int current,
                 @Element(name = "cover", required = false) String cover,
                 @Element(name = "callmeback") long callMeBack) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.artists = artists;
        this.startTime = startTime;
        this.playDuration = playDuration;
        this.current = current;
        this.cover = cover;
        this.callMeBack = callMeBack;
    }
}
