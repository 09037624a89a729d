// Stand-in for the gun mod's ObjectAnimation: a named animation of a given length, and its play time once running.
package com.tacz.guns.api.client.animation;

public class ObjectAnimation {
    public final String name;
    private final float lengthS;
    private final PlayType playType;
    private float timeS;

    public ObjectAnimation(String name, float lengthS) { this(name, lengthS, PlayType.PLAY_ONCE_HOLD); }

    private ObjectAnimation(String name, float lengthS, PlayType playType) {
        this.name = name;
        this.lengthS = lengthS;
        this.playType = playType;
    }

    ObjectAnimation start(PlayType type) { return new ObjectAnimation(name, lengthS, type); }

    void update(float deltaS) {
        timeS += deltaS;
        if (playType == PlayType.LOOP) timeS = lengthS > 0 ? timeS % lengthS : 0;
        else if (playType == PlayType.PLAY_ONCE_HOLD) timeS = Math.min(timeS, lengthS);
    }

    boolean isEnded() { return playType == PlayType.PLAY_ONCE_STOP && timeS >= lengthS; }

    public float getTimeS() { return timeS; }
    public PlayType getPlayType() { return playType; }

    public enum PlayType { PLAY_ONCE_HOLD, PLAY_ONCE_STOP, LOOP }
}
