// Stand-in for the gun mod's ReloadState: whether an entity is reloading (and from an empty magazine or not), and the ticks left.
package com.tacz.guns.api.entity;

public class ReloadState {
    private final StateType stateType;
    private final int countDown;

    public ReloadState(StateType stateType, int countDown) {
        this.stateType = stateType;
        this.countDown = countDown;
    }

    public StateType getStateType() { return stateType; }
    public int getCountDown() { return countDown; }

    public enum StateType {
        NOT_RELOADING, EMPTY_RELOAD_FEEDING, TACTICAL_RELOAD_FEEDING;

        public boolean isReloading() { return this != NOT_RELOADING; }
    }
}
