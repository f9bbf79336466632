/*
 * Integer trigonometry in whole degrees over lookup tables, whose entries cosMul and sinMul treat
 * as fractions of 1024 by shifting right 10, plus distance, random, graphics and logging helpers.
 * initTables must run before cos, cosMul or atan2, because it builds COS_TABLE and TAN_TABLE from
 * SIN_TABLE.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Trig {

	private static short[] SIN_TABLE = { 0, 18, 36, 54, 71, 89, 107, 125, 143,
			160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367,
			384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573,
			587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749,
			761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
			896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979,
			984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
			1022, 1023, 1023, 1024, 1024 };

	private static short[] COS_TABLE;

	private static int[] TAN_TABLE;

	private static Random random;

	static {
		random = new Random();
	}

	public static void initTables() {
		COS_TABLE = new short[91];
		TAN_TABLE = new int[91];

		for (int k = 0; k <= 90; k++) {
			COS_TABLE[k] = SIN_TABLE[90 - k];
			if (COS_TABLE[k] != 0) {
				// Each TAN_TABLE entry is the sin entry shifted left 10 and divided by the cos
				// entry; a zero cos gets Integer.MAX_VALUE instead of a division.
				TAN_TABLE[k] = (SIN_TABLE[k] << 10) / COS_TABLE[k];
			} else {
				TAN_TABLE[k] = Integer.MAX_VALUE;
			}
		}
	}

	public static final int sin(int index) {
		int angle;
		// Each quadrant mirrors onto 0..90: sin(200) returns -SIN_TABLE[20], and sin(300) returns
		// -SIN_TABLE[60].
		if ((angle = normalizeAngle(index)) >= 0 && angle < 90) {
			return SIN_TABLE[angle];
		} else if (angle >= 90 && angle < 180) {
			return SIN_TABLE[180 - angle];
		} else {
			return angle >= 180 && angle < 270 ? -SIN_TABLE[angle - 180]
					: -SIN_TABLE[360 - angle];
		}
	}

	public static final int cos(int index) {
		int angle;
		if ((angle = normalizeAngle(index)) >= 0 && angle < 90) {
			return COS_TABLE[angle];
		} else if (angle >= 90 && angle < 180) {
			// The second quadrant mirrors and negates: cos(100) returns -COS_TABLE[80].
			return -COS_TABLE[180 - angle];
		} else {
			return angle >= 180 && angle < 270 ? -COS_TABLE[angle - 180]
					: COS_TABLE[360 - angle];
		}
	}

	public static final int atan2(int dx, int dy) {
		int angle;
		if (dx != 0) {
			// ratio is |dy/dx| scaled by 1024 to match TAN_TABLE; the loop stops at the first
			// angle whose entry reaches it.
			int ratio = Math.abs((dy << 10) / dx);
			angle = 0;

			while (angle <= 90) {
				if (TAN_TABLE[angle] >= ratio) {
					break;
				}

				angle++;
			}

			// No table entry reached the ratio
			if (angle > 90) {
				angle = 0;
			}

			// dx<0 with dy>=0 gives 180 - angle, and both negative give angle + 180. dx>0 with
			// dy<0 falls through to 360 - angle.
			if (dy >= 0 && dx < 0) {
				angle = 180 - angle;
			}

			if (dy < 0 && dx < 0) {
				angle += 180;
			}

			if (dy >= 0 || dx < 0) {
				return angle;
			}

			angle = 360 - angle;
		} else {
			// dx and dy both 0 also yields 270.
			angle = dy > 0 ? 90 : 270;
		}

		return angle;
	}

	public static final int normalizeAngle(int index) {
		// Only one 360 is added or removed, so inputs from -360 to 719 land in 0..359: 400 gives
		// 40, and -30 gives 330.
		if (index >= 360) {
			index -= 360;
		}

		if (index < 0) {
			index += 360;
		}

		return index;
	}

	public static int cosMul(int index, int length) {
		return (cos(normalizeAngle(index)) * length) >> 10;
	}

	public static int sinMul(int index, int length) {
		return (sin(normalizeAngle(index)) * length) >> 10;
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		int distSq = (x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2);

		if (distSq <= 0) {
			return 0;
		}

		// Starting at half the square keeps the estimate, the divisor below, at 1 or more.
		int estimate = (distSq + 1) / 2;

		// Newton iteration for the integer square root
		int previous;
		do {
			previous = estimate;
			// For points (0,0) and (3,4), distSq is 25 and the estimate goes 13, 7, 5, 5. The loop
			// stops once a step changes it by at most 1.
			estimate = (estimate + distSq / estimate) / 2;
		} while (Math.abs(previous - estimate) > 1);

		return estimate;
	}

	public static int randomInt(int bound) {
		// Random.nextInt throws IllegalArgumentException unless bound is positive; results run
		// from 0 to bound - 1.
		return random.nextInt(bound);
	}

	public static int abs(int x) {
		return x > 0 ? x : -x;
	}

	public static void resetGraphics(Graphics g) {
		// translate is relative, so moving by the negated current offsets puts the origin back at
		// 0,0 before the full-screen clip is set.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
	}

	public static void log(String message) {
		System.out.println(message);
	}
}
