/*
 * Stores per-gun state and stat multipliers on an item stack under a nested tag reached through
 * NbtKeys.rootTag(), and reads multipliers from the holder's extra data as well. Getters read
 * through getGunTag or getNestedRootTag. Setters go through getOrCreateRootTag, and they only ever
 * write the stack. Ammo type ids are kept either in that root tag or in a secondary data tag,
 * chosen by the usingDataTag flag. Attachment and under-barrel lookups pass through
 * isAttachmentAllowed, and tag key strings come from an indexed table built once when the object
 * initializes.
 */
package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor
import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorAttachmentData
import kotlin.jvm.optionals.getOrNull
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack

/**
 * Holds no per-call state: every method works only on the stack, tag or entity it is given, plus
 * the shared string table.
 */
object GunNbtHelper {
    /**
     * Kotlin initializes object properties in declaration order, so this table must be declared
     * before GUN_UUID and any other property that indexes into it.
     */
    private val strings = initStrings()
    /**
     * Taken from the last slot of the table, so the table needs at least 78 entries.
     */
    val GUN_UUID: String = strings[77]

    /**
     * The result is the entity's multiplier times the stack's multiplier. For example, an entity
     * value of 1.5 and a stack value of 2.0 give 3.0. getNbtValueOrDefault is called on nullable
     * tags here, so a null entity or a stack without a root tag still goes through it.
     */
    fun getDamageMultiplier(entity: LivingEntity?, stack: ItemStack): Float {
        val selfTag = getGunTag(stack)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.damageMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.damageMultiplier())
    }

    /**
     * This overload is for callers that already hold a stack's top-level tag rather than the
     * stack. It reads the nested root tag with the same key that getGunTag uses.
     */
    fun getDamageMultiplier(entity: LivingEntity?, tag: CompoundTag): Float {
        val selfTag = getNestedRootTag(tag)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.damageMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.damageMultiplier())
    }

    /**
     * Only the stack's own factor is written. The entity's factor is kept apart and is applied
     * when the getters multiply the two.
     */
    fun setDamageMultiplier(stack: ItemStack, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.damageMultiplier(), value)
    }

    fun getRecoilMultiplier(entity: LivingEntity?, stack: ItemStack): Float {
        val selfTag = getGunTag(stack)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.recoilMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.recoilMultiplier())
    }

    fun setRecoilMultiplier(stack: ItemStack, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.recoilMultiplier(), value)
    }

    fun getWeightMultiplier(entity: LivingEntity?, stack: ItemStack): Float {
        val selfTag = getGunTag(stack)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.weightMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.weightMultiplier())
    }

    fun getWeightMultiplier(entity: LivingEntity?, tag: CompoundTag): Float {
        val selfTag = getNestedRootTag(tag)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.weightMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.weightMultiplier())
    }

    fun setWeightMultiplier(stack: ItemStack, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.weightMultiplier(), value)
    }

    fun getZoomMultiplier(entity: LivingEntity?, stack: ItemStack): Float {
        val selfTag = getGunTag(stack)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.zoomMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.zoomMultiplier())
    }

    fun getZoomMultiplier(entity: LivingEntity?, tag: CompoundTag): Float {
        val selfTag = getNestedRootTag(tag)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.zoomMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.zoomMultiplier())
    }

    fun setZoomMultiplier(stack: ItemStack, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.zoomMultiplier(), value)
    }

    fun getSpreadMultiplier(entity: LivingEntity?, stack: ItemStack): Float {
        val selfTag = getGunTag(stack)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.spreadMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.spreadMultiplier())
    }

    fun getSpreadMultiplier(entity: LivingEntity?, tag: CompoundTag): Float {
        val selfTag = getNestedRootTag(tag)
        val entityTag = getEntityTag(entity)

        return entityTag.getNbtValueOrDefault(NbtKeys.spreadMultiplier()) * selfTag.getNbtValueOrDefault(NbtKeys.spreadMultiplier())
    }

    fun setSpreadMultiplier(stack: ItemStack, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.spreadMultiplier(), value)
    }

    /**
     * The fallback from the typed key to the untyped key runs separately for the stack and for the
     * entity. For example, a stack with a typed value of 0.5 and an entity with only an untyped
     * value of 2.0 give 0.5 × 2.0 = 1.0.
     */
    fun getInaccuracyMultiplier(entity: LivingEntity?, stack: ItemStack, type: InaccuracyType?): Float {
        val entry = NbtKeys.inaccuracyMultiplier(type)
        val defaultEntry = NbtKeys.inaccuracyMultiplier(null)

        // 没有该类型的值时回退到默认值
        val stackTag = getGunTag(stack)
        // containsNbtValue decides the branch. A typed value that is present is therefore used
        // even if it equals the default.
        val stackValue = if (stackTag.containsNbtValue(entry)) stackTag.getNbtValueOrDefault(entry) else stackTag.getNbtValueOrDefault(
            defaultEntry
        )
        val entityTag = getEntityTag(entity)

        return stackValue * if (entityTag.containsNbtValue(entry)) entityTag.getNbtValueOrDefault(entry) else entityTag.getNbtValueOrDefault(
            defaultEntry
        )
    }

    /**
     * Resolves in the same two-level way as getInaccuracyMultiplier, but reads the
     * spreadInaccuracy key family.
     */
    fun getSpreadInaccuracy(entity: LivingEntity?, stack: ItemStack, type: InaccuracyType?): Float {
        val entry = NbtKeys.spreadInaccuracy(type)
        val defaultEntry = NbtKeys.spreadInaccuracy(null)

        // 没有该类型的值时回退到默认值
        val stackTag = getGunTag(stack)
        val stackValue = if (stackTag.containsNbtValue(entry)) stackTag.getNbtValueOrDefault(entry) else stackTag.getNbtValueOrDefault(
            defaultEntry
        )
        val entityTag = getEntityTag(entity)

        return stackValue * if (entityTag.containsNbtValue(entry)) entityTag.getNbtValueOrDefault(entry) else entityTag.getNbtValueOrDefault(
            defaultEntry
        )
    }

    /**
     * Passing a null type writes the untyped key, which the getters fall back to for every type
     * that has no value of its own.
     */
    fun setInaccuracyMultiplier(stack: ItemStack, type: InaccuracyType?, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.inaccuracyMultiplier(type), value)
    }

    fun setSpreadInaccuracy(stack: ItemStack, type: InaccuracyType?, value: Float) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.spreadInaccuracy(type), value)
    }

    /**
     * Which tag is read depends on the usingDataTag flag. When the flag is set, the read goes
     * through getDataTag, and getDataTag calls getOrCreateRootTag rather than getGunTag.
     */
    fun getAmmoTypeId(stack: ItemStack): ResourceLocation? {
        return if (!isUsingDataTag(stack)) getGunTag(stack)?.getNbtValueOrDefault(NbtKeys.ammoTypeId()) else getDataTag(stack)?.getNbtValueOrDefault(
            NbtKeys.ammoTypeId()
        )
    }

    fun setAmmoTypeId(stack: ItemStack, value: ResourceLocation?) {
        // Writes to the same tag that getAmmoTypeId would read under the current flag. Changing
        // the flag between a write and a read makes the read look in the other tag.
        if (!isUsingDataTag(stack)) {
            getOrCreateRootTag(stack).putNbtValue(NbtKeys.ammoTypeId(), value)
        } else {
            // On the first write, getOrCreateDataTag also seeds the new data tag with a fire mode
            // name.
            getOrCreateDataTag(stack).putNbtValue(NbtKeys.ammoTypeId(), value)
        }
    }

    fun getAmmoInMagazine(stack: ItemStack): Int? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.ammoInMagazine())

    /** 负数表示移除该值 */
    fun setAmmoInMagazine(stack: ItemStack, count: Int) {
        val rootTag = getOrCreateRootTag(stack)

        // Zero counts as a value and is stored. Only counts below zero remove the entry.
        if (count >= 0) rootTag.putNbtValue(NbtKeys.ammoInMagazine(), count) else rootTag.removeNbtValue(NbtKeys.ammoInMagazine())
    }

    fun getShotCount(stack: ItemStack): Int = getGunTag(stack).getNbtValueOrDefault(NbtKeys.shotCount()).toInt()

    fun setShotCount(stack: ItemStack, count: Int) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.shotCount(), count)
    }

    fun getDummyAmmo(stack: ItemStack): Int = getGunTag(stack).getNbtValueOrDefault(NbtKeys.dummyAmmo()).toInt()

    fun setDummyAmmo(stack: ItemStack, count: Int) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.dummyAmmo(), count)
    }

    /**
     * The getter and setter both use Boolean?, so null is a value callers can pass in and get
     * back. The aim and fire overrides below follow the same pattern.
     */
    fun getReloadOverride(stack: ItemStack): Boolean? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.reloadOverride())

    fun setReloadOverride(stack: ItemStack, value: Boolean?) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.reloadOverride(), value)
    }

    fun getAimOverride(stack: ItemStack): Boolean? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.aimOverride())

    fun setAimOverride(stack: ItemStack, value: Boolean?) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.aimOverride(), value)
    }

    fun getFireOverride(stack: ItemStack): Boolean? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.fireOverride())

    fun setFireOverride(stack: ItemStack, value: Boolean?) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.fireOverride(), value)
    }

    fun isBoltOpen(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.boltOpen())

    fun setBoltOpen(stack: ItemStack, value: Boolean) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.boltOpen(), value)
    }

    fun isReloading(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.reloading())

    fun setReloading(stack: ItemStack, value: Boolean) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.reloading(), value)
    }

    fun hasBulletInBarrel(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.bulletInBarrel())

    fun setBulletInBarrel(stack: ItemStack, value: Boolean) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.bulletInBarrel(), value)
    }

    fun getFireModeName(stack: ItemStack): String? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.fireModeName())

    fun setFireModeName(stack: ItemStack, value: String?) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.fireModeName(), value)
    }

    /**
     * This flag decides where getAmmoTypeId and setAmmoTypeId store the ammo type id.
     * displayIdIfAttached also returns null whenever the flag is set.
     */
    fun isUsingDataTag(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.usingDataTag())

    fun setUsingDataTag(stack: ItemStack, value: Boolean) {
        getOrCreateRootTag(stack).putNbtValue(NbtKeys.usingDataTag(), value)
    }

    fun isLaserOn(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.laserOn())

    fun setLaserOn(stack: ItemStack, value: Boolean) = getOrCreateRootTag(stack).putNbtValue(NbtKeys.laserOn(), value)

    fun isFlashlightOn(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.flashlightOn())

    fun setFlashlightOn(stack: ItemStack, value: Boolean) = getOrCreateRootTag(stack).putNbtValue(NbtKeys.flashlightOn(), value)

    /**
     * Read only here; this object has no setter for the lock mode flag.
     */
    fun isLockModeEnabled(stack: ItemStack): Boolean = getGunTag(stack).getNbtValueOrDefault(NbtKeys.lockMode())

    /**
     * Read only here, like the lock mode flag; it returns Int?.
     */
    fun getFlightProfileIndex(stack: ItemStack): Int? = getGunTag(stack).getNbtValueOrDefault(NbtKeys.flightProfileIndex())

    fun displayIdIfAttached(stack: ItemStack): ResourceLocation? {
        // A display id is returned only when the stack carries under-barrel info and is not using
        // the data tag. Otherwise the result is null.
        return if (getUnderBarrelInfo(stack) != null && !isUsingDataTag(stack)) getGunDisplayId(stack) else null
    }

    fun getUnderBarrelInfo(stack: ItemStack): UnderBarrelInfo? {
        // Only MODERN_KINETIC_GUN stacks can carry under-barrel info; any other item returns null
        // straight away.
        if (stack.m_41720_() != ModItems.MODERN_KINETIC_GUN.get()) return null

        // The grip slot is read through getAttachmentTag, so a gun whose data does not allow GRIP
        // reports EMPTY_ATTACHMENT_ID here and ends up with no under-barrel info.
        val attachmentId = getAttachmentId(stack, AttachmentType.GRIP)

        if (attachmentId == DefaultAssets.EMPTY_ATTACHMENT_ID) return null

        // An attachment id with no common index returns null rather than failing.
        val index = TimelessAPI.getCommonAttachmentIndex(attachmentId).getOrNull() ?: return null

        // The result is still null when the attachment data has no extra holder, or when that
        // holder has no under-barrel entry.
        return IAccessorAttachmentData.getExtraHolder(index.data)?.underBarrel
    }

    /**
     * Reads the same rootTag key as getGunTag, but from a tag the caller already holds.
     */
    fun getNestedRootTag(tag: CompoundTag): CompoundTag? = tag.getNbtValueOrDefault(NbtKeys.rootTag())

    /** 获取枪械数据标签 */
    fun getGunTag(stack: ItemStack): CompoundTag? = stack.m_41784_().getNbtValueOrDefault(NbtKeys.rootTag())

    /**
     * With a null entity, getters receive a null tag and apply only the stack's factor, as far as
     * getNbtValueOrDefault treats a null receiver that way.
     */
    fun getEntityTag(entity: LivingEntity?): CompoundTag? {
        if (entity == null) return null

        // The entity's multipliers come from PlayerExtraDataProvider's data, not from any item
        // tag.
        return PlayerExtraDataProvider.getPlayerExtraData(entity)
    }

    /** 获取或创建基础标签 */
    fun getOrCreateRootTag(stack: ItemStack): CompoundTag = stack.m_41784_().getOrComputeNbtValue(NbtKeys.rootTag()) {
        // The factory supplies an empty compound for a stack that has no root tag yet. The !!
        // makes a null from getOrComputeNbtValue fail here instead of in the caller.
        CompoundTag()
    }!!

    /**
     * Both branches fall back to DEFAULT_GUN_DISPLAY_ID, so callers always receive a non-null id.
     */
    private fun getGunDisplayId(stack: ItemStack): ResourceLocation {
        // The lookup reads the stack's top-level tag, not the nested root tag that holds the
        // multipliers.
        val tag = stack.m_41784_()
        // 8 为字符串标签类型
        return if (!tag.m_128425_(strings[69], Tag.TAG_STRING.toInt())) DefaultAssets.DEFAULT_GUN_DISPLAY_ID
        else ResourceLocation.m_135820_(tag.m_128461_(strings[70])) ?: DefaultAssets.DEFAULT_GUN_DISPLAY_ID
    }

    fun getDataTag(stack: ItemStack): CompoundTag? {
        // Nothing is seeded here. Only getOrCreateDataTag fills in a fire mode name.
        return getOrCreateRootTag(stack).getNbtValueOrDefault(NbtKeys.dataTag())
    }

    /** 获取或创建数据标签，新建时写入下挂枪械的默认开火模式 */
    fun getOrCreateDataTag(stack: ItemStack): CompoundTag {
        // The factory only runs when no data tag exists yet, so the fire mode seed is written
        // once. Later changes to the under-barrel gun do not reseed it.
        return getOrCreateRootTag(stack).getOrComputeNbtValue(NbtKeys.dataTag()) {
            val tag = CompoundTag()
            // When the under-barrel gun has no common index, the data tag starts out empty.
            // Otherwise the name of the first entry of the gun's fire mode set is stored, so that
            // set needs at least one mode.
            TimelessAPI.getCommonGunIndex(getUnderBarrelInfo(stack)?.gunId).ifPresent { index ->
                tag.m_128359_(
                    strings[75],
                    index.gunData.fireModeSet[0].name
                )
            }
            tag
        }!!
    }

    fun removeDataTag(stack: ItemStack) {
        val rootTag = getOrCreateRootTag(stack)

        // Removing is skipped when there is no data tag, but getOrCreateRootTag still runs first.
        if (rootTag.containsNbtValue(NbtKeys.dataTag())) rootTag.removeNbtValue(NbtKeys.dataTag())
    }

    /**
     * 加密字符串表
     */
    private fun initStrings(): Array<String> {
        // A local wrapper that forwards each literal and its key array to StringDecoder.decode.
        fun decode(s: String, key: LongArray): String = StringDecoder.decode(s, key)
        // Other methods read entries only by index, so entries must not be reordered or removed.
        return arrayOf<String>(
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf()),
            decode("", longArrayOf())
        )
    }

    /**
     * 是否允许挂载配件
     */
    fun isAttachmentAllowed(stack: ItemStack, type: AttachmentType): Boolean {
        // 特殊类型始终允许
        if (type.name == strings[61]) return true

        // The gun value is only checked for null. This check makes every non-gun stack fail,
        // except for the special type accepted above.
        val gun = IGun.getIGunOrNull(stack)
        if (gun == null) return false

        // getGunId falls back to EMPTY_GUN_ID, so the lookup always receives a non-null id, and
        // orElse(false) covers ids that have no common index.
        return TimelessAPI.getCommonGunIndex(getGunId(stack))
            .map { index ->
                // 枪械未声明可用配件时不允许
                index.gunData.allowAttachments?.contains(type) ?: false
            }
            .orElse(false) // 获取枪械数据失败处理
    }

    /** 获取枪械标识符 */
    fun getGunId(stack: ItemStack): ResourceLocation {
        val tag = stack.m_41784_()

        // 8 为字符串标签类型
        return if (tag.m_128425_(strings[64], Tag.TAG_STRING.toInt())) {
            // An entry that is present but does not parse gives EMPTY_GUN_ID, just as a missing
            // entry does.
            ResourceLocation.m_135820_(tag.m_128461_(strings[65]))
                ?: DefaultAssets.EMPTY_GUN_ID
        } else {
            DefaultAssets.EMPTY_GUN_ID
        }
    }

    /**
     * Never returns null: a slot that is not allowed or is empty becomes EMPTY_ATTACHMENT_ID.
     * getUnderBarrelInfo relies on that when it compares the result against that id.
     */
    fun getAttachmentId(stack: ItemStack, type: AttachmentType): ResourceLocation {
        val attachmentTag = getAttachmentTag(stack, type)

        // The id is taken from the attachment compound by AttachmentItemDataAccessor, not parsed
        // here.
        if (attachmentTag != null) {
            return AttachmentItemDataAccessor.getAttachmentIdFromTag(
                attachmentTag
            )
        }

        return DefaultAssets.EMPTY_ATTACHMENT_ID
    }

    fun getAttachmentTag(stack: ItemStack, type: AttachmentType): CompoundTag? {
        // Each call redoes the full gun index lookup inside isAttachmentAllowed before any tag is
        // read.
        if (!isAttachmentAllowed(stack, type)) return null

        val tag = stack.m_41784_()
        // The slot key is the literal prefix joined to type.name; for a type whose name is GRIP,
        // the key is AttachmentGRIP.
        val key = "Attachment" + type.name
        // 10 为复合标签类型
        if (tag.m_128425_(key, Tag.TAG_COMPOUND.toInt())) {
            val attachmentTag = tag.m_128469_(key)
            // Both levels must be compound tags. A slot entry of any other type, or one without
            // the inner compound, returns null.
            if (attachmentTag.m_128425_(strings[57], Tag.TAG_COMPOUND.toInt())) {
                return attachmentTag.m_128469_(strings[58])
            }
        }
        return null
    }
}
