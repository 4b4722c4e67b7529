// Stand-in for the game's launcher: starts the stand-in game with the mods on the class path and plays a short scene.
package standin;

import java.nio.file.Path;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class Start {
    private Start() {}

    /** Boots and orthopedic insoles on, sprinting forward, the sprint key pressed twice; what the mod did, every five ticks. */
    public static void main(String[] args) {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"), false);
        game.floor(64);
        LocalPlayer player = game.join();
        game.wear(EquipmentSlot.FEET, new ItemStack(new Item(new Item.Properties())));
        Item insoles = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("doubletime:orthopedic_insoles"));
        System.out.println("orthopedic insoles equipped: " + game.equip("feet", new ItemStack(insoles)));
        Options options = game.client.f_91066_;
        options.keyUp.setDown(true);
        for (int tick = 1; tick <= 40; tick++) {
            options.f_92091_.setDown(tick == 3 || tick == 8);
            game.tick();
            if (tick % 5 != 0) continue;
            GameRenderer.Frame frame = game.client.frame(1.0F, 0.0F, 427, 240);
            String bar = frame.gui().fills.size() < 2 ? "hidden" : charge(frame.gui());
            System.out.printf("tick %2d  sprinting %-5s  server speed %.4f  charge bar %s  fov %.1f%n", tick, player.m_20142_(),
                    game.serverPlayer().m_21051_(Attributes.f_22279_).m_22135_(), bar, frame.fov());
        }
        game.leave();
        game.stop();
    }

    /** The filled part of the bar against its backing, as a fraction. */
    private static String charge(GuiGraphics gui) {
        GuiGraphics.Fill backing = gui.fills.get(0), fill = gui.fills.get(1);
        return String.format("%.2f of %d px", (fill.x2() - fill.x1()) / (double) (backing.x2() - backing.x1() - 2), backing.x2() - backing.x1() - 2);
    }
}
