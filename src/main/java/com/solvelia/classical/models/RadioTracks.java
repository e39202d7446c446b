/*
 * Simple XML mapping of a tracks element: radio name, rank, url, two int flags and one nested
 * track. Every element is required, which is Simple's default, so a document missing one fails to
 * parse.
 */
package com.solvelia.classical.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tracks")
public class RadioTracks {

    @Element(name = "radioname")
    public String radioName;
    @Element(name = "rank")
    public int rank;
    @Element(name = "isradionomy")
    public int isRadionomy;
    @Element(name = "radurl")
    public String radioUrl;
    @Element(name = "isactive")
    public int isActive;

    @Element(name = "track")
    public Track track;

    public RadioTracks() {
    }

    /**
     * Constructor for Simple's constructor injection; each parameter's annotation must name the
     * same element as its field.
     */
    public RadioTracks(@Element(name = "radioname") String radioName,
                       @Element(name = "rank") int rank,
                       @Element(name = "isradionomy") int isRadionomy,
                       @Element(name = "radurl") String radioUrl,
                       @Element(name = "isactive") int isActive,
                       @Element(name = "track") Track track) {

        this.radioName = radioName;
        this.rank = rank;
        this.isRadionomy = isRadionomy;
        this.radioUrl = radioUrl;
        this.isActive = isActive;
        this.track = track;
    }
}
