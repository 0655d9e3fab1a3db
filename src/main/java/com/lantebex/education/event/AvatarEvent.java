/*
 * Carries the Uri of a user's avatar image.
 */
package com.lantebex.education.event;

import android.net.Uri;

public class AvatarEvent {

    public Uri userUri;

    public AvatarEvent(Uri userUri) {
        this.userUri = userUri;
    }
}
