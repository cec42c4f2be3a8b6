/* Stand-in for Minecraft 1.20.1: the attributes the mod names. */
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed");
}
