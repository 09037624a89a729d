// Stand-in for the game's LightTexture: passed to the level renderer; holds no texture.
package net.minecraft.client.renderer;

public class LightTexture {
}
