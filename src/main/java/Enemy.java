/*
 * Runs one enemy as a state machine: each update reads state and moves the enemy, counts a timer
 * or switches state. State 0 is skipped. State 5 patrols around home, 2 pauses, 3 attacks the
 * target given by engage and 4 rests after landing. State 6 drops back to home, 7 is held by a
 * chaser, and 1 is a knocked-away fall that resets to state 0 once off the map. Motion depends on
 * the shared template's moveType, stepSize and range, on GameView.frameCount for alternation, and
 * on TileMap flags for landing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One enemy instance. Per-type data is shared through templates[typeIndex], so every enemy of a
 * type sees the same images, range and step size.
 */
public final class Enemy {

	/**
	 * Must be filled before any Enemy is built, since the constructor indexes it by typeIndex.
	 */
	public static MonsterTemplate[] templates;

	public int hp;
	public int x;
	public int y;
	public int frame;
	/**
	 * Horizontal direction, +1 or -1; vdir is the vertical one used by moveTypes 4 and 5.
	 */
	public int dir = 1;
	private int vdir = 1;
	public int state;
	public int timer;
	public int speed;
	public int cooldown;
	/**
	 * Home starts at the spawn point; patrol range, the vertical band and the return after an
	 * attack are all measured from it.
	 */
	private int homeX;
	private int homeY;
	public int bonusA;
	public int bonusB;
	public int bonusC;
	public int idleTicks;
	public byte index;

	private Vector trail;

	public int typeIndex;
	public short spawnX;
	public short spawnY;
	/**
	 * Read by state 3 and set only by engage.
	 */
	private GameCharacter target;
	public int damage;
	/**
	 * Read in state 7 and when a dead enemy patrols; state 7 clears it when the hold ends.
	 */
	public GameCharacter chaser;
	public boolean dead;
	/** Size of the first image, 24 until the images arrive. */
	public int width = 24;
	public int height = 24;

	public Enemy(final byte index, final int typeIndex, final int slot, final int hp, final short spawnX, final short spawnY, final byte state) {
		trail = new Vector();
		dead = false;
		this.index = index;
		this.typeIndex = typeIndex;
		this.hp = hp;
		this.spawnX = spawnX;
		x = spawnX;
		homeX = spawnX;
		this.spawnY = spawnY;
		y = spawnY;
		homeY = spawnY;
		this.state = state;
		// Images are loaded lazily; an empty array marks the request as pending
		if (Enemy.templates[typeIndex].images == null) {
			Enemy.templates[typeIndex].images = new Image[0];
			GameService.getInstance().requestEnemyImages(typeIndex);
		}
	}

