/*
 * Serializable effect that changes the ammo type loaded in the gun held by each selected server
 * player. start wraps the selector in a tree node. execute resolves that node, keeps only
 * ServerPlayer entities, picks an ammo id and passes it to AmmoSwitchHandler.trySwitchAmmo. With
 * neither ammoType nor index set, nothing is switched.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorGunData
import kotlin.jvm.optionals.getOrNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer

@Serializable
@SerialName("SetAmmoType")
public data class SetAmmoType(
    /**
     * 弹药索引：0 是基础弹药，n（n ≥ 1）对应第 n-1 个额外弹药（超出数量时循环）
     */
    val index: Int? = null,
    /**
     * 要切换到的弹药类型名称
     * 如果指定了此参数，将忽略index参数
     */
    val ammoType: String? = null,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    /**
     * The node built here is what execute later resolves to select the target entities.
     */
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode = EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(
        trigger: ExpandTrigger,
        context: ActionContext,
        node: TreeNode
    ) {
        node.resolve().selectEntities(context).forEach { entity ->
            if (entity !is ServerPlayer) return@forEach

            // 优先使用ammoType参数切换弹药
            ammoType?.let { typeName ->
                AmmoSwitchHandler.trySwitchAmmo(entity, ResourceLocation(typeName))
                return@forEach
            }

            // 如果没有指定ammoType，使用index切换
            index?.let { ammoIndex ->
                val heldItem = entity.m_21205_()
                val gunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
                // Only the modern kinetic gun item qualifies, so any other held item skips this
                // player.
                if (gunItem != heldItem.m_41720_()) {
                    // 如果手持的不是枪械，不能切换弹药
                    return@forEach
                }
                // A gun id with no common index skips the player instead of failing.
                val commonIndex = TimelessAPI.getCommonGunIndex(gunItem.getGunId(heldItem)).getOrNull() ?: return@forEach

                val ammoList = IAccessorGunData.getExtraAmmoList(commonIndex.gunData, heldItem)
                // Shifts the one-based extra-ammo index to zero-based, so index 0 becomes -1 and
                // means base ammo.
                val adjustedIndex = ammoIndex - 1

                // 特殊处理：index 为 0 时切换回基础弹药
                if (adjustedIndex == -1) {
                    val baseAmmoId = commonIndex.gunData.ammoId
                    AmmoSwitchHandler.trySwitchAmmo(entity, baseAmmoId)
                    return@forEach
                }

                // A negative index, or a gun with no extra ammo, switches nothing.
                if (adjustedIndex < 0 || ammoList.isEmpty()) {
                    return@forEach
                }

                // 使用模运算处理循环
                val targetIndex = adjustedIndex.mod(ammoList.size)

                // Example: index 5 with 3 extras gives adjusted 4, and 4 mod 3 = 1 selects the
                // second extra ammo.
                val targetAmmoId = (ammoList[targetIndex] as ExtraAmmoEntry).getAmmoId()

                // 切换到相应的弹药类型
                AmmoSwitchHandler.trySwitchAmmo(entity, targetAmmoId!!)
            }
        }
    }

    companion object {
        /**
         * Sample instance with only ammoType set, so index, selector and delay stay null.
         */
        val EXAMPLE: SetAmmoType = SetAmmoType(
            ammoType = StringDecoder.decode("", longArrayOf())
        )
    }
}
