// Stand-in for TaCZ's ReloadState: a shooter's reload state and its type.
package com.tacz.guns.api.entity;

public class ReloadState {
    private final StateType stateType;

    public ReloadState(StateType stateType) {
        this.stateType = stateType;
    }

    public StateType getStateType() {
        return stateType;
    }

    public enum StateType {
        /**
         * TaCZ also has empty-reload and finishing states.
         */
        NOT_RELOADING, TACTICAL_RELOAD_FEEDING;

        public boolean isReloading() {
            return this != NOT_RELOADING;
        }
    }
}
