public final class ItemKey {

	public short id;
	public byte kind;
	public ItemOptionTemplate info;
	private String cachedKey;

	public ItemKey() {
	}

	public ItemKey(final byte _kind, final short _value) {
		this.id = _value;
		this.info = GameMenuScreen.getInstance().optionTemplates[_kind];
	}

	/**
	 * Built once by replacing each "#" in info.name with id; a later change to id is not
	 * reflected.
	 */
	public final String getKey() {
		if (this.cachedKey == null) {
			this.cachedKey = MiscUtil.replaceAll(this.info.name, "#",
					new StringBuffer(String.valueOf(this.id)).toString());
		}

		return this.cachedKey;
	}
}
