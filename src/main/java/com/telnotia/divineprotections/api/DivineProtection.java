/*
 * Immutable value pairing a ResourceLocation id with a name translation key and a description
 * translation key; the commands render the name key in chat.
 */
package com.telnotia.divineprotections.api;

import net.minecraft.resources.ResourceLocation;

public class DivineProtection {
    /**
     * This id is what player sets store; its path alone is offered as a dp suggestion.
     */
    private final ResourceLocation id;
    private final String translationKey;
    private final String descriptionKey;

    public DivineProtection(ResourceLocation id, String translationKey, String descriptionKey) {
        this.id = id;
        this.translationKey = translationKey;
        this.descriptionKey = descriptionKey;
    }

    public ResourceLocation getId() { return id; }
    public String getTranslationKey() { return translationKey; }
    public String getDescriptionKey() { return descriptionKey; }
}
