// Stand-in for the gun mod's ModernKineticGunItem: the one item for every kinetic gun (data in the stack's NBT); fires, reloads from the inventory and drops its ammo by the gun's data.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;
import com.tacz.guns.util.AttachmentDataUtils;
import group.taczexpands.common.accessor.IAccessorGunData;
import java.util.List;
import java.util.Random;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class ModernKineticGunItem extends Item implements IGun {
    private static final Random RANDOM = new Random();

    public ModernKineticGunItem() { super(new Item.Properties().stacksTo(1)); }

    private CommonGunIndex index(ItemStack gun) { return TimelessAPI.getCommonGunIndex(getGunId(gun)).orElse(null); }

    @Override
    public boolean allowAttachment(ItemStack gun, ItemStack attachment) {
        IAttachment iAttachment = IAttachment.getIAttachmentOrNull(attachment);
        CommonGunIndex index = index(gun);
        if (iAttachment == null || index == null) return false;
        List<AttachmentType> allowed = index.getGunData().getAllowAttachments();
        return allowed != null && allowed.contains(iAttachment.getType(attachment));
    }

    @Override
    public void dropAllAmmo(Player player, ItemStack gun) {
        int count = getCurrentAmmoCount(gun);
        CommonGunIndex index = index(gun);
        if (count <= 0 || index == null) return;
        setCurrentAmmoCount(gun, 0);
        if (player.m_7500_()) return;
        ResourceLocation ammoId = IAccessorGunData.getCurrentAmmoId(index.getGunData(), gun);
        int stackSize = TimelessAPI.getCommonAmmoIndex(ammoId).map(CommonAmmoIndex::getStackSize).orElse(64);
        for (; count > 0; count -= stackSize) ItemHandlerHelper.giveItemToPlayer(player, AmmoItemBuilder.create().setId(ammoId).setCount(Math.min(count, stackSize)).build());
    }

    public boolean canReload(LivingEntity shooter, ItemStack gun) {
        CommonGunIndex index = index(gun);
        if (index == null) return false;
        GunData data = index.getGunData();
        boolean chamberEmpty = data.getBolt() != Bolt.OPEN_BOLT && !hasBulletInBarrel(gun);
        if (getCurrentAmmoCount(gun) >= AttachmentDataUtils.getAmmoCountWithAttachment(gun, data) && !chamberEmpty) return false;
        if (!(shooter instanceof Player player) || player.m_7500_()) return true;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41720_() instanceof IAmmo ammo && ammo.isAmmoOfGun(gun, stack)) return true;
            if (stack.m_41720_() instanceof IAmmoBox box && box.isAmmoBoxOfGun(gun, stack) && (box.isCreative(stack) || box.getAmmoCount(stack) > 0)) return true;
        }
        return false;
    }

    // Takes up to the needed rounds from the shooter's ammo stacks and boxes; creative players and boxes give them all
    public int findAndExtractInventoryAmmo(LivingEntity shooter, ItemStack gun, int needAmmoCount) {
        if (!(shooter instanceof Player player) || player.m_7500_()) return needAmmoCount;
        Inventory inventory = player.m_150109_();
        int found = 0;
        for (int i = 0; i < inventory.m_6643_() && found < needAmmoCount; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41720_() instanceof IAmmo ammo && ammo.isAmmoOfGun(gun, stack)) {
                int taken = Math.min(stack.m_41613_(), needAmmoCount - found);
                stack.shrink(taken);
                found += taken;
            } else if (stack.m_41720_() instanceof IAmmoBox box && box.isAmmoBoxOfGun(gun, stack)) {
                if (box.isCreative(stack)) return needAmmoCount;
                int taken = Math.min(box.getAmmoCount(stack), needAmmoCount - found);
                box.setAmmoCount(stack, box.getAmmoCount(stack) - taken);
                found += taken;
            }
        }
        return found;
    }

    // Spends one round (a closed bolt fires its chambered round and chambers the next) and launches the current ammo's bullets
    public boolean shoot(LivingEntity shooter, ItemStack gun, float pitch, float yaw) {
        CommonGunIndex index = index(gun);
        if (index == null) return false;
        GunData data = index.getGunData();
        int count = getCurrentAmmoCount(gun);
        if (data.getBolt() == Bolt.OPEN_BOLT) {
            if (count <= 0) return false;
            setCurrentAmmoCount(gun, count - 1);
        } else {
            if (!hasBulletInBarrel(gun)) return false;
            if (count > 0) setCurrentAmmoCount(gun, count - 1);
            else setBulletInBarrel(gun, false);
        }
        BulletData bulletData = IAccessorGunData.getCurrentBulletData(data, gun);
        Float inaccuracy = data.getInaccuracy() == null ? null : data.getInaccuracy().get(InaccuracyType.getInaccuracyType(shooter));
        for (int i = 0; i < bulletData.getBulletAmount(); i++) {
            EntityKineticBullet bullet = new EntityKineticBullet(shooter.m_9236_(), shooter, getGunId(gun), IAccessorGunData.getCurrentAmmoId(data, gun), bulletData);
            float spread = inaccuracy == null ? 0 : inaccuracy;
            bullet.shootFromRotation(pitch + (float) RANDOM.nextGaussian() * spread, yaw + (float) RANDOM.nextGaussian() * spread, bulletData.getSpeed() / 20f);
            shooter.m_9236_().m_7967_(bullet);
        }
        return true;
    }
}
