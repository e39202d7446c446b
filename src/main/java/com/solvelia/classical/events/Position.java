/*
 * Immutable carrier of a single int position, fixed at construction.
 */
package com.solvelia.classical.events;

public class Position {
    private int position;

    public Position(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
