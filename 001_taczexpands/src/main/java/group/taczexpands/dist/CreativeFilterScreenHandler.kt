/*
 * Adds a column of per-pack filter buttons beside the creative inventory for a fixed set of tabs
 * and rewrites the screen's item list from the enabled filters. The three event handlers drive
 * everything: screen init rebuilds filters and buttons, render spots tab switches through lastTab,
 * and logout drops the filters. Everything else runs through onTabSelected, updateButtons and
 * fillMenuItems, which share the mutable fields on this object. A Filter and its FilterButton keep
 * matching isEnabled flags, and every button press refills the menu from whichever filters are
 * enabled.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferUploader
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.Tesselator
import com.mojang.blaze3d.vertex.VertexFormat
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IAttachment
import com.tacz.guns.api.item.IGun
import com.tacz.guns.client.resource.ClientAssetsManager
import com.tacz.guns.client.resource.pojo.PackInfo
import com.tacz.guns.init.ModCreativeTabs
import group.taczexpands.client.accessor.IAccessorClientAssetsManager
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.client.mixin.accessor.IAccessorCreativeModeInventoryScreen
import kotlin.random.Random
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.Tooltip
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.core.Holder
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.CreativeModeTabs
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.client.event.ScreenEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.registries.RegistryObject
import org.joml.Matrix4f

object CreativeFilterScreenHandler {
    private const val BUTTONS_SHOW_COUNT = 4

    /**
     * Resolved lazily, so the RegistryObject lookups in createTabs run on first access rather than
     * when the object is initialised.
     */
    val tabs: List<CreativeModeTab> by lazy { createTabs() }

    private val ICONS = ResourceLocation(StringDecoder.decode("", longArrayOf()), StringDecoder.decode("", longArrayOf()))
    /**
     * Tab seen on the previous render; onScreenRender compares by identity so onTabSelected runs
     * once per switch, not every frame.
     */
    private var lastTab: CreativeModeTab = CreativeModeTabs.m_257543_()
    private val filters = mutableListOf<Filter>()
    private val buttons = mutableListOf<FilterButton>()
    /**
     * Tab whose items the filters match against; set by onTabSelected and read by updateButtons
     * and fillMenuItems.
     */
    private var currentTab: CreativeModeTab = CreativeModeTabs.m_257543_()
    /**
     * Index of the first visible button among those with matches for currentTab; the scroll
     * handlers keep it between 0 and the matching count minus BUTTONS_SHOW_COUNT.
     */
    private var startIndex = 0
    private var guiLeft = 0
    private var guiTop = 0
    private var btnScrollUp: Button? = null
    private var btnScrollDown: Button? = null

    /**
     * True only while a tab from tabs is shown; cleared on another tab, when another screen
     * initialises or renders, and on logout.
     */
    var isRendering = false

    // Builds one filter per loaded gun pack namespace
    private fun refreshFilters() {
        filters.clear()
        // Each map entry becomes one filter, so the map's iteration order sets the button order.
        val packInfoMap = (ClientAssetsManager.INSTANCE as IAccessorClientAssetsManager).`taczexpands$getAllPackInfo`()!!
        filters.addAll(packInfoMap.map { (namespace, packInfo) -> Filter(namespace, packInfo) })
    }

    @SubscribeEvent
    fun onScreenInit(post: ScreenEvent.Init.Post) {
        val screen = post.screen
        if (screen is CreativeModeInventoryScreen) {
            // Filters are rebuilt on every init of the creative screen, so the buttons below must
            // be recreated to point at the new Filter objects.
            refreshFilters()
            guiLeft = screen.guiLeft
            guiTop = screen.guiTop
            
            // Clearing first keeps buttons from an earlier init out of updateButtons.
            buttons.clear()
            buttons.addAll(createFilterButtons())
            buttons.forEach(post::addListener)
            
            // Scroll arrows sit left of the inventory, above and below the button column; u
            // offsets 0 and 16 pick two 16-pixel regions of ICONS.
            IconButton(guiLeft - 22, guiTop - 12, ::scrollUp, ICONS, 0, 0)
                .also { btnScrollUp = it }.let(post::addListener)
            
            IconButton(guiLeft - 22, guiTop + 127, ::scrollDown, ICONS, 16, 0)
                .also { btnScrollDown = it }.let(post::addListener)
            
            // Applies the selected tab at once so the buttons are placed before the first render.
            onTabSelected(IAccessorCreativeModeInventoryScreen.getSelectedTab(), screen)
        } else isRendering = false
    }

    @SubscribeEvent
    fun onLoggingOut(out: ClientPlayerNetworkEvent.LoggingOut) {
        // Filters are rebuilt by refreshFilters on the next creative screen init, so logout only
        // has to drop them.
        filters.clear()
        isRendering = false
    }

    /**
     * FilterButton.m_5691_ has already flipped the filter's flag before this callback runs, so the
     * refill shows the new selection.
     */
    private fun onFilterPress(button: Button) {
        (Minecraft.m_91087_().f_91080_ as? CreativeModeInventoryScreen)?.let { screen ->
            fillMenuItems(screen)
        }
    }

    private fun updateButtons() {
        // Hides every button, then shows at most BUTTONS_SHOW_COUNT of those with items in
        // currentTab, so packs with nothing in the tab take no slot.
        buttons.forEach { it.f_93624_ = false }
        buttons.filter { it.filter.getMatchingItems(currentTab.m_260957_()).isNotEmpty() }
            .let { list ->
                for (index in startIndex until startIndex + BUTTONS_SHOW_COUNT) {
                    if (index >= list.size) break
                    list[index].let { button ->
                        button.m_253211_(guiTop + 29 * (index - startIndex) + 11)
                        button.f_93624_ = true
                    }
                }
                // With 6 matching buttons, startIndex 0 and 1 pass 0 <= 1 and 1 <= 1, while 2
                // fails, so the last scroll leaves entries 2 to 5 in view.
                btnScrollDown?.f_93623_ = startIndex <= list.size - BUTTONS_SHOW_COUNT - 1
            }
        btnScrollUp?.f_93623_ = startIndex > 0
    }

    /**
     * All buttons start hidden at the same spot; updateButtons later places and shows the ones in
     * view.
     */
    private fun createFilterButtons() = filters.map { filter ->
        FilterButton(guiLeft - 28, guiTop, filter, ::onFilterPress)
            .apply { f_93624_ = false }
    }

    private fun scrollUp(button: Button) {
        if (startIndex > 0) startIndex--
        updateButtons()
    }

    private fun scrollDown(button: Button) {
        // Advances only while updateButtons left f_93623_ true on btnScrollDown, which caps
        // startIndex at the matching count minus BUTTONS_SHOW_COUNT.
        if (btnScrollDown?.f_93623_ == true) startIndex++
        updateButtons()
    }

    @SubscribeEvent
    fun onScreenRender(post: ScreenEvent.Render.Post) {
        val screen = post.screen
        if (screen is CreativeModeInventoryScreen) {
            // Refreshed every frame so later button placement uses the screen's current origin.
            guiLeft = screen.guiLeft
            guiTop = screen.guiTop
            
            IAccessorCreativeModeInventoryScreen.getSelectedTab().let {
                if (lastTab !== it) {
                    onTabSelected(it, screen)
                    lastTab = it
                }
            }
        } else isRendering = false
    }

    private fun fillMenuItems(screen: CreativeModeInventoryScreen) {
        val menu = screen.m_6262_()
        // Replaces the item list outright: only enabled filters contribute, so items matching no
        // pack are dropped and disabling every filter leaves the list empty.
        menu.f_98639_.clear()
        filters.forEach { filter ->
            if (filter.isEnabled) {
                menu.f_98639_.addAll(filter.getMatchingItems(currentTab.m_260957_()))
            }
        }
        // Sorting by Item.m_41393_ of each stack's item makes the order independent of filter
        // order; sortBy is stable, so equal keys keep insertion order.
        menu.f_98639_.sortBy { Item.m_41393_(it.m_41720_()) }
        menu.m_98642_(0.0f)
    }

    /**
     * Only these gun, attachment and ammo tabs plus LoggerHolder.creativeTab() get the filter
     * column.
     */
    private fun createTabs() = listOf(
        ModCreativeTabs.AMMO_TAB, ModCreativeTabs.ATTACHMENT_SCOPE_TAB, ModCreativeTabs.ATTACHMENT_MUZZLE_TAB,
        ModCreativeTabs.ATTACHMENT_STOCK_TAB, ModCreativeTabs.ATTACHMENT_GRIP_TAB, ModCreativeTabs.ATTACHMENT_EXTENDED_MAG_TAB,
        ModCreativeTabs.ATTACHMENT_LASER_TAB, ModCreativeTabs.GUN_PISTOL_TAB, ModCreativeTabs.GUN_SNIPER_TAB,
        ModCreativeTabs.GUN_RIFLE_TAB, ModCreativeTabs.GUN_SHOTGUN_TAB, ModCreativeTabs.GUN_SMG_TAB,
        ModCreativeTabs.GUN_RPG_TAB, ModCreativeTabs.GUN_MG_TAB, LoggerHolder.creativeTab()
    ).map(RegistryObject<CreativeModeTab>::get)

    private fun onTabSelected(currentTab: CreativeModeTab, screen: CreativeModeInventoryScreen) {
        this.currentTab = currentTab
        if (this.currentTab in tabs) {
            isRendering = true
            btnScrollUp?.f_93624_ = true
            btnScrollDown?.f_93624_ = true
            // Each newly selected tab starts scrolled to the top.
            startIndex = 0
            // Every pack filter starts enabled on a freshly selected tab
            filters.forEach { it.isEnabled = true }
            buttons.forEach(FilterButton::resetEnabled)
            updateButtons()
            fillMenuItems(screen)
        } else {
            // Any other tab hides the arrows and filter buttons but leaves the menu items
            // untouched.
            isRendering = false
            btnScrollUp?.f_93624_ = false
            btnScrollDown?.f_93624_ = false
            buttons.forEach { it.f_93624_ = false }
        }
    }

    /**
     * Matches stacks by the namespace of their gun, attachment or ammo id, falling back to the
     * registry key; isEnabled is shared with its FilterButton.
     */
    class Filter(val namespace: String, val packInfo: PackInfo) {
        val name: Component
        val iconTexture: ResourceLocation?
        var iconItems: List<ItemStack>
        var isEnabled = true

        init {
            name = Component.m_237115_(packInfo.getName())
            val texture = ResourceLocation(namespace, StringDecoder.decode("", longArrayOf()))
            // Kept only when the lookup for the namespaced texture is present; when null,
            // FilterButton draws one of iconItems instead.
            iconTexture = texture.takeIf { Minecraft.m_91087_().m_91098_().m_213713_(it).isPresent }
            iconItems = emptyList()
        }

        fun getMatchingItems(collection: Collection<ItemStack>): List<ItemStack> {
            // The first non-null check decides: a stack with a gun id is judged only by that id,
            // and a stack with no id and no registry reference never matches.
            val list = collection.filter { stack ->
                (IGun.getIGunOrNull(stack)?.getGunId(stack)?.let { it.m_135827_() == namespace }
                    ?: IAttachment.getIAttachmentOrNull(stack)?.getAttachmentId(stack)?.let { it.m_135827_() == namespace }
                    ?: IAmmo.getIAmmoOrNull(stack)?.getAmmoId(stack)?.let { it.m_135827_() == namespace }
                    ?: (stack.m_220173_() as? Holder.Reference<*>)?.m_205785_()?.m_135782_()?.let { it.m_135827_() == namespace }
                    ?: false)
            }
            // Caching the last result gives FilterButton its icon candidates, which follow
            // currentTab because updateButtons and fillMenuItems both call this.
            iconItems = list
            return list
        }
    }

    /**
     * isEnabled mirrors Filter.isEnabled; m_5691_ flips both together and resetEnabled copies the
     * filter's value back.
     */
    class FilterButton(x: Int, y: Int, val filter: Filter, press: Button.OnPress) :
        Button(x, y, WIDTH, HEIGHT, Component.m_237113_(StringDecoder.decode("", longArrayOf())), press, Button.f_252438_) {
        companion object {
            private const val WIDTH = 32
            private const val HEIGHT = 26
            private const val V_ENABLED = 32
            private const val V_DISABLED = 0
            private val CREATIVE_TABS_LOCATION = ResourceLocation(StringDecoder.decode("", longArrayOf()))
            private val positionTexShader: ShaderInstance
                get() = GameRenderer.m_172817_()
        }

        var isEnabled = false

        init {
            isEnabled = filter.isEnabled
            m_257544_(Tooltip.m_257550_(filter.name))
        }

        /**
         * The flag is flipped before super.m_5691_ so the press callback sees the new value.
         */
        override fun m_5691_() {
            isEnabled = !isEnabled
            filter.isEnabled = isEnabled
            super.m_5691_()
        }

        fun resetEnabled() { isEnabled = filter.isEnabled }

        private fun drawQuad(matrix4f: Matrix4f, x: Int, y: Int, u: Int, v: Int, width: Int, height: Int) {
            RenderSystem.setShader { positionTexShader }
            
            // Texture coordinates are fractions of a 256-pixel sheet, so u = 26 becomes 26/256 =
            // 0.1015625.
            val uScale = 1f / 256f
            val vScale = 1f / 256f
            
            Tesselator.m_85913_().m_85915_().apply {
                m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_)
                m_252986_(matrix4f, x.toFloat(), (y + height).toFloat(), 0.0f).m_7421_((u + height) * uScale, v * vScale).m_5752_()
                m_252986_(matrix4f, (x + width).toFloat(), (y + height).toFloat(), 0.0f).m_7421_((u + height) * uScale, (v + width) * vScale).m_5752_()
                m_252986_(matrix4f, (x + width).toFloat(), y.toFloat(), 0.0f).m_7421_(u * uScale, (v + width) * vScale).m_5752_()
                m_252986_(matrix4f, x.toFloat(), y.toFloat(), 0.0f).m_7421_(u * uScale, v * vScale).m_5752_()
            }
            
            BufferUploader.m_231202_(Tesselator.m_85913_().m_85915_().m_231175_())
        }

        override fun m_87963_(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
            // Disabled buttons are drawn 4 pixels narrower, 28 instead of 32, so enabled ones
            // stand out.
            val sizeX = if (isEnabled) WIDTH else WIDTH - 4
            val textureX = 26
            val textureY = if (isEnabled) V_ENABLED else V_DISABLED
            
            RenderSystem.setShaderTexture(0, CREATIVE_TABS_LOCATION)
            RenderSystem.setShaderColor(1f, 1f, 1f, f_93625_)
            
            drawQuad(graphics.m_280168_().m_85850_().m_252922_(), m_252754_(), m_252907_(),
                    textureX, textureY, sizeX, HEIGHT)
            
            // A pack texture takes priority; otherwise one matching stack is drawn at the same 8,
            // 5 offset.
            filter.iconTexture?.let {
                graphics.m_280218_(it, m_252754_() + 8, m_252907_() + 5, 0, 0, 16, 16)
            } ?: filter.iconItems.takeIf(List<ItemStack>::isNotEmpty)
                ?.let { items ->
                    val index = Random(System.currentTimeMillis() / 1000).nextInt(items.size)
                    graphics.m_280480_(items[index], m_252754_() + 8, m_252907_() + 5)
                }
        }
    }

    class IconButton(x: Int, y: Int, press: Button.OnPress, val icon: ResourceLocation, val iconU: Int, val iconV: Int) :
        Button(x, y, 20, 20, Component.m_237113_(StringDecoder.decode("", longArrayOf())), press, Button.f_252438_) {
        override fun m_87963_(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
            super.m_87963_(graphics, mouseX, mouseY, partialTick)
            // The shader colour is saved only when f_93623_ is false, then set to half grey for
            // the icon and restored, so drawing that follows keeps its tint.
            val color = if (!f_93623_) RenderSystem.getShaderColor().copyOf() else null
            if (color != null) RenderSystem.setShaderColor(0.5f, 0.5f, 0.5f, 1f)
            graphics.m_280218_(icon, m_252754_() + 2, m_252907_() + 2, iconU, iconV, 16, 16)
            if (color != null) RenderSystem.setShaderColor(color[0], color[1], color[2], color[3])
        }

        override fun m_262860_() = DefaultTooltipPositioner.f_262752_
    }
}
