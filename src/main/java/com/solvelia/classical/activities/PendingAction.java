/*
 * Names the share step YoutubeActivity holds while it waits for Facebook publish permission.
 */
package com.solvelia.classical.activities;

enum PendingAction {
  NONE,
  POST_PHOTO,
  POST_STATUS_UPDATE
}
