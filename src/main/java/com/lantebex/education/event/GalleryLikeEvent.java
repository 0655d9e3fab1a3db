/*
 * Carries the like state and list position of a gallery item, shaped like ActivityLikeEvent.
 */
package com.lantebex.education.event;

public class GalleryLikeEvent {

    public boolean isLike;
    public int position;

    public GalleryLikeEvent(boolean isLike, int position) {
        this.isLike = isLike;
        this.position = position;
    }
}
