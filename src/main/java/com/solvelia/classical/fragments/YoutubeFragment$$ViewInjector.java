/*
 * Binds the fragment's video list: inject finds the required view with id videos_found in the
 * source, casts it and stores it in the target's field, and reset clears that field again.
 */
package com.solvelia.classical.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.solvelia.classical.R;

public class YoutubeFragment$$ViewInjector<T extends com.solvelia.classical.fragments.YoutubeFragment > implements
    Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.videosRecyclerView = finder.castView(finder.findRequiredView(source, R.id.videos_found, "field 'videosRecyclerView'"), R.id.videos_found, "field 'videosRecyclerView'");
  }

  @Override public void reset(T target) {
    target.videosRecyclerView = null;
  }
}
