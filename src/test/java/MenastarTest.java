import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Starts the game once, as the user does, for every test here; the start test runs first.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenastarTest {

 static JFrame frame;

 @BeforeAll
 static void start() throws Exception {
  Menastar.main(new String[0]);
  for(int n=0;n<100 && frame==null;n++) {
   for(Frame f:Frame.getFrames())
    if(f.isVisible() && Menastar.title.equals(f.getTitle())) frame=(JFrame)f;
   Thread.sleep(50);
  }
  assertNotNull(frame,"no visible Menastar frame");
 }

 @Test @Order(1)
 void starts() {
  Menastar game=assertInstanceOf(Menastar.class,frame.getContentPane());
  assertEquals(new Dimension(640,480),game.getSize());
  assertEquals(Menastar.State.WELCOME,Menastar.gamestate);
 }
}
