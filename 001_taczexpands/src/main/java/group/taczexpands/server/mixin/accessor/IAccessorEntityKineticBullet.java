/*
 * Declares getter and setter pairs for eight values: damage amount, speed, gravity and friction as
 * floats, an explosion flag, explosion radius and explosion damage as floats, and an int explosion
 * delay count.
 */
package group.taczexpands.server.mixin.accessor;

public interface IAccessorEntityKineticBullet {
    float getDamageAmount();

    void setDamageAmount(float damageAmount);

    float getSpeed();

    void setSpeed(float speed);

    float getGravity();

    void setGravity(float gravity);

    float getFriction();

    void setFriction(float friction);

    boolean getExplosion();

    void setExplosion(boolean explosion);

    float getExplosionRadius();

    void setExplosionRadius(float explosionRadius);

    float getExplosionDamage();

    void setExplosionDamage(float explosionDamage);

    int getExplosionDelayCount();

    void setExplosionDelayCount(int explosionDelayCount);
}
