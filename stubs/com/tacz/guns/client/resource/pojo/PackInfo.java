// Stand-in for the gun mod's PackInfo: the display name of a gun pack.
package com.tacz.guns.client.resource.pojo;

public class PackInfo {
    private final String name;

    public PackInfo(String name) { this.name = name; }

    public String getName() { return name; }
}
