/*
 * Runs a paper-toss round in which the player throws paper balls at a trash can while a teacher
 * may turn to face the class. A Swing timer ticks every 5 ms to check hits, move or drop balls and
 * repaint. Balls are dropped instead of moved while the teacher faces the class. Throws and turns
 * come from the Space and Control keys, or from the first two values of gd.getGameData(), which
 * run reads on the animator thread started by startRound. The key handler, the timer and that
 * thread all share teacherState, the Dude's ball list and the hit counter.
 */
package BelnoDex.PaperTossGame;

import gameData.Game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public class Board extends Game implements ActionListener, Runnable {

    Dude p;
    PaperTossTrash trashCan;
    PaperTossTeacher ptt;
    public Image img;
    public Image teacherFront;
    public Image teacherBack;
    public Image trashcan;
    public Image paperball;
    Timer time;
    /**
     * Number of balls that reached the can; paint shows it against the toss total.
     */
    int counter;
    /**
     * Only startRound starts an animator, and it first replaces this one with a fresh thread;
     * closeGame interrupts whichever is current.
     */
    Thread animator = new Thread(this);
    static Font font = new Font("SansSerif", Font.BOLD, 24);
    boolean lost = false;
    boolean win = false;
    boolean run = true; //if false, blocks allactions (Dude cannot fire, teacher turns)
    boolean action;
    boolean teacherState;
    private boolean teacherTurns;

    public Board() {

        setFocusable(true);
        addKeyListener(new AL());
        counter = 0;
        action = false;

        ImageIcon bg = new ImageIcon("./images/background.png"); //background
        img = bg.getImage();

        trashCan = new PaperTossTrash(810, 380, "./images/trashcan.png");
        trashcan = trashCan.getImage();

        p = new Dude(635, 512, "./images/paperball.png");
        paperball = p.getImage();

        ptt = new PaperTossTeacher(300, 100, "./images/teacher_back.png");
        ImageIcon tb = new ImageIcon("./images/teacher_back.png");
        teacherBack = tb.getImage();

        teacherState = false;
        // Swing timers fire on the event dispatch thread, so actionPerformed never runs at the
        // same time as paint or the key handler.
        time = new Timer(5, this); //delay in milliseconds
        time.start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hits are checked before moving, so a ball hidden on a hit is removed by the loop below
        // in the same tick instead of moving on.
        checkCollisions();

        ArrayList bullets = p.getBullets();

        for (int w = 0; w < bullets.size(); w++) {

            action = true;
            Bullet m = (Bullet) bullets.get(w);

            // While the teacher faces the class, balls are removed instead of moved, so throws in
            // flight are lost; action then turns false and paint shows the resting ball again.
            if (m.getVisible() && !teacherState) {
                m.move();
            } else {
                bullets.remove(w);
                action = false;
            }
        }
        repaint();
    }//actionPerformed

    public void checkCollisions() {

        Rectangle tc = trashCan.getBounds();

        ArrayList bullets = p.getBullets();

        for (int w = 0; w < bullets.size(); w++) {

            Bullet m = (Bullet) bullets.get(w);
            Rectangle m1 = m.getBounds();

            // win and lost end up following the last ball in the list, so a later ball that misses
            // overwrites an earlier ball's win; with an empty list both keep their old values.
            if (tc.intersects(m1)) {
                m.visible = false;
                win = true;
                lost = false;

                counter++;

            } else if (!(tc.intersects(m1))) {
                lost = true;
                win = false;
            }
        }

    }//checkCollisions

    @Override
    public void paint(Graphics g) {

        super.paint(g);

        Graphics2D g2d = (Graphics2D) g;
        g2d.drawImage(img, 0, 0, null);

        // action stays true while a thrown ball is moving, which hides the ball resting at the
        // player's spot.
        if (!action) {
            g2d.drawImage(p.getImage(), 634, 512, null);
        }

        if (!teacherState) {
            g2d.drawImage(teacherBack, 300, 100, null);
        } else if (teacherState) {
            g2d.drawImage(ptt.getImage(), 300, 100, null);
            //find better position of this text !!!!
            g2d.setFont(font);
            g2d.setColor(Color.WHITE);
            g2d.drawString("Look out!", 500, 100);

        }

        ArrayList bullets = p.getBullets();

        for (int w = 0; w < bullets.size(); w++) {

            Bullet m = (Bullet) bullets.get(w);
            g2d.drawImage(m.getImage(), (int) m.getX(), (int) m.getY(), null);

        }

        g2d.drawImage(trashcan, 810, 380, null);

        g2d.setFont(font);
        g2d.setColor(Color.white);

        if (lost) {
            g2d.drawString(" ", 695, 200);
        }

        g2d.drawString("Ammo left: " + p.getAmmo(), 695, 85);

        g2d.drawString(counter + " / " + p.getToss(), 795, 110);

        g2d.setFont(font);
        g2d.setColor(Color.red);

        if (win) {

            g2d.drawString("Well done!", 810, 376);
        }

        g2d.setColor(Color.red);

        // counter starts at 0 and Dude sets toss to 20, so this shows after twenty hits.
        if (counter == p.getToss()) {
            g2d.drawString("Perfect!", 550, 400);
        }

    }//paint

    public void setRunToFalse() {
        // Stops the round only once all ammo is spent.
        if (p.ammo == 0) {
            this.run = false;
        }
    }

    public void restart() {

        // Refills to 20 only when ammo is spent and the round is stopped; a round that ends with
        // balls left keeps its count, and counter is left as it is.
        if (p.ammo == 0 && run == false) {
            p.ammo = 20;
        }

    }//restart

    @Override
    public void run() {

        if (run) {
            boolean succes = true;
            if (gd != null) {
                // aktions Dude
                double res1 = gd.getGameData()[0];
                if (res1 < 0) {
                    succes = false;
                } else if (res1 > 15 && !teacherState) {
                    p.fire();
                }
                // aktions teacher
                double res2 = gd.getGameData()[1];
                if (res2 < 0) {
                    teacherState = false;
                } else if (res2 > 15) {
                    teacherState = true;
                    ptt.fire();
                }
            }//if result

        }
       
    }//run

    @Override
    public void prepareGame() {
        setVisible(true);
    }

    @Override
    public void startRound() {

        setVisible(true);
        run = true;
        animator = new Thread(this);

        animator.start();

    }

    @Override
    public void endRound() {

        run = false;

        restart();

    }

    @Override
    public void closeGame() {
        animator.interrupt();
    }

    private class AL extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();

            if (key == KeyEvent.VK_SPACE && !teacherState) {
                // Dude's own fire flag limits this to one throw per Space press.
                p.keyPressed(e); //teacher has not to turn during firing     
            }

            if (key == KeyEvent.VK_CONTROL) {
                p.keyPressed(e);
                teacherState = true;
                try {
                    // Key events arrive on the event dispatch thread, so this sleep also holds
                    // back timer ticks and repaints for 200 ms.
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

        }//keyPressed

        @Override
        public void keyReleased(KeyEvent e) {
            p.keyReleased(e);
            // Releasing any key, Space included, turns the teacher back.
            teacherState = false;

        }//keyReleased

    }//AL

}//Board
