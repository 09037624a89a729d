/*
 * Declares one setter, taking a float extra ignite damage, with no getter.
 */
package group.taczexpands.server.accessor;

public interface IAccessorEntity {
    void taczexpands$setIgniteExtraDamage(float extraDamage);
}
