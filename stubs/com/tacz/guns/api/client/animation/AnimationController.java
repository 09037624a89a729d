// Stand-in for the gun mod's AnimationController: animation prototypes by name and the animation running on each track.
package com.tacz.guns.api.client.animation;

import com.tacz.guns.client.model.BedrockAnimatedModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationController {
    private final Map<String, ObjectAnimation> prototypes = new HashMap<>();
    private final List<ObjectAnimation> tracks = new ArrayList<>();
    private long lastUpdateNanos = -1;

    public AnimationController(List<ObjectAnimation> animations, BedrockAnimatedModel model) {
        for (ObjectAnimation animation : animations) prototypes.put(animation.name, animation);
    }

    public boolean containPrototype(String name) { return prototypes.containsKey(name); }

    /**
     * The transition time is ignored, so the new animation replaces the track's old one at once,
     * unlike the gun mod's controller, which blends over that time.
     */
    public void runAnimation(int track, String name, ObjectAnimation.PlayType playType, float transitionTimeS) {
        ObjectAnimation prototype = prototypes.get(name);
        if (prototype == null) return;
        while (tracks.size() <= track) tracks.add(null);
        tracks.set(track, prototype.start(playType));
    }

    public void stopAnimation(int track) { if (track < tracks.size()) tracks.set(track, null); }

    public int assignNewTrack() {
        tracks.add(null);
        return tracks.size() - 1;
    }

    public ObjectAnimation getAnimation(int track) { return track < tracks.size() ? tracks.get(track) : null; }

    // Advances every running animation by the real time since the last update
    public void update() {
        long now = System.nanoTime();
        float deltaS = lastUpdateNanos < 0 ? 0 : (now - lastUpdateNanos) / 1e9f;
        lastUpdateNanos = now;
        for (int i = 0; i < tracks.size(); i++) {
            ObjectAnimation animation = tracks.get(i);
            if (animation == null) continue;
            animation.update(deltaS);
            if (animation.isEnded()) tracks.set(i, null);
        }
    }
}
