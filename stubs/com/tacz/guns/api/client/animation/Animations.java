// Stand-in for the gun mod's Animations: builds an animation controller from loaded animations.
package com.tacz.guns.api.client.animation;

import com.tacz.guns.client.model.BedrockAnimatedModel;
import java.util.List;

public final class Animations {
    private Animations() {}

    public static AnimationController createControllerFromBedrock(List<ObjectAnimation> animations, BedrockAnimatedModel model) {
        return new AnimationController(animations, model);
    }

    public static AnimationController createControllerFromGltf(List<ObjectAnimation> animations, BedrockAnimatedModel model) {
        return new AnimationController(animations, model);
    }
}
