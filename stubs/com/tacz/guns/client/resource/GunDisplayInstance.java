// Stand-in for the gun mod's GunDisplayInstance: a gun's display, with its animation state machine.
package com.tacz.guns.client.resource;

import com.tacz.guns.api.client.animation.statemachine.AnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;

public class GunDisplayInstance {
    private final AnimationStateMachine<GunAnimationStateContext> animationStateMachine;

    public GunDisplayInstance(AnimationStateMachine<GunAnimationStateContext> animationStateMachine) {
        this.animationStateMachine = animationStateMachine;
    }

    public AnimationStateMachine<GunAnimationStateContext> getAnimationStateMachine() { return animationStateMachine; }
}
