// Stand-in for the shader mod's immediate-mode state: whether vertices use the extended format.
package net.irisshaders.iris.vertices;

public final class ImmediateState {
    private ImmediateState() {}

    public static boolean renderWithExtendedVertexFormat;
}
