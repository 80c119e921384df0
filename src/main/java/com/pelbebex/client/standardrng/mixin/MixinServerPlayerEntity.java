/*
 * Reworks a player's spawn-placement method (method_14245) and its dimension-change method
 * (method_5731) using world-level state. For placement, it can swap in a growing radius early on,
 * draws every random offset from the world's shared SPAWN stream, and re-runs the method with a
 * wider radius when no position was accepted. After placement in the class_1937.field_25179 world,
 * it tries once per world to spawn a group of four creature types nearby if none are within 64
 * blocks. A tick hook records the first position seen in that world into WorldPortalState, and the
 * dimension-change hooks read that state to relocate the player and then centre them on a block.
 * The four unique fields are per-player state passed between injections into the same target call.
 */
package com.pelbebex.client.standardrng.mixin;

import com.google.common.collect.Lists;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldPortalState;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.pelbebex.client.world.GenerationState;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1315;
import net.minecraft.class_1317;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2919;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3549;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3222.class, priority = 1005)
public abstract class MixinServerPlayerEntity extends class_1657 {

    /**
     * Matches exactly four entity types by identity. The same predicate filters both the
     * nearby-entity search and the biome spawn entries, so "no creatures nearby" and "creatures we
     * may spawn" mean the same set.
     */
    @Unique private static final Predicate<class_1299<?>> creaturePredicate = entityType -> {
        return entityType == class_1299.field_6085 || entityType == class_1299.field_6115 || entityType == class_1299.field_6093 || entityType == class_1299.field_6132;
    };

    @Shadow @Final public MinecraftServer field_13995;

    @Shadow public abstract class_3218 method_14220();

    /**
     * Shadowed so onFinishedToMove can run the whole placement again from inside its own TAIL
     * injection.
     */
    @Shadow protected abstract void method_14245(class_3218 world);

    /**
     * Set by captureSpawnRadius and read by onMoveToSpawn, so the captured store must come before the
     * nextInt call in the target method.
     */
    @Unique private int capturedSpawnRadius;
    /**
     * Radius returned by wrapSpawnRadius while the rule applies; starts at 0 and grows by one
     * after each attempt in which no position was accepted.
     */
    @Unique private int extraSpawnRadius = 0;
    /**
     * Set only when the target reached the radius lookup, so a run that returned before it never
     * triggers a retry.
     */
    @Unique private boolean wasCheckSpawn = false;
    /**
     * Set by onChooseSpawn and never cleared in this class, so once any position is accepted, no
     * later run retries.
     */
    @Unique private boolean triggeredSpawnPos = false;


