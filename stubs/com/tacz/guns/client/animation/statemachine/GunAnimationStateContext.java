// Stand-in for the gun mod's GunAnimationStateContext: the gun being shown, and track and animation control on its state machine.
package com.tacz.guns.client.animation.statemachine;

import com.tacz.guns.api.client.animation.AnimationController;
import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.api.client.animation.statemachine.AnimationStateContext;
import group.taczexpands.client.accessor.IAccessorAnimationStateContext;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class GunAnimationStateContext extends AnimationStateContext implements IAccessorAnimationStateContext {
    private ItemStack currentGunItem = ItemStack.f_41583_;
    private final List<Integer> extraTracks = new ArrayList<>();

    public ItemStack getCurrentGunItem() { return currentGunItem; }
    public void setCurrentGunItem(ItemStack stack) { currentGunItem = stack; }

    public int assignNewTrack(int trackLine) { return controller().assignNewTrack(); }

    public void runAnimation(String name, int track, boolean blending, ObjectAnimation.PlayType playType, float transitionTimeS) {
        // In this stub, blending is ignored and only the animation is started, unlike the gun mod,
        // which also sets that track's blending on the controller.
        controller().runAnimation(track, name, playType, transitionTimeS);
    }

    public void stopAnimation(int track) { controller().stopAnimation(track); }
    @Override public List<Integer> taczexpands$getExtraTracks() { return extraTracks; }

    private AnimationController controller() { return stateMachine.getAnimationController(); }
}
