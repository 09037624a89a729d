// Stand-in for Minecraft's PackRepository: the packs its sources find, all selected, bottom packs first and top packs last.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.packs.PackResources;
import org.slf4j.LoggerFactory;

public class PackRepository {
    private final List<RepositorySource> sources = new ArrayList<>();
    private final Map<String, Pack> available = new LinkedHashMap<>();

    public PackRepository(RepositorySource... sources) { this.sources.addAll(List.of(sources)); }

    public void addPackFinder(RepositorySource source) { sources.add(source); }

    // The native library is absent here: a source that reaches it adds no pack
    public void reload() {
        available.clear();
        for (RepositorySource source : sources) {
            try {
                source.m_7686_(pack -> available.put(pack.getId(), pack));
            } catch (UnsatisfiedLinkError e) {
                LoggerFactory.getLogger(PackRepository.class).warn("Pack source {} needs native code: {}", source, e.toString());
            }
        }
    }

    public List<PackResources> openAllSelected() {
        return available.values().stream().sorted(Comparator.comparing(pack -> pack.getDefaultPosition() != Pack.Position.BOTTOM)).map(Pack::open).toList();
    }
}
