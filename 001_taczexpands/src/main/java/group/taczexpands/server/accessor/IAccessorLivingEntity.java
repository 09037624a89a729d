/*
 * Declares one setter taking an int blind time, with no getter.
 */
package group.taczexpands.server.accessor;

public interface IAccessorLivingEntity {
    void taczexpands$setBlindTime(int blindTime);
}
