// Stand-in for the gun mod's AnimationStateContext: the context a state machine runs with.
package com.tacz.guns.api.client.animation.statemachine;

public abstract class AnimationStateContext {
    protected AnimationStateMachine<?> stateMachine;

    void setStateMachine(AnimationStateMachine<?> stateMachine) { this.stateMachine = stateMachine; }
}
