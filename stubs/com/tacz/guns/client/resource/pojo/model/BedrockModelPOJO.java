// Stand-in for the gun mod's bedrock model file: its format version and the geometry of the legacy or the new format.
package com.tacz.guns.client.resource.pojo.model;

public class BedrockModelPOJO {
    public final String formatVersion;
    public final String geometryModelLegacy;
    public final String geometryModelNew;

    public BedrockModelPOJO(String formatVersion, String geometryModelLegacy, String geometryModelNew) {
        this.formatVersion = formatVersion;
        this.geometryModelLegacy = geometryModelLegacy;
        this.geometryModelNew = geometryModelNew;
    }
}
