/*
 * Runs one character in the world, either the local player or another player, one frame at a time.
 * update() handles skill cleanup, regeneration, the camera and automatic targeting, then the
 * movement state switch. paint() draws the layered body, skill effects, hits and buff icons.
 * getPlayer() builds the one local instance lazily. Other characters are separate objects in
 * GameMenuScreen.otherPlayers. isLocal decides whether a character moves by its own physics and
 * reports with GameService, or follows MoveStep targets that moveTo queues. Skills run as a chain
 * from setAnimation to paint to prepareAttackTargets to skillHits. The inventory methods keep bag,
 * box and equipment in step with each item's index and listType as server messages arrive.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds both the per-frame physics state (posX, posY, velX, velY, state, animFrame, spriteIndex)
 * and the game data (stats, inventory, skills, targets). state picks the branch of update()'s
 * switch, and spriteIndex, as a row of ANIM_TABLE, picks what paint() draws.
 */
public class GameCharacter
{

	/**
	 * Indexed by spriteIndex (0..29), then by layer: 0 uses headPart, 1 legPart, 2 bodyPart, 3 weaponPart. Each
	 * entry is {frame in that part, x offset, y offset}. x is added facing right and subtracted
	 * facing left, and y is always subtracted from posY.
	 */
	public static final int[][][] ANIM_TABLE = {
	{{0,-10,32},{1,-7,7},{1,-11,15},{1,-9,45}},
	{{0,-10,33},{1,-7,7},{1,-11,16},{1,-9,46}},
	{{1,-10,33},{2,-10,11},{2,-9,16},{1,-12,49}},
	{{1,-10,32},{3,-11,9},{3,-11,16},{1,-13,47}},
	{{1,-10,34},{4,-9,9},{4,-8,16},{1,-12,47}},
	{{1,-10,34},{5,-11,11},{5,-10,17},{1,-13,49}},
	{{1,-10,33},{6,-9,9},{6,-8,16},{1,-12,47}},
	{{0,-9,36},{7,-5,15},{7,-10,21},{1,-8,49}},
	{{4,-13,26},{0,0,0},{0,0,0},{0,0,0}},
	{{5,-13,25},{0,0,0},{0,0,0},{0,0,0}},
	{{6,-12,26},{0,0,0},{0,0,0},{0,0,0}},
	{{7,-13,25},{0,0,0},{0,0,0},{0,0,0}},
	{{0,-9,35},{8,-4,13},{8,-14,27},{1,-9,49}},
	{{0,-9,31},{9,-11,8},{10,-10,17},{0,0,0}},
	{{2,-7,33},{9,-11,8},{11,-8,15},{0,0,0}},
	{{2,-8,32},{9,-11,8},{12,-8,14},{0,0,0}},
	{{2,-7,32},{9,-11,8},{13,-12,15},{0,0,0}},
	{{0,-11,31},{9,-11,8},{14,-15,18},{0,0,0}},
	{{2,-9,32},{9,-11,8},{15,-13,19},{0,0,0}},
	{{2,-9,31},{9,-11,8},{16,-7,22},{0,0,0}},
	{{2,-9,32},{9,-11,8},{17,-11,18},{0,0,0}},
	{{3,-12,34},{8,-4,13},{8,-15,25},{1,-10,46}},
	{{0,-9,32},{8,-4,9},{10,-10,18},{0,0,0}},
	{{2,-7,34},{8,-4,9},{11,-8,16},{0,0,0}},
	{{2,-8,33},{8,-4,9},{12,-8,15},{0,0,0}},
	{{2,-7,33},{8,-4,9},{13,-12,16},{0,0,0}},
	{{0,-11,32},{7,-5,9},{14,-15,19},{0,0,0}},
	{{2,-9,33},{7,-5,9},{15,-13,20},{0,0,0}},
	{{2,-9,32},{7,-5,9},{16,-7,23},{0,0,0}},
	{{2,-9,33},{7,-5,9},{17,-11,19},{0,0,0}}};

	static
	{
		int[] iconOffsetsX = {-2, -6, 22, 21, 19, 22, 10, -2, -2, 5, 19};
		int[] iconOffsetsY = {9, 22, 25, 17, 26, 37, 36, 49, 50, 52, 36};
		String[][] skillNames = {{"1", "1", "chi\u00eau 1", "0"}, {"2", "2", "chi\u00eau 2", "5"}};
		int[][] skillTable = {
			{1, 0, 1, 1000, 40, 1, 0, 20, 0, 0, 0, 0},
			{2, 1, 10, 1000, 100, 1, 0, 40, 0, 0, 0, 0},
			{2, 2, 11, 800, 100, 1, 0, 45, 0, 0, 0, 0},
			{2, 3, 12, 600, 100, 1, 0, 50, 0, 0, 0, 0},
			{2, 4, 13, 500, 100, 1, 0, 55, 0, 0, 0, 0},
			{3, 1, 14, 500, 100, 1, 0, 60, 0, 0, 0, 0},
			{3, 2, 14, 500, 100, 1, 0, 60, 0, 0, 0, 0},
			{3, 3, 14, 500, 100, 1, 0, 60, 0, 0, 0, 0},
			{3, 4, 14, 500, 100, 1, 0, 60, 0, 0, 0, 0},
			{3, 5, 14, 500, 100, 1, 0, 60, 0, 0, 0, 0}};
		// targetLocked starts false, so the local player's first update() runs the automatic
		// target search instead of keeping a chosen target.
		targetLocked = false;
	}
	
	/**
	 * The shared local player, made by getPlayer() and dropped by resetInstance(). Every
	 * getPlayer() call in this class reads it, so distances in update() and damage in paint() are
	 * measured from the local player even when another character's method is running.
	 */
	private static GameCharacter instance;
	/**
	 * Vertical step for state 9. It is added to posY each frame and then incremented, so a
	 * negative value moves up and slows down, and reaching 0 ends that state.
	 */
	private int fallStep;
	/**
	 * Last position handed to the server. update() compares posX and posY with lastX and lastY to
	 * decide whether sendPosition is needed. In this class only setPosition assigns them.
	 */
	public int lastX;
	public int lastY;

	/**
	 * MoveStep targets appended by moveTo. For non-local characters, update() moves the head into
	 * moveTarget once the previous target is reached. State 9 reads the first element, so the
	 * queue must not be empty while in that state.
	 */
	public Vector moveQueue = new Vector();
	private int[] slotCounts = {8,11,7,7,7};
	private int[] slotLimits = {7,7,7,7,7};
	public static boolean safeZoneEntered;
	public static boolean safeZoneLocked;
	/**
	 * The step being walked toward, or null. For the local player it drives a walk in states 1 and
	 * 2. For other characters it is taken from moveQueue.
	 */
	public MoveStep moveTarget;
	/**
	 * Set after any regeneration tick, so the next update() skips regeneration entirely and the
	 * next frame clears it again. Regeneration therefore runs on at most every other frame.
	 */
	private boolean regenToggle;
	
	/**
	 * The horizontal reach of the current skill, selectedSkill.rangeX, used to widen the monster search
	 * box. It is 0 while no skill is set.
	 */
	private int getSkillRangeX()
	{
		if (selectedSkill != null)
		{
			return selectedSkill.rangeX;
		} else
		{
			return 0;
		}
	}
	
	/**
	 * The vertical reach of the current skill, selectedSkill.rangeY. It is 0 while no skill is set.
	 */
	private int getSkillRangeY()
	{
		if (selectedSkill != null)
		{
			return selectedSkill.rangeY;
		} else
		{
			return 0;
		}
	}
	
	/**
	 * Indices into GameMenuScreen.frameSets for the four drawn layers. The first number of each
	 * ANIM_TABLE entry picks the frame within that layer's set.
	 */
	public short headPart;
	public short legPart;
	public short bodyPart;
	public short weaponPart;
	/**
	 * Frame of the one-shot effect started by startFx (effect 49 on damage, 60 on death), or -1
	 * when none runs. paint advances it every second frame.
	 */
	private int fxIndex;
	/**
	 * Frame of the effect started by startEffect or playEffect, or -1. It runs independently of
	 * fxIndex, so both can show at once.
	 */
	public int effectIndex;
	private EffectAnimation fxSprites;
	public EffectAnimation effectSprites;
	/**
	 * Position within getFrames() of the running skill. paint increments it after each drawn
	 * frame, and update() ends the skill once it passes the last frame.
	 */
	private int frameIndex;
	/**
	 * Three independent effect slots A, B and C, each with a sprite set, a frame counter and an
	 * offset. A skill frame with a non-zero effect id restarts its slot, and the slot clears
	 * itself after its last frame.
	 */
	private int effectAFrame;
	private int effectBFrame;
	private int effectCFrame;
	private int effectAX;
	private int effectBX;
	private int effectCX;
	private int effectAY;
	private int effectBY;
	private int effectCY;
	private EffectAnimation effectA;
	EffectAnimation effectB;
	private EffectAnimation effectC;
	/**
	 * A follower object launched by a skill frame with a followerId. While it is non-null,
	 * update() advances it and paint() draws it, and the skill is not ended by frame count alone.
	 */
	public TargetFollower attackAnim;
	/**
	 * The skill being played, or null. When it is non-null and frames remain, paint draws skill
	 * frames instead of the plain pose.
	 */
	public SkillAnimation skillAnimation;
	/**
	 * One entry per struck enemy, built by prepareAttackTargets. paint applies each hit once
	 * through its applied flag, then plays its effect and nulls the entry when the effect ends.
	 */
	private SkillHit[] skillHits;
	/**
	 * Picks groundFrames when it is 0 and airFrames otherwise, in getFrames().
	 */
	private int variant;
	/**
	 * Frames of hit pose left, set to 4 by takeDamage. While it is positive, update() forces
	 * sprite 21 and skips the whole state switch, so no movement physics runs during a flinch.
	 */
	private byte flinchTimer;

	/**
	 * Field initializers run first and set state 5, then this body sets state 6. That is the idle
	 * state in which non-local characters take their next queued move.
	 */
	public GameCharacter()
	{
		int[] steps = {7,7,7,7,7,7,8,9,10,11};
		fxIndex = -1;
		effectIndex = -1;
		effectA = null;
		effectB = null;
		effectC = null;
		attackAnim = null;
		state = 6;
	}

	/**
	 * Folds job.kind pairs into the item job kind: 1 or 2 give 1, 3 or 4 give 2, 5 or 6 give 3,
	 * and anything else, such as 0, gives 0. refreshSetOptions compares this with the weapon
	 * template's jobKind.
	 */
	public final int getItemKind()
	{
		if(job.kind == 1 || job.kind == 2)return 1;
		if(job.kind == 3 || job.kind == 4)return 2;
		if(job.kind == 5 || job.kind == 6)return 3;
		return 0;
	}

	/**
	 * True for the even kinds 2, 4 and 6. prepareAttackTargets then takes the skill's own range
	 * for extra targets instead of the fixed 100 by 30 box.
	 */
	public final boolean isTwoHanded()
	{
		return job.kind == 2 || job.kind == 4 || job.kind == 6;
	}

	/**
	 * Builds the local player on first use and marks it isLocal and cameraFollow. Characters made
	 * with new elsewhere stay non-local and never move the camera.
	 */
	public static GameCharacter getPlayer()
	{
		if(instance == null)
		{
			instance = new GameCharacter();
			instance.isLocal = true;
			instance.cameraFollow = true;
		}
		return instance;
	}

	/**
	 * The next getPlayer() builds a fresh player with default fields. Any references already held
	 * keep pointing at the old object.
	 */
	public static void resetInstance()
	{
		instance = null;
	}

	/**
	 * Reads four values in a fixed order: a byte for walkSpeed, then shorts for attackPower, maxHp
	 * and maxMp. A read failure is printed, and fields read before it keep their new values, so a
	 * short message gives a partial update.
	 */
	public final void readParams(ByteMessage byteMessage)
	{
		try
		{
			walkSpeed = byteMessage.reader().readByte();
			attackPower = byteMessage.reader().readShort();
			maxHp = byteMessage.reader().readShort();
			maxMp = byteMessage.reader().readShort();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.readParam()");
		}
	}

	/**
	 * Stackable, unlocked items with the same template and bound flag merge, with ranks added. The
	 * emptied slot is found through index, which must hold each item's bag index. Items are then
	 * compacted forward with index updated; for example, [A, null, B] becomes [A, B, null] with
	 * B.index 1.
	 */
	public final void sortBag()
	{
		try
		{
			// Only stackable, unlocked items join the merge list. The others keep their slots
			// until the compaction pass.
			Vector vector = new Vector();
			for(int j = 0; j < bag.length; j++)
			{
				ItemInfo item;
				if((item = bag[j]) != null && item.template.stackable && !item.locked)
					vector.addElement(item);
			}

			// Pairwise merge: each surviving item absorbs every later item with an equal template
			// and the same bound flag. Absorbed entries are nulled in the list so they are not
			// merged again. For example, three stacks of quantity 2 of one template become one
			// stack of 6.
			for(int k = 0; k < vector.size(); k++)
			{
				ItemInfo item1;
				if((item1 = (ItemInfo)vector.elementAt(k)) == null)
					continue;
				for(int l = k + 1; l < vector.size(); l++)
				{
					ItemInfo item2;
					if((item2 = (ItemInfo)vector.elementAt(l)) != null && item1.template.equals(item2.template) && item1.bound == item2.bound)
					{
						item1.quantity += item2.quantity;
						bag[item2.index] = null;
						vector.setElementAt(null, l);
					}
				}

			}

			// Compaction moves each item to the first empty slot at or before it. j1 stops at i1,
			// so an item never moves right and the relative order is kept.
			for(int i1 = 0; i1 < bag.length; i1++)
			{
				if(bag[i1] == null)
					continue;
				for(int j1 = 0; j1 <= i1; j1++)
				{
					if(bag[j1] == null)
					{
						bag[j1] = bag[i1];
						bag[j1].index = j1;
						bag[i1] = null;
						break;
					}
				}

			}

		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.bagSort()");
		}
	}

