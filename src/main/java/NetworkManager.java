/*
 * Turns server messages into client game state and opens the server connection. connect dials the
 * address from GameMidlet once; on later calls it starts an IpFetcher thread or, once
 * connectFailed is set, shows an alert. handleMessage switches on the message type, and for types
 * -30 and -28 on a second sub-command byte. It reads fields from msg.reader() in the exact order
 * the server writes them and stores them into the player from GameCharacter.getPlayer(), other
 * characters, monsters, drops, shop lists and the static tables of GameMenuScreen and TileMap. The
 * -28 sub-commands compare four table versions (data, map, skill, item) with the server, load
 * matching tables from Rms or request fresh ones, parse them with the read*Data methods and call
 * clientReady once all four versions agree. Job, skill and item template lookups in the other
 * branches go through tables these parsers fill, so those tables must be loaded before player, bag
 * or shop messages arrive.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class NetworkManager{
/**
 * Single shared instance, created lazily by getInstance. The action and task objects built here
 * (IpFetcher, ResetGameTask, SendActionTask and others) are given this instance as their argument.
 */
static private NetworkManager instance;
/**
 * Read by connect after the first dial: while false, each call starts an address fetch; once true,
 * each call only shows the failure alert. Nothing in this class sets it.
 */
public static boolean connectFailed;
// set once the configured address has been dialled; later attempts go through the IP list
static boolean dialled;

/**
 * The first call constructs the instance and each later call returns that same object.
 */
public static NetworkManager getInstance(){
	if (instance == null){
		instance = new NetworkManager();
	}
	return instance;
}

public final void connect()
{
	// Returns at once while NetworkClient reports an attempt in progress, so repeated calls cannot
	// start overlapping attempts and do not use up the single direct dial.
	if (NetworkClient.getInstance().connecting) return;
	if (!dialled){
		// Set before dialling, so any later call takes the fallback path whatever the outcome of
		// this attempt.
		dialled = true;
		NetworkClient.getInstance().connect("socket://" + GameMidlet.serverIp + ":" + GameMidlet.serverPort);
		return;
	}
	if (!connectFailed){
		// The address fetch runs on a new thread, so connect returns immediately. IpFetcher
		// receives this manager.
		new Thread(new IpFetcher(this)).start();
	} else{
		// Alert shown once connectFailed is true; its action is a ConnectFailedAction bound to
		// this manager.
		GameView.showAlert("Không thể kết nối. Xin kiểm tra đường truyền.", new ConnectFailedAction(this));
	}
}

public final void showNetworkLost(){
	// Alert for a dropped connection; its action is a ResetGameTask bound to this manager.
	GameView.showAlert("Rớt mạng", new ResetGameTask(this));
}

/**
 * Updates one ItemInfo the client already holds, using a type 35 message. A list type byte and an
 * unsigned index pick the item; then expiry, one price and, for equipment, quality and options are
 * read. The list type values match the listType fields set when handleMessage builds shop lists
 * (shop type), the bag (3), the box (4) and equipment (5).
 */
