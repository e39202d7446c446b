/*
 * ButterKnife calls inject with the activity as both target and source to fill BaseActivity's
 * toolbar, drawerLayout and drawerList from the inflated layout. reset clears the same three
 * fields.
 */
package com.solvelia.classical.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.solvelia.classical.R;

/**
 * Binds the toolbar and the drawer, which only some layouts have; a missing one stays null.
 */
public class BaseActivity$$ViewInjector<T extends com.solvelia.classical.activities.BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.toolbar = (Toolbar) finder.findOptionalView(source, R.id.toolbar, null);
    target.drawerLayout = (DrawerLayout) finder.findOptionalView(source, R.id.drawer_layout, null);
    // BaseActivity.onCreate tests drawerList, not drawerLayout, before building the drawer, so
    // this binding decides whether the drawer is set up.
    target.drawerList = (RecyclerView) finder.findOptionalView(source, R.id.drawer, null);
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.drawerLayout = null;
    target.drawerList = null;
  }
}