	public final void update() {
		if (getType() != null && getType().images != null && getType().images.length > 0 && getType().images[0] != null) {
			width = getType().images[0].getWidth();
			height = getType().images[0].getHeight();
		}
		// Nothing moves until the current frame's image exists, so while images is still the empty
		// pending array, frame < 0 fails and the enemy stays put.
		if (Enemy.templates[typeIndex] != null && Enemy.templates[typeIndex].images != null && frame < Enemy.templates[typeIndex].images.length && Enemy.templates[typeIndex].images[frame] != null && state != 0) {
			if (trail == null && Enemy.templates[typeIndex].range != 0) {
				return;
			}
			switch (state) {
				case 1: {
					// timer grows by one per tick and is added to y, so the fall speeds up. After
					// a knock sets timer to -5, y moves -4, -3, -2 and so on, first rising and
					// then falling.
					timer++;
					y += timer;
					if (GameView.frameCount % 2 == 0) {
						if (speed > 1) {
							--speed;
						}
						else if (speed < -1) {
							++speed;
						}
					}
					x += speed;
					frame = 2;
					// Leaving the map (24 px per tile) deactivates the enemy and resets hp to the
					// type's maxHp.
					if (y > GameMenuScreen.lastRow * TileMap.tileSize || x < GameMenuScreen.firstColumn * TileMap.tileSize || x > GameMenuScreen.lastColumn * TileMap.tileSize) {
						timer = 0;
						speed = 0;
						y = 0;
						x = 0;
						hp = getType().maxHp;
						state = 0;
						frame = 0;
						idleTicks = 0;
						return;
					}
					// Landing on a tile with flag bit 2 bounces: a fall faster than 4 becomes -4
					// (timer 7 gives -4), a slower one is reversed. cooldown 16 blocks another
					// bounce for 16 ticks.
					if (cooldown == 0 && (TileMap.getFlags(x, y) & 0x2) == 0x2) {
						timer = timer > 4 ? -4 : -timer;
						cooldown = 16;
					}
					if (cooldown > 0) {
						--cooldown;
						return;
					}
					return;
				}
				case 2: {
					idleTicks = 0;
					switch (Enemy.templates[typeIndex].moveType) {
						case 0:
						case 1:
						case 2:
						case 3: {
							frame = 0;
							timer++;
							// The pause length depends on index. Index 7 returns to patrol after
							// timer passes 17.
							if (timer > 10 + index % 10) {
								state = 5;
								return;
							}
							return;
						}
						case 4:
						case 5: {
							frame = ((GameView.frameCount % 4 > 1) ? 0 : 1);
							timer++;
							// For moveTypes 4 and 5 the pause lasts index%3 ticks, so index 4
							// patrols again once timer reaches 2.
							if (timer > index % 3) {
								state = 5;
								return;
							}
							return;
						}
						default: {
							return;
						}
					}
				}
				case 3: {
					frame = ((GameView.frameCount % 4 > 1) ? ((Enemy.templates[typeIndex].moveType == 5) ? 3 : 0) : 1);
					if (timer == 0) {
						// Within 24 px horizontally, three-image types show frame 0, others frame
						// 3.
						if (Trig.abs(target.posX - x) < 24 || Trig.abs(target.posX - x) < 5) {
							frame = ((Enemy.templates[typeIndex].images.length == 3) ? 0 : 3);
						}
						// Closes a third of the gap each tick: a target 30 px away is 20 px away
						// after one tick.
						x += (target.posX - x) / 3;
						if (x > homeX + Enemy.templates[typeIndex].range) {
							timer = 1;
						}
						if (x < homeX - Enemy.templates[typeIndex].range) {
							timer = 1;
						}
						if (Enemy.templates[typeIndex].moveType == 4 || Enemy.templates[typeIndex].moveType == 5) {
							y += (target.posY - y) / 3;
						}
						++speed;
						// speed counts attack ticks here. The attack ends when close, after 12
						// ticks, or past the ±range around home.
						if ((Trig.abs(target.posX - x) < 12 && Trig.abs(target.posY - y) < 12) || speed > 12 || timer == 1) {
							timer = 1;
							// Within 24 px across and 15 px down the hit lands at once; otherwise
							// a Particle carrying the damage is added to the overlays.
							if (Trig.abs(target.posX - x) < 24 && Trig.abs(target.posY - y) < 15) {
								target.takeDamage(damage);
							}
							else {
								final Particle particle = new Particle(x - 5, y + dir * 10, damage, target);
								Overlay.overlays.addElement(particle);
							}
						}
						dir = ((x < target.posX) ? 1 : -1);
						return;
					}
					else {
						// timer 1 is the return leg: a quarter of the gap to home per tick, and
						// within 5 px on both axes the enemy pauses in state 2.
						if (timer == 1) {
							x += (homeX - x) / 4;
							y += (homeY - y) / 4;
							if (Trig.abs(homeX - x) < 5 && Trig.abs(homeY - y) < 5) {
								state = 2;
								timer = 0;
								speed = 0;
							}
							return;
						}
						return;
					}
				}
				case 4: {
					idleTicks = 0;
					frame = 0;
					timer++;
					// Rests for 40 + index%5 ticks, then lifts 2 px so the landing tile test does
					// not fire again at once.
					if (timer > 40 + index % 5) {
						y -= 2;
						state = 5;
						timer = 0;
						return;
					}
					return;
				}
				case 5: {
					idleTicks = 0;
					// A dead enemy is knocked here, but the patrol move below still runs once this
					// tick with the old move rules.
					if (dead) {
						state = 1;
						speed = chaser.facing << 3;
						timer = -5;
						cooldown = 0;
					}
					switch (Enemy.templates[typeIndex].moveType) {
						case 0: {
							frame = 0;
							return;
						}
						case 1:
						case 2:
						case 3: {
							byte step = Enemy.templates[typeIndex].stepSize;
							// step is the type's stepSize. 1 moves only on even frames, above 2 adds
							// index%2, and 2 drops to 1 on odd frames.
							if (step == 1) {
								if (GameView.frameCount % 2 == 1) {
									return;
								}
							}
							else if (step > 2) {
								// For example stepSize 3 and index 5 give 4 px per tick.
								step += index % 2;
							}
							else if (GameView.frameCount % 2 == 1) {
								--step;
							}
							x += step * dir;
							if (x > homeX + Enemy.templates[typeIndex].range) {
								dir = -1;
							}
							else if (x < homeX - Enemy.templates[typeIndex].range) {
								dir = 1;
							}
							frame = ((GameView.frameCount % 4 > 1) ? 0 : 1);
							return;
						}
						case 4: {
							// Vertical motion happens on 7 of every 10 frames. Reaching either end
							// of the horizontal range turns the enemy and starts a pause.
							final byte step = (byte)(Enemy.templates[typeIndex].stepSize + index % 2);
							x += step * dir;
							if (GameView.frameCount % 10 > 2) {
								y += step * vdir;
							}
							if (x > homeX + Enemy.templates[typeIndex].range) {
								dir = -1;
								state = 2;
								timer = 0;
							}
							else if (x < homeX - Enemy.templates[typeIndex].range) {
								dir = 1;
								state = 2;
								timer = 0;
							}
							// Vertical travel bounces between homeY + 24 and a top that varies
							// from homeY - 20 to homeY - 29 with the frame.
							if (y > homeY + 24) {
								vdir = -1;
							}
							else if (y < homeY - (20 + GameView.frameCount % 10)) {
								vdir = 1;
							}
							frame = ((GameView.frameCount % 4 > 1) ? 0 : 1);
							return;
						}
						case 5: {
							final byte step = (byte)(Enemy.templates[typeIndex].stepSize + index % 2);
							x += step * dir;
							// The vertical step gains 1 on alternate frames, offset by index so
							// neighbours are out of step.
							final byte verticalStep = (byte)(step + (GameView.frameCount + index) % 2);
							if (GameView.frameCount % 10 > 2) {
								y += verticalStep * vdir;
							}
							if (x > homeX + Enemy.templates[typeIndex].range) {
								dir = -1;
								state = 2;
								timer = 0;
							}
							else if (x < homeX - Enemy.templates[typeIndex].range) {
								dir = 1;
								state = 2;
								timer = 0;
							}
							if (y > homeY + 24) {
								vdir = -1;
							}
							else if (y < homeY - (20 + GameView.frameCount % 10)) {
								vdir = 1;
							}
							// Touching a flag-2 tile always turns the enemy upward. Only when
							// frameCount%10 is 6 to 9 does it snap to the tile row and rest in
							// state 4.
							if (TileMap.hasFlag(x, y, 2)) {
								if (GameView.frameCount % 10 > 5) {
									y = TileMap.alignY(y);
									state = 4;
									timer = 0;
								}
								vdir = -1;
							}
							frame = ((GameView.frameCount % 4 > 1) ? 3 : 1);
							return;
						}
						default: {
							return;
						}
					}
				}
				case 6: {
					idleTicks = 0;
					timer++;
					y += timer;
					// Falls with growing steps (1, 2, 3 give y +1, +3, +6) and snaps to homeY
					// instead of passing it.
					if (y >= homeY) {
						y = homeY;
						timer = 0;
						state = 5;
						return;
					}
					return;
				}
				case 7: {
					frame = 2;
					// Held state counts idleTicks down. When it runs out, an enemy with a chaser is
					// knocked away if dead or if hp is 0, and otherwise resumes patrol.
					--idleTicks;
					if (idleTicks <= 0) {
						if (chaser != null && (dead || hp == 0)) {
							state = 1;
							speed = chaser.facing << 3;
							timer = -5;
							cooldown = 0;
						}
						else {
							state = 5;
							if (chaser != null) {
								dir = -chaser.facing;
								// A chaser still within 24 px makes the enemy pause in state 2
								// rather than walk on.
								if (Trig.abs(x - chaser.posX) < 24) {
									state = 2;
								}
							}
							cooldown = 0;
							speed = 0;
							timer = 0;
							idleTicks = 0;
						}
						chaser = null;
						return;
					}
					if (Enemy.templates[typeIndex].moveType != 0) {
						// While held, the enemy is pushed twice the chaser's facing, but only
						// inside its ±range patrol range.
						final int push = -chaser.facing << 1;
						if (x > homeX - Enemy.templates[typeIndex].range && x < homeX + Enemy.templates[typeIndex].range) {
							x -= push;
							return;
						}
						return;
					}
					else {
						return;
					}
				}
				default: {
					return;
				}
			}
		}
	}


	/**
	 * timer and speed are reset because state 3 uses timer as its phase (0 attacking, 1 returning)
	 * and speed as its tick count.
	 */
	public final void engage(final GameCharacter target) {
		this.target = target;
		timer = 0;
		speed = 0;
		state = 3;
	}

	public final MonsterTemplate getType() {
		return Enemy.templates[typeIndex];
	}
}
