// Stand-in for Minecraft's FolderRepositorySource: each folder or zip file in a folder is a pack.
package net.minecraft.server.packs.repository;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public class FolderRepositorySource implements RepositorySource {
    private final File folder;
    private final PackType type;

    public FolderRepositorySource(File folder, PackType type) {
        this.folder = folder;
        this.type = type;
    }

    @Override
    public void m_7686_(Consumer<Pack> consumer) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            Pack.ResourcesSupplier resources;
            if (file.isDirectory()) resources = id -> new PathPackResources(id, file.toPath(), false);
            else if (file.getName().endsWith(".zip")) resources = id -> new FilePackResources(id, file, false);
            else continue;
            // The pack source is always WORLD here; Minecraft's FolderRepositorySource takes the
            // pack source as a constructor argument.
            Pack pack = Pack.m_245429_("file/" + file.getName(), Component.m_237113_(file.getName()), false, resources, type, Pack.Position.TOP, PackSource.WORLD);
            if (pack != null) consumer.accept(pack);
        }
    }
}
