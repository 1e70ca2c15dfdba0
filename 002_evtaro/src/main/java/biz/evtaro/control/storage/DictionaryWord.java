package biz.evtaro.control.storage;

/**
 * A word of the server's dictionary, known by its numeric id. Events carry words by id; the
 * storage holds the words met so far.
 */
public class DictionaryWord extends Entity {
	/**
	 * The word id.
	 */
	public long id;

	/**
	 * Creates the word with id 0, for the storage.
	 */
	public DictionaryWord() {
	}

	/**
	 * @param id the word id
	 */
	public DictionaryWord(long id) {
		this.id = id;
	}

	/**
	 * Orders words by id; any other entity by the order of {@link Entity}.
	 */
	@Override
	public int compareTo(Object o) {
		if (o instanceof DictionaryWord) {
			return Long.compare(id, ((DictionaryWord)o).id);
		}
		return super.compareTo(o);
	}

	/**
	 * @return the id in decimal
	 */
	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
