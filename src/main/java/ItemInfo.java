/*
 * Holds one item's state and answers questions about it. The state covers its template, its buy
 * and sell prices in several currencies, its list type, its upgrade level and its expiry. The
 * questions are which shop list the item belongs to, which equipment category it falls in, what
 * its upgrade cap is, and when it expires, shown either as a date or as a duration.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public final class ItemInfo {

	public ItemTemplate template;
	public int amount;
	public boolean bound;
	public int sellPriceYen;
	public long expireTime;
	public int durability;
	public int index;
	public int flags;
	public int buyPriceLockedGold;
	public int listType;
	public int upgrade;
	public int buyPriceCoins;
	public int buyPriceYen;
	public int quality;
	public int buyPriceGold;
	public int quantity;
	public int sellPriceCoins;
	public boolean locked;
	public Vector options;
	public EffectAnimation effect;

	/**
	 * Equipment means template types 0 through 11. Only types 0 to 9 fall in the category checks
	 * below.
	 */
	public final boolean isEquipment() {
		return this.template.type >= 0 && this.template.type <= 11;
	}

	/**
	 * Treats expireTime as epoch milliseconds shown in GMT+7. Hours and minutes are not
	 * zero-padded, so 9:05 shows as 9h5'. A value of 0 or less returns the fixed permanent text.
	 */
	public final String getDateText() {
		if (this.expireTime <= 0L) {
			return "vĩnh viễn";
		}
		final Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		cal.setTime(new Date(this.expireTime));
		final int hour = cal.get(Calendar.HOUR_OF_DAY);
		final int minute = cal.get(Calendar.MINUTE);
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months count from 0, so the + 1 turns January into 1.
		final int month = cal.get(Calendar.MONTH) + 1;
		final int year = cal.get(Calendar.YEAR);
		return new StringBuffer(String.valueOf(day)).append("/").append(month).append("/").append(year).append(" ")
				.append(hour).append("h").append(minute).append("'").toString();
	}

	/**
	 * Treats expireTime as a length in milliseconds and shows the whole count of the largest unit
	 * it reaches: 30 days, 7 days, 1 day, 1 hour or 1 minute. For example, 1,209,600,000 ms is
	 * 1,209,600 s; that is under 2,592,000 but at least 604,800, so the result is 2 weeks. Under
	 * 60 seconds the result is an empty string.
	 */
	public final String getDurationText() {
		if (this.expireTime <= 0L) {
			return "vĩnh viễn";
		} else if (this.expireTime / 1000L >= 2592000L) {
			return new StringBuffer(String.valueOf(this.expireTime / 1000L / 2592000L)).append(" ")
					.append(GameStrings.monthWord).toString();
		} else if (this.expireTime / 1000L >= 604800L) {
			return new StringBuffer(String.valueOf(this.expireTime / 1000L / 604800L)).append(" ")
					.append(GameStrings.weekWord).toString();
		} else if (this.expireTime / 1000L >= 86400L) {
			return new StringBuffer(String.valueOf(this.expireTime / 1000L / 86400L)).append(" ")
					.append(GameStrings.dayWord).toString();
		} else if (this.expireTime / 1000L >= 3600L) {
			return new StringBuffer(String.valueOf(this.expireTime / 1000L / 3600L)).append(" ")
					.append(GameStrings.hourWord).toString();
		} else {
			return this.expireTime / 1000L >= 60L ? new StringBuffer(String.valueOf(this.expireTime / 1000L / 60L))
					.append(" ").append(GameStrings.minuteWord).toString() : "";
		}
	}

	/**
	 * The list-type sets in this check and the shop checks below do not overlap, so an item
	 * matches at most one of them. Types such as 0, 1, 10 to 13 and 30 and up match none.
	 */
	public final boolean isOwnItem() {
		return this.listType == 5 || this.listType == 3 || this.listType == 4;
	}

	public final boolean isCoinShopItem() {
		// Coin shops are list types 2, 6, 8 and 16 through 29.
		return this.listType == 20 || this.listType == 21 || this.listType == 22 || this.listType == 23 || this.listType == 24
				|| this.listType == 25 || this.listType == 26 || this.listType == 27 || this.listType == 28 || this.listType == 29
				|| this.listType == 16 || this.listType == 17 || this.listType == 18 || this.listType == 19 || this.listType == 2
				|| this.listType == 6 || this.listType == 8;
	}

	public final boolean isYenShopItem() {
		return this.listType == 7 || this.listType == 9;
	}

	public final boolean isGoldShopItem() {
		return this.listType == 14;
	}

	public final boolean isLockedGoldShopItem() {
		return this.listType == 15;
	}

	// True when upgrade equals the cap for the template's level band (see getMaxUpgrade).
	public final boolean isMaxUpgrade() {
		return (this.template.level >= 1 && this.template.level < 20 && this.upgrade == 4)
				|| (this.template.level >= 20 && this.template.level < 40 && this.upgrade == 8)
				|| (this.template.level >= 40 && this.template.level < 60 && this.upgrade == 12)
				|| (this.template.level >= 60 && this.template.level < 70 && this.upgrade == 14)
				|| (this.template.level >= 70 && this.upgrade == 16);
	}

	/**
	 * Levels of 0 or below fall through to 16, the same as 70 and up. isMaxUpgrade is never true
	 * for those levels.
	 */
	public final int getMaxUpgrade() {
		if (this.template.level >= 1 && this.template.level < 20) {
			return 4;
		} else if (this.template.level >= 20 && this.template.level < 40) {
			return 8;
		} else if (this.template.level >= 40 && this.template.level < 60) {
			return 12;
		} else {
			return this.template.level >= 60 && this.template.level < 70 ? 14 : 16;
		}
	}

	/**
	 * Types 10 and 11 pass isEquipment but fall in none of the three category checks.
	 */
	public final boolean isEvenCategory() {
		return this.template.type == 0 || this.template.type == 2 || this.template.type == 4 || this.template.type == 6
				|| this.template.type == 8;
	}

	public final boolean isOddCategory() {
		return this.template.type == 3 || this.template.type == 5 || this.template.type == 7 || this.template.type == 9;
	}

	public final boolean isCategoryOne() {
		return this.template.type == 1;
	}
}
