/*
 * Runs the whole game from JUnit 5 against one shared window: start() launches main, finds the
 * visible frame by its title and keeps it and its content pane in static fields that every test
 * then uses. Each game test calls begin() to reset, then advances the game on its own thread by
 * calling paint() on an offscreen image and sends made-up key events straight to the listener
 * methods. The game's state lives in statics such as Menastar.gamestate and Menastar.diamond, so
 * each test relies on begin() to clear what the one before it left.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Starts the game once, as the user does, for every test here; the start test runs first.
// The job tests then hide the window, step frames with paint() and press keys themselves.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenastarTest {

 static JFrame frame;
 static Menastar game;
 /**
  * Target for frames(); nothing reads it back, since the tests only check what paint() did to the
  * game's state.
  */
 static final BufferedImage img=new BufferedImage(640,480,BufferedImage.TYPE_INT_RGB);
 /**
  * find() masks each pixel with 0xffffff before comparing it with these, so alpha bits never
  * matter.
  */
 static final int GREY=0xc0c0c0,ORANGE=0xff8000,YELLOW=0xffff00; // deathstar.png, explosion.png, title text

 @BeforeAll
 static void start() throws Exception {
  // main can return before the window shows, so the loop polls up to 100 times, 50 ms apart, for
  // about five seconds in all.
  Menastar.main(new String[0]);
  for(int n=0;n<100 && frame==null;n++) {
   for(Frame f:Frame.getFrames())
    if(f.isVisible() && Menastar.title.equals(f.getTitle())) frame=(JFrame)f;
   Thread.sleep(50);
  }
  assertNotNull(frame,"no visible Menastar frame");
  // assertInstanceOf both checks the content pane and returns it cast, so game is that pane
  // itself.
  game=assertInstanceOf(Menastar.class,frame.getContentPane());
 }

 @Test @Order(1)
 void starts() {
  assertEquals(new Dimension(640,480),game.getSize());
  assertEquals(Menastar.State.WELCOME,Menastar.gamestate);
 }

 // From the welcome screen, SPACE starts a game that only this test steps
 static void begin() throws Exception {
  // Done on the Swing event thread and waited for, so the window is hidden before the test starts
  // stepping frames.
  SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  // Forcing WELCOME first makes the SPACE start a new game from whatever state the last test left.
  game.setstate(Menastar.State.WELCOME);
  type(' ');
 }

 static void frames(int n) {
  // Each call is one game frame, so counts in the tests are frame counts; time() needs 61 frames
  // after sct=0 for the score to drop by one.
  for(int i=0;i<n;i++) game.paint(img.getGraphics());
 }

 static void type(int c) {
  // A typed key carries only its char; 27 is ESC.
  game.keyTyped(new KeyEvent(game,KeyEvent.KEY_TYPED,0,0,KeyEvent.VK_UNDEFINED,(char)c));
 }

 static void press(int code,int times) {
  for(int n=0;n<times;n++) {
   // The release is sent too because UP and DOWN act on release.
   game.keyPressed(new KeyEvent(game,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED));
   game.keyReleased(new KeyEvent(game,KeyEvent.KEY_RELEASED,0,0,code,KeyEvent.CHAR_UNDEFINED));
  }
 }

 // The first pixel of that colour, row by row, when draw paints the whole 1280x960 field
 static Point find(int rgb,Consumer<Graphics> draw) {
  // The field is twice the window's size and draw is given offset 0,0, so pixel coordinates equal
  // field coordinates.
  BufferedImage f=new BufferedImage(1280,960,BufferedImage.TYPE_INT_RGB);
  draw.accept(f.getGraphics());
  for(int y=0;y<960;y++)
   for(int x=0;x<1280;x++)
    if((f.getRGB(x,y)&0xffffff)==rgb) return new Point(x,y);
  return null;
 }

 // Where the top-left segment of an assembled Deathstar is
 static Point station(Deathstar d) {return find(GREY,g -> d.draw(g,0,0));}

 static void assemble() {
  // Capped at 3000 frames so a station that never completes fails the assert instead of hanging.
  for(int n=0;n<3000 && !game.mydeathstar.complete;n++) frames(1);
  assertTrue(game.mydeathstar.complete);
 }

 @Test
 void startGame() throws Exception {
  begin();
  assertEquals(Menastar.State.GAME,Menastar.gamestate);
  assertEquals(300,game.myplayer.score);
  assertEquals(3,game.myplayer.lives);
  assertEquals(0,game.myplayer.diamonds);
  // An x of -1 marks an empty diamond slot, so this checks that every slot was filled.
  for(Point d:Menastar.diamond) assertNotEquals(-1,d.x);
  assertFalse(game.mydeathstar.complete);
 }

 @Test
 void fly() throws Exception {
  begin();
  Player p=game.myplayer;
  press(KeyEvent.VK_UP,3);
  assertEquals(2,p.speed);
  press(KeyEvent.VK_DOWN,3);
  assertEquals(0,p.speed);
  press(KeyEvent.VK_RIGHT,1);
  assertEquals(1,p.direction);
  assertEquals(1,p.xd);
  assertEquals(-1,p.yd);
  press(KeyEvent.VK_LEFT,2);
  assertEquals(7,p.direction);
  press(KeyEvent.VK_UP,2);
  frames(1);
  // Direction 7 at speed 2 moved both axes by -2 from 0,0 in one frame.
  assertEquals(new Point(-2,-2),new Point(p.mx,p.my));
  for(int n=0;n<200 && p.speed>0;n++) frames(1);
  // y stops at the top edge's 16-pixel margin; the frame that stops it still moves x
  assertEquals(0,p.speed);
  // Both axes fell by 2 per frame in step, so mx matched my until the stopping frame moved mx 2
  // more: 16-2 gives 14.
  assertEquals(new Point(14-Player.y,16-Player.y),new Point(p.mx,p.my));
  // the tile offset keeps step with the map position, also on the axis the edge stopped,
  // and starts again with it in a new game
  assertEquals(new Point(Math.floorMod(p.mx,16),Math.floorMod(p.my,16)),new Point(p.bx,p.by));
  begin();
  assertEquals(new Point(0,0),new Point(p.bx,p.by));
 }

 @Test
 void collectDiamonds() throws Exception {
  begin();
  // Emptying every slot and then putting one diamond under the ship means only that pickup can
  // count.
  for(Point d:Menastar.diamond) d.x=-1;
  Menastar.diamond[0].setLocation(Player.x,Player.y);
  frames(1);
  assertEquals(1,game.myplayer.diamonds);
  assertEquals(-1,Menastar.diamond[0].x);
  game.myplayer.diamonds=0;
  // With fc at 1 and no diamonds held, the next frame must place five.
  game.fc=1;
  frames(1);
  int placed=0;
  for(Point d:Menastar.diamond) if(d.x!=-1) placed++;
  assertEquals(5,placed);
 }

 @Test
 void fire() throws Exception {
  begin();
  Shot t=game.myplayer.shots;
  // With the delay cleared, the first SPACE can fail only for lack of a diamond.
  game.myplayer.firedelay=0;
  type(' ');
  assertFalse(t.active[0]);
  game.myplayer.diamonds=1;
  type(' ');
  assertTrue(t.active[0]);
  assertEquals(0,game.myplayer.diamonds);
  // Heading up, so the torpedo flies down
  frames(1);
  assertEquals(new Point(Player.x+8,Player.y+10),new Point(t.x[0],t.y[0]));
  game.myplayer.diamonds=1;
  type(' ');
  // The delay left by the first torpedo blocks this one; nine frames later it fires.
  assertFalse(t.active[1]);
  frames(9);
  type(' ');
  assertTrue(t.active[1]);
 }

 // Waits for the Deathstar's next shot, fired from its segment 5, in slot 0
 static Point nextShot(Shot s) {
  // Clearing all slots makes slot 0 the one the next shot fills.
  s.reset();
  for(int n=0;n<3000 && !s.active[0];n++) frames(1);
  assertTrue(s.active[0]);
  return new Point(s.x[0],s.y[0]);
 }

 @Test
 void deathstarAssemblesAndAttacks() throws Exception {
  begin();
  assemble();
  Shot s=game.mydeathstar.shots;
  Point p1=nextShot(s);
  // Put the ship 600 by 400 pixels from the station, toward the field's middle
  int dx=p1.x<640 ? 600 : -600, dy=p1.y<480 ? 400 : -400;
  game.myplayer.mx=p1.x+dx-Player.x;
  game.myplayer.my=p1.y+dy-Player.y;
  Point p2=nextShot(s);
  assertTrue(Math.abs(p1.x+dx-p2.x)<600 && Math.abs(p1.y+dy-p2.y)<400,"moved toward the ship");
  frames(1);
  // One frame on, the shot has moved 2 pixels on each axis toward the ship.
  assertEquals(new Point(p2.x+Integer.signum(dx)*2,p2.y+Integer.signum(dy)*2),new Point(s.x[0],s.y[0]));
 }

 @Test
 void hitByDeathstar() throws Exception {
  begin();
  Shot s=game.mydeathstar.shots;
  s.add(Player.x,Player.y,0,0);
  frames(1);
  assertEquals(2,game.myplayer.lives);
  assertTrue(game.myplayer.inv>0);
  game.myplayer.lives=1;
  // Preset to 0 so that reading 1 proves the hit set it.
  game.reason=0;
  s.add(Player.x,Player.y,0,0);
  frames(1);
  assertEquals(Menastar.State.OVER,Menastar.gamestate);
  assertEquals(1,game.reason);
 }

 @Test
 void destroyDeathstar() throws Exception {
  begin();
  assemble();
  Point s=station(game.mydeathstar);
  // The ship over segment 5 keeps the station still
  game.myplayer.mx=s.x+16-Player.x;
  game.myplayer.my=s.y+16-Player.y;
  Shot t=game.myplayer.shots;
  // While the station is incomplete the torpedo on segment 0 must change nothing.
  game.mydeathstar.complete=false;
  t.add(s.x,s.y,0,0);
  frames(1);
  assertEquals(s,station(game.mydeathstar));
  game.mydeathstar.complete=true;
  frames(1);
  // Losing segment 0 moves the top-left grey pixel 16 pixels right, to segment 1, and the
  // explosion appears where the hit was.
  assertEquals(new Point(s.x+16,s.y),station(game.mydeathstar));
  assertEquals(s,find(ORANGE,g -> game.myexplosion.draw(g,0,0)));
  // Segments sit on a 4x4 grid of 16 pixels; n=6 lands at s.x+32, s.y+16.
  for(int n=1;n<16;n++) t.add(s.x+n%4*16,s.y+n/4*16,0,0);
  frames(1);
  assertEquals(Menastar.State.COMPLETE,Menastar.gamestate);
 }

 @Test
 void time() throws Exception {
  begin();
  game.sct=0;
  frames(60);
  assertEquals(300,game.myplayer.score);
  frames(1);
  assertEquals(299,game.myplayer.score);
  game.myplayer.score=1;
  game.sct=60;
  // Preset to 1 so that reading 0 proves the timeout set it.
  game.reason=1;
  frames(1);
  assertEquals(Menastar.State.OVER,Menastar.gamestate);
  assertEquals(0,game.reason);
 }

 @Test
 void highScore() throws Exception {
  begin();
  game.hiscore=100;
  game.myplayer.score=150;
  // Q gives up; the record changes only when beaten, so the later score of 100 leaves 150.
  type('q');
  assertEquals(150,game.hiscore);
  assertTrue(game.mytitle.hiscore);
  begin();
  game.myplayer.score=100;
  type('q');
  assertEquals(150,game.hiscore);
  assertFalse(game.mytitle.hiscore);
 }

 @Test
 void keysBetweenScreens() throws Exception {
  begin();
  type(27);
  assertEquals(Menastar.State.WELCOME,Menastar.gamestate);
  for(int c:new int[] {' ',27}) {
   begin();
   type('q');
   assertEquals(Menastar.State.OVER,Menastar.gamestate);
   type(c);
   assertEquals(Menastar.State.WELCOME,Menastar.gamestate);
   begin();
   type('c');
   frames(1);
   assertEquals(Menastar.State.COMPLETE,Menastar.gamestate);
   type(c);
   assertEquals(Menastar.State.WELCOME,Menastar.gamestate);
  }
  begin();
  // D sets the score to 5.
  type('d');
  assertEquals(5,game.myplayer.score);
 }

 @Test
 void screensDraw() {
  // Only a screen's first line is yellow, so finding yellow shows the title line was drawn.
  assertNotNull(find(YELLOW,g -> game.mytitle.welcome(g,0)));
  assertNotNull(find(YELLOW,g -> game.mytitle.over(g,0)));
  assertNotNull(find(YELLOW,g -> game.mytitle.over(g,1)));
  assertNotNull(find(YELLOW,g -> game.mytitle.welldone(g)));
  for(int n=0;n<6;n++) assertTrue(Menastar.sprite[n].getWidth(null)>0);
 }

 @Test
 void newGameHasNoOldShots() throws Exception {
  begin();
  game.myplayer.shots.add(Player.x,Player.y,1,0);
  game.mydeathstar.shots.add(0,0,1,1);
  type('q');
  // The first SPACE leaves OVER for WELCOME and the second starts the new game.
  frames(5);
  type(' ');
  type(' ');
  for(int n=0;n<20;n++) assertFalse(game.myplayer.shots.active[n] || game.mydeathstar.shots.active[n]);
 }

 @Test
 void deathstarOrderOfFire() {
  Deathstar d=new Deathstar();
  d.reset();
  for(int n=0;n<3000 && !d.complete;n++) d.assemble(0,0);
  Point s=station(d);
  // The centre four segments fire first and the corners last; each hit lands on the centre of a
  // segment, 8 pixels in.
  for(int n:new int[] {5,6,9,10,1,2,13,14,4,8,7,11,0,3,12,15}) {
   assertEquals(n,d.deathstar_source());
   assertEquals(n,d.hit_segment(s.x+n%4*16+8,s.y+n/4*16+8));
  }
 }

 @Test
 void shotsFreedOffTheField() {
  Shot s=new Shot(0);
  // The shot moving right is freed after two updates, the one moving up after one.
  s.add(1278,500,1,0);
  s.add(500,1,0,-1);
  s.update();
  assertTrue(s.active[0]);
  assertFalse(s.active[1]);
  s.update();
  assertFalse(s.active[0]);
 }

 @Test
 void poolsDropA21st() {
  Shot s=new Shot(0);
  Explosion e=new Explosion();
  for(int n=0;n<20;n++) {s.add(500,500,0,0);e.add(500,500);}
  // Each pool holds 20, so the 21st add is dropped and slots 0..19 keep x=500.
  s.add(0,0,0,0);
  e.add(0,0);
  for(int n=0;n<20;n++) assertEquals(500,s.x[n]);
  assertEquals(new Point(500,500),find(ORANGE,g -> e.draw(g,0,0)));
 }
}
