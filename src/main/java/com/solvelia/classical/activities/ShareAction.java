/*
 * Lists the same three share steps as PendingAction, as a public enum.
 */
package com.solvelia.classical.activities;

public enum ShareAction {
  NONE,
  POST_PHOTO,
  POST_STATUS_UPDATE
}
