// Stand-in for the shader mod's API implementation: no shader pack is loaded unless one is set; the mod's hook flag.
package net.irisshaders.iris.apiimpl;

import group.taczexpands.client.accessor.IAccessorIrisApiV0Impl;
import net.irisshaders.iris.api.v0.IrisApi;

public class IrisApiV0Impl implements IrisApi, IAccessorIrisApiV0Impl {
    public static final IrisApiV0Impl INSTANCE = new IrisApiV0Impl();
    public boolean shaderPackInUse;
    public boolean hookUsingShaderPack;

    @Override
    public boolean isShaderPackInUse() { return shaderPackInUse; }

    @Override public void taczexpands$setHookUsingShaderPack() { hookUsingShaderPack = true; }
    @Override public void taczexpands$unSetHookUsingShaderPack() { hookUsingShaderPack = false; }
}
