// Stand-in for the game's Input: the movement keys the local player is pressing.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse, forwardImpulse;
    public boolean jumping, shiftKeyDown;
}
