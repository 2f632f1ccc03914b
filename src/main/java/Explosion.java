/*
 * Keeps a pool of up to twenty explosions in world coordinates, each drawn as four copies of one
 * shared sprite spreading outward while its frame count falls from 30 to 0.
 */
import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;

public class Explosion {
 private int dist[]=new int[20];     
 private int x[]=new int[20];        
 private int y[]=new int[20];
 private static Image sprite;
 private static boolean loaded=false;        
  
 public Explosion() {
   if(!loaded) {
	 try {
	  sprite=ImageIO.read(Menastar.class.getClassLoader().getResource("explosion.png"));
      loaded=true;
     }
	 catch (Exception e) {System.out.println("Problem loading the explosion sprite ");};
	}
   reset();
  }
  
 public void reset() {
  for(int n=0;n<dist.length;n++) dist[n]=0;
 }

 /**
  * Takes the first idle slot (dist 0); when all twenty are busy, the explosion is dropped.
  */
 public void add(int ix,int iy) {
  for(int n=0;n<dist.length;n++) 
   if (dist[n]==0) {
    dist[n]=30;
    x[n]=ix;
    y[n]=iy;
    break;
   }
  }
	  
 public void draw(Graphics g, int mx,int my) {
  for(int n=0;n<dist.length;n++)
   if (dist[n]>0) {
    int px=x[n]-mx;
    int py=y[n]-my;
    // The offset grows one pixel per drawn frame, e.g. dist 25 places copies 5 pixels away.
    int counter=30-dist[n];
    g.drawImage(sprite,px+counter,py,null);
    g.drawImage(sprite,px-counter,py,null);
    g.drawImage(sprite,px,py+counter,null); 	
    g.drawImage(sprite,px,py-counter,null); 	
    dist[n]--;	
   }
  }   
 }
