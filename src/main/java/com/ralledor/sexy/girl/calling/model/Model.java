/*
 * Serializable holder for one call's settings: the title, image URL, phone number, delay, ring,
 * vibrate and joke-audio flags, language and an audio counter. It has no logic of its own. Each
 * setter stores its value unchecked and each getter returns it as is, so callers must supply valid
 * values and keep related fields consistent.
 */
package com.ralledor.sexy.girl.calling.model;

import java.io.Serializable;

public class Model implements Serializable {
    private String title;
    private String imageUrl;
    private String phoneNumber;
    /**
     * The delay is in milliseconds: 5 * 1000 gives 5000. The matching "5 seconds" text in
     * timeString is a separate field, and nothing here keeps the two in step.
     */
    private int callTimings = 5 * 1000;
    private int timePosition = 0;
    private boolean shouldRing = true;
    private boolean shouldVibrate = true;
    private boolean shouldPlayJokeAudio = true;
    private String timeString = "5 seconds";
    private int currentAudioPlayNum = 0;
    private int language = 0;

    /**
     * Only imageUrl is given a non-null default, so getImageUrl returns an empty string until it
     * is set. Title and phone number stay null until their setters run.
     */
    public Model() {
        imageUrl = "";
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getCurrentAudioPlayNum() {
        return currentAudioPlayNum;
    }

    public void setCurrentAudioPlayNum(int currentAudioPlayNum) {
        this.currentAudioPlayNum = currentAudioPlayNum;
    }

    public boolean isShouldPlayJokeAudio() {
        return shouldPlayJokeAudio;
    }

    public void setShouldPlayJokeAudio(boolean shouldPlayJokeAudio) {
        this.shouldPlayJokeAudio = shouldPlayJokeAudio;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public boolean isShouldRing() {
        return shouldRing;
    }

    public void setShouldRing(boolean shouldRing) {
        this.shouldRing = shouldRing;
    }

    public boolean isShouldVibrate() {
        return shouldVibrate;
    }

    public void setShouldVibrate(boolean shouldVibrate) {
        this.shouldVibrate = shouldVibrate;
    }

    public int getCallTimings() {
        return callTimings;
    }

    /**
     * Takes milliseconds with no range check, so zero or negative values are accepted. It does not
     * update timeString or timePosition.
     */
    public void setCallTimings(int callTimings) {
        this.callTimings = callTimings;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
