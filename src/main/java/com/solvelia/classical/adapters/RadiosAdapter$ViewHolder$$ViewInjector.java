/*
 * Binds a radio card's name, image, web text, favorite marker and card view to a
 * RadiosAdapter$ViewHolder. It attaches two click listeners: one for the card and one for the more
 * button. A missing id or a wrong type makes the Finder fail with the quoted description. reset
 * nulls the five fields but leaves both listeners attached.
 */
package com.solvelia.classical.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;

public class RadiosAdapter$ViewHolder$$ViewInjector<T extends com.solvelia.classical.adapters.RadiosAdapter$ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    target.radioName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.radioName, "field 'radioName'"), R.id.radioName, "field 'radioName'");
    target.radioImage = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.radioImage, "field 'radioImage'"), R.id.radioImage, "field 'radioImage'");
    target.radioWeb = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.radioWeb, "field 'radioWeb'"), R.id.radioWeb, "field 'radioWeb'");
    target.favorited = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.favorited, "field 'favorited'"), R.id.favorited, "field 'favorited'");
    // The card view is reused for the field and for the card click listener.
    view = (View) finder.findRequiredView(source, R.id.radio, "field 'radio' and method 'onRadioClick'");
    target.radio = (android.support.v7.widget.CardView) finder.castView(view, R.id.radio, "field 'radio'");
    view.setOnClickListener(new RadiosAdapter$ViewHolder$$ViewInjector$1(this, target));
    // The more button has no field; it is looked up only to attach its click listener. The same
    // local is reused for it.
    view = (View) finder.findRequiredView(source, R.id.more, "method 'onMoreClick'");
    view.setOnClickListener(new RadiosAdapter$ViewHolder$$ViewInjector$2(this, target));
  }

  @Override public void reset(T target) {
    target.radioName = null;
    target.radioImage = null;
    target.radioWeb = null;
    target.favorited = null;
    target.radio = null;
  }
}