	/**
	 * The same merge and compaction as sortBag, applied to box. Here each item's index must hold
	 * its box slot, because merged items are cleared through box[item2.index].
	 */
	public final void sortBox()
	{
		try
		{
			Vector vector = new Vector();
			for(int j = 0; j < box.length; j++)
			{
				ItemInfo item;
				if((item = box[j]) != null && item.template.stackable && !item.locked)
					vector.addElement(item);
			}

			for(int k = 0; k < vector.size(); k++)
			{
				ItemInfo item1;
				if((item1 = (ItemInfo)vector.elementAt(k)) == null)
					continue;
				for(int l = k + 1; l < vector.size(); l++)
				{
					ItemInfo item2;
					if((item2 = (ItemInfo)vector.elementAt(l)) != null && item1.template.equals(item2.template) && item1.bound == item2.bound)
					{
						item1.quantity += item2.quantity;
						box[item2.index] = null;
						vector.setElementAt(null, l);
					}
				}

			}

			for(int i1 = 0; i1 < box.length; i1++)
			{
				if(box[i1] == null)
					continue;
				for(int j1 = 0; j1 <= i1; j1++)
				{
					if(box[j1] == null)
					{
						box[j1] = box[i1];
						box[j1].index = j1;
						box[i1] = null;
						break;
					}
				}

			}

		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.boxSort()");
		}
	}

	/**
	 * bag[j] must be non-null. The item moves to equipment slot template.type, and any item
	 * already there swaps into bag slot j. index tracks the slot index, and listType is 5 on the body
	 * and 3 in the bag.
	 */
	public final void equipItem(int j)
	{
		ItemInfo item;
		// Items that are not equipment stay where they are and nothing changes.
		if((item = bag[j]).isEquipment())
		{
			// Equipping always sets bound. A bound item then merges only with other bound stacks
			// in sortBag.
			item.bound = true;
			item.listType = 5;
			ItemInfo item1 = equipment[item.template.type];
			// The bag slot is cleared first so the item coming off the body, if any, can take it.
			bag[j] = null;
			if(item1 != null)
			{
				item1.listType = 3;
				equipment[item.template.type] = null;
				item1.index = j;
				bag[j] = item1;
			}
			item.index = item.template.type;
			equipment[item.index] = item;
			// Parts follow equipment types 1 (weaponPart), 2 (bodyPart) and 6 (legPart). A type with no item
			// keeps its previous part.
			for(int k = 0; k < equipment.length; k++)
			{
				ItemInfo item2;
				if((item2 = equipment[k]) != null)
				{
					if(item2.template.type == 1)
						weaponPart = item2.template.partId;
					else
					if(item2.template.type == 2)
						bodyPart = item2.template.partId;
					else
					if(item2.template.type == 6)
						legPart = item2.template.partId;
				}
			}

		}
	}

	/**
	 * Linear search that compares each skill's group with equals and returns the first match, or
	 * null. It assumes skills holds only Skill objects, because of the cast.
	 */
	public final Skill findSkill(SkillTemplate skill)
	{
		for(int j = 0; j < skills.size(); j++)
			if(((Skill)skills.elementAt(j)).group.equals(skill))
				return (Skill)skills.elementAt(j);

		return null;
	}
	
