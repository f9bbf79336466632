/*
 * Each tick, update aims at a point 10 pixels above the target and turns the heading by at most 15
 * per tick. While the target is in state 5 or 14, the particle also jumps halfway to it. Velocity
 * is speed times Trig.cos or Trig.sin, shifted right by 10. The particle removes itself from
 * Overlay.overlays when it hits.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Homing projectile that flies toward the target character and damages it on
 * arrival.
 */
public final class Particle extends Overlay {

	private int angle;
	private int xvel;
	private int yvel;
	private short speed = 12288;
	private int posX;
	private int posY;
	private int age;
	private boolean done = false;
	private int damage;
	private GameCharacter target;

	private void setAngle(int newAngle) {
		this.angle = newAngle;
		this.xvel = this.speed * Trig.cos(this.angle) >> 10;
		this.yvel = this.speed * Trig.sin(this.angle) >> 10;
	}

	public Particle(int originX, int originY, int damage, GameCharacter target) {
		this.posX = originX;
		this.posY = originY;
		this.damage = damage;
		this.target = target;
		if (originX > target.posX) {
			// The start heading depends only on which side the target lies: 240 when the origin is
			// right of the target, otherwise 300.
			this.setAngle(240);
		}
		else{
			this.setAngle(300);
		}
	}

	public final void update() {
		int dx = this.target.posX - this.posX;
		int dy = this.target.posY - 10 - this.posY;
		++this.age;
		if (this.target.state == 5 || this.target.state == 14) {
			this.posX += (this.target.posX - this.posX) / 2;
			this.posY += (this.target.posY - this.posY) / 2;
		}
		// Hits when within 16 pixels on both axes, or after 60 ticks regardless. Either way the
		// damage applies and the particle leaves Overlay.overlays.
		if (Trig.abs(dx) < 16 && Trig.abs(dy) < 16 || this.age > 60) {
			this.target.takeDamage(this.damage);
			Overlay.overlays.removeElement(this);
			return;
		}
		int targetAngle = Trig.atan2(dx, dy);
		// Steering is skipped when the target is 90 or more off heading and within 64 pixels (64
		// squared is 4096).
		if (Math.abs(targetAngle - this.angle) < 90 || dx * dx + dy * dy > 4096) {
			if (Math.abs(targetAngle - this.angle) < 15) {
				this.angle = targetAngle;
			}
			else if (targetAngle - this.angle >= 0 && targetAngle - this.angle < 180 || targetAngle - this.angle < -180) {
				this.angle = Trig.normalizeAngle(this.angle + 15);
			}
			else {
				this.angle = Trig.normalizeAngle(this.angle - 15);
			}
		}
		if (this.speed < 8192) {
			this.speed = (short) (this.speed + 1024);
		}
		this.xvel = this.speed * Trig.cos(this.angle) >> 10;
		this.yvel = this.speed * Trig.sin(this.angle) >> 10;
		// Moves by the remaining offset plus velocity, shifted right by 10; with dx = 2048 and
		// xvel = 0, posX advances 2.
		this.posX += (dx + this.xvel) >> 10;
		this.posY += (dy + this.yvel) >> 10;
	}

	public final void render(Graphics g) {
		// Drawn centered on its current position.
		Sprites.draw(g, 1022, this.posX, this.posY, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
}
