// Stand-in for the gun mod's LocalPlayerReload: whether the local player is reloading.
package com.tacz.guns.client.gameplay;

public class LocalPlayerReload {
    private boolean reloading;

    public void reload() { reloading = true; }
    public void cancelReload() { reloading = false; }
    public boolean isReloading() { return reloading; }
}
