import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay that draws jittered lines from an origin to each target point, with short side branches,
 * and rebuilds them on odd ticks.
 */
public final class RouteAnimator extends Overlay {
	private static int[] COLORS = {16579837, 11188220};

	private Vector points = new Vector(); // the target points of the route

	private Vector[] paths; // one list of line points per target point

	private RoutePoint origin; // origin node
	private long startTime = 0; // time the route started, in hundredths of a second
	private long lastTime = 0; // time the origin last moved on to the next point

	private boolean useTimer = false; // if true, the points are visited in order and the origin moves along them
	private boolean animated = true;
	private int frame = 0;
	private int hitCount = 0; // lines drawn so far in the current frame
	private int nextHitThreshold = 7; // lines drawn before the frame stops; grows by 7 each time it is reached

	/**
	 * Lays out the route once and registers it in Overlay.overlays.
	 */
	public static void start(Vector pointsDrawn, RoutePoint childCenter, boolean animated) {
		RouteAnimator route = new RouteAnimator();
		route.startTime = System.currentTimeMillis() / 10;
		route.layoutPaths(pointsDrawn, childCenter, animated);
		Overlay.overlays.addElement(route);
	}

	private void layoutPaths(Vector pointsDrawn, RoutePoint childCenter, boolean animated) {
		// An empty list leaves paths null, and render checks for that.
		if (pointsDrawn.size() == 0) {
			return;
		}

		useTimer = animated;

		// for a static drawing, sort the points by increasing x
		if (!animated) {
			// Sorts in place, so the caller's vector order changes too.
			Vector p = pointsDrawn;
			int numbGood = p.size();
			for (int startCursor = 0; startCursor < numbGood - 1; startCursor++) {
				RoutePoint firstPoint = (RoutePoint) p.elementAt(startCursor);
				for (int test = startCursor + 1; test < numbGood; test++) {
					RoutePoint p2 = (RoutePoint) p.elementAt(test);
					if (!(firstPoint.x <= p2.x)) {
						// swap them.
						p.setElementAt(firstPoint, test);
						p.setElementAt(p2, startCursor);
						firstPoint = p2;
					}
				}
			}
		}

		points = pointsDrawn;
		origin = childCenter;
		paths = new Vector[pointsDrawn.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new Vector();
		}
		// parentIndex -1 keeps the origin from drawing a line to any parent.
		childCenter.parentIndex = -1;
		paths[0].addElement(childCenter);

		int lastNodeVisitedIndex = -1;

		int cursor = 0;

		while (cursor < pointsDrawn.size()) {
			int parentX = childCenter.x;
			int parentY = childCenter.y;

			if (useTimer && lastNodeVisitedIndex != -1) {
				// when animated, continue from the last point visited
				RoutePoint lastPoint = (RoutePoint) pointsDrawn.elementAt(lastNodeVisitedIndex);
				parentX = lastPoint.x;
				parentY = lastPoint.y;
			}

			if (!useTimer) {
				// chooseNextNode picks only points whose state is -1, so states must be reset
				// before each layout.
				lastNodeVisitedIndex = chooseNextNode(pointsDrawn);
			} else {
				// the next point is known.
				lastNodeVisitedIndex++;
			}

			RoutePoint parentPoint = (RoutePoint) pointsDrawn.elementAt(lastNodeVisitedIndex);
			int parentPathIndex = paths[lastNodeVisitedIndex].size() - 1;

			int targetX = parentPoint.x;
			int targetY = parentPoint.y;
			int angleOff = Trig.atan2(targetX - parentX, -(targetY - parentY));
			// The step length is 10 to 24 pixels and stays fixed for the whole path.
			int increment = 10 + Trig.randomInt(15);

			// step towards the target until it is almost reached
			int distanceCoveredDrawing = 0;

			boolean pastDestination = false; 
			while (!pastDestination) {
				int randomAngleDiff = 0;
				if (distanceCoveredDrawing != 0) {
					randomAngleDiff = -5 + Trig.randomInt(10);
				}
				int angleDrawing = Trig.normalizeAngle(angleOff + randomAngleDiff);
				// Trig values are scaled by 1024: step 2 with increment 20 and cos 1024 gives dx
				// 40.
				int dx = distanceCoveredDrawing * increment * Trig.cos(angleDrawing)>>10;
				int dy = -distanceCoveredDrawing * increment * Trig.sin(angleDrawing)>>10;
				RoutePoint newPoint = 
					new RoutePoint(parentX + dx, parentY + dy, parentPathIndex++);
				paths[lastNodeVisitedIndex].addElement(newPoint);
				int d = Trig.distance(parentX, parentY, parentX+dx, parentY+dy);
				int td = Trig.distance(parentX, parentY, parentPoint.x, parentPoint.y);
				// Stops once within 20 pixels of the target distance; the first step always lands
				// on the start point.
				if (d >= td-20) {
					pastDestination = true;
				} 
				distanceCoveredDrawing++;
			}
			cursor++;
		}

		// close each path at its target point and add a few random side branches
		for (int i = 0; i < paths.length; i++) {
			// The size is taken before the target and branches are added, so branches grow only
			// from main-path points after the first.
			int lastIndex = paths[i].size();

			RoutePoint firstPoint = (RoutePoint) pointsDrawn.elementAt(i);
			firstPoint.parentIndex = (byte) (paths[i].size() - 1);
			firstPoint.state = -1;
			// The target is appended with state -1, so its closing line is highlighted.
			RoutePoint pf = new RoutePoint(firstPoint.x, firstPoint.y, firstPoint.parentIndex);
			pf.state = -1;
			paths[i].addElement(pf);

			for (int pathTraveller = 1; pathTraveller < lastIndex; pathTraveller++) {
				RoutePoint p = (RoutePoint) paths[i].elementAt(pathTraveller);

				int branchesLeft = Trig.randomInt(2);

				for (int k = 0; k < branchesLeft; k++) {
					// Branches take angles 180 to 359 and lengths 5 to 14.
					int angle = 180 + Trig.randomInt(180);
					int distanceCovered = 5 + Trig.randomInt(10);
					int dx = distanceCovered * Trig.cos(Trig.normalizeAngle(angle)) >> 10;
					int dy = -distanceCovered * Trig.sin(Trig.normalizeAngle(angle)) >> 10;
					RoutePoint newPoint = new RoutePoint(p.x + dx, p.y + dy, pathTraveller);
					newPoint.state = 0;
					paths[i].addElement(newPoint);
				}
			}
		}
	}

