// Stand-in for Minecraft's User: the logged-in session, with its profile id.
package net.minecraft.client;

import java.util.UUID;

public class User {
    /**
     * Only the profile id; Minecraft's also holds name and token.
     */
    private final UUID profileId;

    public User(UUID profileId) {
        this.profileId = profileId;
    }

    public UUID m_240411_() {
        return profileId;
    }
}
