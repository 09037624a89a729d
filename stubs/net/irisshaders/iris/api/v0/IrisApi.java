// Stand-in for the shader mod's public API: whether a shader pack is in use.
package net.irisshaders.iris.api.v0;

import net.irisshaders.iris.apiimpl.IrisApiV0Impl;

public interface IrisApi {
    static IrisApi getInstance() { return IrisApiV0Impl.INSTANCE; }

    boolean isShaderPackInUse();
}
