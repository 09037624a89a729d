// Stand-in for the gun addon's GunSmithingManager: what the gun smith table makes from an item, as registered.
package com.mafuyu404.taczaddon.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GunSmithingManager {
    private static final Map<Item, List<ItemStack>> RESULTS = new HashMap<>();

    public static void addResult(Item input, ItemStack result) { RESULTS.computeIfAbsent(input, k -> new ArrayList<>()).add(result); }

    public static List<ItemStack> getResult(ItemStack input) {
        List<ItemStack> results = new ArrayList<>();
        for (ItemStack result : RESULTS.getOrDefault(input.m_41720_(), List.of())) results.add(result.m_41777_());
        return results;
    }
}
