/*
 * Declares a single setter for an int update interval, with no getter.
 */
package group.taczexpands.server.mixin.accessor;

public interface IAccessorServerEntity {
    void setUpdateInterval(int updateInterval);
}
