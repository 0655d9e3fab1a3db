/*
 * Carries a like or unlike together with the list position of the activity it applies to.
 */
package com.lantebex.education.event;

public class ActivityLikeEvent {

    public boolean isLike;
    public int position;

    public ActivityLikeEvent(boolean isLike, int position) {
        this.isLike = isLike;
        this.position = position;
    }
}
