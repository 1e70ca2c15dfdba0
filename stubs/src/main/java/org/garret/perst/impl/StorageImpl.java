/*
 * Stand-in for the Perst object database (org.garret.perst), which no package registry serves.
 * It holds only the members that this project calls and keeps every object in memory.
 */
package org.garret.perst.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.garret.perst.FieldIndex;
import org.garret.perst.IPersistent;
import org.garret.perst.IPersistentSet;
import org.garret.perst.ITable;
import org.garret.perst.Index;
import org.garret.perst.MemoryUsage;
import org.garret.perst.NullFile;
import org.garret.perst.Persistent;
import org.garret.perst.Query;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A storage that keeps its objects in memory. It holds one root object; the collections and
 * indexes it creates remember their members at each {@link #commit()}, and {@link #rollback()}
 * brings that state back. {@link #exportXML(Writer)} writes every object reachable from the root
 * and {@link #importXML(Reader)} reads such a file back, with the objects' non-static,
 * non-transient fields of any access.
 */
public class StorageImpl {
	private static final List<String> WRAPPERS = Arrays.asList("java.lang.String", "java.lang.Integer",
			"java.lang.Long", "java.lang.Short", "java.lang.Byte", "java.lang.Double", "java.lang.Float",
			"java.lang.Boolean", "java.lang.Character");
	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();
	static {
		for (Class<?> c : new Class<?>[] {int.class, long.class, short.class, byte.class, double.class,
				float.class, boolean.class, char.class}) {
			PRIMITIVES.put(c.getName(), c);
		}
	}
	private final HashMap<String, Object> properties = new HashMap<String, Object>();
	private final Set<Container<?>> containers = Collections.newSetFromMap(new WeakHashMap<Container<?>, Boolean>());
	private int lastOid;
	private IPersistent root;
	private IPersistent committedRoot;

	/**
	 * Opens the storage empty.
	 * @param file the file, which keeps nothing
	 * @param pagePoolSize ignored: nothing is paged
	 */
	public void open(NullFile file, long pagePoolSize) {
		root = null;
		commit();
	}

	/**
	 * Drops every object.
	 */
	public void close() {
		root = null;
		committedRoot = null;
		containers.clear();
	}

	/**
	 * @param name property name; "perst.concurrent.iterator" set to true makes the collections
	 *        iterate over a copy of their members
	 * @param value property value
	 */
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * @param name property name
	 * @return the value set, or null
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Remembers the root and the members of every collection and index.
	 */
	public void commit() {
		committedRoot = root;
		for (Container<?> c : new ArrayList<Container<?>>(containers)) {
			c.snapshot();
		}
	}

	/**
	 * Brings back the root and the members remembered at the last commit.
	 */
	public void rollback() {
		root = committedRoot;
		for (Container<?> c : new ArrayList<Container<?>>(containers)) {
			c.restore();
		}
	}

	/**
	 * @return the root object, or null
	 */
	public IPersistent getRoot() {
		return root;
	}

	/**
	 * @param root the new root object
	 */
	public void setRoot(IPersistent root) {
		if (root != null) {
			makePersistent(root);
		}
		this.root = root;
	}

	/**
	 * Gives an object an identifier in this storage, if it has none yet.
	 * @param obj an object derived from {@link Persistent}
	 * @return its identifier
	 */
	public int makePersistent(IPersistent obj) {
		if (obj.getOid() == 0) {
			((Persistent)obj).assignOid(this, ++lastOid);
		}
		return obj.getOid();
	}

	/**
	 * Called by {@link Persistent#modify()}. Objects live in memory, so there is nothing to write;
	 * subclasses watch changes here.
	 * @param obj the changed object
	 */
	public void modifyObject(IPersistent obj) {
	}

	/**
	 * @return null: no class loader is set, the caller uses its own
	 */
	public ClassLoader getClassLoader() {
		return null;
	}

	private <C extends Container<?>> C register(C c) {
		makePersistent(c);
		containers.add(c);
		return c;
	}

	/**
	 * @param keyType type of the keys
	 * @param unique true to refuse a second object under the same key
	 * @return a new index
	 */
	public <T extends IPersistent> Index<T> createIndex(Class keyType, boolean unique) {
		return register(new KeyIndexImpl<T>(unique));
	}

	/**
	 * @param type class of the indexed objects
	 * @param fieldName field whose value is the key
	 * @param unique true to refuse a second object with the same value
	 * @return a new index
	 * @throws IllegalArgumentException when the class has no such field
	 */
	public <T extends IPersistent> FieldIndex<T> createFieldIndex(Class type, String fieldName, boolean unique) {
		return register(new FieldIndexImpl<T>(type, QueryImpl.field(type, fieldName), unique));
	}

	/**
	 * @param unique true to refuse an object that compares equal to a member
	 * @return a new collection kept in the members' natural order (the result is also an
	 *         {@link IPersistent})
	 */
	public <T> ITable<T> createSortedCollection(boolean unique) {
		return register(new TableImpl<T>(true, unique));
	}

	/**
	 * @param owner the object the relation belongs to
	 * @return a new collection kept in insertion order (the result is also an {@link IPersistent})
	 */
	public <T> ITable<T> createRelation(IPersistent owner) {
		return register(new TableImpl<T>(false, false));
	}

	/**
	 * @return a new set of distinct objects
	 */
	public <T extends IPersistent> IPersistentSet<T> createScalableSet() {
		return register(new TableImpl<T>(false, true));
	}

	/**
	 * @return a new query
	 */
	public <T extends IPersistent> Query<T> createQuery() {
		return new QueryImpl<T>();
	}

	/**
	 * Counts the objects reachable from the root by class. Sizes are estimated at 8 bytes per
	 * field or member plus 16 for the object.
	 * @return usage by class
	 */
	public HashMap<Class, MemoryUsage> getMemoryDump() {
		HashMap<Class, MemoryUsage> dump = new HashMap<Class, MemoryUsage>();
		for (IPersistent obj : collect()) {
			MemoryUsage mu = dump.get(obj.getClass());
			if (mu == null) {
				dump.put(obj.getClass(), mu = new MemoryUsage(obj.getClass()));
			}
			long size = 16 + 8 * (obj instanceof Container ? ((Container<?>)obj).members.size() : fields(obj.getClass()).size());
			mu.nInstances++;
			mu.allocatedSize += size;
			mu.totalSize += size;
		}
		return dump;
	}

	/**
	 * Writes every object reachable from the root.
	 * @param writer destination
	 * @throws IOException on a write error or a field value that cannot be written
	 */
	public void exportXML(Writer writer) throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<database root=\""
				+ (root == null ? 0 : root.getOid()) + "\">\n");
		for (IPersistent obj : collect()) {
			StringBuilder sb = new StringBuilder();
			writeObject(obj, sb);
			writer.write(sb.toString());
		}
		writer.write("</database>\n");
		writer.flush();
	}

	/**
	 * Reads objects written by {@link #exportXML(Writer)}; their root becomes the root, and the
	 * result is committed.
	 * @param reader source
	 * @throws IOException on a read error or a file that cannot be read back
	 */
	public void importXML(Reader reader) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
			List<Element> elements = children(doc.getDocumentElement());
			Map<String, IPersistent> objects = new HashMap<String, IPersistent>();
			for (Element e : elements) {
				objects.put(e.getAttribute("id"), create(e));
			}
			// fields first, so that sorted collections see the values their members compare by
			for (Element e : elements) {
				if (e.getTagName().equals("object")) {
					IPersistent obj = objects.get(e.getAttribute("id"));
					List<Field> free = fields(obj.getClass());
					for (Element f : children(e)) {
						Field field = null;
						for (Field candidate : free) {
							if (candidate.getName().equals(f.getAttribute("name"))) {
								field = candidate;
								break;
							}
						}
						if (field == null) {
							throw new IOException("No field " + f.getAttribute("name") + " in " + obj.getClass().getName());
						}
						free.remove(field);
						field.set(obj, readValue(f, objects));
					}
				}
			}
			for (Element e : elements) {
				if (!e.getTagName().equals("object")) {
					fill(objects.get(e.getAttribute("id")), children(e), objects);
				}
			}
			setRoot(objects.get(doc.getDocumentElement().getAttribute("root")));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Can't import XML: " + e, e);
		}
		commit();
	}

	@SuppressWarnings("unchecked")
	private void fill(IPersistent container, List<Element> items, Map<String, IPersistent> objects) throws Exception {
		for (int i = 0; i < items.size(); i++) {
			if (container instanceof KeyIndexImpl) {
				((KeyIndexImpl<Object>)container).put(readValue(items.get(i), objects), readValue(items.get(++i), objects));
			} else if (container instanceof FieldIndexImpl) {
				((FieldIndexImpl<Object>)container).put(readValue(items.get(i), objects));
			} else {
				((TableImpl<Object>)container).add(readValue(items.get(i), objects));
			}
		}
	}

	private IPersistent create(Element e) throws Exception {
		boolean unique = Boolean.parseBoolean(e.getAttribute("unique"));
		String tag = e.getTagName();
		if (tag.equals("table")) {
			return register(new TableImpl<Object>(Boolean.parseBoolean(e.getAttribute("sorted")), unique));
		} else if (tag.equals("index")) {
			return register(new KeyIndexImpl<Object>(unique));
		} else if (tag.equals("fieldindex")) {
			Class<?> cls = load(e.getAttribute("class"));
			return register(new FieldIndexImpl<Object>(cls, QueryImpl.field(cls, e.getAttribute("field")), unique));
		}
		Constructor<?> ctor = load(e.getAttribute("class")).getDeclaredConstructor();
		ctor.setAccessible(true);
		IPersistent obj = (IPersistent)ctor.newInstance();
		makePersistent(obj);
		return obj;
	}

	/**
	 * @return the objects reachable from the root, each made persistent, root first
	 */
	private List<IPersistent> collect() {
		List<IPersistent> result = new ArrayList<IPersistent>();
		Set<Integer> seen = new HashSet<Integer>();
		Deque<Object> queue = new LinkedList<Object>(); // takes null values
		if (root != null) {
			queue.add(root);
		}
		while (!queue.isEmpty()) {
			Object o = queue.poll();
			if (o instanceof IPersistent) {
				IPersistent obj = (IPersistent)o;
				if (seen.add(makePersistent(obj))) {
					result.add(obj);
					if (obj instanceof Container) {
						queue.addAll(((Container<?>)obj).members);
					} else {
						for (Field f : fields(obj.getClass())) {
							queue.add(get(f, obj));
						}
					}
				}
			} else if (o != null && o.getClass().isArray() && !o.getClass().getComponentType().isPrimitive()) {
				queue.addAll(Arrays.asList((Object[])o));
			}
		}
		return result;
	}

	private void writeObject(IPersistent obj, StringBuilder sb) throws IOException {
		String attrs = " id=\"" + obj.getOid() + "\"";
		if (obj instanceof Container) {
			Container<?> c = (Container<?>)obj;
			attrs += " unique=\"" + c.unique + "\"";
			String tag = "table";
			if (obj instanceof TableImpl) {
				attrs += " sorted=\"" + ((TableImpl<?>)obj).sorted + "\"";
			} else if (obj instanceof KeyIndexImpl) {
				tag = "index";
			} else {
				tag = "fieldindex";
				attrs += " class=\"" + escape(((FieldIndexImpl<?>)obj).cls.getName()) + "\" field=\""
						+ ((FieldIndexImpl<?>)obj).field.getName() + "\"";
			}
			sb.append('<').append(tag).append(attrs).append(">\n");
			for (int i = 0; i < c.members.size(); i++) {
				if (obj instanceof KeyIndexImpl) {
					writeValue(sb, "key", null, ((KeyIndexImpl<?>)obj).keys.get(i));
				}
				writeValue(sb, "member", null, c.members.get(i));
			}
			sb.append("</").append(tag).append(">\n");
		} else {
			sb.append("<object").append(attrs).append(" class=\"").append(escape(obj.getClass().getName())).append("\">\n");
			for (Field f : fields(obj.getClass())) {
				writeValue(sb, "field", f.getName(), get(f, obj));
			}
			sb.append("</object>\n");
		}
	}

	/**
	 * Writes <code>&lt;tag name type&gt;text&lt;/tag&gt;</code>; type is null, ref (the text is an
	 * object id), array (with the component class in "of" and one item element per element),
	 * serialized (Base64 of Java serialization) or the class of a date, enum, string, primitive
	 * wrapper.
	 */
	private void writeValue(StringBuilder sb, String tag, String name, Object v) throws IOException {
		sb.append('<').append(tag);
		if (name != null) {
			sb.append(" name=\"").append(name).append('"');
		}
		String type, text = "";
		if (v == null) {
			type = "null";
		} else if (v instanceof IPersistent) {
			type = "ref";
			text = String.valueOf(makePersistent((IPersistent)v));
		} else if (v.getClass().isArray()) {
			sb.append(" type=\"array\" of=\"").append(v.getClass().getComponentType().getName()).append("\">");
			for (int i = 0; i < Array.getLength(v); i++) {
				writeValue(sb, "item", null, Array.get(v, i));
			}
			sb.append("</").append(tag).append(">\n");
			return;
		} else if (v instanceof Date) {
			type = Date.class.getName();
			text = String.valueOf(((Date)v).getTime());
		} else if (v instanceof Enum) {
			type = ((Enum<?>)v).getDeclaringClass().getName();
			text = ((Enum<?>)v).name();
		} else if (WRAPPERS.contains(v.getClass().getName())) {
			type = v.getClass().getName();
			text = v.toString();
		} else if (v instanceof Serializable) {
			type = "serialized";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(v);
			out.close();
			text = Base64.getEncoder().encodeToString(bytes.toByteArray());
		} else {
			throw new IOException("Can't export a " + v.getClass().getName());
		}
		sb.append(" type=\"").append(escape(type)).append("\">").append(escape(text)).append("</").append(tag).append(">\n");
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object readValue(Element e, Map<String, IPersistent> objects) throws Exception {
		String type = e.getAttribute("type");
		String text = e.getTextContent();
		if (type.equals("null")) {
			return null;
		} else if (type.equals("ref")) {
			if (!objects.containsKey(text)) {
				throw new IOException("No object " + text);
			}
			return objects.get(text);
		} else if (type.equals("array")) {
			List<Element> items = children(e);
			Object array = Array.newInstance(load(e.getAttribute("of")), items.size());
			for (int i = 0; i < items.size(); i++) {
				Array.set(array, i, readValue(items.get(i), objects));
			}
			return array;
		} else if (type.equals("serialized")) {
			return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text))).readObject();
		} else if (type.equals(Date.class.getName())) {
			return new Date(Long.parseLong(text));
		} else if (type.equals("java.lang.String")) {
			return text;
		} else if (type.equals("java.lang.Character")) {
			return text.charAt(0);
		}
		Class cls = load(type);
		return cls.isEnum() ? Enum.valueOf(cls, text) : cls.getMethod("valueOf", String.class).invoke(null, text);
	}

	private static Class<?> load(String name) throws ClassNotFoundException {
		if (PRIMITIVES.containsKey(name)) {
			return PRIMITIVES.get(name);
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return Class.forName(name, false, loader != null ? loader : StorageImpl.class.getClassLoader());
	}

	/**
	 * @return the stored fields of a class and its superclasses below {@link Persistent}, made
	 *         accessible
	 */
	private static List<Field> fields(Class<?> cls) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Persistent.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					f.setAccessible(true);
					result.add(f);
				}
			}
		}
		return result;
	}

	private static Object get(Field f, Object obj) {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Element> children(Element e) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				result.add((Element)n);
			}
		}
		return result;
	}

	/**
	 * Escapes markup characters and line ends, so that text and attributes read back unchanged.
	 */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\t': sb.append("&#9;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
