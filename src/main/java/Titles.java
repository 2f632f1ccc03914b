import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// The WELCOME, OVER and COMPLETE screens, drawn as text over the starfield
public class Titles {

 // Did the game that just ended beat the high score?
 boolean hiscore=false;

 final String hi_txt="NEW HIGH SCORE!";
 final String key_txt="Press SPACE";
 final Font bigFont=new Font("Arial",Font.BOLD,32);
 final Font smlFont=new Font("Arial",Font.PLAIN,18);

 void welcome(Graphics g,int hiscore) {
  draw(g,new String[] {Menastar.title+" "+Menastar.version,Menastar.url,"",
   "Collect the diamonds to make torpedoes, and destroy the Deathstar",
   "before your score, which is your time, runs out.","",
   "UP / DOWN (on release): faster / slower",
   "LEFT / RIGHT: turn",
   "SPACE: fire   ESC: back to this screen   Q: give up","",
   "High score: "+hiscore,"",key_txt+" to start"});
 }

 void over(Graphics g,int reason) {
  draw(g,new String[] {"GAME OVER",
   reason==0 ? "Your time ran out" : "Your ship was destroyed","","",
   hiscore ? hi_txt : "","",key_txt});
 }

 void welldone(Graphics g) {
  draw(g,new String[] {"WELL DONE!","The Deathstar is destroyed","","",
   hiscore ? hi_txt : "","",key_txt});
 }

 // Each line centred as draw_hud() does, the first one large and in yellow
 private void draw(Graphics g,String[] txt) {
  int t=(Menastar.sheight-txt.length*24)/2;
  for(int n=0;n<txt.length;n++) {
   Font f=n==0 ? bigFont : smlFont;
   FontMetrics fmetric=g.getFontMetrics(f);
   g.setFont(f);
   g.setColor(n==0 ? Color.yellow : Color.cyan);
   g.drawString(txt[n],(Menastar.swidth-fmetric.stringWidth(txt[n]))/2,t+(n==0 ? 0 : 24+n*24));
  }
 }
}
