// Stand-in for the shader mod's captured rendering state: the id of the entity being rendered.
package net.irisshaders.iris.uniforms;

public class CapturedRenderingState {
    public static final CapturedRenderingState INSTANCE = new CapturedRenderingState();
    private int currentRenderedEntity = -1;

    public int getCurrentRenderedEntity() { return currentRenderedEntity; }
    public void setCurrentEntity(int entity) { currentRenderedEntity = entity; }
}
