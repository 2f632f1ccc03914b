import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.imageio.ImageIO;

/**
 * Sixteen 16x16 segments in a 4x4 grid, indexed row-major (index = row*4 + column), in world
 * coordinates on a 1280x960 field twice the screen each way.
 */
class Deathstar {
	private static final int swidth=640;
	private static final int sheight=480;
	
	/**
	 * Offset pairs for four points 4 pixels diagonally from a shot's centre; a segment counts as
	 * hit if any one of them lies inside it.
	 */
	private final int[] shot_point={-4,4,4,4,-4,-4,4,-4};

int x,y,direction,lives,diamonds,inv;
private Image sprite;
private Rectangle block=new Rectangle(16,16);
private boolean active[]=new boolean[16];
private int start_x[]=new int[16];
private int start_y[]=new int[16];
private int dest_x[]=new int[16];
private int dest_y[]=new int[16];
boolean complete;
int firedelay=0;
int hit_x,hit_y; // Location of last hit for explosion
Shot shots=new Shot(1);
  
public Deathstar() {
 try {
 sprite=ImageIO.read(Menastar.class.getClassLoader().getResource("deathstar.png"));}
 catch (Exception e) {System.out.println("Problem loading the Deathstar sprite ");};
}
  
public void reset() {
 complete=false;
 firedelay=0;
 shots.reset();
 for (int n=0;n<active.length;n++) {
  active[n]=true;
  // Pieces start anywhere 32 pixels clear of the field edge: x in 32..1247, y in 32..927.
  start_x[n]=32+(int)Math.floor(Math.random()*(swidth*2-64));
  start_y[n]=32+(int)Math.floor(Math.random()*(sheight*2-64));
 }
 
 // Fill in destination coordinates for the deathstar sprite
 int counter=0;
 // The 64x64 grid must fit inside that margin: x starts in 32..1183, so its right edge is at most
 // 1247; y starts in 32..863.
 int xdest=32+(int)Math.floor(Math.random()*(swidth*2-128));    
 int ydest=32+(int)Math.floor(Math.random()*(sheight*2-128)); 
 for (int y=0;y<4;y++)
  for (int x=0;x<4;x++) {
   dest_x[counter]=xdest+x*16;
   dest_y[counter++]=ydest+y*16;  
  }
 }

 // Picks the segment that fires at the player
 // This is the order of fire that the various parts fire-
 int deathstar_source() {
  // The first active entry fires, so the centre four fire first, then edge middles, with corners
  // last.
  int order[]= {5,6,9,10,
                1,2,13,14,
                4,8,7,11,
                0,3,12,15};
  for (int n:order) if(active[n]) return n;
  
  // If this is reached, the Deathstar is destroyed, so return an arbitrary value 
  return 5; 
 }
  
 // The Deathstar is destroyed when every segment is not "active", and has been shot
 public boolean is_destroyed() {
  for (boolean a:active) 
   if (a) return false;
  return true;
 }
  
 // Make all Deathstar segments inactive
 public void cheat() {for (int n=0;n<active.length;n++) active[n]=false;}
  
 // Assemble the battle-station at its destination in the starfield
 public void assemble(int sx, int sy) {
   // Each call steps every segment one pixel per axis toward its slot; complete becomes true only
   // once all 16 sit exactly on their slots.
   if (complete==false)  { 
     int total=0;
     for (int n=0;n<active.length;n++) {
 	   if (start_x[n]<dest_x[n]) start_x[n]++;
	   if (start_x[n]>dest_x[n]) start_x[n]--;
	   if (start_y[n]<dest_y[n]) start_y[n]++;
	   if (start_y[n]>dest_y[n]) start_y[n]--;
       if (start_x[n]==dest_x[n] && start_y[n]==dest_y[n]) total++;
      }
     if(total==16) complete=true;
    }
	   
	// When completed, the assembled deathstar will move toward the player
    else {
     // Every segment shifts by the same step, so the grid keeps its shape; segment 5 still leads
     // after it has been destroyed.
     int ds=5;   // Use the central segement for direction
	 int sxd=0,syd=0;
	 if (start_x[ds]<sx) sxd=+1;
	 if (start_x[ds]>sx) sxd=-1;
	 if (start_y[ds]<sy) syd=+1;
	 if (start_y[ds]>sy) syd=-1;
	 for (int n=0;n<start_x.length;n++) {
	  start_x[n]+=sxd;
	  start_y[n]+=syd;
	 }

	 // Occasionally, fire shots at the player
     if (firedelay==0) {
	  // floor(random*100) is 97, 98 or 99, a 3% chance per call; after a shot, 10 further calls
	  // pass before another try.
	  if((int)Math.floor(Math.random()*100)>=97)  {
	   // Fire a shot from the next complete segment, from the order of fire list above
       int source=deathstar_source();
       // The shot takes the station's own one-pixel step, so on an axis where the station is level
       // with the target it has no motion.
       shots.add(start_x[source],start_y[source],sxd,syd);
       firedelay=10;
      }
     }
	 else firedelay--;
    }
  }
  
 // Has the player hit one of the deathstar segments?
 public int hit_segment(int xp, int yp) {
  // Tile positions come from segment 0 plus column and row offsets, which holds only for the
  // assembled grid. Only the first segment hit is removed; returns its index, or -1.
  int piece=0;
  for (int y=0;y<4;y++) 
   for (int x=0;x<4;x++) {
    if(active[piece]) {
 	 block.setLocation(start_x[0]+x*16,start_y[0]+y*16);
 	 for (int n=0;n<shot_point.length;n+=2)
 	  if(block.contains(xp+shot_point[n],yp+shot_point[n+1])) {
   	   active[piece]=false;
 	   // Top-left corner of the hit tile, used to place the explosion.
 	   hit_x=start_x[0]+x*16;
 	   hit_y=start_y[0]+y*16;
  	   return piece;
 	  } 
     } 
    piece++;
   }
  return -1;
  }
  
public void draw(Graphics g,int mx,int my) {
 int n=0;
 // Shots advance once per draw, so their speed follows the frame rate.
 shots.update();
 shots.draw(g,mx,my);
 for (int y=0;y<4;y++)
  for (int x=0;x<4;x++) {	  
   // Each segment draws its own 16x16 tile of the 64x64 sprite, shifted by the view offset mx,my.
   if (active[n]) g.drawImage(sprite,start_x[n]-mx,start_y[n]-my,start_x[n]-mx+16,start_y[n]-my+16,x*16,y*16,x*16+16,y*16+16,null);
   n++;
   }    
  }  
}
