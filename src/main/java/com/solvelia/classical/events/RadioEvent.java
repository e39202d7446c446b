/*
 * Mutable event built through setters, carrying a radio, its row image view, an action type and a
 * list position. RadiosFragment.onEvent switches on type: 0 opens the radio, 1 handles a deletion
 * with undo, 2 stores it, and 3 and 4 save the list order.
 */
package com.solvelia.classical.events;

import android.widget.ImageView;

import com.solvelia.classical.models.Radio;

public class RadioEvent {

    private Radio radio;

    private ImageView imageView;

    private int type;

    private int position;

    public Radio getRadio() {
        return radio;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
