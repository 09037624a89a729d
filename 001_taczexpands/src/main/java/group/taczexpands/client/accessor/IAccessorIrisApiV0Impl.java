/*
 * Sets and clears a hook flag on the Iris API implementation.
 */
package group.taczexpands.client.accessor;

public interface IAccessorIrisApiV0Impl {
    void taczexpands$setHookUsingShaderPack();

    void taczexpands$unSetHookUsingShaderPack();
}
