/*
 * A living entity whose behaviour comes from outside: its tick, death and removal hooks call
 * functions stored in shared companion slots, with the client or server slot chosen by the level's
 * f_46443_ flag. Its per-instance state is one CompoundTag kept in synced entity data under
 * RENDER_DATA_ACCESSOR. The second constructor fills that tag, m_7380_ writes it into saved NBT,
 * m_7378_ reads it back, and any change to it triggers m_6210_. Equipment is always empty and
 * several boolean hooks return false.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.HumanoidArm
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Pose
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class DelegatedLivingEntity : LivingEntity {
    /**
     * Backed by the synced data slot rather than a field, so the value assigned here is the one
     * m_7350_ reacts to and the one the save and load hooks copy.
     */
    var renderData: CompoundTag
        get() = f_19804_.m_135370_(RENDER_DATA_ACCESSOR)
        set(value) = f_19804_.m_276349_(RENDER_DATA_ACCESSOR, value, true)

    /**
     * Sets f_19794_ and calls m_20242_ and m_20331_ with true; renderData is left as the empty tag
     * registered in m_8097_.
     */
    constructor(type: EntityType<DelegatedLivingEntity>, level: Level) : super(
        type,
        level
    ) {
        f_19794_ = true
        m_20242_(true)
        m_20331_(true)
    }

    /**
     * Places the entity at pos with the given rotation and builds renderData from the strings. The
     * type is stored as an int, and propertyList is written only when non-null, so readers of the
     * tag must allow for that key being absent.
     */
    constructor(
        level: Level,
        pos: Vec3,
        yaw: Float,
        pitch: Float,
        displayID: String,
        displayMeta: String,
        display: String,
        vertices: String,
        type: Int,
        propertyList: String?
    ) : this(LoggerHolder.LivingEntity.get(), level) {
        m_146884_(pos)
        m_19915_(yaw, pitch)
        // The whole tag is built first and then assigned once, so it goes through the setter into
        // the synced store rather than mutating the old tag in place.
        renderData = CompoundTag().apply {
            m_128359_(stringTable[9], displayID)
            m_128359_(stringTable[10], displayMeta)
            m_128359_(stringTable[11], display)
            m_128359_(stringTable[12], vertices)
            m_128405_(stringTable[13], type)
            if (propertyList != null)
                m_128359_(stringTable[14], propertyList)
        }
        m_6210_()
    }

    override fun m_20086_(tag: CompoundTag): Boolean {
        return false
    }

    override fun m_6094_(): Boolean {
        return false
    }

    override fun m_7350_(id: EntityDataAccessor<*>) {
        super.m_7350_(id)
        // Only the render-data key triggers m_6210_, because m_6972_ reads its sizes from that
        // tag; other keys get just the superclass handling.
        if (RENDER_DATA_ACCESSOR == id) {
            m_6210_()
        }
    }

    override fun m_6087_(): Boolean {
        return renderData.m_128441_(stringTable[22])
    }

    override fun m_7380_(nbt: CompoundTag) {
        nbt.m_128365_(stringTable[32], renderData)
    }

    override fun m_6844_(slot: EquipmentSlot): ItemStack {
        return ItemStack.f_41583_
    }

    override fun m_8061_(slot: EquipmentSlot, stack: ItemStack) {
    }

    override fun m_5829_(): Boolean {
        return false
    }

    /**
     * On the client the tick runs clientTickDelegate if it is set. On the server it runs
     * serverTickDelegate, and when that slot is null it calls m_146870_ instead. For example, a
     * server-side instance ticking while serverTickDelegate is null reaches m_146870_ on its first
     * tick.
     */
    override fun m_8119_() {
        super.m_8119_()
        if (m_9236_().f_46443_)
            clientTickDelegate?.invoke(this)
        else if (serverTickDelegate != null)
            serverTickDelegate?.invoke(this)
        else
            m_146870_()
    }

    override fun m_20223_(tag: CompoundTag): Boolean {
        return false
    }

    override fun m_6168_(): Iterable<ItemStack> {
        return emptyList()
    }

    /**
     * Returns true whenever m_20147_ is true; otherwise the superclass decides for that source.
     */
    override fun m_6673_(source: DamageSource): Boolean {
        if (m_20147_()) {
            return true
        }
        return super.m_6673_(source)
    }

    /**
     * Passes two float entries of renderData to EntityDimensions.m_20395_ only when both presence
     * checks pass. If either key is missing, the superclass size for the pose is used.
     */
    override fun m_6972_(pose: Pose): EntityDimensions {
        return if (renderData.m_128441_(stringTable[16]) && renderData.m_128441_(stringTable[17])) {
            EntityDimensions
                .m_20395_(renderData.m_128457_(stringTable[18]), renderData.m_128457_(stringTable[19]))
        } else super.m_6972_(pose)
    }

    override fun m_6051_(): Boolean {
        return false
    }

    override fun m_5737_(): HumanoidArm {
        return HumanoidArm.RIGHT
    }

    /**
     * Split by side like the tick, but with no fallback: a null slot just means nothing runs after
     * super.m_6153_.
     */
    override fun m_6153_() {
        super.m_6153_()
        if (m_9236_().f_46443_)
            clientDeathDelegate?.invoke(this)
        else
            serverDeathDelegate?.invoke(this)
    }


    override fun m_8097_() {
        super.m_8097_()
        // Registers the slot with an empty tag, so renderData is never null but has no keys until
        // the second constructor or m_7378_ assigns one.
        f_19804_.m_135372_(RENDER_DATA_ACCESSOR, CompoundTag())
    }

    /**
     * Replaces renderData only when the entry exists as a compound; otherwise the current tag is
     * kept. Neither this method nor m_7380_ calls super, so only render data passes through them.
     */
    override fun m_7378_(nbt: CompoundTag) {
        if (nbt.m_128425_(stringTable[28], Tag.TAG_COMPOUND.toInt())) {
            renderData = nbt.m_128469_(stringTable[29])
        }
    }

    /**
     * Runs after super.onRemovedFromWorld and picks the client or server slot the same way as the
     * death hook.
     */
    override fun onRemovedFromWorld() {
        super.onRemovedFromWorld()
        if (m_9236_().f_46443_)
            clientRemoveDelegate?.invoke(this)
        else
            serverRemoveDelegate?.invoke(this)
    }

    /**
     * These slots are static, so assigning one changes behaviour for every existing and future
     * instance on that side.
     */
    companion object {
        var clientRemoveDelegate: ((DelegatedLivingEntity) -> Unit)? = null
        var serverRemoveDelegate: ((DelegatedLivingEntity) -> Unit)? = null
        var clientDeathDelegate: ((DelegatedLivingEntity) -> Unit)? = null
        var serverDeathDelegate: ((DelegatedLivingEntity) -> Unit)? = null
        var clientTickDelegate: ((DelegatedLivingEntity) -> Unit)? = null
        var serverTickDelegate: ((DelegatedLivingEntity) -> Unit)? = null

        val RENDER_DATA_ACCESSOR: EntityDataAccessor<CompoundTag> =
            SynchedEntityData.m_135353_(DelegatedLivingEntity::class.java, EntityDataSerializers.f_135042_)

        // Encoded string constants, looked up by index
        private val stringTable: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }

}