private static void readItemInfo(ByteMessage msg)
{
	try{
		byte listType = msg.reader().readByte();
		// readUnsignedByte yields 0..255, used directly as an array position. An index past the
		// end of the chosen array throws and ends the method in the catch below.
		int index = (msg.reader().readUnsignedByte());

		ItemInfo item = null;

		// Values 2, 6 to 9 and 14 to 29 select a shop array by position, 3 the bag or an open
		// panel, 4 the box and 5 the equipment. Any other value leaves item null, so the first
		// field write below throws into the catch.
		switch (listType){
		case 2:
			item = GameMenuScreen.shop2Items[index];
			break;

		case 6:
			item = GameMenuScreen.weaponShopItems[index];
			break;

		case 7:
			item = GameMenuScreen.lockedMedicineShopItems[index];
			break;

		case 8:
			item = GameMenuScreen.medicineShopItems[index];
			break;

		case 9:
			item = GameMenuScreen.lockedGroceryShopItems[index];
			break;

		case 14:
			item = GameMenuScreen.groceryShopItems[index];
			break;

		case 15:
			item = GameMenuScreen.shop15Items[index];
			break;

		case 16:
			item = GameMenuScreen.necklaceShopItems[index];
			break;

		case 17:
			item = GameMenuScreen.ringShopItems[index];
			break;

		case 18:
			item = GameMenuScreen.pendantShopItems[index];
			break;

		case 19:
			item = GameMenuScreen.charmShopItems[index];
			break;

		case 20:
			item = GameMenuScreen.hatShopItems[index];
			break;

		case 21:
			item = GameMenuScreen.shirtShopItems[index];
			break;

		case 22:
			item = GameMenuScreen.glovesShopItems[index];
			break;

		case 23:
			item = GameMenuScreen.pantsShopItems[index];
			break;

		case 24:
			item = GameMenuScreen.shoesShopItems[index];
			break;

		case 25:
			item = GameMenuScreen.shop25Items[index];
			break;

		case 26:
			item = GameMenuScreen.shop26Items[index];
			break;

		case 27:
			item = GameMenuScreen.shop27Items[index];
			break;

		case 28:
			item = GameMenuScreen.shop28Items[index];
			break;

		case 29:
			item = GameMenuScreen.shop29Items[index];
			break;

		case 3:
			// not in the bag: look through the item lists of the open panels
			if (GameCharacter.getPlayer().bag[index] != null){
				// An occupied bag slot wins outright; the panel searches below only run when the
				// slot is empty.
				item = GameCharacter.getPlayer().bag[index];
				break;
			}
			// The split and upgrade checks both run whether or not something was already found. If
			// both panel items carry this index, the upgrade item is the one kept.
			if (GameMenuScreen.splitItem != null && GameMenuScreen.splitItem.index == index)
				item = GameMenuScreen.splitItem;
			if (GameMenuScreen.upgradeItem != null && GameMenuScreen.upgradeItem.index == index)
				item = GameMenuScreen.upgradeItem;
			// The stone and trade loops run only while item is still null and stop at the first
			// element whose index matches; null arrays and null elements are skipped.
			if (item == null && GameMenuScreen.upgradeStones != null){
				for (int i = 0; i < GameMenuScreen.upgradeStones.length; i++)
					if (GameMenuScreen.upgradeStones[i] != null && GameMenuScreen.upgradeStones[i].index == index){
						item = GameMenuScreen.upgradeStones[i];
						break;
					}

			}
			if (item == null && GameMenuScreen.refineStones != null){
				for (int j = 0; j < GameMenuScreen.refineStones.length; j++)
					if (GameMenuScreen.refineStones[j] != null && GameMenuScreen.refineStones[j].index == index){
						item = GameMenuScreen.refineStones[j];
						break;
					}

			}
			if (item == null && GameMenuScreen.ownTradeItems != null){
				for (int k = 0; k < GameMenuScreen.ownTradeItems.length; k++)
					if (GameMenuScreen.ownTradeItems[k] != null && GameMenuScreen.ownTradeItems[k].index == index){
						item = GameMenuScreen.ownTradeItems[k];
						break;
					}

			}
			break;

		case 4:
			// Box and equipment are indexed directly. An empty slot yields null and the next
			// dereference ends the method in the catch.
			item = GameCharacter.getPlayer().box[index];
			break;

		case 5:
			item = GameCharacter.getPlayer().equipment[index];
			break;
		}
		// Expiry is the first field after the two header bytes for every list type, read before
		// the price.
		item.expireTime = msg.reader().readLong();

		// At most one price int follows, stored in the field that matches the item's kind. For the
		// player's own items the bound flag chooses the yen or coin sell price; for shop items the
		// shop's currency chooses the buy price field. If none of the five tests holds, no price
		// is read and the next bytes are taken as equipment data.
		if (item.isOwnItem()){
			if (item.bound)
				item.sellPriceYen = msg.reader().readInt();
			else
				item.sellPriceCoins = msg.reader().readInt();
		} else if (item.isCoinShopItem()){
			item.buyPriceCoins = msg.reader().readInt();
		} else if (item.isYenShopItem())
			item.buyPriceYen = msg.reader().readInt();
		else if (item.isGoldShopItem())
			item.buyPriceGold = msg.reader().readInt();
		else if (item.isLockedGoldShopItem())
			item.buyPriceLockedGold = msg.reader().readInt();
		// Only equipment carries quality and options; for other items nothing more is read.
		if (item.isEquipment()){
			item.quality = msg.reader().readByte();
			// A fresh Vector replaces any earlier options. Each option is a byte id and a short
			// value, read in constructor argument order. The inner catch absorbs the end-of-data
			// exception, so reaching the end of the message is the normal exit and the set refresh
			// below still runs.
			item.options = new Vector();
			// options are read until the message runs out
			try{
			while (true) item.options.addElement(new ItemOption(msg.reader().readByte(), msg.reader().readShort()));
        }catch(Exception ex1){}
		}
		// Only a change to an equipped item (list type 5) triggers a recomputation of the player's
		// set options.
		if (listType == 5)
			GameCharacter.getPlayer().refreshSetOptions();
	} catch (Exception e){
		// Failures such as an unknown list type, a bad index or a short message are printed here.
		// Fields already written to the item keep their new values.
		e.printStackTrace();
		System.out.println("Controller.requestItemInfo()");
	}
}

   /**
    * Entry point for each decoded message. The branches read fields strictly in wire order, so
    * adding, removing or reordering a read in any branch shifts how every later byte of that
    * message is read. A branch that returns early, for example when a character is not found or
    * the version check completes, skips the closing step log. An exception also skips it and lands
    * in the catch at the end.
    */
   public final void handleMessage(ByteMessage msg)
   {
     // Errors that GameView collected for the previous message are discarded before this one is
     // handled.
     GameView.sessionErrors.removeAllElements();
     GameView.logStep("SA1", 2);
     // Type -30 carries player and character state, and -28 carries login, character list and
     // table updates, each chosen by a second byte. The remaining types are single-purpose and
     // read their fields directly.
     try { switch (msg.type) {
       case -30:
         GameView.logStep("SA12", 2);
         // Sub-command byte for player and character state. Unknown values reach the default
         // branch and nothing more is read.
         switch (msg.reader().readByte()) {
         case 0: {
           GameView.logStep("SA21", 2);
           // Full player record. Other players, drops and open panels are cleared and the loading
           // target is set to 5 before any field is read; the target is raised to 50 at the end.
           GameMenuScreen.otherPlayers.removeAllElements();
           GameMenuScreen.drops.removeAllElements();
           GameMenuScreen.clearPanels();
           LoadingScreen.getInstance().targetProgress = 5;

           GameCharacter.getPlayer().charId = msg.reader().readInt();
           GameCharacter.getPlayer().questIndex = msg.reader().readByte();
           GameCharacter.getPlayer().gender = msg.reader().readByte();
           GameCharacter.getPlayer().appearance = msg.reader().readByte();
           GameCharacter.getPlayer().statusFlag = msg.reader().readByte();
           GameCharacter.getPlayer().name = msg.reader().readUTF();
           GameCharacter.getPlayer().faction = msg.reader().readByte();

           GameCharacter.getPlayer().maxHp = msg.reader().readShort();
           GameCharacter.getPlayer().hp = msg.reader().readShort();

           GameCharacter.getPlayer().maxMp = msg.reader().readShort();
           GameCharacter.getPlayer().mp = msg.reader().readShort();

           // Experience arrives as a long, and the cast keeps only its low 32 bits.
           GameCharacter.getPlayer().exp = (int) msg.reader().readLong();
           // this value is sent by the server but not used
           msg.reader().readInt();
           // Called after exp is stored. The experience-gain branch compares player.level before
           // and after this same call to detect a level-up.
           GameMenuScreen.setExpLevel(GameCharacter.getPlayer().exp, true);

           GameCharacter.getPlayer().speed = msg.reader().readShort();
           GameCharacter.getPlayer().attack = msg.reader().readShort();
           GameCharacter.getPlayer().defense = msg.reader().readShort();
           // The job byte indexes GameMenuScreen.jobs, which readSkillData builds. If skill data
           // is missing or the byte is out of range, the exception ends this branch and the rest
           // of the record is not applied.
           GameCharacter.getPlayer().job = GameMenuScreen.jobs[msg.reader().readByte()];

           GameCharacter.getPlayer().statPoints = msg.reader().readShort();

           // Four base stats, always in the order stats[0] to stats[3], followed by the unspent
           // skill point count.
           GameCharacter.getPlayer().stats[0] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[1] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[2] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[3] = msg.reader().readShort();

           GameCharacter.getPlayer().skillPoints = msg.reader().readShort();

           // Both skill lists are rebuilt from scratch. selectedSkill is kept if already set;
           // otherwise the first skill in the message becomes selected.
           GameCharacter.getPlayer().skills.removeAllElements();
           GameCharacter.getPlayer().activeSkills.removeAllElements();
           byte l = msg.reader().readByte();
           for (byte i = 0; i < l; i++) {
             // Skills.get resolves the id against the skills that readSkillData registered.
             Skill e = Skills.get(msg.reader().readShort());
             if (GameCharacter.getPlayer().selectedSkill == null) GameCharacter.getPlayer().selectedSkill = e;

             GameCharacter.getPlayer().skills.addElement(e);
             // A skill is active when its group kind is 1 or 2 and either the group has no point
             // cap (maxPoint 0) or the skill already has points; && binds tighter than ||.
             // Example: maxPoint 5 with point 0 gives false, while maxPoint 0 with point 0 gives
             // true. For each active skill whose group type is 0, GameService.selectSkill(0) is
             // called.
             if ((e.group.kind == 1 || e.group.kind == 2) && (e.group.maxPoint == 0 || e.group.maxPoint > 0 && e.point > 0)) {
               if (e.group.type == 0) GameService.getInstance().selectSkill(0);
               GameCharacter.getPlayer().activeSkills.addElement(e);
             }
           }

           GameCharacter.getPlayer().coins = msg.reader().readInt();
           GameCharacter.getPlayer().yen = msg.reader().readInt();
           GameCharacter.getPlayer().gold = msg.reader().readInt();

           // The bag size is an unsigned byte (0..255), then one record per slot. An equipment
           // slot takes 7 bytes: template short, bound, upgrade, locked and quantity short. Any
           // other item takes 6 bytes, and an empty slot takes only its 2-byte marker.
           GameCharacter.getPlayer().bag = new ItemInfo[msg.reader().readUnsignedByte()];

           // type16Count and type17Count are running totals of the quantities of template types 16
           // and 17. They are rebuilt here, and the bag-change branches later add to or subtract
           // from them.
           GameMenuScreen.type17Count = 0;
           GameMenuScreen.type16Count = 0;
           for (int j = 0; j < GameCharacter.getPlayer().bag.length; j++) {
             short s = msg.reader().readShort();
             // A template id of -1 marks an empty slot; no other bytes follow for it and the slot
             // stays null.
             if (s == -1)
               continue;
             GameCharacter.getPlayer().bag[j] = new ItemInfo();
             GameCharacter.getPlayer().bag[j].listType = 3;
             GameCharacter.getPlayer().bag[j].index = j;
             GameCharacter.getPlayer().bag[j].template = ItemTemplates.get(s);
             GameCharacter.getPlayer().bag[j].bound = msg.reader().readBoolean();

             // The upgrade byte exists only for equipment, so the template must be set before
             // isEquipment is asked and the next field read.
             if (GameCharacter.getPlayer().bag[j].isEquipment()){
               GameCharacter.getPlayer().bag[j].upgrade = msg.reader().readByte();
             }
             GameCharacter.getPlayer().bag[j].locked = msg.reader().readBoolean();
             GameCharacter.getPlayer().bag[j].quantity = msg.reader().readShort();
             if (GameCharacter.getPlayer().bag[j].template.type == 16){
               GameMenuScreen.type16Count += GameCharacter.getPlayer().bag[j].quantity;
             }
             if (GameCharacter.getPlayer().bag[j].template.type == 17)
               GameMenuScreen.type17Count += GameCharacter.getPlayer().bag[j].quantity;
           }
           // Exactly 12 equipment records are read: template short, upgrade byte and quality byte,
           // 4 bytes each.
           GameCharacter.getPlayer().equipment = new ItemInfo[12];
           try {
             // Parts are reset first, so a weapon, body or leg part not overwritten by slots 1, 2
             // or 6 keeps what resetParts left.
             GameCharacter.getPlayer().resetParts();
             for (int k = 0; k < GameCharacter.getPlayer().equipment.length; k++) {
               ItemTemplate template = ItemTemplates.get(msg.reader().readShort());
               // The slot comes from the template's type, not from the loop counter, so records
               // may arrive in any order. A type of 12 or more, or an unknown template id, throws;
               // the empty catch then ends the loop and the remaining slots stay null.
               byte slot = template.type;
               GameCharacter.getPlayer().equipment[slot] = new ItemInfo();
               GameCharacter.getPlayer().equipment[slot].index = slot;
               GameCharacter.getPlayer().equipment[slot].listType = 5;
               GameCharacter.getPlayer().equipment[slot].template = template;
               // Equipped items are always marked bound.
               GameCharacter.getPlayer().equipment[slot].bound = true;
               GameCharacter.getPlayer().equipment[slot].upgrade = msg.reader().readByte();
               GameCharacter.getPlayer().equipment[slot].quality = msg.reader().readByte();

               // Slot 1 sets weaponPart, slot 2 bodyPart and slot 6 legPart from the template's
               // partId; other slots change no part here.
               if (slot == 1) {
                 GameCharacter.getPlayer().weaponPart = GameCharacter.getPlayer().equipment[slot].template.partId;
               }
               else if (slot == 2) {
                 GameCharacter.getPlayer().bodyPart = GameCharacter.getPlayer().equipment[slot].template.partId;
               }
               else if (slot == 6) {
                 GameCharacter.getPlayer().legPart = GameCharacter.getPlayer().equipment[slot].template.partId;
               }
             }
           } catch (Exception e) {
           }
           // State 4 and loading target 50 are set even when the equipment loop stopped early,
           // because its catch is empty.
           GameCharacter.getPlayer().state = 4;
           LoadingScreen.getInstance().targetProgress = 50;
           System.out.println("Get player info done");
           break;
         }
         case 1:
           GameView.logStep("SA13", 2);

           // readParams consumes its own fields from msg first, so the stats that follow start
           // right after them.
           GameCharacter.getPlayer().readParams(msg);

           GameCharacter.getPlayer().stats[0] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[1] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[2] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[3] = msg.reader().readShort();

           GameCharacter.getPlayer().playEffect(61);

           GameCharacter.getPlayer().job = GameMenuScreen.jobs[msg.reader().readByte()];

           GameCharacter.getPlayer().skillPoints = msg.reader().readShort();

           GameCharacter.getPlayer().statPoints = msg.reader().readShort();

           // The skill list is emptied and selectedSkill cleared; this sub-command carries no
           // skills of its own.
           GameCharacter.getPlayer().skills.removeAllElements();

           GameCharacter.getPlayer().selectedSkill = null;
           break;
         case 2: {
           GameView.logStep("SA14", 2);

           GameCharacter.getPlayer().readParams(msg);

           GameCharacter.getPlayer().skillPoints = msg.reader().readShort();

           GameCharacter.getPlayer().skills.removeAllElements();
           GameCharacter.getPlayer().activeSkills.removeAllElements();
           // Skill count, then the skill ids, as in the full record.
           byte l = msg.reader().readByte();
           for (byte i = 0; i < l; i++) {
             Skill e = Skills.get(msg.reader().readShort());
             // Keeps the selection within its skill group. When a skill of the selected skill's
             // group arrives, it replaces selectedSkill. Example: the selected skill is in group G
             // at point 1 and the list holds G at point 2, so the selection moves to the new
             // object. With no selection, the first skill is taken.
             if (GameCharacter.getPlayer().selectedSkill == null)
               GameCharacter.getPlayer().selectedSkill = e;
             else if (e.group.equals(GameCharacter.getPlayer().selectedSkill.group))
               GameCharacter.getPlayer().selectedSkill = e;
             GameCharacter.getPlayer().skills.addElement(e);
             if ((e.group.kind == 1 || e.group.kind == 2) && (e.group.maxPoint == 0 || e.group.maxPoint > 0 && e.point > 0)) {
               if (e.group.type == 0) GameService.getInstance().selectSkill(0);
               GameCharacter.getPlayer().activeSkills.addElement(e);
             }
           }

           // Resets the menu selection, clears both soft keys and rebuilds the view around the new
           // skill list.
           GameMenuScreen.lastSelectedIndex = -1;

           GameMenuScreen.getInstance().rightSoftKey = null;
           GameMenuScreen.getInstance().leftSoftKey = null;
           GameMenuScreen.getInstance().refreshView();
           break;
         }
         case 3:
           GameView.logStep("SA22", 2);

           GameCharacter.getPlayer().readParams(msg);

           // Same 32-bit narrowing of experience as in the full record, followed by the level
           // update.
           GameCharacter.getPlayer().exp = (int) msg.reader().readLong();
           GameMenuScreen.setExpLevel(GameCharacter.getPlayer().exp, true);

           GameCharacter.getPlayer().skillPoints = msg.reader().readShort();

           GameCharacter.getPlayer().statPoints = msg.reader().readShort();

           GameCharacter.getPlayer().stats[0] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[1] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[2] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[3] = msg.reader().readShort();
           break;
         case 4:
           GameView.logStep("SA23", 2);
           // Coins, yen and gold are absolute balances that replace the stored values; current HP
           // and MP follow.
           GameCharacter.getPlayer().coins = msg.reader().readInt();
           GameCharacter.getPlayer().yen = msg.reader().readInt();
           GameCharacter.getPlayer().gold = msg.reader().readInt();

           GameCharacter.getPlayer().hp = msg.reader().readShort();

           GameCharacter.getPlayer().mp = msg.reader().readShort();
           break;
         case 5:
           GameView.logStep("SA24", 2);
           // Only current HP changes. Menu items are refreshed unless the self panel is open;
           // sub-command 6 does the same for MP.
           GameCharacter.getPlayer().hp = msg.reader().readShort();
           if (!GameMenuScreen.selfPanelOpen)
             GameMenuScreen.getInstance().refreshMenuItems();
           break;
         case 6:
           GameView.logStep("SA25", 2);
           GameCharacter.getPlayer().mp = msg.reader().readShort();
           if (!GameMenuScreen.selfPanelOpen)
             GameMenuScreen.getInstance().refreshMenuItems();
           break;
         case 7: {
           // Updates a character already in view. If findById returns null, handleMessage returns
           // and the rest of this message is ignored.
           GameCharacter ch3 = GameCharacter.findById(msg.reader().readInt());
           if (ch3 == null)
             return;
           ch3.job = GameMenuScreen.jobs[msg.reader().readByte()];

           ch3.gender = msg.reader().readByte();
           ch3.appearance = msg.reader().readByte();
           ch3.name = msg.reader().readUTF();

           ch3.hp = msg.reader().readShort();
           ch3.maxHp = msg.reader().readShort();
           ch3.level = msg.reader().readByte();

           ch3.weaponPart = msg.reader().readShort();
           ch3.bodyPart = msg.reader().readShort();
           ch3.legPart = msg.reader().readShort();

           // A part value of -1 is not kept; the matching reset*Part method is called instead.
           if (ch3.weaponPart == -1) ch3.resetWeaponPart();
           if (ch3.bodyPart == -1) ch3.resetBodyPart();
           if (ch3.legPart == -1) ch3.resetLegPart();

           ch3.posX = msg.reader().readShort();
           ch3.posY = msg.reader().readShort();

           ch3.attack = msg.reader().readShort();
           ch3.defense = msg.reader().readShort();
           break;
         }
         // Sub-commands 8 to 14 update another character in smaller pieces. 8 sends HP and max HP,
         // 9 adds the level, and 10 to 12 add attack, defense and one of the weapon, body or leg
         // parts. 13 sends HP, max HP, attack and defense, and 14 sends HP only. Each one returns
         // when the character is not found.
         case 8: {
           GameView.logStep("SA26", 2);

           GameCharacter ch = GameCharacter.findById(msg.reader().readInt());
           if (ch == null)
             return;
           ch.hp = msg.reader().readShort();
           ch.maxHp = msg.reader().readShort();
           break;
         }
         case 9: {
           GameView.logStep("SA27", 2);
           GameCharacter ch2 = GameCharacter.findById(msg.reader().readInt());
           if (ch2 == null)
             return;
           ch2.hp = msg.reader().readShort();
           ch2.maxHp = msg.reader().readShort();

           ch2.level = msg.reader().readByte();
           break;
         }
         case 10: {
           GameView.logStep("SA28", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           ch1.maxHp = msg.reader().readShort();

           ch1.attack = msg.reader().readShort();
           ch1.defense = msg.reader().readShort();

           ch1.weaponPart = msg.reader().readShort();
           if (ch1.weaponPart == -1) ch1.resetWeaponPart();
           break;
         }
         case 11: {
           GameView.logStep("SA29", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           ch1.maxHp = msg.reader().readShort();

           ch1.attack = msg.reader().readShort();
           ch1.defense = msg.reader().readShort();

           ch1.bodyPart = msg.reader().readShort();
           if (ch1.bodyPart == -1) ch1.resetBodyPart();
           break;
         }
         case 12: {
           GameView.logStep("SA30", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           ch1.maxHp = msg.reader().readShort();

           ch1.attack = msg.reader().readShort();
           ch1.defense = msg.reader().readShort();

           ch1.legPart = msg.reader().readShort();
           if (ch1.legPart == -1) ch1.resetLegPart();
           break;
         }
         case 13: {
           GameView.logStep("SA31", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           ch1.maxHp = msg.reader().readShort();

           ch1.attack = msg.reader().readShort();
           ch1.defense = msg.reader().readShort();
           break;
         }
         case 14: {
           GameView.logStep("SA32", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           break;
         }
         // Sets HP, max HP and position, puts the character into state 1 and attaches effect 20 to
         // it.
         case 15: {
           GameView.logStep("SA33", 2);

           GameCharacter ch1 = GameCharacter.findById(msg.reader().readInt());
           if (ch1 == null)
             return;
           ch1.hp = msg.reader().readShort();
           ch1.maxHp = msg.reader().readShort();

           ch1.posX = msg.reader().readShort();
           ch1.posY = msg.reader().readShort();

           ch1.state = 1;

           Effect.spawnAttached(20, ch1);
           break;
         }
         case 16:
           GameView.logStep("SA15", 2);
           // readParams first, then free stat points and the four stats.
           GameCharacter.getPlayer().readParams(msg);

           GameCharacter.getPlayer().statPoints = msg.reader().readShort();

           GameCharacter.getPlayer().stats[0] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[1] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[2] = msg.reader().readShort();
           GameCharacter.getPlayer().stats[3] = msg.reader().readShort();
           break;
         case 18:
           GameView.logStep("SA16", 2);
           GameCharacter.getPlayer().handleDeath();
           break;
         case 19:
           GameView.logStep("SA17", 2);
           GameCharacter.getPlayer().revive();
           break;
         case 20: {
           GameView.logStep("SA18", 2);
           // The amount moves between carried and stored coins: 20 stores and 21 withdraws.
           // Example for 20: coins 500, stored 0 and amount 200 give coins 300 and stored 200.
           int i1 = msg.reader().readInt();
           GameCharacter.getPlayer().coins -= i1;
           GameCharacter.getPlayer().storedCoins += i1;
           break;
         }
         case 21: {
           GameView.logStep("SA19", 2);
           int i1 = msg.reader().readInt();
           GameCharacter.getPlayer().storedCoins -= i1;
           GameCharacter.getPlayer().coins += i1;
           break;
         }
         case 23: {
           GameView.logStep("SA20", 2);

           // Empties the bag slot named by the first byte, then learns the skill whose id follows.
           // The skill joins activeSkills by the same test as in the full record.
           GameCharacter.getPlayer().bag[msg.reader().readByte()] = null;
           Skill e = Skills.get(msg.reader().readShort());
           GameCharacter.getPlayer().skills.addElement(e);
           if ((e.group.kind == 1 || e.group.kind == 2) && (e.group.maxPoint == 0 || e.group.maxPoint > 0 && e.point > 0)) {
             if (e.group.type == 0) GameService.getInstance().selectSkill(0);
             GameCharacter.getPlayer().activeSkills.addElement(e);
           }

           GameMenuScreen.getInstance().rightSoftKey = null;
           GameMenuScreen.getInstance().leftSoftKey = null;
           GameMenuScreen.getInstance().refreshView();
           break;
         }
         case 24:
           GameView.logStep("SA34", 2);
           // Java evaluates constructor arguments left to right, so the reads happen in argument
           // order: template byte, two ints and a short. The update branches store those same
           // three values as startTime, duration and rate.
           GameCharacter.getPlayer().buffs.addElement(new Buff(msg.reader().readByte(), msg.reader().readInt(), msg.reader().readInt(), msg.reader().readShort()));

           if (!GameMenuScreen.selfPanelOpen)
             GameMenuScreen.getInstance().refreshMenuItems();
           break;
         case 25: {
           GameView.logStep("SA35", 2);
           // b is the new template index; only values 0 to 4 lead to an update.
           byte b = msg.reader().readByte();

           // Finds the first buff whose current template id is in 0..4 and gives it template b
           // plus a new start time, duration and rate. If b is outside 0..4 or no buff matches,
           // those three fields are not read. Example: buffs with template ids 7 and 2 and b = 3:
           // the first is skipped and the second becomes template 3.
           for (int k = 0; k < GameCharacter.getPlayer().buffs.size(); k++) {
             Buff h = (Buff)GameCharacter.getPlayer().buffs.elementAt(k);
             if ((b < 0) || (b > 4) || (h.template.id < 0) || (h.template.id > 4))
               continue;
             h.template = Buff.templates[b];
             h.startTime = msg.reader().readInt();
             h.duration = msg.reader().readInt();
             h.rate = msg.reader().readShort();
             break;
           }

           if (!GameMenuScreen.selfPanelOpen)
             GameMenuScreen.getInstance().refreshMenuItems();
           break;
         }
         case 26: {
           GameView.logStep("SA36", 2);
           byte b = msg.reader().readByte();

           // Removes the first buff whose template id is in 0..4. The new HP and MP are read, and
           // the end-of-effect message queued, only when b is in 0..4.
           for (int k = 0; k < GameCharacter.getPlayer().buffs.size(); k++) {
             Buff h = (Buff)GameCharacter.getPlayer().buffs.elementAt(k);
             if ((b < 0) || (b > 4) || (h.template.id < 0) || (h.template.id > 4))
               continue;
             GameCharacter.getPlayer().buffs.removeElementAt(k);
             break;
           }

           if ((b >= 0) && (b <= 4)) {
             GameCharacter.getPlayer().hp = msg.reader().readShort();
             GameCharacter.getPlayer().mp = msg.reader().readShort();
             MessageQueue.enqueue(GameStrings.foodEffectDoneMsg);
           }
           break;
         }
         case 27: {
           GameView.logStep("SA344", 2);
           // Sub-commands 27 to 29 repeat 24 to 26 for another character found by id. 29 reads HP
           // and MP but queues no message.
           GameCharacter ch2 = GameCharacter.findById(msg.reader().readInt());
           if (ch2 == null) return;
           ch2.buffs.addElement(new Buff(msg.reader().readByte(), msg.reader().readInt(), msg.reader().readInt(), msg.reader().readShort()));
           break;
         }
         case 28: {
           GameView.logStep("SA355", 2);
           GameCharacter ch2 = GameCharacter.findById(msg.reader().readInt());
           if (ch2 == null) return;
           byte b = msg.reader().readByte();

           for (int k = 0; k < ch2.buffs.size(); k++) {
             Buff h = (Buff)ch2.buffs.elementAt(k);
             if ((b < 0) || (b > 4) || (h.template.id < 0) || (h.template.id > 4))
               continue;
             h.template = Buff.templates[b];
             h.startTime = msg.reader().readInt();
             h.duration = msg.reader().readInt();
             h.rate = msg.reader().readShort();
             break;
           }
           break;
         }
         case 29: {
           GameView.logStep("SA366", 2);
           GameCharacter ch2 = GameCharacter.findById(msg.reader().readInt());
           if (ch2 == null) return;
           byte b = msg.reader().readByte();

           for (int k = 0; k < ch2.buffs.size(); k++) {
             Buff h = (Buff)ch2.buffs.elementAt(k);
             if ((b < 0) || (b > 4) || (h.template.id < 0) || (h.template.id > 4))
               continue;
             ch2.buffs.removeElementAt(k);
             break;
           }

           if ((b >= 0) && (b <= 4)) {
             ch2.hp = msg.reader().readShort();
             ch2.mp = msg.reader().readShort();
           }
           break;
         }
         default:
           break;
         }
         break;
       case -28:
         GameView.logStep("SA6", 2);
         switch (msg.reader().readByte()) {
         case 1: {
           GameView.logStep("SA7", 2);
           // The arrays are created with length 3 whatever the count, so entries beyond count stay
           // null or zero, and the selection resets to the first slot. Lists and the player
           // instance are reset before any entry is read.
           byte count = msg.reader().readByte();
           System.out.println("Receive Char List Size=" + count);
           MenuScreen screen = MenuScreen.getInstance();
           screen.names = new String[3];
           screen.levels = new int[3];
           screen.legs = new int[3];
           screen.bodies = new int[3];
           screen.heads = new int[3];
           screen.classIds = new int[3];
           screen.clanNames = new String[3];
           screen.genders = new byte[3];
           screen.selected = 0;
           GameMenuScreen.clearLists();
           GameCharacter.resetInstance();
           for (byte i = 0; i < count; i++) {
             // Per character: gender, name, clan name, class, level, then the head, body and leg
             // part shorts.
             MenuScreen.getInstance().genders[i] = msg.reader().readByte();
             MenuScreen.getInstance().names[i] = msg.reader().readUTF();
             MenuScreen.getInstance().clanNames[i] = msg.reader().readUTF();
             MenuScreen.getInstance().classIds[i] = msg.reader().readByte();
             MenuScreen.getInstance().levels[i] = msg.reader().readByte();
             MenuScreen.getInstance().heads[i] = msg.reader().readShort();
             MenuScreen.getInstance().bodies[i] = msg.reader().readShort();
             MenuScreen.getInstance().legs[i] = msg.reader().readShort();
             // -1 means the default part for the gender
             if (MenuScreen.getInstance().heads[i] == -1) {
               MenuScreen.getInstance().heads[i] = 15;
             }
             // The body and leg defaults depend on gender: 10 and 9 for gender 0, 1 and 0 for any
             // other gender. The head default of 15 does not depend on gender. Example: gender 1
             // sent with all three parts -1 ends with head 15, body 1 and legs 0.
             if (MenuScreen.getInstance().bodies[i] == -1) {
               if (MenuScreen.getInstance().genders[i] == 0) {
                 MenuScreen.getInstance().bodies[i] = 10;
               } else {
                 MenuScreen.getInstance().bodies[i] = 1;
               }
             }
             if (MenuScreen.getInstance().legs[i] == -1) {
               if (MenuScreen.getInstance().genders[i] == 0) {
                 MenuScreen.getInstance().legs[i] = 9;
               } else {
                 MenuScreen.getInstance().legs[i] = 0;
               }
             }
           }
           // The list screen is shown and repainted only after all entries are read.
           MenuScreen.getInstance().show();
           GameView.refreshScreen();
           break;
         }
         case 4:
           GameView.logStep("SA8", 2);

           // Four server version bytes in fixed order. The client versions are set by the
           // read*Data parsers from the first byte of each table they read.
           GameMenuScreen.serverDataVersion = msg.reader().readByte();

           GameMenuScreen.serverMapVersion = msg.reader().readByte();

           GameMenuScreen.serverSkillVersion = msg.reader().readByte();

           GameMenuScreen.serverItemVersion = msg.reader().readByte();

           System.out.println("****** DATA VERSION: Server " + GameMenuScreen.serverDataVersion + " Client " + GameMenuScreen.clientDataVersion);
           System.out.println("****** MAP VERSION: Server " + GameMenuScreen.serverMapVersion + " Client " + GameMenuScreen.clientMapVersion);
           System.out.println("****** SKILL VERSION: Server " + GameMenuScreen.serverSkillVersion + " Client " + GameMenuScreen.clientSkillVersion);
           System.out.println("****** ITEM VERSION: Server " + GameMenuScreen.serverItemVersion + " Client " + GameMenuScreen.clientItemVersion);

           // For each table, a version mismatch requests a fresh copy, and a match parses the
           // cached Rms record. If loading or parsing throws, the client version is forced to -1
           // and a fresh copy requested, so the all-equal test below fails unless the server also
           // sent -1.
           if (GameMenuScreen.serverDataVersion != GameMenuScreen.clientDataVersion) {
             GameService.getInstance().requestDataUpdate();
           }
           else {
             try {
               DataInputStream dat = new DataInputStream(new ByteArrayInputStream(Rms.load("data")));
               readDataTables(dat);
             }
             catch (Exception e) {
               GameMenuScreen.clientDataVersion = -1;
               GameService.getInstance().requestDataUpdate();
             }
           }

           if (GameMenuScreen.serverMapVersion != GameMenuScreen.clientMapVersion) {
             GameService.getInstance().requestMapUpdate();
           }
           else {
             try {
               DataInputStream dat = new DataInputStream(new ByteArrayInputStream(Rms.load("map")));
               readMapData(dat);
             }
             catch (Exception e) {
               GameMenuScreen.clientMapVersion = -1;
               GameService.getInstance().requestMapUpdate();
             }
           }

           if (GameMenuScreen.serverSkillVersion != GameMenuScreen.clientSkillVersion) {
             GameService.getInstance().requestSkillUpdate();
           }
           else {
             try {
               DataInputStream dat = new DataInputStream(new ByteArrayInputStream(Rms.load("skill")));
               readSkillData(dat);
             }
             catch (Exception e) {
               GameMenuScreen.clientSkillVersion = -1;
               GameService.getInstance().requestSkillUpdate();
             }
           }

           if (GameMenuScreen.serverItemVersion != GameMenuScreen.clientItemVersion) {
             GameService.getInstance().requestItemUpdate();
           }
           else {
             try {
               DataInputStream dat = new DataInputStream(new ByteArrayInputStream(Rms.load("item")));
               readItemData(dat);
             }
             catch (Exception e) {
               GameMenuScreen.clientItemVersion = -1;
               GameService.getInstance().requestItemUpdate();
             }
           }

           // When nothing needed updating, the tables are reloaded and clientReady is sent here.
           // Otherwise each update reply (sub-commands 5 to 8) repeats this test, so clientReady
           // comes from whichever reply makes the last version match. Example: data and item are
           // stale; after the data reply the item versions still differ, and after the item reply
           // all four match.
           if ((GameMenuScreen.serverDataVersion == GameMenuScreen.clientDataVersion) && (GameMenuScreen.serverMapVersion == GameMenuScreen.clientMapVersion) && (GameMenuScreen.serverSkillVersion == GameMenuScreen.clientSkillVersion) && (GameMenuScreen.serverItemVersion == GameMenuScreen.clientItemVersion))
           {
             GameMenuScreen.getInstance().reloadData();
             GameMenuScreen.getInstance().reloadMap();
             GameMenuScreen.getInstance().reloadSkills();
             GameService.getInstance().clientReady();
             return;
           }
           break;
         case 5: {
           System.out.println("GET UPDATE_DATA " + msg.reader().available() + " bytes");

           // mark and reset rewind the reader to the payload start, so the same bytes are both
           // parsed and copied into Rms. The read limit of 100000 bounds how far parsing may go
           // while reset still works.
           msg.reader().mark(100000);
           readDataTables(msg.reader());
           msg.reader().reset();

           // After reset, the remaining payload, including its leading version byte, is copied
           // with readFully and saved as the record that the version branch later parses. The
           // separate one-byte record holds the version parsed from that payload.
           byte[] ab = new byte[msg.reader().available()];
           msg.reader().readFully(ab);
           Rms.save("data", ab);
           Rms.save("dataVersion", new byte[] { GameMenuScreen.clientDataVersion });

           if ((GameMenuScreen.serverDataVersion == GameMenuScreen.clientDataVersion) && (GameMenuScreen.serverMapVersion == GameMenuScreen.clientMapVersion) && (GameMenuScreen.serverSkillVersion == GameMenuScreen.clientSkillVersion) && (GameMenuScreen.serverItemVersion == GameMenuScreen.clientItemVersion))
           {
             GameMenuScreen.getInstance().reloadData();
             GameMenuScreen.getInstance().reloadMap();
             GameMenuScreen.getInstance().reloadSkills();
             GameService.getInstance().clientReady();
             return;
           }
           break;
         }
         case 6: {
           // Same parse-then-store sequence for the map tables, saved under map and mapVersion;
           // sub-commands 7 and 8 do the same for skill and item.
           System.out.println("GET UPDATE_MAP " + msg.reader().available() + " bytes");

           msg.reader().mark(100000);
           readMapData(msg.reader());
           msg.reader().reset();

           byte[] ab = new byte[msg.reader().available()];
           msg.reader().readFully(ab);
           Rms.save("map", ab);
           Rms.save("mapVersion", new byte[] { GameMenuScreen.clientMapVersion });

           if ((GameMenuScreen.serverDataVersion == GameMenuScreen.clientDataVersion) && (GameMenuScreen.serverMapVersion == GameMenuScreen.clientMapVersion) && (GameMenuScreen.serverSkillVersion == GameMenuScreen.clientSkillVersion) && (GameMenuScreen.serverItemVersion == GameMenuScreen.clientItemVersion))
           {
             GameMenuScreen.getInstance().reloadData();
             GameMenuScreen.getInstance().reloadMap();
             GameMenuScreen.getInstance().reloadSkills();
             GameService.getInstance().clientReady();
             return;
           }
           break;
         }
         case 7: {
           System.out.println("GET UPDATE_SKILL " + msg.reader().available() + " bytes");

           msg.reader().mark(100000);
           readSkillData(msg.reader());
           msg.reader().reset();

           byte[] ab = new byte[msg.reader().available()];
           msg.reader().readFully(ab);
           Rms.save("skill", ab);
           Rms.save("skillVersion", new byte[] { GameMenuScreen.clientSkillVersion });
           if ((GameMenuScreen.serverDataVersion == GameMenuScreen.clientDataVersion) && (GameMenuScreen.serverMapVersion == GameMenuScreen.clientMapVersion) && (GameMenuScreen.serverSkillVersion == GameMenuScreen.clientSkillVersion) && (GameMenuScreen.serverItemVersion == GameMenuScreen.clientItemVersion))
           {
             GameMenuScreen.getInstance().reloadData();
             GameMenuScreen.getInstance().reloadMap();
             GameMenuScreen.getInstance().reloadSkills();
             GameService.getInstance().clientReady();
             return;
           }
           break;
         }
         case 8: {
           System.out.println("GET UPDATE_ITEM " + msg.reader().available() + " bytes");

           msg.reader().mark(100000);
           readItemData(msg.reader());
           msg.reader().reset();

           byte[] ab = new byte[msg.reader().available()];
           msg.reader().readFully(ab);
           Rms.save("item", ab);
           Rms.save("itemVersion", new byte[] { GameMenuScreen.clientItemVersion });

           if ((GameMenuScreen.serverDataVersion == GameMenuScreen.clientDataVersion) && (GameMenuScreen.serverMapVersion == GameMenuScreen.clientMapVersion) && (GameMenuScreen.serverSkillVersion == GameMenuScreen.clientSkillVersion) && (GameMenuScreen.serverItemVersion == GameMenuScreen.clientItemVersion))
           {
             GameMenuScreen.getInstance().reloadData();
             GameMenuScreen.getInstance().reloadMap();
             GameMenuScreen.getInstance().reloadSkills();
             GameService.getInstance().clientReady();
             return;
           }
           break;
         }
         case 9:
           GameView.logStep("SA11", 2);
           break;
         case 11: {
           GameView.logStep("SA9", 2);
           byte index = msg.reader().readByte();
           // Images for one monster template: the template index, an image count, then each image
           // as a byte block from MiscUtil.readBytes. Enemy.templates must already be filled by
           // readMapData.
           Enemy.templates[index].images = new Image[msg.reader().readByte()];
           for (int i = 0; i < Enemy.templates[index].images.length; i++) {
             // A block that fails to decode leaves a null entry, since loadImage returns null
             // instead of throwing.
             Enemy.templates[index].images[i] = loadImage(MiscUtil.readBytes(msg));
           }
           break;
         }
         case 12:
           GameView.logStep("SA10", 2);
           break;
         default:
           break;
         }
         break;
       case -26:
         GameView.logStep("SA2", 2);
         // Type -26 shows the text through GameView.showMessage. Type -25 queues it in
         // MessageQueue with the value 50 and the default font.
         GameView.showMessage(msg.reader().readUTF());
         break;
       case -25:
         GameView.logStep("SA3", 2);

         MessageQueue.enqueue(msg.reader().readUTF(), (byte)50, Fonts.defaultFont);
         break;
       case -24: {
         GameView.logStep("SA75", 2);
         // Entering a map: lists and warps are cleared. Map id, tile set, mode, name and zone are
         // read before any resource is opened, because the resource paths depend on them.
         GameMenuScreen.clearLists();
         TileMap.warps.removeAllElements();

         TileMap.mapId = msg.reader().readByte();
         TileMap.tileSetId = msg.reader().readByte();
         TileMap.mode = msg.reader().readByte();
         TileMap.mapName = msg.reader().readUTF();
         TileMap.currentZone = msg.reader().readByte();

         // Tile graphics are resources named after the tile set id; for example, tile set 3 loads
         // /t/3.png and /t/mini_3.png.
         TileMap.tileImage = Image.createImage("/t/" + TileMap.tileSetId + ".png");
         TileMap.miniTileImage = Image.createImage("/t/mini_" + TileMap.tileSetId + ".png");

         GameView.logStep("SA75x1", 2);
         try {
           // The layout comes from the resource /map/<mapId>: one byte of width, one byte of
           // height, then width*height tile bytes. Example: width 20 and height 15 give 300 tile
           // bytes after the two header bytes. A failure here is only printed, and decoding of the
           // message goes on.
           InputStream in = getClass().getResourceAsStream("/map/" + TileMap.mapId);
           TileMap.mapWidth = (char)in.read();
           TileMap.mapHeight = (char)in.read();
           // temp is sized by the bytes still unread after the header; the loop fills the first
           // width*height entries, and mapFlags gets the same length as temp.
           char[] temp = new char[in.available()];
           for (int j = 0; j < TileMap.mapWidth * TileMap.mapHeight; j++) {
             temp[j] = (char)in.read();
           }
           TileMap.mapData = temp;
           TileMap.mapFlags = new int[temp.length];
           in.close();
         } catch (Exception e) {
           e.printStackTrace();
         }

         GameView.logStep("SA75x2", 2);

         // The arrival position is also stored as the spawn point.
         GameCharacter.getPlayer().posX = GameCharacter.getPlayer().spawnX = msg.reader().readShort();

         GameView.logStep("SA75x3", 2);

         GameCharacter.getPlayer().posY = GameCharacter.getPlayer().spawnY = msg.reader().readShort();

         GameView.logStep("SA75x4", 2);

         byte warpCount = msg.reader().readByte();
         for (int k = 0; k < warpCount; k++) {
           // Warp, monster, NPC and drop records each follow a signed count byte. The constructor
           // reads happen in argument order, because Java evaluates arguments left to right.
           TileMap.warps.addElement(new Waypoint(msg.reader().readShort(), msg.reader().readShort(), msg.reader().readShort(), msg.reader().readShort()));
         }

         GameView.logStep("SA75x5", 2);

         byte monsterCount = msg.reader().readByte();
         for (byte i = 0; i < monsterCount; i++) {
           // The loop index is passed first. Later branches find a monster with elementAt on an
           // unsigned byte, so that byte is a position in this vector.
           GameMenuScreen.monsters.addElement(new Enemy(i, msg.reader().readByte(), 0, msg.reader().readInt(), msg.reader().readShort(), msg.reader().readShort(), msg.reader().readByte()));
         }

         GameView.logStep("SA75x6", 2);

         byte npcCount = msg.reader().readByte();
         for (int i = 0; i < npcCount; i++) {
           GameMenuScreen.npcs.addElement(new NpcActor(i, msg.reader().readShort(), msg.reader().readShort(), msg.reader().readByte()));
         }

         GameView.logStep("SA75x7", 2);

         byte dropCount = msg.reader().readByte();
         for (int k = 0; k < dropCount; k++) {
           GameMenuScreen.drops.addElement(new MoveSprite(msg.reader().readShort(), msg.reader().readShort(), msg.reader().readShort(), msg.reader().readShort()));
         }

         GameView.logStep("SA75x8", 2);
         // The loading target goes to 80 before layout and tile loading, and to 100 once both
         // return.
         LoadingScreen.getInstance().targetProgress = 80;
         GameMenuScreen.layoutScreen();

         TileMap.loadTiles(TileMap.tileSetId);

         LoadingScreen.getInstance().targetProgress = 100;

         GameView.logStep("SA75x9", 2);
         break;
       }
       case -22:
         GameView.logStep("SA65", 2);
         // loggingOut stays true until a type 46 message clears it. Targets and lists are dropped
         // and the loading screen is entered.
         GameCharacter.loggingOut = true;

         GameCharacter.getPlayer().targetMonster = null;
         GameCharacter.getPlayer().targetNpc = null;
         GameCharacter.getPlayer().targetItem = null;
         GameCharacter.getPlayer().targetList.removeAllElements();
         GameMenuScreen.clearLists();

         GameView.resetScreen();

         LoadingScreen.getInstance().onEnter();

         GameMenuScreen.getInstance().refreshMenuItems();
         GameMenuScreen.getInstance().rightSoftKey = null;
         break;
       case -21: {
         GameView.logStep("SA60", 2);

         // Removes only the first drop with the id; no further bytes follow.
         short dropId = msg.reader().readShort();
         for (int i = 0; i < GameMenuScreen.drops.size(); i++) {
           MoveSprite drop = (MoveSprite)GameMenuScreen.drops.elementAt(i);
           if (drop.id != dropId) continue;
           GameMenuScreen.drops.removeElementAt(i);
           break;
         }
         break;
       }
       case -20: {
         GameView.logStep("SA61", 2);

         System.out.println(GameCharacter.getPlayer().targetItem + "," + GameCharacter.getPlayer().targetMonster);

         // Player pickup: the target item is cleared, and the drop with the id moves to (posX,
         // posY - 10) of the player.
         GameCharacter.getPlayer().targetItem = null;

         short dropId = msg.reader().readShort();
         for (int i = 0; i < GameMenuScreen.drops.size(); i++) {
           MoveSprite drop = (MoveSprite)GameMenuScreen.drops.elementAt(i);
           if (drop.id != dropId) continue;
           drop.moveTo(GameCharacter.getPlayer().posX, GameCharacter.getPlayer().posY - 10);

           // Type 15 drops carry a yen short that is added to the balance. Type 25 queues the
           // message with the value 15 and the default font, and other types queue it plainly. The
           // extra short is read only when a matching type 15 drop is found.
           if (drop.template.type == 15) {
             short yen = msg.reader().readShort();
             GameCharacter.getPlayer().yen += yen;
             MessageQueue.enqueue(GameStrings.youReceivedMsg + " " + yen + " " + GameStrings.yenLabel);
             break;
           }
           if (drop.template.type == 25) {
             MessageQueue.enqueue(GameStrings.youReceivedMsg + " " + drop.template.name, (byte)15, Fonts.defaultFont);
             break;
           }

           MessageQueue.enqueue(GameStrings.youReceivedMsg + " " + drop.template.name);
           break;
         }
         break;
       }
       case -19: {
         GameView.logStep("SA62", 2);
         short dropId = msg.reader().readShort();
         for (int i = 0; i < GameMenuScreen.drops.size(); i++) {
           MoveSprite drop = (MoveSprite)GameMenuScreen.drops.elementAt(i);
           if (drop.id != dropId) continue;
           // The collecting character's id is read only once the drop is found, and the method
           // returns if that character is unknown. The character then faces the drop: a destX to
           // its left gives -1, to its right gives 1, and an equal x keeps the old facing.
           GameCharacter ch = GameCharacter.findById(msg.reader().readInt());
           if (ch == null) return;
           drop.moveTo(ch.posX, ch.posY - 10);

           if (drop.destX < ch.posX)
             ch.facing = -1;
           else if (drop.destX > ch.posX) {
             ch.facing = 1;
           }
           break;
         }
         break;
       }
       case -18: {
         GameView.logStep("SA63", 2);
         byte slot = msg.reader().readByte();

         // The drop id short is read first, the template comes from the bag slot, the drop starts
         // at the player's position, and two further shorts follow. The slot is cleared only after
         // the drop has been built from it.
         GameMenuScreen.drops.addElement(new MoveSprite(msg.reader().readShort(), GameCharacter.getPlayer().bag[slot].template.id, GameCharacter.getPlayer().posX, GameCharacter.getPlayer().posY, msg.reader().readShort(), msg.reader().readShort()));

         GameCharacter.getPlayer().bag[slot] = null;
         break;
       }
       case -17:
         GameView.logStep("SA88", 2);

         GameCharacter.getPlayer().setPosition(msg.reader().readShort(), msg.reader().readShort());
         break;
       case -16:
         GameView.logStep("SA90", 2);
         GameCharacter.getPlayer().stopAction();
         break;
       case -14: {
         GameView.logStep("SA64", 2);
         // Another character's drop, starting at that character's position; returns when the
         // character is unknown.
         GameCharacter ch5 = GameCharacter.findById(msg.reader().readInt());
         if (ch5 == null)
           return;
         GameMenuScreen.drops.addElement(new MoveSprite(msg.reader().readShort(), msg.reader().readShort(), ch5.posX, ch5.posY, msg.reader().readShort(), msg.reader().readShort()));
         break;
       }
       case -13: {
         GameView.logStep("SA82", 2);

         // Respawn: the monster at the given position gets full HP from its type, returns to its
         // spawn point and enters state 5 with dead cleared, and effect 60 plays there.
         Enemy monster = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
         monster.hp = monster.getType().maxHp;
         monster.x = monster.spawnX;
         monster.y = monster.spawnY;

         monster.state = 5;
         monster.dead = false;

         Effect.spawnAt(60, monster.x, monster.y);
         break;
       }
       case -12: {
         GameView.logStep("SA85", 2);
         Enemy e = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
         // Kill: monsters in state 0 are left unchanged. A monster with a chaser is only marked
         // dead with HP 0; otherwise it also enters state 1 with timer -5 and cooldown 0.
         if ((e != null) && (e.state != 0) && (e.state != 0)) {
           e.hp = 0;
           if (e.chaser != null)
             e.dead = true;
           else {
             e.dead = true;
             e.hp = 0;
             e.state = 1;
             e.timer = -5;
             // speed is -dir shifted left by 2: dir 1 gives -4 and dir -1 gives 4.
             e.speed = (-e.dir << 2);
             e.cooldown = 0;
           }
           // Damage and drop are optional. If the message ends early, the inner catch stops here
           // with the kill already applied.
           try {
             GameMenuScreen.addToast("-" + msg.reader().readShort(), e.x, e.y - e.height, 0, -2, 0);

             MoveSprite drop = new MoveSprite(msg.reader().readShort(), msg.reader().readShort(), e.x, e.y, msg.reader().readShort(), msg.reader().readShort());

             GameMenuScreen.drops.addElement(drop);

             // If the drop lands within 24 pixels of the player on both axes, the player's target
             // item is cleared. Example: drop at (100, 50) and player at (110, 60) give
             // differences of 10 and 10, so it is cleared.
             if (Trig.abs(drop.destY - GameCharacter.getPlayer().posY) < 24 && Trig.abs(drop.destX - GameCharacter.getPlayer().posX) < 24)
             {
               GameCharacter.getPlayer().targetItem = null;
             }
           } catch (Exception e1) {
           }
         }
         break;
       }
       case -11: {
         GameView.logStep("SA86", 2);

         Enemy monster = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
         if (monster != null) {
           monster.damage = msg.reader().readShort();
           // The monster turns toward the player: dir 1 when it is left of the player, otherwise
           // -1, which includes equal x.
           if (monster.x < GameCharacter.getPlayer().posX)
             monster.dir = 1;
           else {
             monster.dir = -1;
           }
           monster.engage(GameCharacter.getPlayer());
         }
         break;
       }
       case -10: {
         GameView.logStep("SA87", 2);

         Enemy monster = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
         if (monster != null) {
           // Attack on another character: its HP is set and the monster turns toward it by the
           // same rule; returns if the target is unknown.
           GameCharacter target = GameCharacter.findById(msg.reader().readInt());
           if (target == null)
             return;
           target.hp = msg.reader().readShort();
           if (monster.x < target.posX)
             monster.dir = 1;
           else {
             monster.dir = -1;
           }
           monster.engage(target);
         }
         break;
       }
       case -9: {
         GameView.logStep("SA83", 2);

         Enemy monster = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
         if (monster != null) {
           // Monster HP is absolute; the short that follows is the damage, shown as a toast above
           // the monster.
           monster.hp = msg.reader().readInt();
           GameMenuScreen.addToast("-" + msg.reader().readShort(), monster.x, monster.y - monster.height, 0, -2, 0);
         }
         break;
       }
       case -8: {
         GameView.logStep("SA89", 2);
         GameCharacter ch = GameCharacter.findById(msg.reader().readInt());
         if (ch == null)
           return;
         ch.setPosition(msg.reader().readShort(), msg.reader().readShort());
         break;
       }
       case -7: {
         GameView.logStep("SA80", 2);
         int id = msg.reader().readInt();
         for (int i = 0; i < GameMenuScreen.otherPlayers.size(); i++) {
           GameCharacter ch = (GameCharacter)GameMenuScreen.otherPlayers.elementAt(i);
           if (ch.charId == id) {
             // Only characters in otherPlayers are searched; when none matches, the two
             // coordinates are not read.
             ch.moveTo(msg.reader().readShort(), msg.reader().readShort());
             break;
           }
         }
         break;
       }
       case -6: {
         GameView.logStep("SA81", 2);
         int id = msg.reader().readInt();
         for (int i = 0; i < GameMenuScreen.otherPlayers.size(); i++) {
           GameCharacter ch = (GameCharacter)GameMenuScreen.otherPlayers.elementAt(i);
           if (ch != null && ch.charId == id) {
             Effect.spawnAt(60, ch.posX, ch.posY);
             GameMenuScreen.otherPlayers.removeElementAt(i);
             // The leaving character gets effect 60 at its last position and is removed; the
             // return skips the closing step log.
             return;
           }
         }
         break;
       }
       case -5: {
         GameView.logStep("SA79", 2);

         // j2 records how many fields were read, so the failure print shows where decoding
         // stopped. A character that fails to decode is not added.
         int j2 = 0;
         try {
           GameCharacter ch = new GameCharacter();
           ch.charId = msg.reader().readInt();
           j2 = 1;
           ch.job = GameMenuScreen.jobs[msg.reader().readByte()];
           j2 = 2;
           ch.gender = msg.reader().readByte();
           j2 = 3;
           ch.appearance = msg.reader().readByte();
           j2 = 4;
           ch.name = msg.reader().readUTF();

           j2 = 5;
           ch.hp = msg.reader().readShort();
           j2 = 6;
           ch.maxHp = msg.reader().readShort();
           j2 = 7;
           ch.level = msg.reader().readByte();

           j2 = 8;
           ch.weaponPart = msg.reader().readShort();
           j2 = 9;
           ch.bodyPart = msg.reader().readShort();
           j2 = 10;
           ch.legPart = msg.reader().readShort();
           j2 = 11;

           if (ch.weaponPart == -1) ch.resetWeaponPart();
           if (ch.bodyPart == -1) ch.resetBodyPart();
           if (ch.legPart == -1) ch.resetLegPart();

           j2 = 12;

           ch.posX = msg.reader().readShort();
           ch.posY = msg.reader().readShort();

           ch.attack = msg.reader().readShort();
           ch.defense = msg.reader().readShort();

           Effect.spawnAttached(60, ch);
           // A character arriving with 0 HP is put straight into state 14.
           if (ch.hp == 0) ch.state = 14;
           GameMenuScreen.otherPlayers.addElement(ch);
         } catch (Exception e5) { System.out.println("lineeeee: " + j2); }
         break;
       }
       case -4: {
         GameView.logStep("SA76", 2);

         GameCharacter attacker = GameCharacter.findById(msg.reader().readInt());
         if (attacker == null)
           return;
         // Bit 0x2 of the tile flags at the attacker's position selects animation variant 0,
         // otherwise variant 1. The animation index byte is read in both cases.
         if ((TileMap.getFlags(attacker.posX, attacker.posY) & 0x2) == 2) {
           attacker.setAnimation(GameMenuScreen.skillAnimations[msg.reader().readByte()], 0);
         }
         else {
           attacker.setAnimation(GameMenuScreen.skillAnimations[msg.reader().readByte()], 1);
         }

         attacker.facing = 1;

         // a negative count means the attacker faces left
         int count = msg.reader().readByte();
         // Example: a count byte of -3 gives three targets with the attacker facing -1, and 3
         // gives three targets facing 1.
         if (count < 0) {
           count = -count;
           attacker.facing = -1;
         }

         // Each target byte is a position in monsters. At least one target is expected, since
         // element 0 becomes the attacker's target monster.
         attacker.monsterTargets = new Enemy[count];
         for (int i = 0; i < attacker.monsterTargets.length; i++) {
           attacker.monsterTargets[i] = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readByte());
         }
         attacker.targetMonster = attacker.monsterTargets[0];
         break;
       }
       case -3: {
         GameView.logStep("SA78", 2);

         // Experience gain: the level before and after setExpLevel is compared to spawn the
         // level-up effect 58. A +gain toast is shown at the player's y minus 32.
         short gained = msg.reader().readShort();
         GameCharacter.getPlayer().exp += gained;
         int oldLevel = GameCharacter.getPlayer().level;
         GameMenuScreen.setExpLevel(GameCharacter.getPlayer().exp, true);
         if (oldLevel != GameCharacter.getPlayer().level) {
           Effect.spawnAttached(58, GameCharacter.getPlayer());
         }
         GameMenuScreen.addToast("+" + gained, GameCharacter.getPlayer().posX, GameCharacter.getPlayer().posY - 32, 0, -2, 2);
         break;
       }
       case -2: {
         GameView.logStep("SA77", 2);

         // The yen gain is added and shown as a toast at the player's y minus 42 (32 + 10).
         int yen = msg.reader().readInt();
         GameCharacter.getPlayer().yen += yen;
         GameMenuScreen.addToast("+" + yen, GameCharacter.getPlayer().posX, GameCharacter.getPlayer().posY - 32 - 10, 0, -2, 1);
         break;
       }
       case 0:
         GameView.logStep("SA56", 2);

         // Nine derived combat values, each a short, in this fixed order.
         GameCharacter.getPlayer().hitRate = msg.reader().readShort();
         GameCharacter.getPlayer().dodgeRate = msg.reader().readShort();
         GameCharacter.getPlayer().critRate = msg.reader().readShort();
         GameCharacter.getPlayer().critDamage = msg.reader().readShort();
         GameCharacter.getPlayer().blockRate = msg.reader().readShort();
         GameCharacter.getPlayer().reflectRate = msg.reader().readShort();
         GameCharacter.getPlayer().fireResist = msg.reader().readShort();
         GameCharacter.getPlayer().iceResist = msg.reader().readShort();
         GameCharacter.getPlayer().windResist = msg.reader().readShort();
         break;
       case 1: {
         GameView.logStep("SA37", 2);
         // New bag item: the same layout as a bag slot in the full record, without the empty
         // marker. If the quantity short is missing, 1 is used.
         byte b = msg.reader().readByte();
         GameCharacter.getPlayer().bag[b] = new ItemInfo();
         GameCharacter.getPlayer().bag[b].listType = 3;
         GameCharacter.getPlayer().bag[b].index = b;
         GameCharacter.getPlayer().bag[b].template = ItemTemplates.get(msg.reader().readShort());
         GameCharacter.getPlayer().bag[b].bound = msg.reader().readBoolean();

         if (GameCharacter.getPlayer().bag[b].isEquipment()) {
           GameCharacter.getPlayer().bag[b].upgrade = msg.reader().readByte();
         }
         GameCharacter.getPlayer().bag[b].locked = msg.reader().readBoolean();
         try {
           GameCharacter.getPlayer().bag[b].quantity = msg.reader().readShort();
         }
         catch (Exception e)
         {
           GameCharacter.getPlayer().bag[b].quantity = 1;
         }
         if (GameCharacter.getPlayer().bag[b].template.type == 16){
           GameMenuScreen.type16Count += GameCharacter.getPlayer().bag[b].quantity;
         }
         if (GameCharacter.getPlayer().bag[b].template.type == 17) {
           GameMenuScreen.type17Count += GameCharacter.getPlayer().bag[b].quantity;
         }
         break;
       }
       case 2: {
         GameView.logStep("SA39", 2);
         // Stack growth: the added amount defaults to 1 when absent and is also added to the type
         // 16 and 17 counters.
         ItemInfo item = GameCharacter.getPlayer().bag[msg.reader().readUnsignedByte()];
         short added;
         try { added = msg.reader().readShort(); } catch (Exception e) {
           added = 1;
         }
         item.quantity += added;
         if (item.template.type == 16){
           GameMenuScreen.type16Count += added;
         }
         if (item.template.type == 17) {
           GameMenuScreen.type17Count += added;
         }
         GameView.refreshScreen();
         break;
       }
       case 3: {
         GameView.logStep("SA38", 2);
         // Removing a slot subtracts the whole stack from the type 16 and 17 counters before
         // clearing it.
         byte slot = msg.reader().readByte();
         if (GameCharacter.getPlayer().bag[slot].template.type == 16){
           GameMenuScreen.type16Count -= GameCharacter.getPlayer().bag[slot].quantity;
         }
         if (GameCharacter.getPlayer().bag[slot].template.type == 17) {
           GameMenuScreen.type17Count -= GameCharacter.getPlayer().bag[slot].quantity;
         }
         GameCharacter.getPlayer().bag[slot] = null;

         GameMenuScreen.getInstance().rightSoftKey = null;
         GameMenuScreen.getInstance().leftSoftKey = null;
         GameMenuScreen.getInstance().refreshView();
         break;
       }
       case 4:
         GameView.logStep("SA47", 2);

         // Spends a point through addPoint, then reads readParams and the new attack and defense.
         GameCharacter.getPlayer().addPoint(msg.reader().readByte());

         GameCharacter.getPlayer().readParams(msg);

         GameCharacter.getPlayer().attack = msg.reader().readShort();
         GameCharacter.getPlayer().defense = msg.reader().readShort();
         GameMenuScreen.getInstance().rightSoftKey = null;
         GameMenuScreen.getInstance().leftSoftKey = null;
         GameMenuScreen.getInstance().refreshView();

         GameMenuScreen.getInstance().rightSoftKey = null;
         GameMenuScreen.getInstance().leftSoftKey = null;
         GameMenuScreen.getInstance().refreshView();
         break;
     case 6: {
       GameView.logStep("SA70", 2);
       byte shopType = msg.reader().readByte();
       // The shop type decides which balance the int replaces: the coin shops listed here, yen for
       // 7 and 9, and gold for 14. Any shop type not named reads nothing. These groups match the
       // price currencies that readItemInfo uses for the same list types.
       if ((shopType == 20) || (shopType == 21) || (shopType == 22) || (shopType == 23) || (shopType == 24) || (shopType == 25) || (shopType == 26) || (shopType == 27) || (shopType == 28) || (shopType == 29) || (shopType == 16) || (shopType == 17) || (shopType == 18) || (shopType == 19) || (shopType == 2) || (shopType == 6) || (shopType == 8))
       {
         GameCharacter.getPlayer().coins = msg.reader().readInt();
       } else if ((shopType == 7) || (shopType == 9))
         GameCharacter.getPlayer().yen = msg.reader().readInt();
       else if (shopType == 14)
         GameCharacter.getPlayer().gold = msg.reader().readInt();
       else if (shopType == 15)
         // the value is read but not used
         msg.reader().readInt();
       GameView.refreshScreen();
       break;
     }
     case 7: {
       GameView.logStep("SA74", 2);

       // Sale: the item's bound flag decides whether the int is the new yen or coin balance. The
       // sold count defaults to 1 when absent.
       ItemInfo item = GameCharacter.getPlayer().bag[msg.reader().readByte()];
       if (item.bound)
         GameCharacter.getPlayer().yen = msg.reader().readInt();
       else
         GameCharacter.getPlayer().coins = msg.reader().readInt();
       short sold;
       try { sold = msg.reader().readShort(); } catch (Exception e) {
         sold = 1;
       }
       item.quantity -= sold;

       if (item.template.type == 16){
         GameMenuScreen.type16Count -= sold;
       }
       if (item.template.type == 17) {
         GameMenuScreen.type17Count -= sold;
       }

       // Example: quantity 5 with 5 sold leaves 0 and the slot is cleared; 2 sold leaves 3 in
       // place.
       if (item.quantity <= 0) GameCharacter.getPlayer().bag[item.index] = null;

       GameMenuScreen.getInstance().rightSoftKey = null;
       GameMenuScreen.getInstance().leftSoftKey = null;
       GameMenuScreen.getInstance().refreshSlots();

       GameView.refreshScreen();
       break;
     }
     case 8:
       GameView.logStep("SA40", 2);
       GameCharacter.getPlayer().itemBodyToBag(msg);
       break;
     case 9:
       GameView.logStep("SA41", 2);
       GameCharacter.getPlayer().itemBagToBox(msg);
       break;
     case 10:
       GameView.logStep("SA42", 2);
       GameCharacter.getPlayer().itemBoxToBag(msg);
       break;
     case 11: {
       // Uses one unit: the counters drop by 1, a stack above 1 shrinks by one, and otherwise the
       // slot is cleared. The view is refreshed only while the self panel is open.
       byte slot = msg.reader().readByte();
       if (GameCharacter.getPlayer().bag[slot].template.type == 16){
         GameMenuScreen.type16Count -- ;
       }
       if (GameCharacter.getPlayer().bag[slot].template.type == 17) {
         GameMenuScreen.type17Count -- ;
       }
       if (GameCharacter.getPlayer().bag[slot].quantity > 1)
         GameCharacter.getPlayer().bag[slot].quantity -- ;
       else {
         GameCharacter.getPlayer().bag[slot] = null;
       }

       if (GameMenuScreen.selfPanelOpen)
       {
         GameMenuScreen.getInstance().rightSoftKey = null;
         GameMenuScreen.getInstance().leftSoftKey = null;
         GameMenuScreen.getInstance().refreshView();
       }
       break;
     }
     case 12:
       GameView.logStep("SA43", 2);
       // Both sub-commands hand the message to readNewBagItem; 12 passes true and 13 passes false.
       GameCharacter.getPlayer().readNewBagItem(msg, true);
       break;
     case 13:
       GameView.logStep("SA44", 2);
       GameCharacter.getPlayer().readNewBagItem(msg, false);
       break;
     case 14:
       GameView.logStep("SA45", 2);

       // Upgrade result: lastAction is stored first, then the coin and yen balances. The upgraded
       // item becomes bound whatever the result; only lastAction 1 plays effect 53, increments
       // upgrade and sets expireTime to 0.
       GameMenuScreen.lastAction = msg.reader().readByte();

       GameCharacter.getPlayer().coins = msg.reader().readInt();
       GameCharacter.getPlayer().yen = msg.reader().readInt();

       if (GameMenuScreen.upgradeItem != null) {
         GameMenuScreen.upgradeItem.bound = true;
         if (GameMenuScreen.lastAction == 1) {
           GameMenuScreen.effect = GameMenuScreen.effectTable[53];
           GameMenuScreen.effectFrame = 0;
           GameMenuScreen.upgradeItem.upgrade++;
           GameMenuScreen.upgradeItem.expireTime = 0L;
         }
       }

       // The upgrade stone slots are emptied whatever lastAction is.
       if (GameMenuScreen.upgradeStones != null) {
         for (int u = 0; u < GameMenuScreen.upgradeStones.length; u++) {
           GameMenuScreen.upgradeStones[u] = null;
         }
       }

       GameMenuScreen.getInstance().rightSoftKey = null;
       GameMenuScreen.getInstance().leftSoftKey = null;
       GameMenuScreen.getInstance().refreshBag();

       GameView.refreshScreen();
       break;
     case 15: {
       GameView.logStep("SA46", 2);

       // Split result: count new items follow, each with a bag index and a template. They get
       // quantity 1, expireTime -1 and splitItem's bound flag, so splitItem must still be set when
       // this arrives.
       byte count = msg.reader().readByte();

       for (int n = 0; n < GameMenuScreen.splitStones.length; n++) {
         GameMenuScreen.splitStones[n] = null;
       }

       GameMenuScreen.lastAction = 1;
       for (int n = 0; n < count; n++) {
         ItemInfo item = new ItemInfo();
         item.listType = 3;
         item.index = msg.reader().readByte();
         item.template = ItemTemplates.get(msg.reader().readShort());
         item.expireTime = -1L;
         item.quantity = 1;
         item.bound = GameMenuScreen.splitItem.bound;
         GameCharacter.getPlayer().bag[item.index] = item;
       }

       // The split item returns to its own bag slot with upgrade 0 and expireTime 0, and the panel
       // reference is cleared.
       GameMenuScreen.splitItem.upgrade = 0;
       GameMenuScreen.splitItem.expireTime = 0L;
       GameCharacter.getPlayer().bag[GameMenuScreen.splitItem.index] = GameMenuScreen.splitItem;
       GameMenuScreen.splitItem = null;

       GameMenuScreen.getInstance().rightSoftKey = null;
       GameMenuScreen.getInstance().leftSoftKey = null;
       GameMenuScreen.getInstance().refreshBag();

       GameView.refreshScreen();
       break;
     }
     case 23:
       GameView.logStep("SA66", 2);

       GameMenuScreen.getInstance().setTab(msg.reader().readByte());
       break;
     case 24:
       GameView.logStep("SA69", 2);

       GameCharacter.getPlayer().storedCoins = msg.reader().readInt();

       // Box contents use the bag slot layout: template short with -1 for empty, then bound,
       // upgrade for equipment only, locked and quantity.
       GameCharacter.getPlayer().box = new ItemInfo[msg.reader().readUnsignedByte()];
       for (int n = 0; n < GameCharacter.getPlayer().box.length; n++) {
         short templateId = msg.reader().readShort();
         if (templateId == -1)
           continue;
         GameCharacter.getPlayer().box[n] = new ItemInfo();
         GameCharacter.getPlayer().box[n].listType = 4;
         GameCharacter.getPlayer().box[n].index = n;
         GameCharacter.getPlayer().box[n].template = ItemTemplates.get(templateId);

         GameCharacter.getPlayer().box[n].bound = msg.reader().readBoolean();

         if (GameCharacter.getPlayer().box[n].isEquipment()) {
           GameCharacter.getPlayer().box[n].upgrade = msg.reader().readByte();
         }
         GameCharacter.getPlayer().box[n].locked = msg.reader().readBoolean();
         GameCharacter.getPlayer().box[n].quantity = msg.reader().readShort();
       }
       break;
     case 26: {
       GameView.logStep("SA72", 2);
       byte shopType = msg.reader().readByte();

       // Shop lists: a signed count byte, then per entry an unsigned index byte and a template
       // short. The index is stored as sent, while readItemInfo looks entries up by array
       // position. A shop type not listed changes no list.
       if (shopType == 20) {
         GameMenuScreen.hatShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.hatShopItems.length; n3++) {
           GameMenuScreen.hatShopItems[n3] = new ItemInfo();
           GameMenuScreen.hatShopItems[n3].listType = shopType;
           GameMenuScreen.hatShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.hatShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 21) {
         GameMenuScreen.shirtShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shirtShopItems.length; n3++) {
           GameMenuScreen.shirtShopItems[n3] = new ItemInfo();
           GameMenuScreen.shirtShopItems[n3].listType = shopType;
           GameMenuScreen.shirtShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shirtShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 22) {
         GameMenuScreen.glovesShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.glovesShopItems.length; n3++) {
           GameMenuScreen.glovesShopItems[n3] = new ItemInfo();
           GameMenuScreen.glovesShopItems[n3].listType = shopType;
           GameMenuScreen.glovesShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.glovesShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 23) {
         GameMenuScreen.pantsShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.pantsShopItems.length; n3++) {
           GameMenuScreen.pantsShopItems[n3] = new ItemInfo();
           GameMenuScreen.pantsShopItems[n3].listType = shopType;
           GameMenuScreen.pantsShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.pantsShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 24) {
         GameMenuScreen.shoesShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shoesShopItems.length; n3++) {
           GameMenuScreen.shoesShopItems[n3] = new ItemInfo();
           GameMenuScreen.shoesShopItems[n3].listType = shopType;
           GameMenuScreen.shoesShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shoesShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 25) {
         GameMenuScreen.shop25Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop25Items.length; n3++) {
           GameMenuScreen.shop25Items[n3] = new ItemInfo();
           GameMenuScreen.shop25Items[n3].listType = shopType;
           GameMenuScreen.shop25Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop25Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 26) {
         GameMenuScreen.shop26Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop26Items.length; n3++) {
           GameMenuScreen.shop26Items[n3] = new ItemInfo();
           GameMenuScreen.shop26Items[n3].listType = shopType;
           GameMenuScreen.shop26Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop26Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 27) {
         GameMenuScreen.shop27Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop27Items.length; n3++) {
           GameMenuScreen.shop27Items[n3] = new ItemInfo();
           GameMenuScreen.shop27Items[n3].listType = shopType;
           GameMenuScreen.shop27Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop27Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 28) {
         GameMenuScreen.shop28Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop28Items.length; n3++) {
           GameMenuScreen.shop28Items[n3] = new ItemInfo();
           GameMenuScreen.shop28Items[n3].listType = shopType;
           GameMenuScreen.shop28Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop28Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 29) {
         GameMenuScreen.shop29Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop29Items.length; n3++) {
           GameMenuScreen.shop29Items[n3] = new ItemInfo();
           GameMenuScreen.shop29Items[n3].listType = shopType;
           GameMenuScreen.shop29Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop29Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 16) {
         GameMenuScreen.necklaceShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.necklaceShopItems.length; n3++) {
           GameMenuScreen.necklaceShopItems[n3] = new ItemInfo();
           GameMenuScreen.necklaceShopItems[n3].listType = shopType;
           GameMenuScreen.necklaceShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.necklaceShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 17) {
         GameMenuScreen.ringShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.ringShopItems.length; n3++) {
           GameMenuScreen.ringShopItems[n3] = new ItemInfo();
           GameMenuScreen.ringShopItems[n3].listType = shopType;
           GameMenuScreen.ringShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.ringShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 18) {
         GameMenuScreen.pendantShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.pendantShopItems.length; n3++) {
           GameMenuScreen.pendantShopItems[n3] = new ItemInfo();
           GameMenuScreen.pendantShopItems[n3].listType = shopType;
           GameMenuScreen.pendantShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.pendantShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 19) {
         GameMenuScreen.charmShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.charmShopItems.length; n3++) {
           GameMenuScreen.charmShopItems[n3] = new ItemInfo();
           GameMenuScreen.charmShopItems[n3].listType = shopType;
           GameMenuScreen.charmShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.charmShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 2) {
         GameMenuScreen.shop2Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop2Items.length; n3++) {
           GameMenuScreen.shop2Items[n3] = new ItemInfo();
           GameMenuScreen.shop2Items[n3].listType = shopType;
           GameMenuScreen.shop2Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop2Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 6) {
         GameMenuScreen.weaponShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.weaponShopItems.length; n3++) {
           GameMenuScreen.weaponShopItems[n3] = new ItemInfo();
           GameMenuScreen.weaponShopItems[n3].listType = shopType;
           GameMenuScreen.weaponShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.weaponShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 7) {
         GameMenuScreen.lockedMedicineShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.lockedMedicineShopItems.length; n3++) {
           GameMenuScreen.lockedMedicineShopItems[n3] = new ItemInfo();
           GameMenuScreen.lockedMedicineShopItems[n3].listType = shopType;
           // Entries of shops 7 and 9 are marked bound; the other shops in this branch leave bound
           // unset.
           GameMenuScreen.lockedMedicineShopItems[n3].bound = true;
           GameMenuScreen.lockedMedicineShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.lockedMedicineShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 8) {
         GameMenuScreen.medicineShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.medicineShopItems.length; n3++) {
           GameMenuScreen.medicineShopItems[n3] = new ItemInfo();
           GameMenuScreen.medicineShopItems[n3].listType = shopType;
           GameMenuScreen.medicineShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.medicineShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 9) {
         GameMenuScreen.lockedGroceryShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.lockedGroceryShopItems.length; n3++) {
           GameMenuScreen.lockedGroceryShopItems[n3] = new ItemInfo();
           GameMenuScreen.lockedGroceryShopItems[n3].listType = shopType;
           GameMenuScreen.lockedGroceryShopItems[n3].bound = true;
           GameMenuScreen.lockedGroceryShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.lockedGroceryShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       }
       break;
     }
     case 27: {
       GameView.logStep("SA71", 2);
       byte shopType = msg.reader().readByte();
       // Shops 14 and 15 come in their own sub-command, and only the entries of shop 15 are marked
       // bound.
       if (shopType == 14) {
         GameMenuScreen.groceryShopItems = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.groceryShopItems.length; n3++) {
           GameMenuScreen.groceryShopItems[n3] = new ItemInfo();
           GameMenuScreen.groceryShopItems[n3].listType = 14;
           GameMenuScreen.groceryShopItems[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.groceryShopItems[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       } else if (shopType == 15) {
         GameMenuScreen.shop15Items = new ItemInfo[msg.reader().readByte()];
         for (int n3 = 0; n3 < GameMenuScreen.shop15Items.length; n3++) {
           GameMenuScreen.shop15Items[n3] = new ItemInfo();
           GameMenuScreen.shop15Items[n3].listType = 15;
           GameMenuScreen.shop15Items[n3].bound = true;
           GameMenuScreen.shop15Items[n3].index = msg.reader().readUnsignedByte();
           GameMenuScreen.shop15Items[n3].template = ItemTemplates.get(msg.reader().readShort());
         }
       }
       break;
     }
     case 29:
       GameView.logStep("SA58", 2);

       GameMenuScreen.getInstance().showZoneList(msg);
       break;
     case 30:
       GameView.logStep("SA59", 2);

       GameMenuScreen.getInstance().resetPanel();
       break;
     case 31: {
       GameView.logStep("SA67", 2);
       short npcId = msg.reader().readShort();
       for (int i6 = 0; i6 < GameMenuScreen.npcs.size(); i6++) {
         NpcActor npc = (NpcActor)GameMenuScreen.npcs.elementAt(i6);
         // The text is shown only for an NPC whose type id matches and which is the player's
         // current target. If no NPC qualifies, the string is not read.
         if (npc.type.id != npcId || !npc.equals(GameCharacter.getPlayer().targetNpc)) continue;
         ChatBubble.showBubble(msg.reader().readUTF(), 1000, npc);
         break;
       }
       break;
     }
     case 32: {
       GameView.logStep("SA68", 2);
       short npcId = msg.reader().readShort();
       for (int i6 = 0; i6 < GameMenuScreen.npcs.size(); i6++) {
         NpcActor npc = (NpcActor)GameMenuScreen.npcs.elementAt(i6);
         if (npc.type.id != npcId || !npc.equals(GameCharacter.getPlayer().targetNpc)) continue;
         ChatBubble.showBubble(msg.reader().readUTF(), 1000, npc);

         // Options follow the speech: exactly two use the two-option dialog, and any other count
         // uses the general list.
         String[] options = new String[msg.reader().readByte()];
         for (int n = 0; n < options.length; n++) {
           options[n] = msg.reader().readUTF();
         }
         if (options.length == 2) {
           GameMenuScreen.getInstance().showTwoOptions(options, npc);
         }
         else {
           GameMenuScreen.getInstance().showOptions(options, npc);
         }
         break;
       }
       break;
     }
     case 33: {
       GameView.logStep("SA51", 2);

       InputBox.reset();
       GameView.closeDialog();
       GameView.hideMenu();

       // Input box, dialog and menu are closed before the new menu is built.
       Vector entries = new Vector();
       // entries are read until the message runs out, then the NPC's own options follow
       try {
         while (true) {
           entries.addElement(new MenuItem(msg.reader().readUTF(), new SendActionTask(this)));
         }
       } catch (Exception e) {
         // offset is the number of server entries and is given to each NPC row action. Example: 3
         // server entries and 2 rows build 5 items, the last two with offset 3. The loop ends only
         // by exception, so the menu is shown from this catch, and targetNpc must be set.
         int offset = entries.size();
         for (int i9 = 0; i9 < GameCharacter.getPlayer().targetNpc.type.rows.length; i9++) {
           entries.addElement(new MenuItem(GameCharacter.getPlayer().targetNpc.type.rows[i9][0], new ListOptionsAction(this, offset)));
         }

         GameView.menu.show(entries);
       }
       break;
     }
     case 34: {
       GameView.logStep("SA73", 2);

       short skillId = msg.reader().readShort();

       // Selects the active skill with the given id; the selection is unchanged if none matches.
       for (int i6 = 0; i6 < GameCharacter.getPlayer().activeSkills.size(); i6++) {
         Skill e2 = (Skill)GameCharacter.getPlayer().activeSkills.elementAt(i6);
         if (skillId != e2.id) continue;
         GameCharacter.getPlayer().selectedSkill = e2;
         break;
       }
       break;
     }
     case 35:
       GameView.logStep("SA57", 2);

       readItemInfo(msg);
       break;
     case 36: {
       GameView.logStep("SA48", 2);

       int inviterId = msg.reader().readInt();

       GameCharacter inviter = GameCharacter.findById(inviterId);
       // The trade invitation is offered only if the inviter is a character known to this client.
       if (inviter != null) {
         GameView.showConfirm(inviter.name + " " + GameStrings.tradeInvitationMsg, new AcceptInviteAction(this, inviterId), new DeclineInviteAction(this));
       }
       break;
     }
     case 38:
       GameView.logStep("SA50", 2);

       // Partner trade items: indexes are array positions, items are never bound, and the upgrade
       // byte appears only for equipment.
       GameMenuScreen.partnerTradeItems = new ItemInfo[msg.reader().readByte()];
       for (int i8 = 0; i8 < GameMenuScreen.partnerTradeItems.length; i8++) {
         GameMenuScreen.partnerTradeItems[i8] = new ItemInfo();
         GameMenuScreen.partnerTradeItems[i8].listType = 3;
         GameMenuScreen.partnerTradeItems[i8].index = i8;
         GameMenuScreen.partnerTradeItems[i8].template = ItemTemplates.get(msg.reader().readShort());
         GameMenuScreen.partnerTradeItems[i8].bound = false;
         if (GameMenuScreen.partnerTradeItems[i8].isEquipment()) {
           GameMenuScreen.partnerTradeItems[i8].upgrade = msg.reader().readByte();
         }
         GameMenuScreen.partnerTradeItems[i8].locked = msg.reader().readBoolean();
         GameMenuScreen.partnerTradeItems[i8].quantity = msg.reader().readShort();
       }
       break;
     case 39:
       GameView.logStep("SA49", 2);
       break;
     case 40: {
       GameView.logStep("SA52", 2);
       // Quest dialog: GameView.delay is set to 150 first. Then come a width short, an icon byte,
       // the icon path, a name and the lines; empty strings stay null in lines.
       GameView.delay = 150;
       short w = msg.reader().readShort();
       byte icon = msg.reader().readByte();
       String iconPath = msg.reader().readUTF();
       String name = msg.reader().readUTF();

       String[] lines = new String[msg.reader().readByte()];
       byte[] animIds = new byte[lines.length];
       byte target = -1;

       for (int n = 0; n < lines.length; n++) {
         String line = msg.reader().readUTF();

         animIds[n] = -1;
         if (!line.equals("")) {
           lines[n] = line;
         }
       }
       // the target and animation ids are optional
       try
       {
         // When present, a target byte and one animation id per line follow; without them, target
         // stays -1 and every id stays -1.
         target = msg.reader().readByte();

         for (int n = 0; n < lines.length; n++) {
           animIds[n] = msg.reader().readByte();
         }
       }
       catch (Exception e)
       {
       }

       // The new dialog replaces any current quest. Effect 21 plays, and NPC animations are
       // cleared when an NPC is targeted.
       GameCharacter.getPlayer().currentQuest = new QuestDialog(w, icon, iconPath, name, lines, animIds, target);
       GameCharacter.getPlayer().playEffect(21);
       if (GameCharacter.getPlayer().targetNpc != null) NpcActor.clearAnimations();
       break;
     }
     case 41:
       GameView.logStep("SA53", 2);
       GameView.delay = 100;

       // Next step: the targeted NPC's bubble is removed and the effect is chosen by position, 61
       // once step reaches the last line and 21 before that. Example: with 4 lines, step 3 equals
       // length - 1, so 61 plays.
       GameCharacter.getPlayer().currentQuest.step++;
       GameCharacter.getPlayer().currentQuest.mood = 0;

       if ((GameCharacter.getPlayer().targetNpc != null) && (GameCharacter.getPlayer().targetNpc.bubble != null)) {
         GameCharacter.getPlayer().targetNpc.bubble = null;
       }

       if (GameCharacter.getPlayer().currentQuest.step >= GameCharacter.getPlayer().currentQuest.lines.length - 1)
         GameCharacter.getPlayer().playEffect(61);
       else {
         GameCharacter.getPlayer().playEffect(21);
       }

       if (GameCharacter.getPlayer().targetNpc != null) NpcActor.clearAnimations();
       break;
     case 42:
       GameView.logStep("SA54", 2);

       // Quest done: the quest index advances, the dialog is dropped, and each bag item whose
       // template type is 25 is removed.
       GameCharacter.getPlayer().questIndex++;
       GameCharacter.getPlayer().currentQuest = null;
       GameCharacter.getPlayer().playEffect(21);

       for (int n = 0; n < GameCharacter.getPlayer().bag.length; n++)
       {
         if (GameCharacter.getPlayer().bag[n] != null && GameCharacter.getPlayer().bag[n].template.type == 25 && GameCharacter.getPlayer().bag[n] != null && GameCharacter.getPlayer().bag[n].template.type == 25) {
           GameCharacter.getPlayer().bag[n] = null;
         }
       }

       if (GameCharacter.getPlayer().targetNpc != null) NpcActor.clearAnimations();
       break;
     case 43:
       GameView.delay = 50;
       GameView.logStep("SA55", 2);

       // Only the mood byte changes; delay is set to 50 first.
       GameCharacter.getPlayer().currentQuest.mood = msg.reader().readByte();
       if (GameCharacter.getPlayer().targetNpc != null) NpcActor.clearAnimations();
       break;
     case 44: {
       GameView.logStep("SA91", 2);
       int i = msg.reader().readInt();
       String text = msg.reader().readUTF();

       GameCharacter ch0;
       // The speaker may be the player or another character; unknown ids return without a bubble.
       if (GameCharacter.getPlayer().charId == i) {
         ch0 = GameCharacter.getPlayer();
       } else {
         ch0 = GameCharacter.findById(i);
       }
       if (ch0 == null) return;
       ChatBubble.showBubble(text, 100, ch0);
       break;
     }
     case 45: {
       GameView.logStep("SA84", 2);

       Enemy monster = (Enemy)GameMenuScreen.monsters.elementAt(msg.reader().readUnsignedByte());
       if (monster != null) {
         monster.hp = msg.reader().readInt();
       }
       break;
     }
     case 46:
       GameView.logStep("SA5", 2);
       // Re-entry finished: both the logout and reconnect flags are cleared and the player is
       // placed at the sent position.
       GameCharacter.loggingOut = false;
       GameCharacter.reconnecting = false;

       GameCharacter.getPlayer().posX = msg.reader().readShort();
       GameCharacter.getPlayer().posY = msg.reader().readShort();
       break;
     case 47:
       GameView.logStep("SA4", 2);

       GameMenuScreen.getInstance().showPopup(msg.reader().readUTF(), msg.reader().readUTF());
       break;
     case 48:
       GameView.logStep("SA44", 2);

       // Four strings are passed to showConfirm in read order; type 49 reads string, string,
       // short, string, string for showDialog.
       GameView.getInstance().showConfirm(msg.reader().readUTF(), msg.reader().readUTF(), msg.reader().readUTF(), msg.reader().readUTF());
       break;
     case 49:
       GameView.logStep("SA444", 2);
       GameView.getInstance().showDialog(msg.reader().readUTF(), msg.reader().readUTF(), msg.reader().readShort(), msg.reader().readUTF(), msg.reader().readUTF());
       break;
     default:
       break;
     }
     // Reached only when a branch breaks out of the switch; returns and exceptions skip it.
     GameView.logStep("SA92", 2);

     } catch (Exception e) { GameView.logError(2, e.getMessage() + " " + e.toString()); e.printStackTrace();
     }
   }

   /**
    * Parses an item table, whether cached or freshly sent: version byte, option templates, then
    * item templates registered in ItemTemplates. Called by the version check with the Rms copy and
    * by the item update reply with the live message.
    */
   private static void readItemData(DataInputStream dat) throws IOException
   {
     GameMenuScreen.clientItemVersion = dat.readByte();
     // Option templates: a signed count byte; each id is the position, followed by a name and a
     // group byte.
     GameMenuScreen.getInstance().optionTemplates = new ItemOptionTemplate[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.getInstance().optionTemplates.length; i++) {
       GameMenuScreen.getInstance().optionTemplates[i] = new ItemOptionTemplate();
       GameMenuScreen.getInstance().optionTemplates[i].id = i;
       GameMenuScreen.getInstance().optionTemplates[i].name = dat.readUTF();
       GameMenuScreen.getInstance().optionTemplates[i].group = dat.readByte();
     }

     short l = dat.readShort();
     for (int i = 0; i < l; i++) {
       // The template id is the record position i, so ItemTemplates.get(s) elsewhere resolves the
       // s-th record. The item count is a short, unlike the byte counts used elsewhere.
       ItemTemplates.register(new ItemTemplate((short)i, dat.readByte(), dat.readByte(), dat.readUTF(), dat.readUTF(), dat.readByte(), dat.readShort(), dat.readShort(), dat.readBoolean()));
     }
   }

   /**
    * Parses the skill table: version, requirement names, then jobs with their skill templates and
    * skills, registering each skill for Skills.get.
    */
   private static void readSkillData(DataInputStream dat) throws IOException
   {
     GameMenuScreen.clientSkillVersion = dat.readByte();

     // Names are read first, because each skill requirement below refers to one by byte index.
     GameMenuScreen.getInstance().nameHolders = new SkillOptionName[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.getInstance().nameHolders.length; i++) {
       GameMenuScreen.getInstance().nameHolders[i] = new SkillOptionName();
       GameMenuScreen.getInstance().nameHolders[i].name = dat.readUTF();
     }

     // Jobs, their skill templates and the skills in each template nest three levels deep, each
     // counted by a signed byte. Job kinds and template ids are their positions.
     GameMenuScreen.jobs = new CharClass[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.jobs.length; i++) {
       GameMenuScreen.jobs[i] = new CharClass();
       GameMenuScreen.jobs[i].kind = i;

       GameMenuScreen.jobs[i].label = dat.readUTF();

       GameMenuScreen.jobs[i].entries = new SkillTemplate[dat.readByte()];
       for (int j = 0; j < GameMenuScreen.jobs[i].entries.length; j++) {
         GameMenuScreen.jobs[i].entries[j] = new SkillTemplate();
         GameMenuScreen.jobs[i].entries[j].id = (short) j;
         GameMenuScreen.jobs[i].entries[j].type = dat.readByte();
         GameMenuScreen.jobs[i].entries[j].name = dat.readUTF();
         GameMenuScreen.jobs[i].entries[j].maxPoint = dat.readByte();
         GameMenuScreen.jobs[i].entries[j].kind = dat.readByte();
         GameMenuScreen.jobs[i].entries[j].iconId = dat.readShort();

         GameMenuScreen.jobs[i].entries[j].entries = new Skill[dat.readByte()];
         for (int k = 0; k < GameMenuScreen.jobs[i].entries[j].entries.length; k++) {
           GameMenuScreen.jobs[i].entries[j].entries[k] = new Skill();
           GameMenuScreen.jobs[i].entries[j].entries[k].id = dat.readShort();
           // Each skill links back to its template as group, which the active-skill test in
           // handleMessage reads through kind, maxPoint and type.
           GameMenuScreen.jobs[i].entries[j].entries[k].group = GameMenuScreen.jobs[i].entries[j];
           GameMenuScreen.jobs[i].entries[j].entries[k].point = dat.readByte();
           GameMenuScreen.jobs[i].entries[j].entries[k].requiredLevel = dat.readByte();
           GameMenuScreen.jobs[i].entries[j].entries[k].manaCost = dat.readShort();
           GameMenuScreen.jobs[i].entries[j].entries[k].cooldown = dat.readInt();
           GameMenuScreen.jobs[i].entries[j].entries[k].rangeX = dat.readShort();
           GameMenuScreen.jobs[i].entries[j].entries[k].rangeY = dat.readShort();
           GameMenuScreen.jobs[i].entries[j].entries[k].maxTargets = dat.readByte();

           GameMenuScreen.jobs[i].entries[j].entries[k].requirements = new SkillOption[dat.readByte()];

           for (int l = 0; l < GameMenuScreen.jobs[i].entries[j].entries[k].requirements.length; l++) {
             GameMenuScreen.jobs[i].entries[j].entries[k].requirements[l] = new SkillOption();
             GameMenuScreen.jobs[i].entries[j].entries[k].requirements[l].value = dat.readShort();
             GameMenuScreen.jobs[i].entries[j].entries[k].requirements[l].optionName = (GameMenuScreen.getInstance().nameHolders[dat.readByte()]);
           }

           // Registration lets Skills.get find this skill by the id read from the stream, not by
           // its position.
           Skills.register(GameMenuScreen.jobs[i].entries[j].entries[k]);
         }
       }
     }
   }

   /**
    * Parses the map table: version, map names, NPC types and monster templates, each list led by a
    * signed count byte.
    */
   private static void readMapData(DataInputStream dat) throws IOException
   {
     GameMenuScreen.clientMapVersion = dat.readByte();
     TileMap.mapNames = new String[dat.readByte()];
     for (int i = 0; i < TileMap.mapNames.length; i++) {
       TileMap.mapNames[i] = dat.readUTF();
     }
     NpcActor.types = new NpcTemplate[dat.readByte()];
     for (byte i = 0; i < NpcActor.types.length; i++) {
       NpcActor.types[i] = new NpcTemplate();
       // NPC type ids are positions. rows is a jagged table whose first column handleMessage uses
       // as menu labels.
       NpcActor.types[i].id = i;
       NpcActor.types[i].title = dat.readUTF();

       NpcActor.types[i].headPart = dat.readShort();
       NpcActor.types[i].bodyPart = dat.readShort();
       NpcActor.types[i].legPart = dat.readShort();

       NpcActor.types[i].rows = new String[dat.readByte()][];

       for (int j = 0; j < NpcActor.types[i].rows.length; j++) {
         NpcActor.types[i].rows[j] = new String[dat.readByte()];
         for (int k = 0; k < NpcActor.types[i].rows[j].length; k++) {
           NpcActor.types[i].rows[j][k] = dat.readUTF();
         }
       }
     }

     // Monster templates carry no id and are addressed by position, as the image branch does with
     // Enemy.templates[index].
     Enemy.templates = new MonsterTemplate[dat.readByte()];
     for (byte i = 0; i < Enemy.templates.length; i++) {
       Enemy.templates[i] = new MonsterTemplate();
       Enemy.templates[i].moveType = dat.readByte();
       Enemy.templates[i].name = dat.readUTF();
       Enemy.templates[i].maxHp = dat.readInt();
       Enemy.templates[i].range = dat.readByte();
       Enemy.templates[i].stepSize = dat.readByte();
       Enemy.templates[i].flags = dat.readByte();
     }
   }

   /**
    * Parses the general data table: version, quest and hire tables, experience thresholds, several
    * int tables and buff templates, each led by a signed count byte.
    */
   private static void readDataTables(DataInputStream dat) throws IOException
   {
     GameMenuScreen.clientDataVersion = dat.readByte();
     // questNpcIds and hireTable are parallel jagged arrays of equal shape; their bytes arrive
     // interleaved, one of each per entry.
     GameMenuScreen.questNpcIds = new byte[dat.readByte()][];
     GameMenuScreen.hireTable = new byte[GameMenuScreen.questNpcIds.length][];
     for (int i = 0; i < GameMenuScreen.questNpcIds.length; i++) {
       GameMenuScreen.questNpcIds[i] = new byte[dat.readByte()];
       GameMenuScreen.hireTable[i] = new byte[GameMenuScreen.questNpcIds[i].length];
       for (int j = 0; j < GameMenuScreen.questNpcIds[i].length; j++) {
         GameMenuScreen.questNpcIds[i][j] = dat.readByte();
         GameMenuScreen.hireTable[i][j] = dat.readByte();
       }
     }

     // The next eight tables each start with a signed count byte: longs for expThresholds and ints
     // for the rest.
     GameMenuScreen.expThresholds = new long[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.expThresholds.length; i++) {
       GameMenuScreen.expThresholds[i] = dat.readLong();
     }

     GameMenuScreen.itemWeights = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.itemWeights.length; i++) {
       GameMenuScreen.itemWeights[i] = dat.readInt();
     }

     GameMenuScreen.evenCategoryPoints = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.evenCategoryPoints.length; i++) {
       GameMenuScreen.evenCategoryPoints[i] = dat.readInt();
     }

     GameMenuScreen.oddCategoryPoints = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.oddCategoryPoints.length; i++) {
       GameMenuScreen.oddCategoryPoints[i] = dat.readInt();
     }

     GameMenuScreen.categoryOnePoints = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.categoryOnePoints.length; i++) {
       GameMenuScreen.categoryOnePoints[i] = dat.readInt();
     }

     GameMenuScreen.pageIndices = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.pageIndices.length; i++) {
       GameMenuScreen.pageIndices[i] = dat.readInt();
     }

     GameMenuScreen.costA = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.costA.length; i++) {
       GameMenuScreen.costA[i] = dat.readInt();
     }

     GameMenuScreen.costB = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.costB.length; i++) {
       GameMenuScreen.costB[i] = dat.readInt();
     }

     GameMenuScreen.costC = new int[dat.readByte()];
     for (int i = 0; i < GameMenuScreen.costC.length; i++) {
       GameMenuScreen.costC[i] = dat.readInt();
     }

     Buff.templates = new BuffTemplate[dat.readByte()];
     for (int i = 0; i < Buff.templates.length; i++) {
       Buff.templates[i] = new BuffTemplate();
       Buff.templates[i].id = dat.readByte();
       // The buff name string is read to keep the stream aligned but is not stored.
       dat.readUTF();
       Buff.templates[i].iconId = dat.readShort();
     }
   }

   /**
    * Returns null instead of throwing when the bytes do not decode as an image.
    */
   private static Image loadImage(byte[] dat) {
     Image img = null;
     try {
       img = Image.createImage(dat, 0, dat.length);
     } catch (Exception e) {
       img = null;
     }

     return img;
   }

   /** Parses a cached table: 0 data, 1 map, 2 skill (GameMenuScreen.reloadData/Map/Skills). */
   static void readTable(int table, DataInputStream dat) throws IOException
   {
     // Any table number other than 0 or 1 runs the skill parser; item data has no table number
     // here.
     if (table == 0) readDataTables(dat);
     else if (table == 1) readMapData(dat);
     else readSkillData(dat);
   }
}
