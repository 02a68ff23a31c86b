// Stand-in for the video SDK's com.rd.recorder.recordermainif (SDK code that can't be had): the
// players whose video and audio are mixed into the recording, and whether a recorder preview is
// live (players then render through it).
package com.rd.recorder;

import java.util.ArrayList;
import java.util.List;

public class recordermainif {
    private static final recordermainif instance = new recordermainif();
    private final List<RdMediaPlayer> players = new ArrayList<>();
    private boolean active;

    public static recordermainif getInstance() {
        return instance;
    }

    public synchronized void addPlayer(RdMediaPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public synchronized void removePlayer(RdMediaPlayer player) {
        players.remove(player);
    }

    public synchronized RdMediaPlayer[] getPlayers() {
        return players.toArray(new RdMediaPlayer[0]);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
