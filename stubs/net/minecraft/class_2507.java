package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for Minecraft's tag file io: a compound written gzipped, each value after its type.
 */
public class class_2507 {
	/**
	 * Unlike Minecraft's format, the root has no name, compound entries are flagged by a boolean
	 * instead of ended by an end tag, and each list element carries its own type.
	 */
	public static void method_10634(class_2487 tag, OutputStream stream) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(stream))) {
			write(out, tag);
		}
	}

	public static class_2487 method_10629(InputStream stream) throws IOException {
		try (DataInputStream in = new DataInputStream(new GZIPInputStream(stream))) {
			return (class_2487) read(in, in.readByte());
		}
	}

	private static void write(DataOutputStream out, Object value) throws IOException {
		out.writeByte(value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof class_2494 ? 5
				: value instanceof class_2489 ? 6 : value instanceof String ? 8 : value instanceof class_2499 ? 9 : 10);
		if (value instanceof Byte b) out.writeByte(b);
		else if (value instanceof Integer i) out.writeInt(i);
		else if (value instanceof Long l) out.writeLong(l);
		else if (value instanceof class_2494 f) out.writeFloat(f.value);
		else if (value instanceof class_2489 d) out.writeDouble(d.value);
		else if (value instanceof String s) out.writeUTF(s);
		else if (value instanceof class_2499 list) {
			out.writeInt(list.size());
			for (class_2520 each : list) write(out, each);
		} else {
			for (Map.Entry<String, Object> entry : ((class_2487) value).values.entrySet()) {
				out.writeBoolean(true);
				out.writeUTF(entry.getKey());
				write(out, entry.getValue());
			}
			out.writeBoolean(false);
		}
	}

	private static Object read(DataInputStream in, byte type) throws IOException {
		switch (type) {
			case 1: return in.readByte();
			case 3: return in.readInt();
			case 4: return in.readLong();
			case 5: return class_2494.method_23244(in.readFloat());
			case 6: return class_2489.method_23241(in.readDouble());
			case 8: return in.readUTF();
			case 9: {
				class_2499 list = new class_2499();
				for (int size = in.readInt(); size > 0; size--) list.add((class_2520) read(in, in.readByte()));
				return list;
			}
			default: {
				class_2487 compound = new class_2487();
				while (in.readBoolean()) compound.values.put(in.readUTF(), read(in, in.readByte()));
				return compound;
			}
		}
	}
}
