/*
 * Records changes to single inventory slots and folds them into the tracked player state at load
 * time rather than during playback. A builder collects slot, item id, count, durability, variant,
 * crossbow value and enchantment list and wraps them in a ReplayItemSlot. toBytes writes them in a
 * fixed order with the enchantments last, preceded by their count, and getFromBytes reads them
 * back the same way. onInit edits the player state at the timeline's tick, and runTimeLine does
 * nothing, so slot contents reach playback only through that state. No entity is involved, so the
 * identifier is a shared EmptyIdentifier.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * One slot of the player's inventory, crafting grid or open container changed; item id 0 is an
 * empty slot. Layout: [i8 slot][i16 item raw id][i8 count][u8 durability][i32 variant]
 * [i32 crossbow][i8 enchantment count][i32 enchantment]...
 */
public class InventorySlotTimeLine extends TimeLine<EmptyIdentifier> {

	/**
	 * One shared instance is returned by every getIdentifier call, since slot changes belong to no
	 * entity.
	 */
	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int slot;
	private final ReplayItemSlot item;

	protected InventorySlotTimeLine(int slot, ReplayItemSlot item) {
		super(TimeLineType.INVENTORY_SLOT);
		this.slot = slot;
		this.item = item;
	}

	@Override
	public ByteBuffer toBytes() {
		int[] enchantments = item.getEnchantments();
		// There are 14 fixed bytes: slot 1, item id 2, count 1, durability 1, variant 4, crossbow
		// 4 and enchantment count 1. Each enchantment adds 4, so two enchantments make 22 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(14 + 4 * enchantments.length)
				.put((byte) slot).putShort((short) item.getItemId()).put((byte) item.getCount()).put((byte) item.getDurability())
				.putInt(item.getVariant()).putInt(item.getCrossbow()).put((byte) enchantments.length);
		for (int enchantment : enchantments) buffer.putInt(enchantment);
		return buffer;
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		// Item id 0 removes the slot's entry instead of storing an empty item.
		tracker.editPlayerState(currentTicks, state -> {
			if (item.getItemId() == 0) state.clearInventorySlot(slot);
			else state.setInventorySlot(slot, item);
		});
	}

	public static class InventorySlotTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final InventorySlotTimeLineFactory INSTANCE = new InventorySlotTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public InventorySlotTimeLineBuilder getBuilder() {
			return new InventorySlotTimeLineBuilder();
		}

		@Override
		public InventorySlotTimeLine getFromBytes(ByteBuffer buffer) {
			// Slot and count come back sign-extended, so values above 127 read as negative.
			// Durability is masked with 0xFF to keep its 0 to 255 range, so the byte 0xFF reads
			// back as 255.
			InventorySlotTimeLineBuilder builder = getBuilder().setSlot(buffer.get()).setItemId(buffer.getShort()).setCount(buffer.get())
					.setDurability(buffer.get() & 0xFF).setVariant(buffer.getInt()).setCrossbow(buffer.getInt());
			// The count byte is signed, so only lists of up to 127 enchantments round-trip. A
			// count of 0 gives an empty array and reads nothing more.
			int[] enchantments = new int[buffer.get()];
			for (int i = 0; i < enchantments.length; i++) enchantments[i] = buffer.getInt();
			return builder.setEnchantments(enchantments).build();
		}
	}

	public static class InventorySlotTimeLineBuilder implements TimeLineBuilder {

		private int slot;
		private int itemId;
		private int count;
		/**
		 * 255 is used when setDurability is never called; it is also the largest value the
		 * unsigned byte can carry.
		 */
		private int durability = 255;
		private int variant;
		/**
		 * Starts empty, so toBytes writes a count of 0 when no enchantments are set.
		 * setEnchantments stores the caller's array without copying it.
		 */
		private int[] enchantments = new int[0];
		private int crossbow;

		public InventorySlotTimeLineBuilder setSlot(int slot) {
			this.slot = slot;
			return this;
		}

		public InventorySlotTimeLineBuilder setItemId(int itemId) {
			this.itemId = itemId;
			return this;
		}

		public InventorySlotTimeLineBuilder setCount(int count) {
			this.count = count;
			return this;
		}

		public InventorySlotTimeLineBuilder setDurability(int durability) {
			this.durability = durability;
			return this;
		}

		public InventorySlotTimeLineBuilder setVariant(int variant) {
			this.variant = variant;
			return this;
		}

		public InventorySlotTimeLineBuilder setEnchantments(int[] enchantments) {
			this.enchantments = enchantments;
			return this;
		}

		public InventorySlotTimeLineBuilder setCrossbow(int crossbow) {
			this.crossbow = crossbow;
			return this;
		}

		@Override
		public InventorySlotTimeLine build() {
			return new InventorySlotTimeLine(slot, new ReplayItemSlot(itemId, count, durability, variant, enchantments, crossbow));
		}
	}
}
