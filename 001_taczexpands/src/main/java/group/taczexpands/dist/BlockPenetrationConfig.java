/*
 * Gson fills these public fields from JSON objects with the keys resistance, key,
 * accumulate_damage, destroyable, show_particle and deflectable; a missing key leaves the Java
 * default of 0, null or false.
 */
package group.taczexpands.dist;

import com.google.gson.annotations.SerializedName;

public class BlockPenetrationConfig {
    @SerializedName("resistance")
    public int resistance;

    @SerializedName("key")
    public String key;

    @SerializedName("accumulate_damage")
    public boolean accumulateDamage;

    @SerializedName("destroyable")
    public boolean destroyable;

    @SerializedName("show_particle")
    public boolean showParticle;

    @SerializedName("deflectable")
    public boolean deflectable;
}
