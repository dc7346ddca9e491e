/*
 * Hooks into KubeJS by declaring one event group with a single server-side "xpGain" event that
 * carries an EnchantmentXpEventJS. It also exposes ProgressionJSBindings to scripts under the name
 * "EnchProgression".
 */
package com.VelveTra.enchantment_progression.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.script.BindingsEvent;

public class EnchProgressionKubePlugin extends KubeJSPlugin {
    public static final EventGroup GROUP = EventGroup.of("EnchantmentProgressionEvents");

    /**
     * hasResult lets handlers end the event with a result such as cancel, which KubeJSCompat
     * inspects after posting.
     */
    public static final EventHandler XP_GAIN = GROUP.server("xpGain", () -> EnchantmentXpEventJS.class)
            .hasResult();

    @Override
    public void registerEvents() {
        GROUP.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        event.add("EnchProgression", ProgressionJSBindings.class);
    }
}
