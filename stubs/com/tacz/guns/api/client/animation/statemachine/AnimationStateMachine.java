// Stand-in for the gun mod's AnimationStateMachine: an animation controller and its context; an input plays the animation of that name.
package com.tacz.guns.api.client.animation.statemachine;

import com.tacz.guns.api.client.animation.AnimationController;
import com.tacz.guns.api.client.animation.ObjectAnimation;

public class AnimationStateMachine<T extends AnimationStateContext> {
    private final AnimationController animationController;
    private final T context;

    public AnimationStateMachine(AnimationController animationController, T context) {
        this.animationController = animationController;
        this.context = context;
        context.setStateMachine(this);
    }

    public T getContext() { return context; }
    public AnimationController getAnimationController() { return animationController; }

    public void trigger(String input) {
        if (animationController.containPrototype(input)) animationController.runAnimation(0, input, ObjectAnimation.PlayType.PLAY_ONCE_HOLD, 0f);
    }
}
