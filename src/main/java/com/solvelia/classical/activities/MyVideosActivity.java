package com.solvelia.classical.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvelia.classical.R;
import com.solvelia.classical.adapters.YoutubeAdapter;
import com.solvelia.classical.data.VideoDatabase;
import com.solvelia.classical.events.ReorderEvent;
import com.solvelia.classical.utils.AppUtils;

/**
 * The favourite videos: a tap opens the player, and popup changes are stored as on the videos tab.
 */
public class MyVideosActivity extends BaseActivity {
  private VideoDatabase database;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.navdrawer_item_myvideos);
    database = new VideoDatabase(this);
    RecyclerView list = (RecyclerView) findViewById(R.id.favorites);
    list.setLayoutManager(new LinearLayoutManager(this));
    // Filled once from the database at creation; later changes are not reloaded into this list.
    list.setAdapter(new YoutubeAdapter(this, database.getFavorites()));
    AppUtils.trackScreenView(this, MyVideosActivity.class.getName());
  }

  /** As on the videos tab: a favourite absent from the database is added, any other change stored by deleteVideo. */
  public void onEvent(ReorderEvent event) {
    // ReorderEvent reaches every registered screen; only the one in front stores the change.
    if (!resumed) return;
    // getById runs only for type 2; a type 2 video already stored takes the deleteVideo path.
    if (event.getType() == 2 && database.getById(event.getVideo().getId()) == null) {
      database.create(event.getVideo());
    } else {
      database.deleteVideo(event.getVideo());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_favorites;
  }

  /**
   * Nothing is shared from this screen, so a pending action has nothing to run.
   */
  @Override protected void performPendingAction() { }

  @Override protected int getNavigationId() {
    return 3;
  }
}
