/*
 * Carries a child's avatar image URL as a public field.
 */
package com.lantebex.education.event;

public class BabyAvatarEvent {

    public String url;

    public BabyAvatarEvent(String url) {
        this.url = url;
    }
}
