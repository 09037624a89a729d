/*
 * Shows a radial picker for the ammo types of the held gun. open() collects the gun's base and
 * extra ammo ids, and the constructor keeps only those that have a common ammo index. On each
 * drawing pass, m_88315_ splits a ring into equal sectors, one per kept id, and draws each with an
 * icon and a count. It also stores the sector under the mouse in selectedIndex. A left-button
 * event then sends that id through PacketSender and calls m_7379_, and the companion's key mapping
 * and client tick handler open the screen.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.Tesselator
import com.mojang.blaze3d.vertex.VertexFormat
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IAmmoBox
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.index.CommonAmmoIndex
import com.tacz.guns.resource.pojo.data.gun.Bolt
import group.taczexpands.client.accessor.`IAccessorGunDisplay$StringDecoder`
import group.taczexpands.common.accessor.IAccessorGunData
import kotlin.jvm.optionals.getOrNull
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.client.event.RegisterKeyMappingsEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

class AmmoSelectScreen(list: List<ResourceLocation>) : Screen(Component.m_237113_(lookupStrings[0])) {

    /**
     * Sector i is items[i], in input order minus skipped ids; selectedIndex indexes this list.
     */
    private val items = mutableListOf<Pair<ResourceLocation, CommonAmmoIndex>>()
    /**
     * -1 means no sector is under the mouse. m_88315_ resets it every pass, so it only reflects
     * the latest frame.
     */
    private var selectedIndex = -1
    /**
     * Middle of the ring: sectors span radius-32 to radius+32 (48 to 112), and icons sit exactly
     * at this distance.
     */
    private val radius = 80

    init {
        for (location in list) {
            // Ids with no index are dropped silently, so items can be shorter than list or empty,
            // and then no sector is drawn.
            TimelessAPI.getCommonAmmoIndex(location).ifPresent { index ->
                addAmmoEntry(location, index)
            }
        }
    }

    private fun addAmmoEntry(location: ResourceLocation, index: CommonAmmoIndex) {
        items.add(location to index)
    }

    // 实现 isPauseScreen
    override fun m_7043_(): Boolean {
        return false
    }

    // 统计玩家持有该类型子弹的数量
    private fun countAmmo(id: ResourceLocation): Int {
        // With no client or no player the count is 0.
        val mc = this.f_96541_ ?: return 0
        val player = mc.f_91074_ ?: return 0
        val inv = player.m_150109_()
        var sum = 0
        for (i in 0 until inv.m_6643_()) {
            val stack = inv.m_8020_(i)
            val item = stack.m_41720_()

            // 普通子弹
            if (item is IAmmo && item.getAmmoId(stack) == id) {
                sum += stack.m_41613_()
            }

            // 子弹盒
            if (item is IAmmoBox && item.getAmmoId(stack) == id) {
                if (item.isAllTypeCreative(stack) || item.isCreative(stack)) {
                    // A creative box ends the scan at once, so 9999 is returned whatever the other
                    // slots hold.
                    return 9999
                }
                sum += item.getAmmoCount(stack)
            }
        }
        return sum
    }

    // 返回玩家手持枪械当前弹匣中的子弹数（含枪膛内的一发）。
    fun getHeldGunAmmoCount(): Int {
        val mc = this.f_96541_ ?: return 0
        val player = mc.f_91074_ ?: return 0

        val stack = player.m_21205_()
        val gunItem = ModItems.MODERN_KINETIC_GUN.get()
        // Only MODERN_KINETIC_GUN is read; any other held item yields 0.
        if (stack.m_41720_() != gunItem) return 0

        val index =
            TimelessAPI.getCommonGunIndex(gunItem.getGunId(stack)).getOrNull() ?: return 0
        val gunData = index.gunData

        var result = gunItem.getCurrentAmmoCount(stack)
        // The chambered round is counted only when the bolt is not OPEN_BOLT. For example, 30 in
        // the magazine plus a chambered round with another bolt type gives 31.
        val extraAmmoConsume = gunData.bolt != Bolt.OPEN_BOLT
        if (gunItem.hasBulletInBarrel(stack) && extraAmmoConsume) {
            result += 1
        }
        return result
    }


    // 获取玩家手持枪械的当前弹药 ID
    fun getHeldAmmoId(): ResourceLocation? {
        val mc = this.f_96541_ ?: return null
        val player = mc.f_91074_ ?: return null

        val stack = player.m_21205_()
        val gunItem = ModItems.MODERN_KINETIC_GUN.get()
        if (stack.m_41720_() != gunItem) return null
        val index = TimelessAPI.getCommonGunIndex(gunItem.getGunId(stack)).getOrNull() ?: return null
        // m_88315_ compares this id with each entry to decide which one also gets the magazine
        // rounds.
        return (IAccessorGunData.getCurrentAmmoId(index.gunData, stack))
    }

    fun confirmSelection() {
        if (selectedIndex >= 0) {
            // selectedIndex is only ever set to an index of items, so this lookup stays in range.
            PacketSender.sendPacket(AmmoTypeData(items[selectedIndex].first))
        }
        // This runs even with no selection, so clicking outside the ring closes the screen without
        // sending anything.
        m_7379_()
    }

    // 计算鼠标坐标是否在扇形区域内
    private fun isWithinSector(
        mouseX: Int, mouseY: Int,
        centerX: Int, centerY: Int,
        innerRadius: Float, outerRadius: Float,
        angleStart0: Double, angleEnd0: Double
    ): Boolean {
        var angleStart = angleStart0
        var angleEnd = angleEnd0
        val dx = (mouseX - centerX).toDouble()
        val dy = (mouseY - centerY).toDouble()
        val distance = sqrt(dx * dx + dy * dy)

        // 距离不在扇形内
        if (distance < innerRadius || distance > outerRadius) return false
        // 扇形覆盖整圆 (仅一种弹药) 时任意角度都在内
        if (angleEnd0 - angleStart0 >= 6.283185307179586) return true

        // 2. 计算鼠标相对于中心的角度
        var angle: Double = atan2(dy, dx)
        if (angle < -1.5707963267948966) angle += 6.283185307179586 // 归一化到 [-π/2, 3π/2)

        // 3. angleStart/angleEnd 归一化
        if (angleStart < -1.5707963267948966) angleStart += 6.283185307179586
        if (angleEnd < -1.5707963267948966) angleEnd += 6.283185307179586

        // With 4 items, item 0 spans -3π/4 to -π/4. After normalising, start becomes 5π/4 while
        // end stays -π/4, so end < start and the wrap branch applies. A mouse straight up gives
        // atan2 = -π/2, which is ≤ -π/4, so it counts as inside.
        return if (angleEnd < angleStart) {
            // 扇形跨越归一化区间的边界
            angle >= angleStart || angle <= angleEnd
        } else {
            angle >= angleStart && angle <= angleEnd
        }
    }

    // 绘制扇形区域
    private fun drawSector(
        poseStack: PoseStack, centerX: Int, centerY: Int,
        innerRadius: Float, outerRadius: Float,
        angleStart: Double, angleEnd: Double, segments: Int, color: Int
    ) {
        val tesselator = Tesselator.m_85913_()
        val buf: BufferBuilder = tesselator.m_85915_()
        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        // Position-and-colour shader, matching the vertex format passed to m_166779_.
        RenderSystem.setShader { getPositionColorShader() }
        buf.m_166779_(
            VertexFormat.Mode.TRIANGLE_STRIP,
            DefaultVertexFormat.f_85815_
        )
        // Each step adds an outer and an inner vertex, so the strip zig-zags across the ring. With
        // 20 segments that is 21 pairs, or 42 vertices.
        for (i in 0..segments) {
            val a: Double = angleStart + (angleEnd - angleStart) * i / segments
            val cosA: Float = cos(a).toFloat()
            val sinA: Float = sin(a).toFloat()
            val xOuter: Float = centerX + outerRadius * cosA
            val yOuter: Float = centerY + outerRadius * sinA
            val xInner: Float = centerX + innerRadius * cosA
            val yInner: Float = centerY + innerRadius * sinA
            // ARGB unpacking: 0xC0FFFFFF gives alpha 192 with white, and 0x40FFFFFF gives alpha
            // 64.
            val aValue: Int = color shr 24 and 0xFF
            val rValue: Int = color shr 16 and 0xFF
            val gValue: Int = color shr 8 and 0xFF
            val bValue: Int = color and 0xFF
            buf.m_252986_(poseStack.m_85850_().m_252922_(), xOuter, yOuter, 0.0f).m_6122_(rValue, gValue, bValue, aValue)
                .m_5752_()
            buf.m_252986_(poseStack.m_85850_().m_252922_(), xInner, yInner, 0.0f).m_6122_(rValue, gValue, bValue, aValue)
                .m_5752_()
        }
        tesselator.m_85914_()
        RenderSystem.disableBlend()
    }

    override fun m_88315_(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTicks: Float) {
        super.m_88315_(graphics, mouseX, mouseY, partialTicks)

        // Reset before the loop so that leaving all sectors clears the selection for
        // confirmSelection.
        selectedIndex = -1

        val centerX = f_96543_ / 2
        val centerY = f_96544_ / 2

        val segments = 20

        val innerRadius = (radius - 32).toFloat()
        val outerRadius: Float = (radius + 32).toFloat()

        val player = this.f_96541_?.f_91074_
        val isCreative = (player?.m_7500_() == true)

        // 获取玩家手持枪的当前弹药类型
        val heldAmmoId = getHeldAmmoId()
        // 获取玩家手持枪械当前弹匣中的子弹数
        val heldAmmoCount = getHeldGunAmmoCount()
        for (i in 0 until items.size) {
            // Each sector gets 2π/size. Subtracting π/2 and half a sector centres sector 0 on
            // straight up, because screen y grows downward. With 4 items, sector 0 spans -3π/4 to
            // -π/4.
            val angle: Double = (6.283185307179586 / items.size)
            val angleStart: Double = (i * angle) - 1.5707963267948966 - (angle / 2)
            val angleEnd: Double = (angleStart + angle)

            val isHovered: Boolean = isWithinSector(
                mouseX, mouseY,
                centerX, centerY,
                innerRadius, outerRadius,
                angleStart, angleEnd
            )

            // Sectors do not overlap, so at most one index is set per pass.
            if (isHovered) selectedIndex = i

            val color: Int = if (isHovered) {
                0xC0FFFFFF.toInt()
            } else {
                0x40FFFFFF
            }

            // The sector is drawn before the icon and text, so they appear on top of it.
            drawSector(graphics.m_280168_(), centerX, centerY, innerRadius, outerRadius, angleStart, angleEnd, segments, color)

            // 子弹图标位置
            val midAngle: Double = (angleStart + angleEnd) / 2
            val iconX: Int = (centerX + radius * cos(midAngle)).toInt()
            val iconY: Int = (centerY + radius * sin(midAngle)).toInt()

            val ammoId = items[i].first
            // A fresh ammo stack is built only to render the icon and read the display name.
            val ammoItem = AmmoItemBuilder.create().setId(ammoId).build()
            val scale = 2.0f

            val poseStack = graphics.m_280168_()

            // Push and pop confine the translate and 2x scale to this icon, so later text is not
            // scaled.
            poseStack.m_85836_()
            poseStack.m_85837_(iconX.toDouble(), iconY.toDouble(), 0.0)
            poseStack.m_85841_(scale, scale, scale)
            // Offsetting by -8 centres a 16-pixel item on the icon point, which the scale turns
            // into 32 pixels.
            graphics.m_280480_(ammoItem, -8, -8)
            poseStack.m_85849_()

            // The count shown is 9999 when m_7500_ is true. For the gun's current ammo it is the
            // magazine rounds plus the inventory total, and otherwise it is the inventory total
            // alone.
            val count = if (isCreative) 9999
            else if (heldAmmoId != null && heldAmmoId == ammoId) heldAmmoCount + countAmmo(ammoId)
            else countAmmo(ammoId)

            val text = count.toString()
            val textWidth = this.f_96547_.m_92895_(text)
            val textHeight = this.f_96547_.f_92710_

            val textScale = 1.0f

            poseStack.m_85836_()
            // The text is centred 20 pixels below the icon centre.
            poseStack.m_85837_(iconX.toDouble(), iconY + 12.0 + 8, 0.0)
            poseStack.m_85841_(textScale, textScale, 1.0f)
            // A count of zero or less is drawn in red, and otherwise in white.
            graphics.m_280056_(
                this.f_96547_,
                text,
                -textWidth / 2,
                -textHeight / 2,
                if (count <= 0) 0xFFFF0000.toInt()
                else 0xFFFFFFFF.toInt(),
                true
            )
            poseStack.m_85849_()

            if (isHovered) {
                // Every match of lookupStrings[1] in the display name is replaced before the name
                // is shown.
                var name = ammoItem.m_41786_().string.replace(Regex(lookupStrings[1]), lookupStrings[2])
                val nameWidth = this.f_96547_.m_92895_(name)
                // The name is centred horizontally 56 pixels above the bottom of the screen.
                graphics.m_280056_(
                    this.f_96547_,
                    name,
                    f_96543_ / 2 - nameWidth / 2,
                    f_96544_ - 48 - 8,
                    if (count <= 0) 0xFFFF0000.toInt()
                    else 0xFFFFFFFF.toInt(),
                    true
                )
            }
        }
    }

    override fun m_6348_(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Any left-button event confirms, wherever the pointer is, and the event is reported as
        // handled.
        if (button == 0) {
            // 左键确认
            confirmSelection()
            return true
        }

        return super.m_6348_(mouseX, mouseY, button)
    }

    companion object {
        // 标题、名称过滤正则及其替换文本
        private val lookupStrings = arrayOf(
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf()),
            `IAccessorGunDisplay$StringDecoder`.decode("", longArrayOf())
        )

        private fun getPositionColorShader(): ShaderInstance {
            return GameRenderer.m_172811_()
        }

        // The key that opens the screen over the held gun's ammo types: its base ammo, then its extra ones
        val KEY = KeyMapping("key.taczexpands.select_ammo", 66, "key.categories.taczexpands")

        fun registerKey(event: RegisterKeyMappingsEvent) = event.register(KEY)

        @SubscribeEvent
        fun onClientTick(event: TickEvent.ClientTickEvent) {
            // Acts only in the END phase, looping while m_90859_ returns true.
            if (event.phase == TickEvent.Phase.END) while (KEY.m_90859_()) open()
        }

        fun open() {
            val minecraft = Minecraft.m_91087_()
            // Returns quietly when there is no player, or when the held stack is not a gun or has
            // no gun index.
            val stack = minecraft.f_91074_?.m_21205_() ?: return
            val gun = IGun.getIGunOrNull(stack) ?: return
            val data = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).getOrNull()?.gunData ?: return
            // The base ammo comes first, so it takes sector 0 at the top and the extras follow
            // clockwise.
            val ammo = listOf(IAccessorGunData.getCurrentBaseAmmo(data, stack).getAmmoId()) +
                IAccessorGunData.getExtraAmmoList(data, stack).map { it.getAmmoId() }
            // Null ids are removed and repeated ids are kept once, so no two sectors share the
            // same id.
            minecraft.m_91152_(AmmoSelectScreen(ammo.filterNotNull().distinct()))
        }
    }
}