    public MixinServerPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }


    @WrapOperation(method = "method_14245", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/MinecraftServer;method_3829(Lnet/minecraft/class_3218;)I"))
    public int wrapSpawnRadius(MinecraftServer instance, class_3218 world, Operation<Integer> original) {
        wasCheckSpawn = true;
        // Example: method_3780() returns 2, the rule is on and extraSpawnRadius is 0, so the first
        // attempt uses radius 0; failed attempts then get 1, 2 and so on.
        if (instance.method_3780() < 5 && world.method_8450().method_8355(RankedGameRules.FIX_FIRST_SPAWN_RADIUS)) {
            return extraSpawnRadius;
        }
        return original.call(instance, world);
    }


    /**
     * ordinal = 2 selects the third int local stored in the target, the radius the target actually
     * uses, which it stores before the draws that onMoveToSpawn replaces.
     */
    @ModifyVariable(method = "method_14245", at = @At("STORE"), ordinal = 2)
    public int captureSpawnRadius(int spawnRadius) {
        this.capturedSpawnRadius = spawnRadius;
        return spawnRadius;
    }


    /**
     * Every nextInt(int) in method_14245 is redrawn from the world's SPAWN stream with
     * capturedSpawnRadius as the bound. The original result and argument are ignored.
     */
    @ModifyExpressionValue(method = "method_14245", at = @At(value = "INVOKE", target = "Ljava/util/Random;nextInt(I)I"))
    public int onMoveToSpawn(int original) {
        // The bound comes from capturedSpawnRadius rather than the call's argument. Positions
        // therefore depend on the shared per-world sequence and on the radius chosen above.
        return WorldRNGState.fromServer(field_13995).getRandom(WorldRNGState.Type.SPAWN).nextInt(this.capturedSpawnRadius);
    }


    @ModifyExpressionValue(method = "method_14245", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_17892(Lnet/minecraft/class_1297;)Z"))
    public boolean onChooseSpawn(boolean original) {
        // Only a true result is recorded; a later false never undoes an earlier acceptance.
        if (original) this.triggeredSpawnPos = true;
        return original;
    }


    @Inject(method = "method_14245", at = @At("TAIL"))
    public void onFinishedToMove(class_3218 world, CallbackInfo ci) {
        // No spawn position was accepted: retry with a wider radius until the world's radius is reached
        if (!this.triggeredSpawnPos && this.wasCheckSpawn && field_13995.method_3829(world) > this.extraSpawnRadius) {
            // The increment comes before the nested call, so that run's wrapSpawnRadius sees the
            // larger value. Example: world radius 10 and every attempt rejected gives nested runs
            // with radius 1 through 10, stopping when 10 is no longer greater than
            // extraSpawnRadius.
            this.extraSpawnRadius++;
            this.method_14245(world);
        }
    }


    @Inject(method = "method_5773", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        class_3218 serverWorld = this.method_14220();
        if (serverWorld.method_27983() != class_1937.field_25179) return;

        WorldPortalState portalState = WorldPortalState.fromServer(field_13995);
        // Only the first recorded position is kept; onChangeDimension relies on it staying fixed.
        if (portalState.getSpawnPos() == null)
            portalState.setSpawnPos(this.method_24515());
    }


    @Inject(method = "method_14245", at = @At("RETURN"))
    public void onSpawn(CallbackInfo ci) {
        class_3218 serverWorld = this.method_14220();
        if (serverWorld.method_27983() != class_1937.field_25179) return;

        // The "custom_generated" state belongs to the world, so the creature check runs once per
        // world rather than once per player. It is marked before spawning, so a failed search is
        // not retried later.
        GenerationState generateState = serverWorld.method_17983().method_17924(GenerationState::new, "custom_generated");
        if (generateState.isGenerated()) return;
        generateState.setGenerated(true);

        // If no passive creatures are near the first spawn, try to spawn a group in a nearby chunk
        class_2919 chunkRandom = new class_2919();
        // The box spans ±64 blocks horizontally and ±5 blocks vertically around the player's block
        // position.
        List<class_1297> entities = serverWorld.method_8333(this, new class_238(this.method_24515().method_10069(-64, -5, -64), this.method_24515().method_10069(64, 5, 64)), (entity) -> creaturePredicate.test(entity.method_5864()));
        if (entities.isEmpty()) {
            class_1923 spawnChunk = new class_1923(this.method_24515());
            // Seeded from the world seed and the player's block x/z, so the same seed and spawn
            // column always give the same chunk choices and group.
            chunkRandom.method_12661(serverWorld.method_8412(), this.method_24515().method_10263(), this.method_24515().method_10260());
            int tried = 0;
            // tried++ < 16 allows exactly 16 candidate chunks; the loop breaks at the first
            // success.
            while (tried++ < 16) {
                int modifier = chunkRandom.nextBoolean() ? 1 : -1;
                int chunkX = spawnChunk.field_9181 + (chunkRandom.nextInt(2) + 1) * modifier;
                // One sign is shared by both axes, so candidates lie diagonally at 1 or 2 chunks.
                // Example: spawn chunk (3, -2), sign -1, draws 0 and 1 give chunk (2, -4).
                int chunkZ = spawnChunk.field_9180 + (chunkRandom.nextInt(2) + 1) * modifier;
                class_1923 chunkPos = new class_1923(chunkX, chunkZ);
                if (trySpawnCreatures(serverWorld, chunkPos, chunkRandom)) break;
            }
        }
    }

    @Unique
    private static boolean trySpawnCreatures(class_3218 world, class_1923 chunkPos, Random random) {
        List<class_1959.class_1964> creatureEntries = Lists.newArrayList();

        for(class_1959.class_1964 spawnEntry : world.method_23753(chunkPos.method_8323()).method_8700(class_1311.field_6294)) {
            if (creaturePredicate.test(spawnEntry.field_9389)) {
                creatureEntries.add(spawnEntry);
            }
        }

        // Gives up on this chunk unless method_15445 over the filtered entries is positive.
        if (class_3549.method_15445(creatureEntries) <= 0)
            return false;

        class_1959.class_1964 spawnEntry = class_3549.method_15446(random, creatureEntries);
        // Group size lies between field_9388 and field_9387 inclusive; for 2 and 4 it is 2 +
        // nextInt(3), so 2 to 4.
        int spawnSize = spawnEntry.field_9388 + random.nextInt(1 + spawnEntry.field_9387 - spawnEntry.field_9388);
        int spawnedCount = 0;
        class_1315 entityData = null;

        int targetX = chunkPos.method_8326() + random.nextInt(16);
        // The first column is kept so the random walk can restart from it whenever it leaves the
        // chunk.
        int originalX = targetX;
        int targetZ = chunkPos.method_8328() + random.nextInt(16);
        int originalZ = targetZ;

        for(int spawnCount = 0; spawnCount < spawnSize; spawnCount++) {
            boolean spawned = false;

            // Up to four tries per group member. A continue skips the walk step at the bottom, so
            // the next try reuses the same column.
            for(int tried = 0; !spawned && tried < 4; tried++) {
                class_2338 blockPos = class_1948.method_8658(world, spawnEntry.field_9389, targetX, targetZ);
                if (spawnEntry.field_9389.method_5896() && class_1948.method_8660(class_1317.method_6159(spawnEntry.field_9389), world, blockPos, spawnEntry.field_9389)) {
                    float entityWidth = spawnEntry.field_9389.method_17685();
                    // Keeps the entity a full width inside the chunk. Example: chunk start 32,
                    // width 0.9, targetX 32 becomes 32.9, while 47 stays under the cap of 47.1.
                    double clampedX = class_3532.method_15363(targetX, chunkPos.method_8326() + entityWidth, chunkPos.method_8326() + 16 - entityWidth);
                    double clampedZ = class_3532.method_15363(targetZ, chunkPos.method_8328() + entityWidth, chunkPos.method_8328() + 16 - entityWidth);

                    if (!world.method_18026(spawnEntry.field_9389.method_17683(clampedX, blockPos.method_10264(), clampedZ)) || !class_1317.method_20638(spawnEntry.field_9389, world, class_3730.field_16472, new class_2338(clampedX, blockPos.method_10264(), clampedZ), world.method_8409()))
                        continue;

                    class_1297 entity;
                    try {
                        entity = spawnEntry.field_9389.method_5883(world.method_8410());
                    } catch (Exception exception) {
                        field_5955.warn("Failed to create mob", exception);
                        continue;
                    }

                    if (entity == null)
                        continue;

                    entity.method_5808(clampedX, blockPos.method_10264(), clampedZ, random.nextFloat() * 360f, 0f);

                    if (entity instanceof class_1308) {
                        class_1308 mobEntity = (class_1308) entity;
                        if (mobEntity.method_5979(world, class_3730.field_16472) && mobEntity.method_5957(world)) {
                            // entityData is passed on from one member to the next, so each
                            // member's setup receives what the previous one returned.
                            entityData = mobEntity.method_5943(world, world.method_8404(mobEntity.method_24515()), class_3730.field_16472, entityData, null);
                            world.method_8649(mobEntity);
                            spawned = true;
                        }
                    }
                }

                // Each step moves by -4 to +4 on each axis, since it is the difference of two
                // draws from 0 to 4.
                targetX += random.nextInt(5) - random.nextInt(5);

                // While the column lies outside the chunk, the body redraws x and the update
                // redraws z, both from the original column, until both fall inside.
                for(targetZ += random.nextInt(5) - random.nextInt(5); targetX < chunkPos.method_8326() || targetX >= chunkPos.method_8326() + 16 || targetZ < chunkPos.method_8328() || targetZ >= chunkPos.method_8328() + 16; targetZ = originalZ + random.nextInt(5) - random.nextInt(5)) {
                    targetX = originalX + random.nextInt(5) - random.nextInt(5);
                }
            }

            if (spawned) {
                spawnedCount++;
            }
        }

        // Success needs at least three spawned members. A group whose size is below 3 therefore
        // always counts as a failure, and onSpawn moves on to another chunk.
        return spawnedCount >= 3;
    }


    /**
     * ordinal = 1 targets the second method_18770 call in method_5731, and the hook runs just
     * after it.
     */
    @Inject(method = "method_5731", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_18770(Lnet/minecraft/class_3222;)V", ordinal = 1, shift = At.Shift.AFTER))
    public void onChangeDimension(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // This needs a recorded spawn position and a level name containing "pelbebex".
        if (this.field_6002.method_27983() == class_1937.field_25181) return;
        WorldPortalState portalState = WorldPortalState.fromServer(destination.method_8503());
        class_2382 spawnPos = portalState.getSpawnPos();
        if (spawnPos == null) return;

        if (!this.field_13995.method_27728().method_27432().contains("pelbebex")) return;

        final class_1923 currentChunk = new class_1923(this.method_24515());
        final class_2382 actualPos = portalState.getActualPos();
        if (this.field_6002.method_27983() == class_1937.field_25179) {
            if (!destination.method_8450().method_8355(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS)) return;
            // Moves the player only when no actual position has been recorded yet, or when the
            // current chunk is among those class_1923.method_19280 yields for the actualPos chunk
            // with 9.
            if (actualPos == null || class_1923.method_19280(new class_1923(new class_2338(actualPos)), 9).anyMatch(chunkPos -> chunkPos.equals(currentChunk))) {
                if (actualPos == null) portalState.setActualPos(this.method_24515());
                // Keeps yaw and pitch and sets y to 64. The first such move also records the
                // pre-move block position as actualPos.
                this.method_5808(spawnPos.method_10263(), 64d, spawnPos.method_10260(), this.field_6031, this.field_5965);
            }
        } else if (this.field_6002.method_27983() == class_1937.field_25180) {
            final class_2382 netherPos = portalState.getNetherPos();
            // Halves the block x/z before comparing with chunks around spawnPos; Java division
            // truncates toward zero, so x 101 gives 50 and x -3 gives -1.
            class_1923 overworldChunk = new class_1923(this.method_24515().method_10263()/2, this.method_24515().method_10260()/2);
            if (actualPos != null && netherPos != null && class_1923.method_19280(new class_1923(new class_2338(spawnPos)), 9).anyMatch(chunkPos -> chunkPos.equals(overworldChunk))) {
                // Divides actualPos x/z by 8 and keeps the current y. Example: actualPos x 200
                // gives 25.0.
                this.method_5808((float)actualPos.method_10263()/8, this.method_23318(), (float)actualPos.method_10260()/8, this.field_6031, this.field_5965);
            }
        }
    }


    /**
     * With no ordinal, this runs after every method_18770 call in method_5731. It moves the player
     * to half a block past the x and z of method_24515(), for example 12 becomes 12.5.
     */
    @Inject(method = "method_5731", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_18770(Lnet/minecraft/class_3222;)V", shift = At.Shift.AFTER))
    public void onChangeDimensionModify(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        if (!destination.method_8450().method_8355(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS)) return;
        this.method_23327(this.method_24515().method_10263() + 0.5D, this.method_23318(), this.method_24515().method_10260() + 0.5D);
    }
}
