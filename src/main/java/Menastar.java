import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Menastar extends JPanel implements KeyListener {

 FontMetrics fmetric;
 Random rand;
 static final String title="Menastar";

 // Web address and current version
 static final String url="http://games.example";
 static final String version="v0.1 (##/05/20)";
 static final int swidth=640;
 static final int sheight=480;
 static final int fps=60; // Frames Per Second
 /**
  * Integer division gives 16 ms, so a little over 60 repaints per second plus painting time.
  */
 static int fpsdelay=1000/fps;

 
 // Are certain keys being pressed?
 boolean up=false;
 boolean down=false;
 boolean left=false;
 boolean right=false;

 // Various game states
 public enum State {WELCOME,GAME,OVER,COMPLETE}
 static State gamestate=State.WELCOME;

 // Creating classes to be used in the main game
 Titles mytitle=new Titles();
 Deathstar mydeathstar=new Deathstar();
 Player myplayer=new Player();
 Explosion myexplosion=new Explosion();

 // Various in-game stats
 int sct;   // Game second count
 int hiscore=0; // The highscore (this running score)
 int reason; // Why has the game ended?

 // Two-frame counter (for drawing double-speed)
 int fc=0;

 // Temporary in-game text strings, and counter
 String txt="";
 int tx=0;
 
boolean drawnow=true;

// (40) Random background stars
static Point[] star=new Point[40]; 

// Diamond coordinate points (given new locations of -1 for inactive)
static Point[] diamond=new Point[20];  

final int[] shot_point={-4,4,4,4,-4,-4,4,-4};

static URL imageurl;
static Image bg_img,txt_img;
static Image[] sprite=new Image[10];

// Texts for the HUD, and title
final Font smlFont=new Font("Arial",Font.PLAIN,16);
final Font medFont=new Font("Arial",Font.PLAIN,18);

// Allow full-screen repaint
public void update(Graphics g) {paint(g);} 

public Menastar () {
 setFocusable(true);
 requestFocus();
 setPreferredSize (new Dimension(swidth,sheight));
 addKeyListener(this);

 rand=new Random();

 // Create the thread to repaint the panel
 new Thread() {
	// The loop never ends. repaint only queues a paint, so the game logic in paint runs on the
	// event thread.
	public void run() {while(true) {repaint();
     try {Thread.sleep(fpsdelay);}
     catch(InterruptedException e) {}}}}.start();
 }

public static void main(String[] args) {
 // Array position fixes the index paint uses: 0 barrier, 1 diamond, 3 star, 4 pips.
 String[] filen={"barrier","diamond","fire","star","pips","explosion"};
 int counter=0;
 for(String name:filen) { 
  try {
   imageurl=Menastar.class.getClassLoader().getResource(name + ".png");
   sprite[counter]=new ImageIcon(imageurl).getImage();}
  catch(Exception e) {System.out.println("Main: Exception loading "+name);}
  // Advance even on failure so later images keep their indices.
  counter++;
 }
 // Generate spawning coordinates for the "star" particles
 for (int n=0;n<star.length;n++) {
  int xs=(int)(Math.floor(Math.random()*swidth));
  int ys=(int)(Math.floor(Math.random()*sheight));
  star[n]=new Point(xs,ys);
 }
 
 // Place each diamond off-screen
 for(int n=0;n<diamond.length;n++) diamond[n]=new Point(-1,-1);
 
 JFrame frame = new JFrame(title );
 frame.setResizable(false);
 frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

 frame.setContentPane(new Menastar());

 // Display the window
 frame.pack();
 frame.setVisible(true);
 }

// The paint method encompassing the actual game
public void paint(Graphics g) {
 switch(gamestate) {
  case WELCOME:   
   draw_bg(g);
   mytitle.welcome(g,hiscore);
   break;  	 
  
  case GAME:
   draw_bg(g);
   
   // Draw any diamonds to collect
   g.setColor(Color.cyan); 
   // An x of -1 marks a diamond that is collected or not placed.
   for(int n=0;n<diamond.length;n++) 
    if(diamond[n].x!=-1) {
  	 g.drawImage(sprite[1],diamond[n].x-myplayer.mx,diamond[n].y-myplayer.my,null); 
     // Get any diamonds that have been hit?
 	 if (myplayer.got_diamond(diamond[n].x+8,diamond[n].y+8)==true) diamond[n].x=-1;
	}
     
   // Draw the playable ship
   myplayer.draw(g);

   // Draw the Deathstar
   mydeathstar.draw(g,myplayer.mx,myplayer.my);
    
   // Draw any explosions
   myexplosion.draw(g,myplayer.mx,myplayer.my);

   draw_hud(g);

   // Only run two frames of the simulation
   fc++;

   // Only move the player when on a second frame, depending on speed
   if (myplayer.speed>=fc) myplayer.move();
    
   // Are we destroying the deathstar?
   if (mydeathstar.complete==true) {
	// Segments can be hit only after assembly. The bound 20 must match the shot slots read here.
	for(int n=0;n<20;n++)
	 if (myplayer.shots.active[n]) 
	  if(mydeathstar.hit_segment(myplayer.shots.x[n]+8,myplayer.shots.y[n]+8)>-1) {
       myplayer.shots.active[n]=false;
       myexplosion.add(mydeathstar.hit_x,mydeathstar.hit_y);
      }
    }
	   
   // Is the deathstar shooting us?
   for(int n=0;n<20;n++) 
    if (mydeathstar.shots.active[n])
     if(myplayer.hit_segment(mydeathstar.shots.x[n]+8,mydeathstar.shots.y[n]+8)) {
      mydeathstar.shots.active[n]=false;
      myplayer.lives--;
      if (myplayer.lives==0) {
	   // The 32x32 ship sits at screen (304,224). The last shield lost bursts on its four 16-pixel
	   // quarters; other hits burst once near its centre.
	   myexplosion.add(0+(swidth/2-16)+myplayer.mx,0+(sheight/2-16)+myplayer.my);
	   myexplosion.add(16+(swidth/2-16)+myplayer.mx,0+(sheight/2-16)+myplayer.my);
	   myexplosion.add(0+(swidth/2-16)+myplayer.mx,16+(sheight/2-16)+myplayer.my);
	   myexplosion.add(16+(swidth/2-16)+myplayer.mx,16+(sheight/2-16)+myplayer.my);
      }
      else myexplosion.add(8+(swidth/2-16)+myplayer.mx,8+(sheight/2-16)+myplayer.my);
     }   
    
   // Check if we've destroyed the deathstar, if we're dead, or if we need to reassemble the deathstar
   if (mydeathstar.is_destroyed())  {setstate(State.COMPLETE); return;}  
   if (myplayer.lives==0) {reason=1;setstate(State.OVER); return;}
   // Diamond refill and station movement run every second frame, about 30 times a second.
   if (fc>=2) { 
    panic_diamonds();
    mydeathstar.assemble(myplayer.mx+(swidth/2-16),myplayer.my+(sheight/2-16));
    fc=0;}
 
   // Main game timer
   sct++;
   // One tick per 61 frames, roughly a second. Score doubles as time left, and reaching 0 ends the
   // game with reason 0.
   if (sct>fps) {
	sct=0;
	if (myplayer.score>0) myplayer.score--;
	if (myplayer.score<=0) {reason=0;setstate(State.OVER); return;} 
	}
   break;

  case OVER:
   draw_bg(g);
   // Reason 0 means time ran out with the ship intact, so it is still drawn.
   if (reason==0) myplayer.draw(g);
   mydeathstar.draw(g,myplayer.mx,myplayer.my);
   myexplosion.draw(g,myplayer.mx,myplayer.my);
   mytitle.over(g,reason);
   break;

  case COMPLETE:
   draw_bg(g);
   myplayer.draw(g);
   mydeathstar.draw(g,myplayer.mx,myplayer.my);
   mytitle.welldone(g);
   break;
  }
 }

final String[] hud_text={"Shields","Score","Diamonds"};
String[] hud_value={"0","0","0"};   
final String dia_txt="COLLECT THE DIAMONDS TO MAKE MORE TORPEDOES!";                     
void draw_hud(Graphics g) {

 g.setFont(smlFont);
 fmetric=g.getFontMetrics(smlFont);
 g.setColor(Color.cyan);
  
 // Horizontal text
 int t=(200-fmetric.stringWidth(hud_text[0]))/2;
 g.drawString(hud_text[0],t,18);
 t=(swidth-fmetric.stringWidth(hud_text[1]))/2;
 g.drawString(hud_text[1],t,18);
 t=(200-fmetric.stringWidth(hud_text[2]))/2;
 g.drawString(hud_text[2],440+t,18);
  
// Horizontal Values
 hud_value[1]=String.valueOf(myplayer.score);
 hud_value[2]=String.valueOf(myplayer.diamonds);
  
 g.setColor(Color.yellow); 
 t=(swidth-fmetric.stringWidth(hud_value[1]))/2;
 g.drawString(hud_value[1],t,36);   
 t=(200-fmetric.stringWidth(hud_value[2]))/2;
 g.drawString(hud_value[2],440+t,36);
  
 // If out of torpedoes, get more diamonds
 if(myplayer.diamonds==0) {
  g.setColor(Color.red);
  g.drawString(dia_txt,(swidth-fmetric.stringWidth(dia_txt))>>1,54);
 }

 // Draw player lives (shields)
 for(int n=0;n<3;n++) 
  if(myplayer.lives>=n+1) 
   g.drawImage(sprite[4], 76+(n*16), 21, 76+(n*16)+16, 21+16, 16,0,32,16,null);
  else g.drawImage(sprite[4], 76+(n*16), 21, 76+(n*16)+16, 21+16,  0,0,16,16,null);
}

 void draw_bg(Graphics g) {
  
  // Draw a black background
  g.setColor(Color.black);
  g.fillRect(0,0,swidth,sheight);
  
  // Draw the majority of the background stars
  for (Point p:star) g.drawImage(sprite[3],p.x,p.y,null); 
  
  if(gamestate != State.WELCOME) {
  
   // Move the background stars in the opposite direction the player moves
   if (myplayer.speed>0)   
    for (int n=0;n<star.length;n++) {
     // Stars scroll against the ship's heading and wrap to the opposite edge.
     star[n].x-=(myplayer.xd*myplayer.speed);
     if (star[n].x<0) star[n].x=swidth-1;
     if (star[n].x>swidth-1) star[n].x=0;
     star[n].y-=(myplayer.yd*myplayer.speed); 
     if (star[n].y<0) star[n].y=sheight-1;
     if (star[n].y>sheight-1) star[n].y=0;  
    }
  
   // If near the edge of the 2x2 screen grid, draw more barrier segments
   int t;
   // A barrier is drawn when the view nears a field edge: my<32 for the top, my>416 (view bottom
   // past 896 of 960) for the bottom. It is placed at the edge minus the view offset.
   if (myplayer.my<32) {
    t=0-myplayer.my;
    for(int x=0;x<swidth+32;x+=16) 
     g.drawImage(sprite[0],x-myplayer.bx,t,null);
   } 
  
   if (myplayer.my>sheight-64) {
    t=sheight*2-myplayer.my;
    for(int x=0;x<swidth+32;x+=16) 
     g.drawImage(sprite[0],x-myplayer.bx,t,null);
   } 
  
   if (myplayer.mx<32) {
    t=0-myplayer.mx;
    for(int y=0;y<sheight+32;y+=16) 
     g.drawImage(sprite[0],t,y-myplayer.by,null);
   } 
  
   if (myplayer.mx>swidth-64) {
    t=swidth*2-myplayer.mx;
    for(int y=0;y<sheight+32;y+=16) 
     g.drawImage(sprite[0],t,y-myplayer.by,null);
   }
  }
 } 
 
// Put diamonds in the world if none in the world or in play
 void panic_diamonds() {
  int dct=0;
  for(Point d:diamond) if(d.x==-1) dct++;
  
  // Every diamond is out of the world. Put a few in the world to collect
  if (myplayer.diamonds==0 && dct==diamond.length) 
   for(int n=0;n<5;n++) {
    diamond[n].x=32+(int)Math.floor(Math.random()*(swidth*2-64));    
    diamond[n].y=32+(int)Math.floor(Math.random()*(sheight*2-64));      
   }
 }

 
 // Sets game to a new gamestate
 void setstate(State s) {
  switch(s) {
   case WELCOME:
   case OVER:
   case COMPLETE:  
    // Ending states record a new high score and stop the ship's heading.
    mytitle.hiscore=false;
    if (myplayer.score>hiscore) {
     mytitle.hiscore=true;
     hiscore=myplayer.score;
    }
    myplayer.xd=0;
	myplayer.yd=0;
	break; 

   case GAME:
    mydeathstar.reset();
	myplayer.reset();
	// Clear held up/down so a release left over from before does not change speed.
	up=false;
	down=false;
	for(int n=0;n<diamond.length;n++) {
	 diamond[n].x=32+(int)Math.floor(Math.random()*(swidth*2-64));    
	 diamond[n].y=32+(int)Math.floor(Math.random()*(sheight*2-64));     
	}
    break;
    }	 	
	gamestate=s;
   }

// Check key releases
 public void keyReleased(KeyEvent e) {
  if(gamestate==State.GAME)
   switch(e.getKeyCode()) {
  // Speed and turning act on release, and only if the press was seen during play; speed stays in
  // 0..2.
  case KeyEvent.VK_UP:if(up)
    {up=false;if (myplayer.speed<2) myplayer.speed++;}
   break;
  case KeyEvent.VK_DOWN:if(down)
    {down=false;if (myplayer.speed>0) myplayer.speed--;}
   break; 
  case KeyEvent.VK_LEFT:if(left)
    {left=false;myplayer.direction--;
      // Eight headings, 0..7, wrapping around.
      if(myplayer.direction<0) myplayer.direction=7;
      myplayer.set_dir();}
   break; 
  case KeyEvent.VK_RIGHT:if(right) 
     {right=false;myplayer.direction++;
      if(myplayer.direction>7) myplayer.direction=0;
      myplayer.set_dir();}
   break; 

}
 }

 public void keyPressed (KeyEvent e) {
   switch(gamestate) {
    case GAME:
     switch(e.getKeyCode()) {
     case KeyEvent.VK_UP:up=true;
      break;   
     case KeyEvent.VK_DOWN:down=true;
      break;
     case KeyEvent.VK_LEFT:left=true;
      break;
     case KeyEvent.VK_RIGHT:right=true;
      break;
	 }
   break;
 }
 }

 public void keyTyped (KeyEvent e) {
  char c=e.getKeyChar();
   switch(gamestate) {
    case WELCOME:
	 if (c==' ') setstate(State.GAME);
	 break;
 	   
    case GAME:
     // 27 is the Escape character.
     if (c==27) setstate(State.WELCOME);
	 if (c=='q') setstate(State.OVER);
	 if (c==' ') myplayer.fire();
	 // Debug keys: 'c' removes every segment, winning on the next frame; 'd' sets score to 5,
	 // about five seconds left.
	 if (c=='c') mydeathstar.cheat();
	 if (c=='d') myplayer.score=5;
	 break;
     
	case OVER:   
     if (c==27) setstate(State.WELCOME);
     if (c==' ') setstate(State.WELCOME);
     break;
   
    case COMPLETE:   
     if (c==27) setstate(State.WELCOME);
     if (c==' ') setstate(State.WELCOME);
     break;
   }
 }
}
