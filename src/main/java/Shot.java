/*
 * Keeps a fixed pool of twenty shots in map coordinates. add claims the first free slot, update
 * moves each active shot two pixels per call along its direction and frees it once it leaves the
 * map, and draw plots the rest relative to the map offset.
 */
import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;

class Shot {
	boolean[] active = new boolean[20];
	int[] x = new int[20];
	int[] y = new int[20];
	private final int owner;
	private int[] xdir = new int[20];
	private int[] ydir = new int[20];
	private Image sprite;

	public Shot(int owner) {
		this.owner = owner;
		// load sprite sheet
				try {
					this.sprite = ImageIO.read(Menastar.class.getClassLoader()
							.getResource("shot.png"));
				} catch (Exception e) {
					System.out.println("Problem loading the Shot sprite ");
				}
	}

	public void reset() {
		for (int n = 0; n < active.length; n++)
			active[n] = false;
	}

	/**
	 * When all twenty slots are active, the new shot is dropped without notice.
	 */
	public void add(int x, int y, int dx, int dy) {
		// add players active shot to array
		for (int n = 0; n < active.length; n++) {
			if (active[n])
				continue;
			active[n] = true;
			this.x[n] = x;
			this.y[n] = y;
			xdir[n] = dx;
			ydir[n] = dy;
			break;
		}
	}

	public void update() {
		// update position, deactivate when off the map
		for (int n = 0; n < active.length; n++) {
			if (active[n]) {
				x[n] += xdir[n] * 2;
				y[n] += ydir[n] * 2;
				// Bounds are twice the screen size on each axis, so shots live on the whole map,
				// not just the visible screen.
				if (x[n] < 0 || x[n] > Menastar.swidth * 2)
					active[n] = false;
				if (y[n] < 0 || y[n] > Menastar.sheight * 2)
					active[n] = false;
			} // end if active
		}
	}

	public void draw(Graphics g, int mx, int my) {
		// plot all shots relative to players position
		for (int n = 0; n < active.length; n++) {
			if (active[n]) {
				int xx = x[n] - mx;
				int yy = y[n] - my;
				// owner picks a 16-pixel column of the sprite sheet; for example, owner 1 reads
				// source x from 16 to 32.
				g.drawImage(this.sprite, xx, yy, xx + 16, yy + 16, 0 + (16 * owner),
						0, 16 + (16 * owner), 16, null);
			}
		}
	}

}
