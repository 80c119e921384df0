/*
 * Collects one player's match progress as updates arrive and derives summaries from it: the
 * furthest split, the completion time and a percentage score. Splits and inventory live in
 * concurrent maps and extra stats in a copy-on-write list, so readers can iterate them while
 * updates happen.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * What one player has done in a match: world generation progress, splits, inventory and stats.
 */
public class PlayLog {
    private int worldGenProgress = 0;
    private final Map<MatchSplit, Long> splits = Maps.newConcurrentMap();
    private final Map<class_1792, Integer> inventory = Maps.newConcurrentMap();
    private final List<Integer> extraStats = Lists.newCopyOnWriteArrayList();

    public int getWorldGenProgress() {
        return worldGenProgress;
    }

    public void setWorldGenProgress(int worldGenProgress) {
        this.worldGenProgress = worldGenProgress;
    }

    public void updateSplit(MatchSplit split, long time) {
        splits.put(split, time);
    }

    /**
     * The furthest split reached, STARTED before any.
     */
    public MatchSplit getLastSplit() {
        MatchSplit last = MatchSplit.STARTED;
        for (MatchSplit split : splits.keySet()) {
            // Keeps the highest ordinal, so this relies on MatchSplit being declared in order of
            // progress. STARTED stays the result when no reached split ranks above it.
            if (split.ordinal() > last.ordinal()) last = split;
        }
        return last;
    }

    /**
     * When the split was reached, or null before it is.
     */
    public Long getSplitTime(MatchSplit split) {
        return splits.get(split);
    }

    public long getCompletion() {
        // A value of 0 means the match has not been completed.
        return splits.getOrDefault(MatchSplit.COMPLETE_MATCH, 0L);
    }

    /**
     * The share of shown splits reached, in percent.
     */
    public int getScore() {
        int reached = 0, total = 0;
        for (MatchSplit split : MatchSplit.values()) {
            // Splits that are not shown count toward neither the reached count nor the total.
            if (!split.shouldDisplay()) continue;
            total++;
            if (splits.containsKey(split)) reached++;
        }
        // Integer division rounds down: 2 of 3 shown splits gives 200 / 3 = 66.
        return reached * 100 / total;
    }

    /**
     * Replaces the inventory with the JSON object of item ids and counts the server relays.
     */
    public void updateInventory(String data) {
        // Cleared first, so items missing from the new data disappear. Malformed data throws after
        // this point and leaves the map empty or partly filled.
        inventory.clear();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
            class_1792 item = class_2378.field_11142.method_10223(new class_2960(entry.getKey()));
            // Ids that resolve to null are skipped rather than stored.
            if (item != null) inventory.put(item, entry.getValue().getAsInt());
        }
    }

    public Map<class_1792, Integer> getInventory() {
        // Returns the live map, not a copy, so callers see later updates.
        return inventory;
    }

    public List<Integer> getExtraStats() {
        return extraStats;
    }

    public int getExtraStat(int index) {
        // An index past the end reads as 0; for example, index 3 of a two-element list gives 0.
        return index < extraStats.size() ? extraStats.get(index) : 0;
    }
}
