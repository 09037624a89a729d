/*
 * Declares the display entity type and the creative tab in two deferred registers under the
 * taczexpands namespace. register must attach both registers to the event bus before either
 * RegistryObject can be read.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraftforge.eventbus.api.IEventBus
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject
import org.slf4j.Logger

// The mod's logger and its registered entries: the display entity type and its creative tab
object LoggerHolder {
    /**
     * Reads ModCore's logger on each access, so both objects log through the same instance.
     */
    val logger: Logger get() = ModCore.logger

    /**
     * Nothing in this register is created until the bus fires the registry event.
     */
    private val ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "taczexpands")
    private val TABS = DeferredRegister.create(Registries.f_279569_, "taczexpands")

    /**
     * The builder lambda runs only during registration, building the type for
     * DelegatedLivingEntity.
     */
    val LivingEntity: RegistryObject<EntityType<DelegatedLivingEntity>> = ENTITIES.register("display_entity") {
        EntityType.Builder.m_20704_(::DelegatedLivingEntity, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("display_entity")
    }

    /**
     * The icon supplier builds a new stack of the TACZ kinetic gun item each time it is called.
     */
    private val TAB: RegistryObject<CreativeModeTab> = TABS.register("taczexpands") {
        CreativeModeTab.m_257815_().m_257941_(Component.m_237115_("itemGroup.taczexpands"))
            .m_257737_ { ItemStack(ModItems.MODERN_KINETIC_GUN.get()) }.m_257652_()
    }

    fun creativeTab(): RegistryObject<CreativeModeTab> = TAB

    /**
     * If this is never called, neither entry exists and reading LivingEntity or the tab fails.
     */
    fun register(bus: IEventBus) {
        ENTITIES.register(bus)
        TABS.register(bus)
    }
}
