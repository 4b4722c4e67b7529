// Stand-in for Forge's PacketDistributor: which server players a packet goes to (from the hooks in standin.Net).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Net;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> Net.players.get());
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> to = new ArrayList<>(Net.trackers.apply(entity.get()));
        if (entity.get() instanceof ServerPlayer self) to.add(self);
        return to;
    });

    private final Function<Supplier<T>, Collection<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, Collection<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> players.apply(() -> null));
    }

    /**
     * This target only works out its recipients, anew on each players() call, where Forge's
     * PacketTarget sends the packet itself.
     */
    public static class PacketTarget {
        private final Supplier<Collection<ServerPlayer>> players;

        PacketTarget(Supplier<Collection<ServerPlayer>> players) {
            this.players = players;
        }

        public Collection<ServerPlayer> players() {
            return players.get();
        }
    }
}
