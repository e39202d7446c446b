/*
 * ButterKnife binder for RadiosFragment: inject finds the list and the circular progress bar in
 * the inflated view by id and casts each to its field's type, failing with the quoted field name
 * if a view is absent. reset sets both fields back to null.
 */
package com.solvelia.classical.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.solvelia.classical.R;

public class RadiosFragment$$ViewInjector<T extends RadiosFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
      target.radiosRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.radios, "field 'radiosRecyclerView'"), R.id.radios, "field 'radiosRecyclerView'");
      target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar_circular, "field 'progressBar'"), R.id.progressbar_circular, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
      target.radiosRecyclerView = null;
      target.progressBar = null;
    }
}
