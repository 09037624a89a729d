// Stand-in for the shader mod's API implementation: no shader pack is loaded unless one is set.
package net.irisshaders.iris.apiimpl;

import net.irisshaders.iris.api.v0.IrisApi;

public class IrisApiV0Impl implements IrisApi {
    public static final IrisApiV0Impl INSTANCE = new IrisApiV0Impl();
    public boolean shaderPackInUse;

    @Override
    public boolean isShaderPackInUse() { return shaderPackInUse; }
}
