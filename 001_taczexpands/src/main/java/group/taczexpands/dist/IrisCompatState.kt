/*
 * Saves and restores Iris rendering state around temporary changes. setEntityRendered and
 * saveAndDisableVertexFormat store the current Iris value before overwriting it. restoreEntity and
 * restoreVertexFormat write that value back and clear the store. Each set should be paired with
 * its restore, because a second set first overwrites the saved value. The shader-pack query and
 * the hook toggles pass straight through to Iris API objects.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorIrisApiV0Impl

import net.irisshaders.iris.api.v0.IrisApi
import net.irisshaders.iris.apiimpl.IrisApiV0Impl
import net.irisshaders.iris.uniforms.CapturedRenderingState
import net.irisshaders.iris.vertices.ImmediateState

object IrisCompatState {
    /**
     * Null means nothing is saved, and a restore call then only clears the field.
     */
    var prevEntity: Int? = null
    var prevState: Boolean? = null

    fun setEntityRendered(entityId: Int) {
        prevEntity = CapturedRenderingState.INSTANCE.currentRenderedEntity
        CapturedRenderingState.INSTANCE.setCurrentEntity(entityId)
    }

    fun saveAndDisableVertexFormat() {
        prevState = ImmediateState.renderWithExtendedVertexFormat
        ImmediateState.renderWithExtendedVertexFormat = false // 关闭
    }

    fun restoreVertexFormat() {
        if (prevState != null) {
            ImmediateState.renderWithExtendedVertexFormat = prevState!!
        }
        prevState = null
    }

    fun restoreEntity() {
        if (prevEntity != null) {
            CapturedRenderingState.INSTANCE.setCurrentEntity(prevEntity!!)
        }
        prevEntity = null
    }

    fun isShaderPackInUse(): Boolean {
        return IrisApi.getInstance().isShaderPackInUse
    }

    fun setHookUsingShaderPack() {
        (IrisApiV0Impl.INSTANCE as IAccessorIrisApiV0Impl).`taczexpands$setHookUsingShaderPack`()
    }

    fun unsetHookUsingShaderPack() {
        (IrisApiV0Impl.INSTANCE as IAccessorIrisApiV0Impl).`taczexpands$unSetHookUsingShaderPack`()
    }
}
