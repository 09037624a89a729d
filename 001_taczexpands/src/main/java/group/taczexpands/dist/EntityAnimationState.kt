/*
 * Holds the client-side animation state for one entity's Bedrock model. The constructor loads the
 * model description, picks the legacy or new geometry format, and builds an animation controller
 * from the asset manager. playAnimation starts a clip that plays once and holds, after the
 * entity's f_19797_ value reaches animationDelay. playDeathAnimation starts a clip whose name is
 * read from the entity's renderData. The two flags keep each start from repeating, and
 * playAnimation does nothing once deathAnimationPlayed is set.
 */
package group.taczexpands.dist

import com.tacz.guns.api.client.animation.AnimationController
import com.tacz.guns.api.client.animation.Animations
import com.tacz.guns.api.client.animation.ObjectAnimation
import com.tacz.guns.client.model.BedrockAnimatedModel
import com.tacz.guns.client.resource.ClientAssetsManager
import com.tacz.guns.client.resource.pojo.model.BedrockVersion
import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.resources.ResourceLocation

class EntityAnimationState(
    val entity: DelegatedLivingEntity,
    val modelID: ResourceLocation,
    val textureID: ResourceLocation,
    val animationID: ResourceLocation?,
    val animationName: String?,
    val animationDelay: Int,
) {
    var animationPlayed = false
    var deathAnimationPlayed = false
    var model: BedrockAnimatedModel
    /**
     * This is null when animationID is set but no animation of either kind exists for it. The `?.`
     * calls below then silently skip playback.
     */
    var controller: AnimationController?

    init {
        // A missing model description throws here, so construction fails instead of leaving model
        // unassigned.
        val pojo = ClientAssetsManager.INSTANCE.getBedrockModelPOJO(this.modelID) ?: throw RuntimeException(strings[3])
        val model: BedrockAnimatedModel
        val controller: AnimationController?

        when {
            // The legacy check runs first. If it fails, or its geometry is null, the new format is
            // tried, and a description that satisfies neither check throws.
            BedrockVersion.isLegacyVersion(pojo) && pojo.geometryModelLegacy != null -> {
                model = BedrockAnimatedModel(pojo, BedrockVersion.LEGACY)
            }

            BedrockVersion.isNewVersion(pojo) && pojo.geometryModelNew != null -> {
                model = BedrockAnimatedModel(pojo, BedrockVersion.NEW)
            }

            else -> throw RuntimeException(strings[4])
        }

        when {
            // With no animation ID, the controller is non-null but has no clips.
            animationID == null -> {
                controller = AnimationController(ArrayList(), model)
            }

            else -> {
                val gltfAnimation = ClientAssetsManager.INSTANCE.getGltfAnimation(animationID)
                val bedrockAnimations = ClientAssetsManager.INSTANCE.getBedrockAnimations(animationID)
                // Bedrock animations take precedence over glTF ones
                controller = when {
                    bedrockAnimations != null -> {
                        Animations.createControllerFromBedrock(bedrockAnimations, model)
                    }

                    gltfAnimation != null -> {
                        Animations.createControllerFromGltf(gltfAnimation, model)
                    }

                    else -> null
                }
            }
        }

        // Building into locals gives definite assignment in every branch before the non-null model
        // field is set.
        this.model = model
        this.controller = controller
    }

    fun playAnimation() {
        if (this.deathAnimationPlayed) {
            return
        }

        // This runs at most once, and only after the delay is reached. Earlier calls return
        // without changing state, so the method is meant to be called repeatedly, for example each
        // frame.
        if (!this.animationPlayed && this.entity.f_19797_ >= this.animationDelay) {
            // evaluates to true
            this.animationPlayed = (0 and 0x26804bab xor 0x47159081) shl 4 ushr 3 xor 0xe2b2103 != 0
            if (this.animationName != null && this.animationName != strings[6]) {
                // track 0
                this.controller?.runAnimation(
                    1570302950 shl 4 and 0x2737f5e1 xor 0x106b460, this.animationName,
                    ObjectAnimation.PlayType.PLAY_ONCE_HOLD, 0f
                )
            }
        }
    }

    fun playDeathAnimation() {
        if (!this.deathAnimationPlayed) {
            // Nothing changes until renderData passes the m_128441_ check for strings[7], so the
            // method can be called repeatedly until the death data appears.
            if (this.entity.renderData.m_128441_(strings[7])) {
                val name = this.entity.renderData.m_128461_(strings[8])
                // evaluates to true
                this.deathAnimationPlayed = 0 and 0x41278330 and 0x16a599f9 and 0x699159cb xor 0x443d81d xor 0x443d81c != 0

                // If the name is null or equals strings[9], no clip runs, but the flag stays set
                // and later calls do nothing.
                if (name != null && name != strings[9]) {
                    // track 0
                    this.controller?.runAnimation(
                        (0x1afc002 or 0x7b4975 or 0x142b72d) xor 0x1ffff7f, name,
                        ObjectAnimation.PlayType.PLAY_ONCE_HOLD, 0f
                    )
                }
            }
        }
    }

    /**
     * This table is decoded once, when the companion is initialised, and is shared by every
     * instance.
     */
    private companion object {
        private val strings = arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )
    }

}
