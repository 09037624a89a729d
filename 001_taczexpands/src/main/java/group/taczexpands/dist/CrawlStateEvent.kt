package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

/**
 * The crawl state event class for transmitting an entity's crawl state.
 *
 * @param entity The entity whose crawl state is reported.
 * @param isCrawling true if the entity is crawling, false otherwise.
 */
class CrawlStateEvent(
    val entity: LivingEntity,
    val isCrawling: Boolean
) : Event()