	/**
	 * Inclusive rectangle test of posX and posY against each Zone in TileMap.safeZones, so edges
	 * count as inside. It returns false when the list is empty.
	 */
	private boolean isInSafeZone()
	{
		int count = TileMap.safeZones.size();
		for (byte idx = 0; idx < count; idx++)
		{
			Zone zone = (Zone) TileMap.safeZones.elementAt(idx);
			if (posX >= zone.left && posX <= zone.right && posY >= zone.top && posY <= zone.bottom)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Called once per frame for each character. The order matters: skill cleanup, regeneration,
	 * camera, then either local targeting or remote move-queue stepping, then the state switch,
	 * and last the pending-death check, which overrides any state the switch just set.
	 */
	public void update()
	{
		// Cập nhật trạng thái di chuyển của nhân vật
		if (this.skillAnimation != null && this.targetMonster != null && (this.targetMonster.state == 1 || this.targetMonster.state == 0))
		{
			if (!this.isLocal)
			{
				if ((TileMap.getFlags(this.posX, this.posY) & 2) == 2)
				{
					this.state = 1;
				} else
				{
					this.state = 6;
				}
			}

			this.frameIndex = 0;
			this.skillAnimation = null;
			this.effectC = null;
			this.effectB = null;
			this.effectA = null;
			this.effectCFrame = 0;
			this.effectBFrame = 0;
			this.effectAFrame = 0;
			this.targetMonster = null;
			this.skillHits = null;
			this.attackAnim = null;
		}

		// The normal end of a skill, once frameIndex passes the last frame and no follower is
		// alive. Unlike the branch above, targetMonster and skillHits are kept, so hits still
		// playing go on drawing.
		if (this.skillAnimation != null && this.attackAnim == null && this.frameIndex >= this.getFrames().length)
		{
			if (!this.isLocal)
			{
				if ((TileMap.getFlags(this.posX, this.posY) & 2) == 2)
				{
					this.state = 1;
				} else
				{
					this.state = 6;
				}
			}

			this.frameIndex = 0;
			this.skillAnimation = null;
			this.effectC = null;
			this.effectB = null;
			this.effectA = null;
			this.effectCFrame = 0;
			this.effectBFrame = 0;
			this.effectAFrame = 0;
			this.attackAnim = null;
		}

		if (this.attackAnim != null)
		{
			this.attackAnim.update();
		}

		// Xử lý hồi phục sức khỏe và thiết lập mục tiêu camera
		long tick = System.currentTimeMillis() / 100L;
		// A character with hp 0 never regenerates.
		if (this.hp > 0)
		{
			if (this.regenToggle)
			{
				this.regenToggle = false;
			} else
			{
				for (int k = 0; k < this.buffs.size(); ++k)
				{
					Buff effect = (Buff) this.buffs.elementAt(k);
					// Buff templates 0 to 4 add their rate to both hp and mp, clamped to the
					// maxima. Two such buffs both apply in the same frame.
					if (effect.template.id >= 0 && effect.template.id <= 4 && tick % 5L == 0L)
					{
						this.regenToggle = true;
						this.hp += effect.rate;
						this.mp += effect.rate;
						if (this.hp > this.maxHp)
						{
							this.hp = this.maxHp;
						}

						if (this.mp > this.maxMp)
						{
							this.mp = this.maxMp;
						}
					}
				}

				if (this.hpRegen > 0 && tick % 50L == 0L)
				{
					this.hp += this.hpRegen;
					this.regenToggle = true;

					if (this.hp > this.maxHp)
					{
						this.hp = this.maxHp;
					}
				}

				if (this.mpRegen > 0 && tick % 50L == 0L)
				{
					this.mp += this.mpRegen;
					this.regenToggle = true;

					if (this.mp > this.maxMp)
					{
						this.mp = this.maxMp;
					}
				}

			}
		}

		if (this.cameraFollow)
		{
			// The camera target is shifted by lookAhead toward the facing side, so the view leads the
			// character.
			GameMenuScreen.cameraTargetX = this.posX - GameMenuScreen.centerX + GameMenuScreen.lookAhead * this.facing;
			GameMenuScreen.cameraTargetY = this.posY - GameMenuScreen.playerScreenY;
		}

		// Kiểm tra di chuyển của nhân vật so với bản đồ
		this.tickCounter = (this.tickCounter + 1) % 100;
		// A break targeting skips the rest of the local search and goes straight to the state
		// switch.
		targeting:
		{
			if (this.isLocal)
			{
				// Keeps the local player at least 10 px from either map edge and stops its
				// horizontal speed there.
				if (this.posX < 10)
				{
					this.velX = 0;
					this.posX = 10;
				} else if (this.posX > TileMap.width - 10)
				{
					this.posX = TileMap.width - 10;
					this.velX = 0;
				}

				// safeZoneLocked clears once the player stands exactly on a tile boundary over a
				// tile with flag 2.
				if (safeZoneLocked && this.posY % TileMap.tileSize == 0 && TileMap.hasFlag(this.posX, this.posY, 2))
				{
					safeZoneLocked = false;
				}

				// On entering a safe zone, the player stops and key input is cleared. The position
				// and safe-zone messages go out only while the player stands on a flag-2 tile.
				// After that safeZoneEntered is true and this branch no longer fires.
				if (!safeZoneEntered && this.isInSafeZone())
				{
					safeZoneLocked = true;
					this.velX = 0;
					GameView.clearKeyPresses();
					GameView.clearHeldKeys();
					if (TileMap.hasFlag(this.posX, this.posY, 2))
					{
						GameService.getInstance().sendPosition();
						GameService.getInstance().sendSafeZone();
						safeZoneEntered = true;
					}
				} else if (this.state != 4 && (Trig.abs(this.posX - this.lastX) >= 90 || Trig.abs(this.posY - this.lastY) >= 90) && this.posY - this.lastY <= 0)
				{
					GameService.getInstance().sendPosition();
				}

				// Tính toán vận tốc để di chuyển
				if (this.moveTarget != null && (this.state == 1 || this.state == 2))
				{
					this.state = 2;
					if (this.posX - this.moveTarget.x > 0)
					{
						this.facing = -1;
						if (this.posX - this.moveTarget.x <= 10)
						{
							this.moveTarget = null;
						}
					} else
					{
						this.facing = 1;
						if (this.posX - this.moveTarget.x >= -10)
						{
							this.moveTarget = null;
						}
					}

					if (this.moveTarget != null)
					{
						this.velX = this.walkSpeed * this.facing;
						this.velY = 0;
					}
				}

				// For job kinds 0, 1, 3 and 5 the monster search reaches 40 px higher above the
				// player. Only attackTop uses this value.
				int extraReach = 0;
				if (this.job.kind == 0 || this.job.kind == 1 || this.job.kind == 3 || this.job.kind == 5)
				{
					extraReach = 40;
				}

				// Best distance found for each kind: index 0 is a monster, 1 an NPC, 2 a player
				// and 3 a drop. -1 means none was found this frame. Distance is the larger of |dx|
				// and |dy|.
				int[] distances = new int[]{-1, -1, -1, -1};
				// The visible world rectangle, widened by 10 px at the sides and below but not
				// above, with the bottom bar taken off.
				int viewLeft = GameMenuScreen.cameraX - 10;
				int viewRight = GameMenuScreen.cameraX + GameView.screenWidth + 10;
				int viewTop = GameMenuScreen.cameraY;
				int viewBottom = GameMenuScreen.cameraY + GameView.screenHeight - GameMenuScreen.bottomBarHeight + 10;
				// A target chosen by cycleTarget is kept, and the search skipped, while any of the
				// four targets is still on screen. A monster must also not be in state 0 or 1.
				// Otherwise the lock is released.
				if (targetLocked)
				{
					if (this.targetMonster != null && this.targetMonster.state != 1 && this.targetMonster.state != 0 && viewLeft <= this.targetMonster.x && this.targetMonster.x <= viewRight
							&& viewTop <= this.targetMonster.y && this.targetMonster.y <= viewBottom || this.targetNpc != null && viewLeft <= this.targetNpc.posX
							&& this.targetNpc.posX <= viewRight && viewTop <= this.targetNpc.posY && this.targetNpc.posY <= viewBottom || this.targetPlayer != null
							&& viewLeft <= this.targetPlayer.posX && this.targetPlayer.posX <= viewRight && viewTop <= this.targetPlayer.posY && this.targetPlayer.posY <= viewBottom || this.targetItem
							!= null && viewLeft <= this.targetItem.posX && this.targetItem.posX <= viewRight && viewTop <= this.targetItem.posY && this.targetItem.posY <= viewBottom)
					{
						break targeting;
					}
					targetLocked = false;
				}

				// Tìm kiếm mục tiêu trong phạm vi bản đồ
				if (this.targetItem == null)
				{
					for (int k = 0; k < GameMenuScreen.drops.size(); ++k)
					{
						MoveSprite sprite = (MoveSprite) GameMenuScreen.drops.elementAt(k);
						int dx = Math.abs(getPlayer().posX - sprite.posX);
						int dy = Math.abs(getPlayer().posY - sprite.posY);
						int distance = dx > dy ? dx : dy;
						if (viewLeft <= sprite.posX && sprite.posX <= viewRight && viewTop <= sprite.posY && sprite.posY <= viewBottom && (this.targetItem == null || distance < distances[3]))
						{
							this.targetItem = sprite;
							distances[3] = distance;
						}
					}
				} else
				{
					if (viewLeft <= this.targetItem.posX && this.targetItem.posX <= viewRight && viewTop <= this.targetItem.posY && this.targetItem.posY <= viewBottom)
					{
						this.selectTarget(3);
						break targeting;
					}
					this.targetItem = null;

					for (int k = 0; k < GameMenuScreen.drops.size(); ++k)
					{
						MoveSprite sprite = (MoveSprite) GameMenuScreen.drops.elementAt(k);
						int dx = Math.abs(getPlayer().posX - sprite.posX);
						int dy = Math.abs(getPlayer().posY - sprite.posY);
						int distance = dx > dy ? dx : dy;
						if (viewLeft <= sprite.posX && sprite.posX <= viewRight && viewTop <= sprite.posY && sprite.posY <= viewBottom && (this.targetItem == null || distance < distances[3]))
						{
							this.targetItem = sprite;
							distances[3] = distance;
						}
					}
				}

				// Monster search box: the skill range plus 10 px on each side, the range plus
				// extraReach above the player, and the range alone below. Example: rangeX 60,
				// rangeY 20 and extraReach 40 at (200, 300) give x from 130 to 270 and y from 240
				// to 320.
				int attackLeft = getPlayer().posX - getPlayer().getSkillRangeX() - 10;
				int attackRight = getPlayer().posX + getPlayer().getSkillRangeX() + 10;
				int attackTop = getPlayer().posY - getPlayer().getSkillRangeY() - extraReach;
				int attackBottom = getPlayer().posY + getPlayer().getSkillRangeY();
				// Tìm mục tiêu là quái vật
				if (this.targetMonster == null)
				{
					for (int k = 0; k < GameMenuScreen.monsters.size(); ++k)
					{
						Enemy enemy = (Enemy) GameMenuScreen.monsters.elementAt(k);
						int dx = Math.abs(getPlayer().posX - enemy.x);
						int dy = Math.abs(getPlayer().posY - enemy.y);
						int distance = dx > dy ? dx : dy;
						if (attackLeft <= enemy.x && enemy.x <= attackRight && attackTop <= enemy.y && enemy.y <= attackBottom && (this.targetMonster == null || distance < distances[0]))
						{
							this.targetMonster = enemy;
							distances[0] = distance;
						}
					}
				} else
				{
					// A held monster that is not in state 0 or 1 and lies inside the box is kept
					// and ends the search. Otherwise it is dropped and the nearest monster in the
					// box replaces it.
					if (this.targetMonster.state != 1 && this.targetMonster.state != 0 && attackLeft <= this.targetMonster.x && this.targetMonster.x <= attackRight && attackTop <= this.targetMonster.y
							&& this.targetMonster.y <= attackBottom)
					{
						this.selectTarget(0);
						break targeting;
					}
					this.targetMonster = null;

					for (int k = 0; k < GameMenuScreen.monsters.size(); ++k)
					{
						Enemy enemy = (Enemy) GameMenuScreen.monsters.elementAt(k);
						int dx = Math.abs(getPlayer().posX - enemy.x);
						int dy = Math.abs(getPlayer().posY - enemy.y);
						int distance = dx > dy ? dx : dy;
						if (attackLeft <= enemy.x && enemy.x <= attackRight && attackTop <= enemy.y && enemy.y <= attackBottom && (this.targetMonster == null || distance < distances[0]))
						{
							this.targetMonster = enemy;
							distances[0] = distance;
						}
					}
				}

				// Tìm mục tiêu trong trường hợp là NPC, người chơi
				int nearLeft = instance.posX - 80;
				int nearRight = instance.posX + 80;
				int nearTop = instance.posY - 30;
				int nearBottom = instance.posY + 30;
				if (this.targetNpc != null && this.targetNpc.type.id == 13)
				{
					nearLeft = instance.posX - 20;
					nearRight = instance.posX + 20;
					nearTop = instance.posY - 10;
					nearBottom = instance.posY + 10;
				}

				// Each NPC is tested against its own box, the narrow one when its type id is 13.
				if (this.targetNpc == null)
				{
					for (int k = 0; k < GameMenuScreen.npcs.size(); ++k)
					{
						NpcActor npc = (NpcActor) GameMenuScreen.npcs.elementAt(k);
						int dx = Math.abs(getPlayer().posX - npc.posX);
						int dy = Math.abs(getPlayer().posY - npc.posY);
						int distance = dx > dy ? dx : dy;
						nearLeft = instance.posX - 80;
						nearRight = instance.posX + 80;
						nearTop = instance.posY - 30;
						nearBottom = instance.posY + 30;
						if (npc.type.id == 13)
						{
							nearLeft = instance.posX - 20;
							nearRight = instance.posX + 20;
							nearTop = instance.posY - 10;
							nearBottom = instance.posY + 10;
						}

						if (nearLeft <= npc.posX && npc.posX <= nearRight && nearTop <= npc.posY && npc.posY <= nearBottom
								&& (this.targetNpc == null || distance < distances[1]))
						{
							this.targetNpc = npc;
							distances[1] = distance;
						}
					}
				} else
				{
					// A held NPC still in range is kept and ends the search. Out of range,
					// clearTargetNpc drops it, and on the local player it also clears its bubble.
					if (nearLeft <= this.targetNpc.posX && this.targetNpc.posX <= nearRight && nearTop <= this.targetNpc.posY && this.targetNpc.posY <= nearBottom)
					{
						this.selectTarget(1);
						break targeting;
					}
					this.clearTargetNpc();

					for (int k = 0; k < GameMenuScreen.npcs.size(); ++k)
					{
						NpcActor npc = (NpcActor) GameMenuScreen.npcs.elementAt(k);
						int dx = Math.abs(getPlayer().posX - npc.posX);
						int dy = Math.abs(getPlayer().posY - npc.posY);
						int distance = dx > dy ? dx : dy;
						nearLeft = instance.posX - 80;
						nearRight = instance.posX + 80;
						nearTop = instance.posY - 30;
						nearBottom = instance.posY + 30;
						if (npc.type.id == 13)
						{
							nearLeft = instance.posX - 20;
							nearRight = instance.posX + 20;
							nearTop = instance.posY - 10;
							nearBottom = instance.posY + 10;
						}

						if (nearLeft <= npc.posX && npc.posX <= nearRight && nearTop <= npc.posY && npc.posY <= nearBottom
								&& (this.targetNpc == null || distance < distances[1]))
						{
							this.targetNpc = npc;
							distances[1] = distance;
						}
					}
				}

				if (this.targetPlayer == null)
				{
					for (int k = 0; k < GameMenuScreen.otherPlayers.size(); ++k)
					{
						GameCharacter player = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(k);
						int dx = Math.abs(getPlayer().posX - player.posX);
						int dy = Math.abs(getPlayer().posY - player.posY);
						int distance = dx > dy ? dx : dy;
						if (nearLeft <= player.posX && player.posX <= nearRight && nearTop <= player.posY && player.posY <= nearBottom
								&& (this.targetPlayer == null || distance < distances[2]))
						{
							this.targetPlayer = player;
							distances[2] = distance;
						}
					}
				} else
				{
					// A held player still in range is kept and ends the search. Otherwise the
					// nearest other player in range replaces it.
					if (nearLeft <= this.targetPlayer.posX && this.targetPlayer.posX <= nearRight && nearTop <= this.targetPlayer.posY && this.targetPlayer.posY <= nearBottom)
					{
						this.selectTarget(2);
						break targeting;
					}
					this.targetPlayer = null;

					for (int k = 0; k < GameMenuScreen.otherPlayers.size(); ++k)
					{
						GameCharacter player = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(k);
						int dx = Math.abs(getPlayer().posX - player.posX);
						int dy = Math.abs(getPlayer().posY - player.posY);
						int distance = dx > dy ? dx : dy;
						if (nearLeft <= player.posX && player.posX <= nearRight && nearTop <= player.posY && player.posY <= nearBottom
								&& (this.targetPlayer == null || distance < distances[2]))
						{
							this.targetPlayer = player;
							distances[2] = distance;
						}
					}
				}

				// the nearest of the found targets wins
				int best = -1;

				for (int k = 0; k < distances.length; ++k)
				{
					if (best == -1)
					{
						if (distances[k] != -1)
						{
							best = k;
						}
					} else if (distances[k] < distances[best] && distances[k] != -1)
					{
						best = k;
					}
				}

				// On equal distances the lower index wins, so a monster beats an NPC, a player or
				// a drop at the same range. When nothing was found, best is -1 and selectTarget
				// changes nothing.
				this.selectTarget(best);
			} else
			{
				// Every 20th frame, a non-local character hides its name if another player or an
				// NPC stands at the same y within 24 px horizontally. Otherwise the name is shown.
				if (GameView.frameCount % 20 == 0)
				{
					this.showName = true;

					for (int k = 0; k < GameMenuScreen.otherPlayers.size(); ++k)
					{
						GameCharacter other = null;

						try
						{
							other = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(k);
						} catch (Exception exception)
						{
						}

						if (other != null && !other.equals(this) && other.posY == this.posY && Trig.abs(other.posX - this.posX) < 24)
						{
							this.showName = false;
						}
					}

					for (int k = 0; k < GameMenuScreen.npcs.size(); ++k)
					{
						GameCharacter other = null;

						try
						{
							other = (NpcActor) GameMenuScreen.npcs.elementAt(k);
						} catch (Exception exception)
						{
						}

						if (other != null && other.posY == this.posY && Trig.abs(other.posX - this.posX) < 24)
						{
							this.showName = false;
						}
					}
				}

				// Non-local characters move only in states 1 and 6, easing toward moveTarget.
				// Example on one row, from x 100 to 140: 120, 130, 135, 137, and then the gap is
				// under 4 and the character snaps.
				if (this.state == 1 || this.state == 6)
				{
					boolean reachedTarget = false;
					if (this.moveTarget != null)
					{
						if (absValue(this.moveTarget.x - this.posX) < 4 && absValue(this.moveTarget.y - this.posY) < 4)
						{
							this.posX = this.moveTarget.x;
							this.posY = this.moveTarget.y;
							this.moveTarget = null;
							// On arrival, flag 2 under the feet means standing, with state 1 and
							// dust. Otherwise the character enters state 4 with velY 0.
							if ((TileMap.getFlags(this.posX, this.posY) & 2) == 2)
							{
								this.state = 1;
								GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
								GameView.getInstance().addDust(1, this.posX - 8, this.posY);
							} else
							{
								this.state = 4;
								this.velY = 0;
							}

							reachedTarget = true;
						} else if (this.posY == this.moveTarget.y)
						{
							if (this.posX != this.moveTarget.x)
							{
								this.posX = (this.posX + this.moveTarget.x) / 2;
								this.spriteIndex = GameView.frameCount % 5 + 2;
							}
						} else if (this.posY < this.moveTarget.y)
						{
							this.spriteIndex = 12;
							this.posX = (this.posX + this.moveTarget.x) / 2;
							if (this.velY < 0)
							{
								this.velY = 0;
							}

							this.posY += this.velY;
							if ((TileMap.getFlags(this.posX, this.posY) & 2) == 2)
							{
								GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
								GameView.getInstance().addDust(1, this.posX - 8, this.posY);
							}

							++this.velY;
							// Past velY 16 the y gap is halved instead, so a long drop still ends
							// at the target.
							if (this.velY > 16)
							{
								this.posY = (this.posY + this.moveTarget.y) / 2;
							}
						} else
						{
							this.spriteIndex = 7;
							this.posX = (this.posX + this.moveTarget.x) / 2;
							this.posY = (this.posY + this.moveTarget.y) / 2;
						}
					} else
					{
						reachedTarget = true;
					}

					// Once the last target is done, the next queued step starts. Type 2 walks at 5
					// px per frame, type 3 enters state 3 with velY -10, and type 4 enters state
					// 4. Any other type, such as 1 or 10, places the character on the step at
					// once. For types 3 and 4, sideways speed is |dx| / 9, so a dx of 90 gives 10
					// px per frame.
					if (reachedTarget && this.moveQueue.size() > 0)
					{
						this.moveTarget = (MoveStep) this.moveQueue.firstElement();
						this.moveQueue.removeElementAt(0);
						if (this.moveTarget.moveType == 2)
						{
							this.state = 2;
							if (this.posX - this.moveTarget.x > 0)
							{
								this.facing = -1;
							} else if (this.posX - this.moveTarget.x < 0)
							{
								this.facing = 1;
							}

							this.velX = 5 * this.facing;
							this.velY = 0;
						} else if (this.moveTarget.moveType == 3)
						{
							this.state = 3;
							GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
							GameView.getInstance().addDust(1, this.posX - 8, this.posY);
							if (this.posX - this.moveTarget.x > 0)
							{
								this.facing = -1;
							} else if (this.posX - this.moveTarget.x < 0)
							{
								this.facing = 1;
							}

							this.velX = absValue(this.posX - this.moveTarget.x) / 9 * this.facing;
							this.velY = -10;
						} else if (this.moveTarget.moveType == 4)
						{
							this.state = 4;
							if (this.posX - this.moveTarget.x > 0)
							{
								this.facing = -1;
							} else if (this.posX - this.moveTarget.x < 0)
							{
								this.facing = 1;
							}

							this.velX = absValue(this.posX - this.moveTarget.x) / 9 * this.facing;
							this.velY = 0;
						} else
						{
							this.posX = this.moveTarget.x;
							this.posY = this.moveTarget.y;
							this.moveTarget = null;
						}
					}

					// State 6 loops sprites 8 to 11 and returns to sprite 0 once animFrame passes
					// 5.
					if (this.state == 6 && this.spriteIndex >= 8 && this.spriteIndex <= 11)
					{
						++this.spriteIndex;
						++this.animFrame;
						if (this.spriteIndex > 11)
						{
							this.spriteIndex = 8;
						}

						if (this.animFrame > 5)
						{
							this.spriteIndex = 0;
						}
					}
				}
			}
		}

		if (this.flinchTimer > 0)
		{
			this.spriteIndex = 21;
			--this.flinchTimer;
		} else
		{
			// Các trạng thái di chuyển bao gồm di chuyển, nhảy...
			switch (this.state)
			{
				// Standing: clears the attack flags and all motion. animFrame runs 0 to 30 and
				// shows sprite 0 for the first 5 of every 15 frames and sprite 1 for the rest.
				case 1:
					this.attacking = false;
					this.attackFlag = false;
					this.velX = 0;
					this.velY = 0;
					++this.animFrame;
					if (this.animFrame > 30)
					{
						this.animFrame = 0;
					}

					if (this.animFrame % 15 < 5)
					{
						this.spriteIndex = 0;
					} else
					{
						this.spriteIndex = 1;
					}

					this.updatePressedTiles();
					break;

				case 2:
				{
					// For non-local characters, startDistance is the gap to moveTarget before this
					// frame's step. If the step makes the gap larger, the walk stops with
					// resetToIdle so the character does not overshoot.
					int startDistance = 0;
					if (!this.isLocal && this.moveTarget != null)
					{
						startDistance = absValue(this.posX - this.moveTarget.x);
					}

					++this.animFrame;
					if (this.animFrame >= 10)
					{
						this.animFrame = 0;
						this.idleTimer = 0;
					}

					// Walk sprites 2 to 6 come from animFrame 0 to 9 halved. For example, frame 7
					// gives sprite 5.
					this.spriteIndex = (this.animFrame >> 1) + 2;
					// Tile flag 64 just above the feet halves the step.
					if ((TileMap.getFlags(this.posX, this.posY - 1) & 64) == 64)
					{
						this.posX += this.velX >> 1;
					} else
					{
						this.posX += this.velX;
					}

					// Wall test 11 px ahead and 16 px above the feet: flag 4 blocks moving right
					// and flag 8 blocks moving left. The local player is snapped back with
					// TileMap.alignToTile, and other characters go idle.
					if (this.facing == 1)
					{
						if (TileMap.hasFlag(this.posX + 11, this.posY - 16, 4))
						{
							if (this.isLocal)
							{
								this.velX = 0;
								this.posX = TileMap.alignToTile(this.posX + 11) - 11;
							} else
							{
								this.resetToIdle();
							}
						}
					} else if (TileMap.hasFlag(this.posX - 11 - 1, this.posY - 16, 8))
					{
						if (this.isLocal)
						{
							this.velX = 0;
							this.posX = TileMap.alignToTile(this.posX - 11 - 1) + TileMap.tileSize + 11;
						} else
						{
							this.resetToIdle();
						}
					}

					// The local player's walk speed drops by 1 each frame. At zero the player
					// stands, sending the position first if x moved. So velX 5 walks 5 + 4 + 3 + 2
					// + 1 = 15 px.
					if (this.isLocal)
					{
						if (this.velX > 0)
						{
							--this.velX;
						} else if (this.velX < 0)
						{
							++this.velX;
						} else
						{
							if (this.posX - this.lastX != 0)
							{
								GameService.getInstance().sendPosition();
							}

							this.state = 1;
							this.idleTimer = 0;
						}
					}

					// With no flag 2 under the feet, the local walker reports any move and starts
					// falling in state 4 at 3 px per frame sideways.
					if ((TileMap.getFlags(this.posX, this.posY) & 2) != 2)
					{
						if (this.isLocal)
						{
							if (this.posX - this.lastX != 0 || this.posY - this.lastY != 0)
							{
								GameService.getInstance().sendPosition();
							}

							this.spriteIndex = 7;
							this.state = 4;
							this.velX = 3 * this.facing;
							this.auxA = 0;
						} else
						{
							this.resetToIdle();
						}
					}

					if (!this.isLocal && this.moveTarget != null)
					{
						int distance = absValue(this.posX - this.moveTarget.x);
						if (distance > startDistance)
						{
							this.resetToIdle();
						}
					}

					GameView.getInstance().addDust(this.facing, this.posX - (this.facing << 3), this.posY);
					this.updatePressedTiles();
					break;
				}

				// Xử lý nhảy của nhân vật
				case 3:
					// Rising: velY starts negative and gains 1 each frame, so velY -10 climbs 10 +
					// 9 + ... + 1 = 55 px before it reaches 0.
					this.posX += this.velX;
					this.posY += this.velY;
					if (this.posY < 0)
					{
						// Above the map top, the rest of this update is skipped unless mode is
						// -1. In that case the character is held at y 0 and starts down.
						if (TileMap.mode != -1)
						{
							break;
						}

						this.posY = 0;
						this.velY = -1;
					}

					++this.velY;
					// A non-local character's sideways speed is clamped so it never passes
					// moveTarget.x and never heads away from it. For example, remaining 3 with
					// velX 10 becomes 3. State 4 repeats the same clamp.
					if (!this.isLocal && this.moveTarget != null)
					{
						int remaining = this.moveTarget.x - this.posX;
						if (remaining > 0)
						{
							if (this.velX > remaining)
							{
								this.velX = remaining;
							}

							if (this.velX < 0)
							{
								this.velX = remaining;
							}
						} else if (remaining < 0)
						{
							if (this.velX < remaining)
							{
								this.velX = remaining;
							}

							if (this.velX > 0)
							{
								this.velX = remaining;
							}
						} else
						{
							this.velX = remaining;
						}
					}

					if (this.animFrame == 0)
					{
						this.spriteIndex = 7;
					} else
					{
						this.spriteIndex = 23;
					}

					// While canMove is true, the last four rising frames, velY -3 to 0, show
					// sprites 8 to 11.
					if (this.canMove)
					{
						if (this.velY == -3)
						{
							this.spriteIndex = 8;
						} else if (this.velY == -2)
						{
							this.spriteIndex = 9;
						} else if (this.velY == -1)
						{
							this.spriteIndex = 10;
						} else if (this.velY == 0)
						{
							this.spriteIndex = 11;
						}
					}

					// Airborne wall test 1 px above the feet with the same flags 4 and 8. It stops
					// velX and snaps x away from the wall.
					if (this.facing == 1)
					{
						if ((TileMap.getFlags(this.posX + 11, this.posY - 1) & 4) == 4 && this.posX <= TileMap.alignToTile(this.posX + 11) + 12)
						{
							this.posX = TileMap.alignToTile(this.posX + 11) - 11;
							this.velX = 0;
						}
					} else if ((TileMap.getFlags(this.posX - 11, this.posY - 1) & 8) == 8 && this.posX >= TileMap.alignToTile(this.posX - 11) + 12)
					{
						this.posX = TileMap.alignToTile(this.posX + TileMap.tileSize - 11) + 11;
						this.velX = 0;
					}

					// At the top of the arc, local players switch to state 4. landY keeps the apex
					// height, and auxA is 1 when canMove is true, which picks the tumbling sprites
					// during the fall.
					if (this.velY == 0)
					{
						if (this.isLocal)
						{
							this.landY = this.posY;
							this.state = 4;
							this.animFrame = 0;
							if (this.canMove)
							{
								this.auxA = 1;
							} else
							{
								this.auxA = 0;
							}

							this.velY = 1;
							if (this.isLocal && (this.posX - this.lastX != 0 || this.posY - this.lastY != 0))
							{
								GameService.getInstance().sendPosition();
							}
						} else
						{
							this.resetToIdle();
						}
					}

					// Reaching a safe zone in the air reports once and skips the rest of this
					// case.
					if (this.isLocal && this.isInSafeZone() && !safeZoneEntered)
					{
						GameService.getInstance().sendPosition();
						safeZoneEntered = true;
						GameService.getInstance().sendSafeZone();
						break;
					}

					// A negative auxB counts up toward 0 during the rise.
					if (this.auxB < 0)
					{
						++this.auxB;
					}

					// Flag 8192 at 32 px above posY stops the rise. Local players drop into state
					// 4 with velY 1.
					if (this.posY > 32 && TileMap.hasFlag(this.posX, this.posY - 32, 8192))
					{
						if (this.isLocal)
						{
							if (this.posX - this.lastX != 0 || this.posY - this.lastY != 0)
							{
								GameService.getInstance().sendPosition();
							}

							this.state = 4;
							this.animFrame = 0;
							this.auxA = 0;
							this.velY = 1;
						} else
						{
							this.resetToIdle();
						}
					}

					// A non-local character that rises above its target's y gives up the step.
					if (!this.isLocal && this.moveTarget != null && this.posY < this.moveTarget.y)
					{
						this.resetToIdle();
					}
					break;

				// Xử lý trạng thái rơi của nhân vật
				case 4:
				{
					// Within 4 px of the map bottom, the character simply stands there.
					if (this.posY + 4 >= TileMap.height)
					{
						this.state = 1;
						this.velY = 0;
						this.velX = 0;
						break;
					}

					// Exactly on a tile boundary over a flag-2 tile means landed. Local players
					// report any move and stand. Others go idle with dust and still run the rest
					// of this case this frame.
					if (this.posY % TileMap.tileSize == 0 && (TileMap.getFlags(this.posX, this.posY) & 2) == 2)
					{
						if (this.isLocal)
						{
							if (this.posY - this.lastY > 0 || this.posX - this.lastX != 0 || this.posY - this.lastY < 0)
							{
								GameService.getInstance().sendPosition();
							}

							this.velY = 0;
							this.velX = 0;
							this.auxA = 0;
							this.animFrame = 0;
							this.state = 1;
							break;
						}

						this.resetToIdle();
						GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
						GameView.getInstance().addDust(1, this.posX - 8, this.posY);
					}

					this.spriteIndex = 12;
					this.posX += this.velX;
					if (!this.isLocal && this.moveTarget != null)
					{
						int remaining = this.moveTarget.x - this.posX;
						if (remaining > 0)
						{
							if (this.velX > remaining)
							{
								this.velX = remaining;
							}

							if (this.velX < 0)
							{
								this.velX = remaining;
							}
						} else if (remaining < 0)
						{
							if (this.velX < remaining)
							{
								this.velX = remaining;
							}

							if (this.velX > 0)
							{
								this.velX = remaining;
							}
						} else
						{
							this.velX = remaining;
						}
					}

					// velY grows by 1 up to 20 px per frame, while velX decays toward 0.
					this.posY += this.velY;
					if (this.velY < 20)
					{
						++this.velY;
					}

					if (this.velX > 0)
					{
						--this.velX;
					} else if (this.velX < 0)
					{
						++this.velX;
					}

					if (this.facing == 1)
					{
						if ((TileMap.getFlags(this.posX + 11, this.posY - 1) & 4) == 4 && this.posX <= TileMap.alignToTile(this.posX + 11) + 12)
						{
							this.posX = TileMap.alignToTile(this.posX + 11) - 11;
							this.velX = 0;
						}
					} else if ((TileMap.getFlags(this.posX - 11, this.posY - 1) & 8) == 8 && this.posX >= TileMap.alignToTile(this.posX - 11) + 12)
					{
						this.posX = TileMap.alignToTile(this.posX + TileMap.tileSize - 11) + 11;
						this.velX = 0;
					}

					// Landing test 3 px below the feet once velY is over 4. The fall ends only on
					// a flag-2 tile whose top is at or below landY, or on any such tile when landY
					// is 0, so a jump does not catch on platforms above where it started. Slower
					// falls land only through the tile-boundary check above.
					if (this.velY > 4 && (this.landY == 0 || this.landY <= TileMap.tileTop(this.posY + 3))
							&& (TileMap.getFlags(this.posX, this.posY + 3) & 2) == 2)
					{
						if (this.isLocal)
						{
							this.landY = 0;
							this.velY = 0;
							this.velX = 0;
							this.auxA = 0;
							this.animFrame = 0;
							this.posY = TileMap.alignToTile(this.posY + 3);
							this.state = 1;
							GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
							GameView.getInstance().addDust(1, this.posX - 8, this.posY);
							// The local player reports the landing unless both x and y equal the
							// last report.
							if (this.posY - this.lastY <= 0 && this.posX - this.lastX == 0 && this.posY - this.lastY >= 0)
							{
								break;
							}
							GameService.getInstance().sendPosition();
							break;
						}

						this.resetToIdle();
						GameView.getInstance().addDust(-1, this.posX - -8, this.posY);
						GameView.getInstance().addDust(1, this.posX - 8, this.posY);
						break;
					}

					// With auxA 1, the last frames before the fall speeds up show sprites 11, 8, 9
					// and 10 for velY 3 down to 0. Otherwise the fall sprite 12 stays.
					if (this.auxA == 1)
					{
						if (this.velY == 3)
						{
							this.spriteIndex = 11;
						} else if (this.velY == 2)
						{
							this.spriteIndex = 8;
						} else if (this.velY == 1)
						{
							this.spriteIndex = 9;
						} else if (this.velY == 0)
						{
							this.spriteIndex = 10;
						}
					} else
					{
						this.spriteIndex = 12;
					}

					// A fast entry, velY over 6, into a flag-64 tile more than 8 px deep switches
					// to state 10. The character gets 2 px per frame sideways and a quarter of the
					// fall speed and is placed 12 px below the tile top. With mp 0 or canMove
					// false it becomes state 11 instead.
					if (this.velY > 6 && TileMap.hasFlag(this.posX, this.posY, 64) && this.posY % TileMap.tileSize > 8)
					{
						this.posY = TileMap.tileTop(this.posY) + 8;
						this.state = 10;
						this.velX = this.facing << 1;
						this.velY >>= 2;
						this.posY = TileMap.tileTop(this.posY) + 12;
						if (this.posX - this.lastX != 0 || this.posY - this.lastY != 0)
						{
							GameService.getInstance().sendPosition();
						}

						if (this.mp == 0 || !this.canMove)
						{
							this.state = 11;
						}
					}

					// A non-local character shows sprite 0 just above a flag-2 tile and gives up
					// its step once it falls below the target's y.
					if (!this.isLocal)
					{
						if ((TileMap.getFlags(this.posX, this.posY + 1) & 2) == 2)
						{
							this.spriteIndex = 0;
						}

						if (this.moveTarget != null && this.posY > this.moveTarget.y)
						{
							this.resetToIdle();
						}
					}
					break;
				}

				// Xử lý trạng thái và hành vi khi nhân vật chết
				case 5:
					// Dying: x moves a quarter of the gap toward auxA each frame. For the first 7
					// frames y rises by 10 - animFrame, that is 9 down to 3 px, and then moves a
					// quarter of the gap toward auxB. Within 4 px in x and 10 px in y it snaps,
					// enters state 14 and starts effect 60, and the local player also resets the
					// menu screen.
					++this.animFrame;
					this.posX += (this.auxA - this.posX) / 4;
					if (this.animFrame > 7)
					{
						this.posY += (this.auxB - this.posY) / 4;
					} else
					{
						this.posY += this.animFrame - 10;
					}

					if (Trig.abs(this.auxA - this.posX) < 4 && Trig.abs(this.auxB - this.posY) < 10)
					{
						this.posX = this.auxA;
						this.posY = this.auxB;
						this.state = 14;
						this.startFx(60);
						if (this.isLocal)
						{
							GameMenuScreen.getInstance().resetState();
						}
					}

					this.spriteIndex = 21;
					break;

				// Clears a leftover hit pose once the flinch is over.
				case 6:
					if (this.spriteIndex == 21 && this.flinchTimer <= 0)
					{
						this.spriteIndex = 0;
					}
					break;

				// Like state 3 but driven by fallStep, with x moving by velX times facing. At
				// fallStep 0 it returns to state 6 and marks the head of moveQueue as a type-4
				// drop.
				case 9:
					this.posX += this.velX * this.facing;
					this.posY += this.fallStep;
					++this.fallStep;
					if (this.animFrame == 0)
					{
						this.spriteIndex = 7;
					} else
					{
						this.spriteIndex = 23;
					}

					if (this.canMove)
					{
						if (this.fallStep == -3)
						{
							this.spriteIndex = 8;
						} else if (this.fallStep == -2)
						{
							this.spriteIndex = 9;
						} else if (this.fallStep == -1)
						{
							this.spriteIndex = 10;
						} else if (this.fallStep == 0)
						{
							this.spriteIndex = 11;
						}
					}

					if (this.fallStep == 0)
					{
						this.state = 6;
						((MoveStep) this.moveQueue.firstElement()).moveType = 4;
						this.animFrame = 0;
						this.velY = 1;
					}
					break;

				// Moving inside flag-64 tiles. Leaving them starts a fall. Inside, the character
				// slides with decaying velX, shows sprites 2 to 6, calls GameView.addSplash each
				// frame, and enters state 11 when velX reaches 0.
				case 10:
					if (!TileMap.hasFlag(this.posX, this.posY, 64))
					{
						if (this.posX - this.lastX != 0 || this.posY - this.lastY != 0)
						{
							GameService.getInstance().sendPosition();
						}

						this.state = 4;
					}
					++this.animFrame;
					if (this.animFrame >= 5)
					{
						this.animFrame = 0;
						this.idleTimer = 0;
					}

					this.spriteIndex = this.animFrame + 2;
					if (this.facing == 1)
					{
						if (TileMap.hasFlag(this.posX + 11, this.posY - 1, 4))
						{
							this.velX = 0;
							this.posX = TileMap.alignToTile(this.posX + 11) - 11;
						}
					} else if (TileMap.hasFlag(this.posX - 11 - 1, this.posY - 1, 8))
					{
						this.velX = 0;
						this.posX = TileMap.alignToTile(this.posX - 11 - 1) + TileMap.tileSize + 11;
					}

					this.posX += this.velX;
					if (this.velX > 0)
					{
						--this.velX;
					} else if (this.velX < 0)
					{
						++this.velX;
					} else
					{
						if (this.posX - this.lastX != 0)
						{
							GameService.getInstance().sendPosition();
						}

						this.state = 11;
						this.idleTimer = 0;
					}

					GameView.addSplash(this.posX, this.posY);
					GameView.getInstance().addDust(this.facing, this.posX - (this.facing << 3), this.posY);
					break;

				// Sinking: velY grows by 1 every second frame, up to 20. Reaching the map bottom
				// or a flag-2048 tile sets hp 0 and state 5. A flag-2 tile ends the sink standing,
				// aligned to the tile.
				case 11:
					this.posY += this.velY;
					if (this.velY < 20 && GameView.frameCount % 2 == 0)
					{
						++this.velY;
					}

					this.spriteIndex = 7;
					if (this.posY >= TileMap.height)
					{
						this.hp = 0;
						this.state = 5;
						break;
					}

					if (TileMap.hasFlag(this.posX, this.posY, 2))
					{
						this.state = 1;
						this.velY = 0;
						this.velX = 0;
						this.auxA = 0;
						this.animFrame = 0;
						this.posY = TileMap.alignToTile(this.posY);
						if (this.posY - this.lastY > 0)
						{
							GameService.getInstance().sendPosition();
						}
						break;
					}

					if (TileMap.hasFlag(this.posX, this.posY, 2048))
					{
						this.hp = 0;
						this.state = 5;
					}
					break;

				// A negative velY counts up but skips 0 and jumps to 1, so a rise always turns
				// into a descent. The descent grows only on every fifth animFrame and is capped at
				// 3 px per frame. At velY 0 with no flag 2 below, the character falls in state 4
				// at half walkSpeed sideways.
				case 12:
					++this.animFrame;
					if (this.facing == 1)
					{
						if ((TileMap.getFlags(this.posX + 11, this.posY - 16) & 4) == 4)
						{
							this.velX = 0;
						}
					} else if ((TileMap.getFlags(this.posX - 11, this.posY - 16) & 8) == 8)
					{
						this.velX = 0;
					}

					if (this.posY > 32 && TileMap.hasFlag(this.posX, this.posY - 32, 8192))
					{
						if (!TileMap.hasFlag(this.posX, this.posY, 2))
						{
							this.state = 4;
							this.animFrame = 0;
							this.auxA = 0;
							this.velY = 1;
						} else
						{
							this.posY = TileMap.tileTop(this.posY);
						}
					}

					this.posX += this.velX;
					this.posY += this.velY;
					if (this.posY < 0)
					{
						this.velY = 0;
						this.posY = 0;
					}

					if (this.velY == 0)
					{
						if ((TileMap.getFlags(this.posX, this.posY) & 2) != 2)
						{
							this.state = 4;
							this.velX = (this.walkSpeed >> 1) * this.facing;
							this.auxA = 0;
							this.animFrame = 0;
						}
					} else if (this.velY < 0)
					{
						++this.velY;
						if (this.velY == 0)
						{
							this.velY = 1;
						}
					} else
					{
						if (this.velY < 20 && this.animFrame % 5 == 0)
						{
							++this.velY;
						}

						if (this.velY > 3)
						{
							this.velY = 3;
						}

						if ((TileMap.getFlags(this.posX, this.posY + 3) & 2) == 2 && this.posY <= TileMap.alignToTile(this.posY + 3))
						{
							this.velY = 0;
							this.velX = 0;
							this.posY = TileMap.alignToTile(this.posY + 3);
						}

						// A deep flag-64 tile ends this state in state 11 with a quarter of the
						// fall speed, 12 px below the tile top.
						if (TileMap.hasFlag(this.posX, this.posY, 64) && this.posY % TileMap.tileSize > 8)
						{
							this.state = 10;
							this.velX = this.facing << 1;
							this.velY >>= 2;
							this.posY = TileMap.tileTop(this.posY) + 12;
							this.state = 11;
							break;
						}

						if (TileMap.hasFlag(this.posX, this.posY, 2048))
						{
							this.state = 11;
							break;
						}
					}

					if (this.velX > 0)
					{
						--this.velX;
						break;
					}

					if (this.velX < 0)
					{
						++this.velX;
					}
					break;

				default:
					break;
			}
		}

		// A death set by setPendingDeath or handleDeath is applied after the switch, so it wins
		// over any state set this frame. The point moves into auxA and auxB for state 5. A pending
		// point of (0, 0) is the same as none, so it is never applied.
		if (this.pendingX != 0 || this.pendingY != 0)
		{
			short targetX = this.pendingX;
			short targetY = this.pendingY;
			if (this.isLocal)
			{
				MessageQueue.enqueue("B\u1ea1n \u0111\u00e3 ki\u1ec7t s\u1ee9c!");
				safeZoneLocked = true;
			}

			this.state = 5;
			this.auxA = targetX;
			this.auxB = targetY;
			this.animFrame = 0;
			this.hp = 0;
			this.pendingX = 0;
			this.pendingY = 0;
		}

	}

	/**
	 * Every call in update() is on a non-local path. It drops the character into state 6 with no
	 * motion so its next update() takes the following queued step.
	 */
	private void resetToIdle()
	{
		this.state = 6;
		this.velX = 0;
		this.velY = 0;
		this.auxA = 0;
		this.animFrame = 0;
	}

	/**
	 * Integer.MIN_VALUE comes back unchanged and negative, because its negation overflows in int.
	 */
	private static int absValue(int i1)
	{
		if(i1 > 0)
			return i1;
		else
			return -i1;
	}

	/**
	 * Restores the unequipped look: weapon part 15 and the gender defaults for body and legs.
	 * headPart is left unchanged.
	 */
	public final void resetParts()
	{
		weaponPart = 15;
		resetBodyPart();
		resetLegPart();
	}

	public final void resetWeaponPart()
	{
		weaponPart = 15;
	}

	/**
	 * Default bodyPart when slot 2 is emptied: 10 when gender is 0, else 1.
	 */
	public final void resetBodyPart()
	{
		if(gender == 0)
		{
			bodyPart = 10;
			return;
		} else
		{
			bodyPart = 1;
			return;
		}
	}

	/**
	 * Default legPart when slot 6 is emptied: 9 when gender is 0, else 0.
	 */
	public final void resetLegPart()
	{
		if(gender == 0)
		{
			legPart = 9;
			return;
		} else
		{
			legPart = 0;
			return;
		}
	}

	/**
	 * Arms a skill that paint() then draws frame by frame. On the local player selectedSkill must
	 * be set, because its cooldown is read. This check does not stamp lastUseTime;
	 * prepareAttackTargets does that when the hit is prepared.
	 */
	public final void setAnimation(SkillAnimation skillAnimation, int variant)
	{

		if (this.isLocal)
		{
			// Only the local player is rate-limited. A call inside the cooldown sets selectedSkill.blocked
			// and leaves any running animation untouched.
			if (System.currentTimeMillis() - this.selectedSkill.lastUseTime < this.selectedSkill.cooldown)
			{
				this.selectedSkill.blocked = true;
				return;
			}
		}

		this.skillAnimation = skillAnimation;
		this.variant = variant;
		this.frameIndex = 0;
		this.effectCX = 0;
		this.effectBX = 0;
		this.effectAX = 0;
		this.effectAY = 0;
		this.effectBY = 0;
		this.effectCY = 0;
		this.effectAFrame = 0;
		this.effectBFrame = 0;
		this.effectCFrame = 0;
		this.effectA = null;
		this.effectB = null;
		this.effectC = null;
	}

	private AttackFrame[] getFrames()
	{
		if (this.skillAnimation == null)
		{
			return null;
		} else
		{
			// variant 0 plays groundFrames; any other value plays airFrames.
			return this.variant == 0 ? this.skillAnimation.groundFrames : this.skillAnimation.airFrames;
		}
	}

	/**
	 * paint calls this on frame length - length/3, for example frame 6 of 9. The local player
	 * checks the cooldown again, stamps lastUseTime, pays manaCost, collects targets and sends
	 * their index bytes with sendAttack. Other characters build hits from monsterTargets as given.
	 */
	public final void prepareAttackTargets()
	{
		if (this.skillAnimation != null && this.targetMonster != null)
		{
			long now = System.currentTimeMillis();
			if (this.isLocal)
			{
				long elapsed = now - this.selectedSkill.lastUseTime;
				long cooldown = this.selectedSkill.cooldown;
				if (elapsed < cooldown)
				{
					this.selectedSkill.blocked = true;
					return;
				}

				this.selectedSkill.lastUseTime = now;
				this.mp -= this.selectedSkill.manaCost;
				Enemy[] targets = new Enemy[this.selectedSkill.maxTargets];
				targets[0] = this.targetMonster;
				int count = 1;
				// The default extra-target box is 100 px to either side and 30 px above or below
				// the primary. Job kinds 2, 4 and 6 use the skill's rangeX and rangeY instead.
				int rangeX = 100;
				int rangeY = 30;

				if (this.isTwoHanded())
				{
					rangeX = this.selectedSkill.rangeX;
					rangeY = this.selectedSkill.rangeY;
				}

				// Extra targets must lie within rangeX/rangeY of the primary target and on the
				// side the character faces. Collection stops at selectedSkill.maxTargets, which must be at
				// least 1 because slot 0 always holds the primary.
				for (int k = 0; k < GameMenuScreen.monsters.size() && count < this.selectedSkill.maxTargets; ++k)
				{
					Enemy enemy = (Enemy) GameMenuScreen.monsters.elementAt(k);
					if (!enemy.equals(this.targetMonster) && this.targetMonster.x - rangeX <= enemy.x && enemy.x <= this.targetMonster.x + rangeX && this.targetMonster.y - rangeY <= enemy.y && enemy.y <= this.targetMonster.y + rangeY && (this.facing == -1 && enemy.x <= this.posX || this.facing == 1 && enemy.x >= this.posX))
					{
						targets[count++] = enemy;
					}
				}

				this.skillHits = new SkillHit[count];
				// Each target's index byte goes to the server in target order, with the primary
				// first.
				byte[] seeds = new byte[count];

				for (int k = 0; k < this.skillHits.length; ++k)
				{
					this.skillHits[k] = new SkillHit();
					// effectId is 1-based into effectTable and must be at least 1.
					this.skillHits[k].effect = GameMenuScreen.effectTable[this.skillAnimation.effectId - 1];
					this.skillHits[k].enemy = targets[k];
					seeds[k] = targets[k].index;
				}

				// With more than one target, RouteAnimator gets the primary as the start and the
				// others as the points.
				if (this.skillHits.length > 1)
				{
					RoutePoint start = new RoutePoint(this.skillHits[0].enemy.x, this.skillHits[0].enemy.y);
					Vector points = new Vector();

					for (int k = 1; k < this.skillHits.length; ++k)
					{
						points.addElement(new RoutePoint(this.skillHits[k].enemy.x, this.skillHits[k].enemy.y));
					}

					RouteAnimator.start(points, start, false);
				}

				GameService.getInstance().sendAttack(seeds);
			} else
			{
				this.skillHits = new SkillHit[this.monsterTargets.length];

				for (int k = 0; k < this.skillHits.length; ++k)
				{
					this.skillHits[k] = new SkillHit();
					this.skillHits[k].effect = GameMenuScreen.effectTable[this.skillAnimation.effectId - 1];
					this.skillHits[k].enemy = this.monsterTargets[k];
				}
			}
		}

	}

	/**
	 * Draws in this order: the name or health bar, the body as a skill frame or the plain pose,
	 * the follower, skill hits, the two one-shot effects and, on the local player, buff icons.
	 * paint also advances animation counters and can trigger prepareAttackTargets, so each call
	 * moves the animation forward one step.
	 */
	public void paint(Graphics graphics)
	{
		// The character the local player targets shows its name, its level and a 26 px health bar.
		// States 5 and 14 show the bar empty, and living states show at least 2 px. For example,
		// hp 30 of 300 gives 2 px and hp 150 gives 13 px.
		if (getPlayer().targetPlayer != null && getPlayer().targetPlayer.equals(this))
		{
			int nameWidth = Fonts.normal.getWidth(new StringBuffer(String.valueOf(this.name)).append("0").append(this.level).toString());
			Fonts.normal.drawString(graphics, this.name, this.posX - nameWidth / 2, this.posY - 32 - Fonts.normal.getHeight() - 10, 0);
			Fonts.highlight.drawString(graphics, new StringBuffer(String.valueOf(this.level)).toString(), this.posX + nameWidth / 2,
					this.posY - 32 - Fonts.normal.getHeight() - 10, 1);
			int barWidth = this.hp * 26 / this.maxHp;
			if (this.state != 5 && this.state != 14 && barWidth < 2)
			{
				barWidth = 2;
			} else if (this.state == 5 || this.state == 14)
			{
				barWidth = 0;
			}
			graphics.setColor(16777215);
			graphics.fillRect(this.posX - 13, this.posY - 32 - 10, 26, 4);
			graphics.setColor(16711680);
			graphics.fillRect(this.posX - 13, this.posY - 32 - 10, barWidth, 4);
			graphics.setColor(0);
			graphics.drawRect(this.posX - 13, this.posY - 32 - 10, 26, 4);
		} else if (this.isLocal)
		{
			// The local player shows its own name only when it has no target of any kind.
			if (this.targetNpc == null && this.targetPlayer == null && this.targetMonster == null && this.targetItem == null)
			{
				Fonts.normal.drawString(graphics, this.name, this.posX, this.posY - 32 - Fonts.normal.getHeight() - 4, 2);
			}
		} else if (this.showName)
		{
			Fonts.normal.drawString(graphics, this.name, this.posX, this.posY - 32 - Fonts.normal.getHeight() - 4, 2);
		}

		if (this.skillAnimation != null && this.frameIndex < this.getFrames().length)
		{
			PartSprite headSprite = GameMenuScreen.frameSets[this.headPart];
			PartSprite legSprite = GameMenuScreen.frameSets[this.legPart];
			PartSprite bodySprite = GameMenuScreen.frameSets[this.bodyPart];
			PartSprite weaponSprite = GameMenuScreen.frameSets[this.weaponPart];
			// The hit is prepared once, on frame length - length/3, and only with a monster target
			// and no follower. For example, 9 frames trigger on frame 6.
			if (this.targetMonster != null && this.attackAnim == null && this.frameIndex == this.getFrames().length - this.getFrames().length / 3)
			{
				this.prepareAttackTargets();
			}
			this.spriteIndex = this.getFrames()[this.frameIndex].spriteIndex;
			// Frame effect ids are 1-based into effectTable, and 0 means no new effect. A non-zero
			// id restarts that slot from its first frame.
			if (this.getFrames()[this.frameIndex].effectAId != 0)
			{
				this.effectA = GameMenuScreen.effectTable[this.getFrames()[this.frameIndex].effectAId - 1];
				this.effectAY = 0;
				this.effectAX = 0;
				this.effectAFrame = 0;
			}
			if (this.getFrames()[this.frameIndex].effectBId != 0)
			{
				this.effectB = GameMenuScreen.effectTable[this.getFrames()[this.frameIndex].effectBId - 1];
				this.effectBY = 0;
				this.effectBX = 0;
				this.effectBFrame = 0;
			}
			if (this.getFrames()[this.frameIndex].effectCId != 0)
			{
				this.effectC = GameMenuScreen.effectTable[this.getFrames()[this.frameIndex].effectCId - 1];
				this.effectCY = 0;
				this.effectCX = 0;
				this.effectCFrame = 0;
			}
			AttackFrame[] frames;
			// A frame with a followerId takes the shared entry from GameMenuScreen.attackEffects.
			// Two characters launching the same follower therefore use one object, and the later
			// launch sets its owner and position.
			if ((frames = this.getFrames()) != null && frames[this.frameIndex] != null && frames[this.frameIndex].followerId != 0)
			{
				this.attackAnim = GameMenuScreen.attackEffects[frames[this.frameIndex].followerId - 1];
				this.attackAnim.owner = this;
				this.attackAnim.cooldown = 10;
				this.attackAnim.x = this.posX + frames[this.frameIndex].followerX;
				this.attackAnim.y = this.posY + frames[this.frameIndex].followerY;
			}
			// Facing right, x offsets are added and no transform is used. Facing left, each layer
			// is mirrored, the ANIM_TABLE x and the frame offset are subtracted, and the anchor is
			// TOP|RIGHT. The draw order decides which layer covers which.
			if (this.facing == 1)
			{
				Sprites.draw(graphics, weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][3][1] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][3][2] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetY, 0, 0);
				Sprites.draw(graphics, headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][0][1] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][0][2] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetY, 0, 0);
				Sprites.draw(graphics, bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][2][1] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][2][2] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetY, 0, 0);
				Sprites.draw(graphics, legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][1][1] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][1][2] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetY, 0, 0);
				if (this.effectA != null)
				{
					// Effect offsets are read from the current skill frame while they are still 0,
					// then kept while the effect plays.
					if (this.effectAX == 0)
					{
						this.effectAX = this.getFrames()[this.frameIndex].effectAX;
					}
					if (this.effectAY == 0)
					{
						this.effectAY = this.getFrames()[this.frameIndex].effectAY;
					}
					Sprites.draw(graphics, this.effectA.frames[this.effectAFrame].imageId, this.posX + this.effectAX + this.effectA.frames[this.effectAFrame].offsetX,
							this.posY + this.effectAY + this.effectA.frames[this.effectAFrame].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
					// One effect frame per paint. At the end the slot and its offsets are reset.
					this.effectAFrame++;
					if (this.effectAFrame >= this.effectA.frames.length)
					{
						this.effectA = null;
						this.effectAY = 0;
						this.effectAX = 0;
						this.effectAFrame = 0;
					}
				}
				if (this.effectB != null)
				{
					if (this.effectBX == 0)
					{
						this.effectBX = this.getFrames()[this.frameIndex].effectBX;
					}
					if (this.effectBY == 0)
					{
						this.effectBY = this.getFrames()[this.frameIndex].effectBY;
					}
					Sprites.draw(graphics, this.effectB.frames[this.effectBFrame].imageId, this.posX + this.effectBX + this.effectB.frames[this.effectBFrame].offsetX,
							this.posY + this.effectBY + this.effectB.frames[this.effectBFrame].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
					this.effectBFrame++;
					if (this.effectBFrame >= this.effectB.frames.length)
					{
						this.effectB = null;
						this.effectBY = 0;
						this.effectBX = 0;
						this.effectBFrame = 0;
					}
				}
				if (this.effectC != null)
				{
					if (this.effectCX == 0)
					{
						this.effectCX = this.getFrames()[this.frameIndex].effectCX;
					}
					if (this.effectCY == 0)
					{
						this.effectCY = this.getFrames()[this.frameIndex].effectCY;
					}
					Sprites.draw(graphics, this.effectC.frames[this.effectCFrame].imageId, this.posX + this.effectCX + this.effectC.frames[this.effectCFrame].offsetX,
							this.posY + this.effectCY + this.effectC.frames[this.effectCFrame].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
					this.effectCFrame++;
					if (this.effectCFrame >= this.effectC.frames.length)
					{
						this.effectC = null;
						this.effectCY = 0;
						this.effectCX = 0;
						this.effectCFrame = 0;
					}
				}
			} else
			{
				Sprites.draw(graphics, weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][3][1] - weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][3][2] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][1][1] - legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][1][2] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][0][1] - headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][0][2] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][2][1] - bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][2][2] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				if (this.effectA != null)
				{
					if (this.effectAX == 0)
					{
						this.effectAX = this.getFrames()[this.frameIndex].effectAX;
					}
					if (this.effectAY == 0)
					{
						this.effectAY = this.getFrames()[this.frameIndex].effectAY;
					}
					Sprites.draw(graphics, this.effectA.frames[this.effectAFrame].imageId, this.posX - this.effectAX - this.effectA.frames[this.effectAFrame].offsetX,
							this.posY + this.effectAY + this.effectA.frames[this.effectAFrame].offsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
					this.effectAFrame++;
					if (this.effectAFrame >= this.effectA.frames.length)
					{
						this.effectA = null;
						this.effectAFrame = 0;
						this.effectAX = 0;
						this.effectAY = 0;
					}
				}
				if (this.effectB != null)
				{
					if (this.effectBX == 0)
					{
						this.effectBX = this.getFrames()[this.frameIndex].effectBX;
					}
					if (this.effectBY == 0)
					{
						this.effectBY = this.getFrames()[this.frameIndex].effectBY;
					}
					Sprites.draw(graphics, this.effectB.frames[this.effectBFrame].imageId, this.posX - this.effectBX - this.effectB.frames[this.effectBFrame].offsetX,
							this.posY + this.effectBY + this.effectB.frames[this.effectBFrame].offsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
					this.effectBFrame++;
					if (this.effectBFrame >= this.effectB.frames.length)
					{
						this.effectB = null;
						this.effectBFrame = 0;
						this.effectBX = 0;
						this.effectBY = 0;
					}
				}
				if (this.effectC != null)
				{
					if (this.effectCX == 0)
					{
						this.effectCX = this.getFrames()[this.frameIndex].effectCX;
					}
					if (this.effectCY == 0)
					{
						this.effectCY = this.getFrames()[this.frameIndex].effectCY;
					}
					Sprites.draw(graphics, this.effectC.frames[this.effectCFrame].imageId, this.posX - this.effectCX - this.effectC.frames[this.effectCFrame].offsetX,
							this.posY + this.effectCY + this.effectC.frames[this.effectCFrame].offsetY, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
					this.effectCFrame++;
					if (this.effectCFrame >= this.effectC.frames.length)
					{
						this.effectC = null;
						this.effectCFrame = 0;
						this.effectCX = 0;
						this.effectCY = 0;
					}
				}
			}
			// Advances once per paint. update() ends the skill when frameIndex passes the last
			// frame.
			this.frameIndex++;
		} else
		{
			PartSprite headSprite = GameMenuScreen.frameSets[this.headPart];
			PartSprite legSprite = GameMenuScreen.frameSets[this.legPart];
			PartSprite bodySprite = GameMenuScreen.frameSets[this.bodyPart];
			PartSprite weaponSprite = GameMenuScreen.frameSets[this.weaponPart];
			// State 14 draws the single image 1040 anchored at the feet instead of the body.
			if (this.state == 14)
			{
				Sprites.draw(graphics, 1040, this.posX, this.posY, 0, Graphics.BOTTOM | Graphics.HCENTER);
			} else if (this.facing == 1)
			{
				Sprites.draw(graphics, weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][3][1] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][3][2] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetY, 0, 0);
				Sprites.draw(graphics, legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][1][1] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][1][2] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetY, 0, 0);
				Sprites.draw(graphics, headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][0][1] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][0][2] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetY, 0, 0);
				Sprites.draw(graphics, bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].imageId,
						this.posX + ANIM_TABLE[this.spriteIndex][2][1] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][2][2] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetY, 0, 0);
			} else
			{
				Sprites.draw(graphics, weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][3][1] - weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][3][2] + weaponSprite.frames[ANIM_TABLE[this.spriteIndex][3][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][1][1] - legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][1][2] + legSprite.frames[ANIM_TABLE[this.spriteIndex][1][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][0][1] - headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][0][2] + headSprite.frames[ANIM_TABLE[this.spriteIndex][0][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
				Sprites.draw(graphics, bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].imageId,
						this.posX - ANIM_TABLE[this.spriteIndex][2][1] - bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetX,
						this.posY - ANIM_TABLE[this.spriteIndex][2][2] + bodySprite.frames[ANIM_TABLE[this.spriteIndex][2][0]].offsetY, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
			}
		}
		if (this.attackAnim != null)
		{
			this.attackAnim.paint(graphics);
		}
		// Each hit applies once. A living enemy gets state 7 and idleTicks 4, its chaser becomes
		// this character, and the local player subtracts a rolled damage that never leaves the
		// enemy below 1 hp. The effect then plays one frame per paint, and the slot is nulled at
		// its end.
		if (this.skillHits != null)
		{
			for (int k = 0; k < this.skillHits.length; k++)
			{
				if (this.skillHits[k] != null)
				{
					if (this.skillHits[k].enemy != null && !this.skillHits[k].applied)
					{
						Enemy hitEnemy;
						if ((hitEnemy = this.skillHits[k].enemy).hp > 0)
						{
							hitEnemy.idleTicks = 4;
							hitEnemy.state = 7;
						}
						this.skillHits[k].enemy.chaser = this;
						if (this.isLocal)
						{
							Enemy target = this.skillHits[k].enemy;
							int baseDamage = getPlayer().attackPower / 2;
							int attack = getPlayer().attackPower;
							int rollRange = 11;
							// The roll is (attackPower * r) / 100 with r in 0..10. For example, attackPower
							// 200 gives 100 - 200*r/100, so damage ranges from 100 down to 80.
							target.damage = baseDamage - attack * new Random().nextInt(rollRange) / 100;
							this.skillHits[k].enemy.hp -= this.skillHits[k].enemy.damage;
							if (this.skillHits[k].enemy.hp < 1)
							{
								this.skillHits[k].enemy.hp = 1;
							}
						}
						GameMenuScreen.spawnHitEffect(this.skillHits[k].enemy.x, this.skillHits[k].enemy.y - (this.skillHits[k].enemy.height >> 1), this.facing);
						this.skillHits[k].applied = true;
					}
					Sprites.draw(graphics, this.skillHits[k].effect.frames[this.skillHits[k].frame].imageId, this.skillHits[k].enemy.x, this.skillHits[k].enemy.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
					this.skillHits[k].frame++;
					if (this.skillHits[k].frame >= this.skillHits[k].effect.frames.length)
					{
						this.skillHits[k] = null;
					}
				}
			}
		}
		// The startFx effect advances every second frame, so it lasts twice its frame count. The
		// startEffect slot below works the same way and can run alongside it.
		if (this.fxIndex >= 0 && this.fxSprites != null)
		{
			Sprites.draw(graphics, this.fxSprites.frames[this.fxIndex].imageId, this.posX + this.fxSprites.frames[this.fxIndex].offsetX,
					this.posY + this.fxSprites.frames[this.fxIndex].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
			if (GameView.frameCount % 2 == 0)
			{
				this.fxIndex++;
				if (this.fxIndex >= this.fxSprites.frames.length)
				{
					this.fxIndex = -1;
					this.fxSprites = null;
				}
			}
		}
		if (this.effectIndex >= 0 && this.effectSprites != null)
		{
			Sprites.draw(graphics, this.effectSprites.frames[this.effectIndex].imageId, this.posX + this.effectSprites.frames[this.effectIndex].offsetX,
					this.posY + this.effectSprites.frames[this.effectIndex].offsetY, 0, Graphics.HCENTER | Graphics.VCENTER);
			if (GameView.frameCount % 2 == 0)
			{
				this.effectIndex++;
				if (this.effectIndex >= this.effectSprites.frames.length)
				{
					this.effectIndex = -1;
					this.effectSprites = null;
				}
			}
		}
		// Buff icons sit in a row of 20 px cells, 21 px apart, at the right edge and 38 px down,
		// with the translation undone so they stay fixed on screen. progress is elapsed seconds
		// over a twentieth of duration, capped at 19. For example, duration 60 with 30 elapsed
		// gives 30 / 3 = 10, and the lighter fill covers the lower 10 px.
		if (this.isLocal)
		{
			for (int k = 0; k < this.buffs.size(); k++)
			{
				Buff effect = (Buff) this.buffs.elementAt(k);
				effect.progress = (int) ((System.currentTimeMillis() / 1000L - effect.startTime) / (effect.duration / 20));
				if (effect.progress >= 20)
				{
					effect.progress = 19;
				}
				graphics.setColor(7829362);
				graphics.fillRect(GameView.screenWidth - 1 - 21 * this.buffs.size() + k * 21 - graphics.getTranslateX(),
						38 - graphics.getTranslateY(), 20, 20);
				graphics.setColor(13492720);
				graphics.fillRect(GameView.screenWidth - 1 - 21 * this.buffs.size() + k * 21 - graphics.getTranslateX(),
						38 - graphics.getTranslateY() + effect.progress, 20, 20 - effect.progress);
				Sprites.draw(graphics, effect.template.iconId, GameView.screenWidth + 9 - 21 * this.buffs.size() + k * 21 - graphics.getTranslateX(),
						48 - graphics.getTranslateY(), 0, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * effectId is a 0-based index into effectTable, unlike the 1-based frame ids. takeDamage
	 * passes 49 and the death path passes 60.
	 */
	private void startFx(int effectId)
	{
		fxIndex = 0;
		fxSprites = GameMenuScreen.effectTable[effectId];
	}

	/**
	 * 0-based like startFx. playEffect converts a 1-based id before calling this.
	 */
	public final void startEffect(int effectId)
	{
		effectIndex = 0;
		effectSprites = GameMenuScreen.effectTable[effectId];
	}

	/**
	 * Searches only otherPlayers, so the local player is never found by id. It returns null when
	 * no player matches.
	 */
	public static GameCharacter findById(int id)
	{
		for (int k = 0; k < GameMenuScreen.otherPlayers.size(); k++)
		{
			GameCharacter player;
			if ((player = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(k)).charId == id)
			{
				return player;
			}
		}
		return null;
	}

	/**
	 * Turns a destination into a MoveStep and queues it. The same spot gives type 1, the same row
	 * type 2, up type 3 and down type 4, and direction is the sign of dx. For example, (100, 200)
	 * to (160, 200) queues type 2 with direction 1. State 6 makes the next update() take it.
	 */
	public final void moveTo(int targetX, int targetY)
	{
		int direction = 0;
		int moveType = 0;
		int dx = targetX - posX;
		int dy = targetY - posY;
		if (dx == 0 && dy == 0)
		{
			moveType = 1;
		} else if (dy == 0)
		{
			moveType = 2;
			MoveStep last;
			// A same-row step becomes type 10 when the last queued step sits more than 8 px deep
			// in a flag-64 tile.
			if (moveQueue.size() > 0 && (last = (MoveStep) moveQueue.lastElement()) != null && TileMap.hasFlag(last.x, last.y, 64) && last.y % TileMap.tileSize > 8)
			{
				moveType = 10;
			}
			if (dx > 0)
			{
				direction = 1;
			}
			if (dx < 0)
			{
				direction = -1;
			}
		} else if (dy != 0)
		{
			if (dy < 0)
			{
				moveType = 3;
			}
			if (dy > 0)
			{
				moveType = 4;
			}
			if (dx < 0)
			{
				direction = -1;
			}
			if (dx > 0)
			{
				direction = 1;
			}
		}
		int offsetX = 0;
		int offsetY = 0;
		int destX = posX + dx;
		int destY = posY + dy;
		moveQueue.addElement(new MoveStep(destX, destY, moveType, direction));
		state = 6;
	}

	/**
	 * Keeps the chosen kind and clears the others. clearTargetNpc only clears the NPC on the local
	 * player, and any other kind value changes nothing.
	 */
	private void selectTarget(int kind)
	{
		if (kind == 0)
		{
			clearTargetNpc();
			targetPlayer = null;
			targetItem = null;
			return;
		}
		if (kind == 1)
		{
			targetMonster = null;
			targetPlayer = null;
			targetItem = null;
			return;
		}
		if (kind == 2)
		{
			targetMonster = null;
			clearTargetNpc();
			targetItem = null;
			return;
		}
		if (kind == 3)
		{
			targetMonster = null;
			clearTargetNpc();
			targetPlayer = null;
		}
	}

	/**
	 * Lists on-screen drops, living monsters, NPCs and other players in that order, then picks the
	 * entry after the current target, wrapping to 0. For example, with [drop, monster, npc] and
	 * the monster current, next is 2, the NPC. It does nothing while the local player plays a
	 * skill or a follower. The choice sets targetLocked so update() keeps it while it stays on
	 * screen.
	 */
	public final void cycleTarget()
	{
		if (getPlayer().skillAnimation == null && getPlayer().attackAnim == null)
		{
			targetList.removeAllElements();
			int next = 0;
			int viewLeft = GameMenuScreen.cameraX - 10;
			int viewRight = GameMenuScreen.cameraX + GameView.screenWidth + 10;
			int viewTop = GameMenuScreen.cameraY;
			int viewBottom = GameMenuScreen.cameraY + GameView.screenHeight - GameMenuScreen.bottomBarHeight + 10;
			for (int k = 0; k < GameMenuScreen.drops.size(); k++)
			{
				MoveSprite sprite = (MoveSprite) GameMenuScreen.drops.elementAt(k);
				if (viewLeft <= sprite.posX && sprite.posX <= viewRight && viewTop <= sprite.posY && sprite.posY <= viewBottom)
				{
					targetList.addElement(sprite);
					if (targetItem != null && sprite.equals(targetItem))
					{
						next = targetList.size();
					}
				}
			}
			for (int k = 0; k < GameMenuScreen.monsters.size(); k++)
			{
				Enemy enemy;
				if ((enemy = (Enemy) GameMenuScreen.monsters.elementAt(k)).state != 1 && enemy.state != 0 && viewLeft <= enemy.x && enemy.x <= viewRight && viewTop <= enemy.y
						&& enemy.y <= viewBottom)
				{
					targetList.addElement(enemy);
					if (targetMonster != null && enemy.equals(targetMonster))
					{
						next = targetList.size();
					}
				}
			}
			for (int k = 0; k < GameMenuScreen.npcs.size(); k++)
			{
				GameCharacter npc = (NpcActor) GameMenuScreen.npcs.elementAt(k);
				if (viewLeft <= npc.posX && npc.posX <= viewRight && viewTop <= npc.posY && npc.posY <= viewBottom)
				{
					targetList.addElement(npc);
					if (targetNpc != null && npc.equals(targetNpc))
					{
						next = targetList.size();
					}
				}
			}
			for (int k = 0; k < GameMenuScreen.otherPlayers.size(); k++)
			{
				GameCharacter player = (GameCharacter) GameMenuScreen.otherPlayers.elementAt(k);
				if (viewLeft <= player.posX && player.posX <= viewRight && viewTop <= player.posY && player.posY <= viewBottom)
				{
					targetList.addElement(player);
					if (targetPlayer != null && player.equals(targetPlayer))
					{
						next = targetList.size();
					}
				}
			}
			if (targetList.size() > 0)
			{
				if (next >= targetList.size())
				{
					next = 0;
				}
				if (targetList.elementAt(next) instanceof Enemy)
				{
					targetMonster = (Enemy) targetList.elementAt(next);
					clearTargetNpc();
					targetPlayer = null;
					targetItem = null;
					targetLocked = true;
					return;
				}
				// NpcActor is tested before GameCharacter, because an NpcActor is also a
				// GameCharacter here. clearTargetNpc runs before the new NPC is stored, so only
				// the old NPC loses its bubble.
				if (targetList.elementAt(next) instanceof NpcActor)
				{
					targetMonster = null;
					clearTargetNpc();
					targetNpc = (NpcActor) targetList.elementAt(next);
					targetPlayer = null;
					targetItem = null;
					targetLocked = true;
					return;
				}
				if (targetList.elementAt(next) instanceof GameCharacter)
				{
					targetMonster = null;
					clearTargetNpc();
					targetPlayer = (GameCharacter) targetList.elementAt(next);
					targetItem = null;
					targetLocked = true;
					return;
				}
				if (targetList.elementAt(next) instanceof MoveSprite)
				{
					targetMonster = null;
					clearTargetNpc();
					targetPlayer = null;
					targetItem = (MoveSprite) targetList.elementAt(next);
					targetLocked = true;
					return;
				}
			} else
			{
				targetMonster = null;
				clearTargetNpc();
				targetPlayer = null;
				targetItem = null;
				targetLocked = false;
			}
		}
	}

	/**
	 * On the local player only, clears the NPC's bubble and drops the NPC. On other characters
	 * targetNpc is left as it is.
	 */
	private void clearTargetNpc()
	{
		if (isLocal && targetNpc != null)
		{
			targetNpc.bubble = null;
			targetNpc = null;
		}
	}

	/**
	 * Called from states 1 and 2. Standing on a flag-1024 tile adds flag 512 there and 2 px above
	 * the feet. The tiles one tileSize to either side lose flag 512, so the mark follows the
	 * character.
	 */
	private void updatePressedTiles()
	{
		if (TileMap.hasFlag(posX, posY + 1, 1024))
		{
			TileMap.addFlag(posX, posY + 1, 512);
			TileMap.addFlag(posX, posY - 2, 512);
		}
		if (TileMap.hasFlag(posX - TileMap.tileSize, posY + 1, 512))
		{
			TileMap.removeFlag(posX - TileMap.tileSize, posY + 1, 512);
			TileMap.removeFlag(posX - TileMap.tileSize, posY - 2, 512);
		}
		if (TileMap.hasFlag(posX + TileMap.tileSize, posY + 1, 512))
		{
			TileMap.removeFlag(posX + TileMap.tileSize, posY + 1, 512);
			TileMap.removeFlag(posX + TileMap.tileSize, posY - 2, 512);
		}
	}

	/**
	 * Message order: the four readParams values, hpRegen and mpRegen shorts written onto the local
	 * player, the equipment slot byte, then the bag slot byte. Emptying slot 1, 2 or 6 restores
	 * the default weapon, body or leg part.
	 */
	public final void itemBodyToBag(ByteMessage byteMessage)
	{
		try
		{
			readParams(byteMessage);
			getPlayer().hpRegen = byteMessage.reader().readShort();
			getPlayer().mpRegen = byteMessage.reader().readShort();
			ItemInfo item = equipment[byteMessage.reader().readUnsignedByte()];
			item.listType = 3;
			if (item.index == 1)
			{
				weaponPart = 15;
			} else if (item.index == 2)
			{
				resetBodyPart();
			} else if (item.index == 6)
			{
				resetLegPart();
			}
			equipment[item.index] = null;
			item.index = byteMessage.reader().readUnsignedByte();
			bag[item.index] = item;
			GameMenuScreen.getInstance().selectedItem = null;
			GameMenuScreen.getInstance().hoveredItem = null;
			GameMenuScreen.getInstance().refreshBodyItems();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.itemBodyToBag()");
		}
	}

	public final void itemBagToBox(ByteMessage byteMessage)
	{
		try
		{
			// The source bag slot is read first, then the target box slot.
			int fromIndex = byteMessage.reader().readUnsignedByte();
			int toIndex = byteMessage.reader().readUnsignedByte();
			ItemInfo item;
			// Currency types 16 and 17 keep the global counters in step with the bag. An occupied
			// target slot absorbs the quantity without a template check.
			if ((item = bag[fromIndex]) != null)
			{
				if (item.template.type == 16)
				{
					GameMenuScreen.type16Count -= item.quantity;
				}
				if (item.template.type == 17)
				{
					GameMenuScreen.type17Count -= item.quantity;
				}
				bag[fromIndex] = null;
				if (box[toIndex] == null)
				{
					item.index = toIndex;
					item.listType = 4;
					box[toIndex] = item;
				} else
				{
					box[toIndex].quantity += item.quantity;
				}
			}
			GameMenuScreen.getInstance().selectedItem = null;
			GameMenuScreen.getInstance().hoveredItem = null;
			GameMenuScreen.getInstance().refreshBagItems();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	/**
	 * The mirror of itemBagToBox: the source box slot, then the target bag slot. The type 16 and
	 * 17 counters grow by the moved quantity, and an occupied bag slot absorbs the quantity.
	 */
	public final void itemBoxToBag(ByteMessage byteMessage)
	{
		try
		{
			int fromIndex = byteMessage.reader().readUnsignedByte();
			int toIndex = byteMessage.reader().readUnsignedByte();
			ItemInfo item;
			if ((item = box[fromIndex]) != null)
			{
				if (item.template.type == 16)
				{
					GameMenuScreen.type16Count += item.quantity;
				}
				if (item.template.type == 17)
				{
					GameMenuScreen.type17Count += item.quantity;
				}
				box[fromIndex] = null;
				if (bag[toIndex] == null)
				{
					item.index = toIndex;
					item.listType = 3;
					bag[toIndex] = item;
				} else
				{
					bag[toIndex].quantity += item.quantity;
				}
			}
			GameMenuScreen.getInstance().selectedItem = null;
			GameMenuScreen.getInstance().hoveredItem = null;
			GameMenuScreen.getInstance().refreshBagItems();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.itemBoxToBag()");
		}
	}

	/**
	 * Message order: a result byte, the bag slot byte, the template id short, the bound and locked
	 * booleans, then a gold int when goldOnly. Otherwise an exp2 int comes next, followed by an
	 * optional gold int whose absence is ignored. The new item has quantity 1 and replaces
	 * whatever was in that slot.
	 */
	public static void readNewBagItem(ByteMessage byteMessage, boolean goldOnly)
	{
		try
		{
			for (int k = 0; k < GameMenuScreen.slotCache.length; k++)
			{
				GameMenuScreen.slotCache[k] = null;
			}
			GameMenuScreen.actionResult = byteMessage.reader().readByte();
			ItemInfo item = new ItemInfo();
			item.listType = 3;
			item.index = byteMessage.reader().readByte();
			item.template = ItemTemplates.get(byteMessage.reader().readShort());
			item.bound = byteMessage.reader().readBoolean();
			item.locked = byteMessage.reader().readBoolean();
			item.quantity = 1;
			getPlayer().bag[item.index] = item;
			if (goldOnly)
			{
				getPlayer().gold = byteMessage.reader().readInt();
			} else
			{
				getPlayer().exp2 = byteMessage.reader().readInt();
				try
				{
					getPlayer().gold = byteMessage.reader().readInt();
				} catch (Exception exception) {}
			}
			GameMenuScreen.getInstance().selectedItem = null;
			GameMenuScreen.getInstance().hoveredItem = null;
			GameMenuScreen.getInstance().refreshBagItems();
			GameView.refreshHud();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			System.out.println("Char.itemBagToBox()");
		}
	}

	/**
	 * Sets option.active from scratch. Group-2 options switch on for the first setCount of them,
	 * and groups 3 to 7 switch on at upgrade 4, 8, 12, 14 and 16. For example, setCount 1 with two
	 * group-2 options turns on only the first, and upgrade 10 turns on groups 3 and 4.
	 */
	private static void updateOptions(ItemInfo item, int setCount)
	{
		int applied = 0;
		if (item != null && item.options != null)
		{
			for (int k = 0; k < item.options.size(); k++)
			{
				ItemOption option = (ItemOption) item.options.elementAt(k);
				option.active = 0;
				if (option.template.group == 2)
				{
					if (applied < setCount)
					{
						option.active = 1;
						applied++;
					}
				} else if (option.template.group == 3 && item.upgrade >= 4)
				{
					option.active = 1;
				} else if (option.template.group == 4 && item.upgrade >= 8)
				{
					option.active = 1;
				} else if (option.template.group == 5 && item.upgrade >= 12)
				{
					option.active = 1;
				} else if (option.template.group == 6 && item.upgrade >= 14)
				{
					option.active = 1;
				} else if (option.template.group == 7 && item.upgrade >= 16)
				{
					option.active = 1;
				}
			}
		}
	}

	/**
	 * Three slot trios, 0/6/5, 2/8/7 and 4/3/9, each count 2 minus one per empty slot. For
	 * example, slots 2 and 8 filled with 7 empty give setCountB 1, so each of those items shows
	 * one group-2 option. With all three empty the count is -1, but every item is null then.
	 */
	public final void refreshSetOptions()
	{
		int setCountA = 2;
		int setCountB = 2;
		int setCountC = 2;
		if (equipment[0] == null)
		{
			setCountA--;
		}
		if (equipment[6] == null)
		{
			setCountA--;
		}
		if (equipment[5] == null)
		{
			setCountA--;
		}
		updateOptions(equipment[0], setCountA);
		updateOptions(equipment[6], setCountA);
		updateOptions(equipment[5], setCountA);
		if (equipment[2] == null)
		{
			setCountB--;
		}
		if (equipment[8] == null)
		{
			setCountB--;
		}
		if (equipment[7] == null)
		{
			setCountB--;
		}
		updateOptions(equipment[2], setCountB);
		updateOptions(equipment[8], setCountB);
		updateOptions(equipment[7], setCountB);
		if (equipment[4] == null)
		{
			setCountC--;
		}
		if (equipment[3] == null)
		{
			setCountC--;
		}
		if (equipment[9] == null)
		{
			setCountC--;
		}
		// Slot 1 turns all of its group-2 options on or off, depending on whether its jobKind
		// matches getItemKind().
		if (equipment[1] != null)
		{
			if (equipment[1].template.jobKind == getItemKind())
			{
				if (equipment[1].options != null)
				{
					for (int k = 0; k < equipment[1].options.size(); k++)
					{
						ItemOption option;
						if ((option = (ItemOption) equipment[1].options.elementAt(k)).template.group == 2)
						{
							option.active = 1;
						}
					}
				}
			} else if (equipment[1].options != null)
			{
				for (int k = 0; k < equipment[1].options.size(); k++)
				{
					ItemOption option;
					if ((option = (ItemOption) equipment[1].options.elementAt(k)).template.group == 2)
					{
						option.active = 0;
					}
				}
			}
		}
		updateOptions(equipment[4], setCountC);
		updateOptions(equipment[3], setCountC);
		updateOptions(equipment[9], setCountC);
	}

	/**
	 * Only the local player loses hp here. hp is clamped to at least 1 unless in state 5 or 14, so
	 * hp 20 with damage 50 leaves 1, and a "-damage" toast appears above the player. Every
	 * character flinches for 4 frames and plays effect 49.
	 */
	public final void takeDamage(int damage)
	{
		if (isLocal)
		{
			hp -= damage;
			if (hp < 0)
			{
				hp = 0;
			}
			if (hp < 1 && state != 14 && state != 5)
			{
				hp = 1;
			}
			GameMenuScreen.addToast(new StringBuffer("-").append(damage).toString(), posX, posY - 32, 0, -2, 0);
		}
		flinchTimer = 4;
		startFx(49);
	}

	/**
	 * Applied at the end of the next update(), which moves the character toward this point in
	 * state 5.
	 */
	public final void setPendingDeath(short pendingX, short pendingY)
	{
		this.pendingX = pendingX;
		this.pendingY = pendingY;
	}

	/**
	 * Sets full hp and mp and the standing state, clears the death target, attaches effect 20 and
	 * clears the menu's selected item.
	 */
	public final void revive()
	{
		hp = maxHp;
		mp = maxMp;
		state = 1;
		auxB = 0;
		auxA = 0;
		animFrame = 0;
		Effect.spawnAttached(20, this);
		GameMenuScreen.getInstance().selectedItem = null;
	}

	/**
	 * Puts the character at x, y at once (server correction, teleport), dropping queued moves.
	 */
	public final void setPosition(short x, short y)
	{
		posX = lastX = x;
		posY = lastY = y;
		moveQueue.removeAllElements();
		moveTarget = null;
		velX = 0;
		velY = 0;
		state = isLocal ? 4 : 6;
	}

	/** Stops the skill and the walk in progress. */
	public final void stopAction()
	{
		skillAnimation = null;
		attackAnim = null;
		skillHits = null;
		frameIndex = 0;
		moveQueue.removeAllElements();
		moveTarget = null;
		velX = 0;
		movingLeft = false;
		movingRight = false;
		if (state == 2)
		{
			state = 1;
		}
	}

	/**
	 * Plays effect id (1-based into effectTable, like the skill frames' ids) on the character:
	 * 21 for a quest step, 61 for a finished quest or a new level.
	 */
	public final void playEffect(int id)
	{
		if (GameMenuScreen.effectTable != null && id > 0 && id <= GameMenuScreen.effectTable.length)
		{
			startEffect(id - 1);
		}
	}

	/** The server accepted one point on stat 0..3 (stats). */
	public final void addPoint(byte stat)
	{
		stats[stat]++;
		statPoints--;
	}

	/** The server says the player is exhausted: dies where it stands. */
	public final void handleDeath()
	{
		setPendingDeath((short) posX, (short) posY);
	}

	/**
	 * Asks to pick up the targeted drop, or else the nearest one within 48 px. The server answers
	 * with message -20.
	 */
	public final void collectNearby()
	{
		MoveSprite drop = targetItem;
		for (int k = 0; drop == null && k < GameMenuScreen.drops.size(); k++)
		{
			MoveSprite sprite = (MoveSprite) GameMenuScreen.drops.elementAt(k);
			if (sprite.mode != 2 && Trig.abs(sprite.posX - posX) < 48 && Trig.abs(sprite.posY - posY) < 48)
			{
				drop = sprite;
			}
		}
		if (drop != null && drop.mode != 2)
		{
			GameService.getInstance().pickItem(drop.id);
		}
	}

	/**
	 * Asks the server to use the first bag item of the given template type and returns true once
	 * sent. Type 18 is refused while any buff with template id 0 to 4 is running, the same ids
	 * that regenerate in update().
	 */
	public final boolean useItemType(int type)
	{
		if (bag == null)
		{
			return false;
		}
		if (type == 18)
		{
			for (int k = 0; k < buffs.size(); k++)
			{
				Buff effect;
				if ((effect = (Buff) buffs.elementAt(k)).template.id >= 0 && effect.template.id <= 4)
				{
					return false;
				}
			}
		}
		for (int k = 0; k < bag.length; k++)
		{
			if (bag[k] != null && bag[k].template.type == type)
			{
				GameService.getInstance().useItem(k);
				return true;
			}
		}
		return false;
	}

	/** Where the player appears on entering the map (message -24). */
	public int spawnX;
	public int spawnY;
	/** Frame of an NPC's marker effect (effectB), -1 for none. */
	int markerFrame;
	/** The quest in progress, null when none. */
	public QuestDialog currentQuest;
	public static boolean loggingOut;
	public static boolean reconnecting;
	/** Left or right held down (set by the world keys). */
	public static boolean movingLeft;
	public static boolean movingRight;
	private int tickCounter;
	/**
	 * Set to null by clearTargetNpc when this character, as an NPC, stops being the local player's
	 * target.
	 */
	public ChatBubble bubble;
	public long lastTick;
	/**
	 * World position of the feet in pixels. y grows downward, so jumps use a negative velY.
	 */
	public int posX = 24;
	public int posY = 24;
	/**
	 * Speed in px per frame. Each state decides how it decays.
	 */
	public int velX;
	public int velY;
	public int animFrame;
	/**
	 * Reused fields: in state 5 they hold the death target point. Otherwise auxA 1 picks the
	 * tumbling sprites in state 4, and a negative auxB counts up in state 3.
	 */
	private int auxA;
	private int auxB;
	/**
	 * The update() switch handles states 1 standing, 2 walking, 3 rising, 4 falling, 5 dying, 6
	 * idle, 9 a step-driven jump, 10 moving inside flag-64 tiles, 11 sinking and 12 slow descent.
	 * State 14 follows death and has no case.
	 */
	public int state = 5;
	/**
	 * 1 for right and -1 for left. It multiplies velocity, the camera look-ahead and the dust
	 * direction.
	 */
	public int facing = 1;
	public int charId;
	public int extra;
	public int idleTimer;
	public int walkSpeed;
	public int attackPower;
	public int level;
	public int mp;
	public int maxMp;
	public int hp;
	public int maxHp;
	public int extraStat;

	/**
	 * The height where the current fall started, set at the top of a jump. 0 lets any flag-2 tile
	 * stop the fall.
	 */
	private int landY;
	public int hpRegen;
	public int mpRegen;
	public int paramX;
	public int paramY;
	/**
	 * Four stat counters, indexed by addPoint.
	 */
	public short[] stats = new short[4];
	public String name;
	public boolean canMove = true;
	/**
	 * Only the getPlayer() instance has it, so only that character moves the camera target.
	 */
	private boolean cameraFollow;
	private boolean isLocal;
	public boolean attacking;
	private boolean attackFlag;
	public int spriteIndex;
	public int gold;
	public int exp;
	public int exp2;
	public int ranking;
	public CharClass job;
	public Vector skills = new Vector();
	public Vector buffs = new Vector();
	public Skill selectedSkill;
	public ItemRecord itemRecord;
	private boolean showName = true;
	/**
	 * Arrays indexed by slot. Each ItemInfo's index must equal its slot, and listType shows which
	 * array holds it: 3 for bag, 4 for box, 5 for equipment.
	 */
	public ItemInfo[] bag;
	public ItemInfo[] box;
	public ItemInfo[] equipment;
	public short attribute0;
	public short attribute1;
	public short attribute2;
	public short attribute3;
	public short attribute4;
	public short attribute5;
	public short attribute6;
	public short attribute7;
	public short attribute8;
	public short attribute9;
	public Enemy targetMonster;
	public NpcActor targetNpc;
	public GameCharacter targetPlayer;
	public MoveSprite targetItem;
	/**
	 * Rebuilt by each cycleTarget call from what is on screen.
	 */
	public Vector targetList = new Vector();
	/**
	 * Targets for a non-local character's skill, read by prepareAttackTargets.
	 */
	public Enemy[] monsterTargets;
	/**
	 * Static, so it belongs to the local player's targeting. cycleTarget sets it, and update()
	 * clears it once none of the targets is still on screen.
	 */
	static boolean targetLocked;
	private short pendingX;
	private short pendingY;

	public int questIndex;
	/** 0 or 1: the gender, which picks the default body and leg parts. */
	public int gender;
	public int appearance;
	public int statusFlag;
	public int faction;
	public int speed;
	public int attack;
	public int defense;
	public int statPoints;
	public int skillPoints;
	public int coins;
	public int yen;
	public int storedCoins;
	/** The learnt skills that can be used (kinds 1 and 2). */
	public Vector activeSkills = new Vector();
	/** The combat figures of message 0 (attribute0..9 above are not filled by anything). */
	public short hitRate, dodgeRate, critRate, critDamage, blockRate, reflectRate, fireResist, iceResist, windResist;

}