	private static int chooseNextNode(Vector pointsDrawn) {
		// picks one of the points not chosen yet at random and marks it as chosen
		int i = 0;
		int numbCandidates = 0;

		for (i = 0; i < pointsDrawn.size(); i++) {
			RoutePoint p = (RoutePoint) pointsDrawn.elementAt(i);
			if (p.state == -1) {
				numbCandidates++;
			}
		}

		// Returns -1 when every point is already chosen.
		if (numbCandidates == 0)
			return -1;

		int chosenOne = Trig.randomInt(numbCandidates);

		int alreadyChosen = 0;
		for (int j = 0; j < pointsDrawn.size(); j++) {
			RoutePoint p = (RoutePoint) pointsDrawn.elementAt(j);
			if (p.state == -1) {
				if (chosenOne == alreadyChosen) {
					p.state = 0; // mark this point as chosen.
					return j;
				}
				alreadyChosen++;
			}
		}
		return -1;
	}

	public void update() {
		// Runs on odd ticks only, which halves the layout rate.
		if (GameView.frameCount % 2 == 1) {
			// Resetting every state to -1 makes all points candidates again for the new layout.
			origin.parentIndex = -1;
			origin.state = -1;
			for (int i = 0; i < points.size(); i++) {
				RoutePoint p = (RoutePoint) points.elementAt(i);
				p.state = -1;
				p.parentIndex = -1;
			}

			// Time is in hundredths of a second, so the origin moves on after more than 0.3 s
			// while at least two points remain.
			if (useTimer && animated && points.size() > 1 && (System.currentTimeMillis() / 10 - lastTime) > 30) {
				lastTime = (System.currentTimeMillis()) / 10;
				origin = (RoutePoint) points.elementAt(0);
				points.removeElementAt(0);
			}

			layoutPaths(points, origin, useTimer);

			if ((System.currentTimeMillis()) / 10 - startTime > 60 + (useTimer ? 20 : 0)) {
				nextHitThreshold = 7;
				Overlay.overlays.removeElement(this);
			}
		}
	}

	public void render(Graphics g) {
		hitCount = 0;

		frame++;
		// frame cycles from 0 to 11.
		if (frame >= 12)
			frame = 0;

		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				for (int j = 0; j < paths[i].size(); j++) {
					RoutePoint p = (RoutePoint) paths[i].elementAt(j);
					if (p.parentIndex >= 0 && p.parentIndex < paths[i].size()) {
						RoutePoint parent = (RoutePoint) paths[i].elementAt(p.parentIndex);
						drawLineColored(p, parent, g, COLORS[0], p.state == -1); 
						if (useTimer && animated) {
							hitCount++;
							// In animated mode each frame draws 7 more lines than the last one.
							if (hitCount >= nextHitThreshold) {
								nextHitThreshold += 7;
								return;
							}
						}
					}
				}
				// points must be at least as long as paths; layout sizes paths from the same
				// vector.
				RoutePoint ca = (RoutePoint) points.elementAt(i);
				ca.phase++;
				if (ca.phase >= 12)
					ca.phase = 0;
			}
		}
	}

	private void drawLineColored(RoutePoint p, RoutePoint p2, Graphics g, int color, boolean blue) {
		g.setColor(color);
		g.drawLine(p.x, p.y, p2.x, p2.y);
		// highlight lines next to the main one
		if (blue) {
			g.setColor(COLORS[1]);
			g.drawLine(p.x - 1, p.y, p2.x - 1, p2.y);
			// The right-hand highlight line appears only in animated mode.
			if(this.useTimer && this.animated)
			g.drawLine(p.x + 1, p.y, p2.x + 1, p2.y);
		}
	}
}
