/*
 * Binds a drawer menu row's container, text and icon to a DrawerAdapter$ItemViewHolder and
 * attaches the row click. reset nulls the three view fields. A missing id or a wrong view type
 * makes the Finder fail with the quoted description.
 */
package com.solvelia.classical.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;

public class DrawerAdapter$ItemViewHolder$$ViewInjector<T extends DrawerAdapter$ItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The container is looked up once and used both for the field and for the click listener,
    // which is why the description names both.
    view = (View) finder.findRequiredView(source, R.id.drawerItem, "field 'drawerItem' and method 'onItemClick'");
    target.drawerItem = (android.widget.RelativeLayout) finder.castView(view, R.id.drawerItem, "field 'drawerItem'");
    view.setOnClickListener(new DrawerAdapter$ItemViewHolder$$ViewInjector$1(this, target));
    target.itemText = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_text, "field 'itemText'"), R.id.item_text, "field 'itemText'");
    target.itemIcon = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'"), R.id.item_icon, "field 'itemIcon'");
  }

  @Override public void reset(T target) {
    target.drawerItem = null;
    target.itemText = null;
    target.itemIcon = null;
  }
}
