/*
 * These tests get an adapter for a class from FACTORY and check, by a JSON round trip on Sample,
 * which fields are written and read. The round trip covers inherited and transient fields, a
 * renamed field and its alternate name, a field with its own adapter, a list, and an Object field.
 * Upper upper-cases on write and lower-cases on read, so the output shows whether its adapter was
 * used.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.internal.s;
import com.google.gson.jpush.k;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** q makes a reflective adapter (fields bound through r) that writes an object's fields as JSON and reads them back. */
public class ReflectiveAdapterTest {
	/**
	 * base is inherited, and it appears in the output next to Sample's own fields.
	 */
	static class Base {
		String base;
	}

	static class Sample extends Base {
		int n = 3;
		/**
		 * Being transient, skip is not written, and on read it keeps "t" even though the input has
		 * "no".
		 */
		transient String skip = "t";
		/**
		 * The field is written as "nick", and on read the name "alias" also fills it.
		 */
		@c(a = "nick", b = {"alias"})
		String nick;
		/**
		 * Naming Upper here makes shout go through that adapter in both directions.
		 */
		@b(a = Upper.class)
		String shout;
		List<Integer> list;
		Object any;
	}

	/**
	 * The field a is renamed to "x", which clashes with the field x.
	 */
	static class Dup {
		@c(a = "x")
		String a;
		String x;
	}

	public static class Upper extends al<String> {
		@Override
		public String a(com.google.gson.jpush.b.a reader) {
			try {
				return reader.nextString().toLowerCase();
			} catch (IOException e) {
				// The IOException is wrapped because this override declares no checked exception.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void a(com.google.gson.jpush.b.d writer, String value) throws IOException {
			writer.value(value.toUpperCase());
		}
	}

	/**
	 * Field::getName makes JSON names equal the Java field names unless an annotation renames
	 * them.
	 */
	private static final q FACTORY = new q(new f(), Field::getName, new s());

	@SuppressWarnings("unchecked")
	private static <T> al<T> adapter(Class<T> cls) {
		// The cast narrows the token to T, hence the unchecked warning that is suppressed above.
		return FACTORY.a(new k(), (com.google.gson.jpush.a.a<T>) com.google.gson.jpush.a.a.a(cls));
	}

	@Test
	public void writesFieldsAndReadsThemBack() throws Exception {
		Sample in = new Sample();
		in.base = "b";
		in.n = 5;
		in.nick = "y";
		in.shout = "hey";
		in.list = Arrays.asList(1, 2);
		in.any = "z";
		StringWriter out = new StringWriter();
		adapter(Sample.class).a(new com.google.gson.jpush.b.d(out), in);
		assertEquals(JsonParser.parseString("{\"base\":\"b\",\"n\":5,\"nick\":\"y\",\"shout\":\"HEY\",\"list\":[1,2],\"any\":\"z\"}"),
				JsonParser.parseString(out.toString()));

		Sample back = adapter(Sample.class).a(new com.google.gson.jpush.b.a(new StringReader(
				"{\"base\":\"c\",\"n\":null,\"skip\":\"no\",\"alias\":\"a\",\"shout\":\"HO\",\"list\":[4],\"extra\":1}")));
		assertEquals("c", back.base);
		// The JSON null leaves the primitive n at its initial value of 3; the unknown "extra" key
		// is ignored.
		assertEquals(3, back.n);
		assertEquals("t", back.skip);
		assertEquals("a", back.nick);
		assertEquals("ho", back.shout);
		assertEquals(Arrays.asList(4), back.list);
	}

	@Test
	public void primitivesAndClashingNames() {
		// No adapter is returned for a primitive class.
		assertNull(adapter(int.class));
		try {
			adapter(Dup.class);
			fail("two fields under one JSON name are refused");
		} catch (IllegalArgumentException e) {
		}
	}
}
