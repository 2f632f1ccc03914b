import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.imageio.ImageIO;

public class Player {

	// map position
	int mx, my;

	// offset into block data
	int bx, by;

	// speed, direction
	int direction, lives, diamonds, inv;
	int xd, yd;
	int score = 0;
	int speed = 0, firedelay = 0;

	private static final int swidth = 640, sheight = 480;
	/**
	 * The ship stays fixed at the screen centre, e.g. 640/2-16 = 304 and 480/2-16 = 224, while the
	 * map scrolls under it through mx/my.
	 */
	static final int x = (swidth / 2 - 16), y = (sheight / 2) - 16;
	private int alt = 0;
	private Image sprite;
	// bounds
	private Rectangle block = new Rectangle(32, 32);
	// shots
	public Shot shots = new Shot(0);

	public Player() {
		// load sprite sheet
		try {
			this.sprite = ImageIO.read(Menastar.class.getClassLoader()
					.getResource("ship.png"));
		} catch (Exception e) {
			System.out.println("Problem loading the Player sprite ");
		}
	}

	public void reset() {
		speed = 0;
		xd = 0;
		yd = 0;
		mx = 0;
		my = 0;
		bx = 0;
		by = 0;
		direction = 0;
		lives = 3;
		diamonds = 0;
		inv = 0;
		set_dir();
		shots.reset();
		score = 300; // SCORE HERE
	}

	public void draw(Graphics g) {

		// plot shots
		shots.update();
		shots.draw(g, mx, my);

		// inv/flicker when hit
		if (inv > 0) {
			inv--;
			// alt flips on every draw, so while inv counts down from 60 the ship shows only on
			// alternate frames.
			if (alt == 1)
				g.drawImage(this.sprite, x, y, x + 32, y + 32, 0
						+ (32 * direction), 0, 32 + (32 * direction), 32, null);
		} else
			g.drawImage(this.sprite, x, y, x + 32, y + 32, 0
					+ (32 * direction), 0, 32 + (32 * direction), 32, null);
		alt = 1 - alt;
		if (firedelay > 0)
			firedelay--;
	}

	public void move() {

		// World position is map offset plus the fixed screen spot. A step that would leave the
		// 1280x960 map stops that axis and zeroes speed.
		int nx = mx + xd * 2 + x;
		int ny = my + yd * 2 + y;
		if (nx - 16 < 0 || nx + (16 * 2) > swidth * 2)
			speed = 0;
		else
			mx += xd * 2;
		if (ny - 16 < 0 || ny + (16 * 2) > sheight * 2)
			speed = 0;
		else
			my += yd * 2;

		// update position within map, on each axis whose step was taken
		if (xd != 0 && mx + x == nx) {
			bx += xd * 2;
			// bx/by move in steps of 2 and wrap within 0..14, e.g. 14+2 -> 0 and 0-2 -> 14.
			if (bx > 14)
				bx = 0;
			if (bx < 0)
				bx = 14;
		}
		if (yd != 0 && my + y == ny) {
			by += yd * 2;
			if (by > 14)
				by = 0;
			if (by < 0)
				by = 14;
		}
	}

	public void fire() {
		// fire only if not hit, diamonds left and firedelay expired
		if (inv == 0 && diamonds > 0 && firedelay == 0) {
			// Shots leave opposite to the heading, in world coordinates. The +8 centres a 16 px
			// shot on the 32 px ship.
			shots.add(x + mx + 8, y + my + 8, -xd, -yd);
			firedelay = 10;
			diamonds--;
		}
	}

	public boolean hit_segment(int chk_x, int chk_y) {
		this.block.setLocation(x, y);
		// The point is made screen-relative so it can be tested against the fixed ship box.
		if (block.contains(chk_x - mx, chk_y - my)) {
			if (lives > 0)
				inv = 60;
			return true;
		}
		return false;
	}

	public boolean got_diamond(int chk_x, int chk_y) {
		this.block.setLocation(x, y);
		if (block.contains(chk_x - mx, chk_y - my)) {
			diamonds++;
			return true;
		}
		return false;
	}

	public void set_dir() {
		// map direction index to x/y deltas
		switch (direction) {
		case 0: // up
			xd = 0;
			yd = -1;
			break;
		case 1: // NE
			yd = -1;
			xd = 1;
			break;
		case 2: // E
			xd = 1;
			yd = 0;
			break;
		case 3: // SE
			yd = 1;
			xd = 1;
			break;
		case 4: // S
			xd = 0;
			yd = 1;
			break;
		case 5: // SW
			yd = 1;
			xd = -1;
			break;
		case 6: // W
			xd = -1;
			yd = 0;
			break;
		case 7: // NW
			yd = -1;
			xd = -1;
			break;
		}
	}
}
