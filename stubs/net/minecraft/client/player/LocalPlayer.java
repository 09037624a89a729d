// Stand-in for the game's LocalPlayer: the client's player, mirroring a server player (same id, UUID and inventory;
// position, rotation, motion and state copied from it), and the gun mod's client gun operator.
package net.minecraft.client.player;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.client.gameplay.LocalPlayerReload;
import com.tacz.guns.network.NetworkHandler;
import com.tacz.guns.network.message.ClientMessagePlayerMelee;
import com.tacz.guns.network.message.ClientMessagePlayerShoot;
import group.taczexpands.dist.GunActionDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer implements IClientPlayerGunOperator {
    public Input f_108618_ = new Input();
    private final ServerPlayer serverPlayer;
    private final LocalPlayerReload reload = new LocalPlayerReload();
    private final DataHolder dataHolder = new DataHolder();

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_(), serverPlayer.m_6302_());
        this.serverPlayer = serverPlayer;
        m_20234_(serverPlayer.m_19879_());
        m_20084_(serverPlayer.m_20148_());
        mirror();
    }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public void mirror() {
        ServerPlayer p = serverPlayer;
        m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
        f_19854_ = p.f_19854_; f_19855_ = p.f_19855_; f_19856_ = p.f_19856_;
        f_19790_ = p.f_19790_; f_19791_ = p.f_19791_; f_19792_ = p.f_19792_;
        m_146922_(p.m_146908_()); m_146926_(p.m_146909_());
        f_19859_ = p.f_19859_; f_19860_ = p.f_19860_;
        m_5616_(p.m_6080_());
        super.m_20256_(p.m_20184_());
        f_19797_ = p.f_19797_;
        m_146917_(p.m_146888_());
        m_20124_(p.m_20089_());
        m_6853_(p.m_20096_());
        m_6858_(p.m_20142_());
        m_21153_(p.m_21223_());
    }

    @Override public Inventory m_150109_() { return serverPlayer.m_150109_(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return serverPlayer.m_6844_(slot); }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { serverPlayer.m_8061_(slot, stack); }
    @Override public boolean m_7500_() { return serverPlayer.m_7500_(); }
    @Override public boolean m_5833_() { return serverPlayer.m_5833_(); }
    @Override public boolean m_21023_(MobEffect effect) { return serverPlayer.m_21023_(effect); }
    @Override public MobEffectInstance m_21124_(MobEffect effect) { return serverPlayer.m_21124_(effect); }

    // The client moves its own player: the motion reaches the server player it mirrors
    @Override
    public void m_20256_(Vec3 motion) {
        super.m_20256_(motion);
        if (serverPlayer != null) serverPlayer.m_20256_(motion);
    }

    // Gun actions reach the server player's gun operator: aim and reload at once, shots and melee through the gun mod's channel;
    // where the mod's mixin would, the shot first asks the mod whether the client may shoot
    @Override public void aim(boolean isAim) { IGunOperator.fromLivingEntity(serverPlayer).aim(isAim); }
    @Override public void reload() { if (IGunOperator.fromLivingEntity(serverPlayer).reload()) reload.reload(); }
    @Override public void draw(ItemStack lastItem) { reload.cancelReload(); }
    @Override public void shoot() {
        if (!GunActionDispatcher.INSTANCE.canShoot()) return;
        NetworkHandler.CHANNEL.sendToServer(new ClientMessagePlayerShoot(System.currentTimeMillis() - dataHolder.clientBaseTimestamp));
    }
    @Override public void melee() { NetworkHandler.CHANNEL.sendToServer(new ClientMessagePlayerMelee()); }
    // Inspecting only animates the held gun on the client
    @Override public void inspect() {}
    @Override public DataHolder getDataHolder() { return dataHolder; }
}
