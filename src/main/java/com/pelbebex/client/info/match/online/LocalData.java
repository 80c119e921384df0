/*
 * Per-session flags and counters of the local player, set and read by other code through plain
 * accessors. Only maxDragonDamage has logic: it only grows. completionRefresher is null until set,
 * and completionTicks starts at 0.
 */
package com.pelbebex.client.info.match.online;

/**
 * What the local player did in the current session of a match.
 */
public class LocalData {
    private boolean forfeit = false;
    private boolean completed = false;
    private float maxDragonDamage = 0;
    private boolean equipArmor = false;
    private Runnable completionRefresher = null;
    private int completionTicks = 0;

    public boolean hasForfeit() {
        return forfeit;
    }

    public void setForfeit(boolean forfeit) {
        this.forfeit = forfeit;
    }

    public boolean hasCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public float getMaxDragonDamage() {
        return maxDragonDamage;
    }

    /**
     * Keeps the largest hit the player has dealt the dragon.
     */
    public void updateMaxDragonDamage(float damage) {
        // Keeps the running maximum: hits of 4, 10 and 6 leave 10, and a smaller later hit never
        // lowers it.
        this.maxDragonDamage = Math.max(maxDragonDamage, damage);
    }

    public boolean hasEquipArmor() {
        return equipArmor;
    }

    public void setEquipArmor(boolean equipArmor) {
        this.equipArmor = equipArmor;
    }

    public Runnable getCompletionRefresher() {
        return completionRefresher;
    }

    public void setCompletionRefresher(Runnable completionRefresher) {
        this.completionRefresher = completionRefresher;
    }

    public int getCompletionTicks() {
        return completionTicks;
    }

    public void setCompletionTicks(int completionTicks) {
        this.completionTicks = completionTicks;
    }
}
