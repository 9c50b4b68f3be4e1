/*
 * Drives the game's feedback as a Java 3D behavior woken every 50 ms. Each wake-up adds a step to
 * progress, taken from external game data when present, and maps it through three phases in order.
 * First progress fades the plants and sky from gray to colour, next it raises the meadow sound's
 * volume, and last it sets and animates the butterflies. Passing 1.0 moves on a phase and keeps
 * the remainder as the new progress. Falling below 0.0 steps back a phase, except in the first
 * phase, where progress clamps at zero.
 */
package ObsaLia.GladeSceneImproving;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class GladeSceneControler extends Behavior {

    /**
     * Fires 50 ms after each wakeupOn, giving about 20 updates a second.
     */
    protected WakeupOnElapsedTime animationFrameTime = new WakeupOnElapsedTime(50);

    GladeScene game;
    Clip backgroundClip;
    ArrayList<Clip> birdClips;


    double progress = 0.0;
    boolean colorPlants = false;
    boolean playinBackgroundSound = false;
    int butterfliesCount = 0;

    public GladeSceneControler(GladeScene game) {
        this.game = game;

        loadSounds();
    }

    public void initialize() {
        wakeupOn(animationFrameTime);
    }

    public void reset() {
        progress = 0.0;
        colorPlants = false;
        playinBackgroundSound = false;
        butterfliesCount = 0;
        game.animalManager.setButterflyCount(butterfliesCount);
        setColorPlantsTo(0.0);
        backgroundClip.stop();
    }

    private void setColorPlantsTo(double value) {
        Float f;
        f = (float) value;


        for (int i = 0; i < game.vegetation.vegetationsTypes.size(); i++) {

            VegetationType type = game.vegetation.vegetationsTypes.get(i);
            type.shaderAttr.setValue(f);
        }

        game.shaderAttr.setValue(f);

    }

    private void setBackgroundSoundTo(double value) {
        FloatControl control = (FloatControl) backgroundClip.getControl(FloatControl.Type.MASTER_GAIN);
        float minDBc = -20;
        // Maps 0 to 1 linearly from -20 dB to the control's maximum; if that maximum were 6 dB,
        // 0.5 would give -20 + 0.5·26 = -7 dB.
        float newValue = minDBc + (float) value * Math.abs(minDBc - control.getMaximum());

        control.setValue(newValue);

    }

    private void setButterfliesCountBy(double value) {
        // The count is round((v+0.5)² + 1): 0 gives 1, 0.5 gives 2 and 1 gives 3. Progress is not
        // capped in the last phase, so 2.0 gives 7.
        value += 0.5;
        butterfliesCount = (int) Math.round(value * value + 1);
        game.animalManager.setButterflyCount(butterfliesCount);

    }

    public void processStimulus(Enumeration enmrtn) {

        double progressAdd = 0.005;
        if (game.gd != null) {
            // Without game data the step is 0.005, so one phase takes 200 ticks, about 10 s; with
            // data, a value of 1 gives the same rate and negative values run progress backwards.
            progressAdd = game.gd.getGameData()[0] / 200.0;
        }
        progress += progressAdd;

        if (colorPlants == false) {

            if (progress > 1.0) {
                progress -= 1.0;
                colorPlants = true;
                setColorPlantsTo(1.0);
                // The volume is set from the remainder before the clip starts, so the sound begins
                // near -20 dB.
                setBackgroundSoundTo(progress);
                backgroundClip.start();
                backgroundClip.loop(Clip.LOOP_CONTINUOUSLY);
            } else {
                if (progress < 0.0) {
                    progress = 0.0;

                    setColorPlantsTo(progress);
                } else {

                    setColorPlantsTo(progress);
                }
            }


        }

        // This block also runs in the tick that entered the phase, so full colour and the volume
        // for the remaining progress are applied at once.
        if (colorPlants == true && playinBackgroundSound == false) {
            if (progress > 1.0) {
                progress -= 1.0;
                playinBackgroundSound = true;

                setBackgroundSoundTo(1.0);
                setColorPlantsTo(1.0);
            } else {

                if (progress < 0.0) {
                    // Dropping below zero returns to the colour phase with progress near 1 (for
                    // example, -0.003 becomes 0.997) and stops the sound.
                    progress += 1.0;

                    setColorPlantsTo(progress);
                    colorPlants = false;
                    backgroundClip.stop();

                } else {

                    setColorPlantsTo(1.0);
                    setBackgroundSoundTo(progress);
                }
            }

        }

        if (playinBackgroundSound == true) {
            setColorPlantsTo(1.0);
            if (progress < 0.0) {
                progress += 1.0;
                playinBackgroundSound = false;
                setBackgroundSoundTo(progress);
                // Stepping back from the butterfly phase leaves one butterfly, the count for 0.
                setButterfliesCountBy(0.0);
            } else {
                setButterfliesCountBy(progress);
                // Butterflies move only in this phase; in the others their update is never called.
                for (int i = 0; i < game.animalManager.buterflys.size(); i++) {
                    game.animalManager.buterflys.get(i).update();
                }
            }

        }

        // Re-arming is needed on every tick because a Java 3D behavior wakes only once per
        // wakeupOn.
        wakeupOn(animationFrameTime);


    }


    private void loadSounds() {
        try {


            backgroundClip = AudioSystem.getClip();


            AudioInputStream inputStream = AudioSystem.getAudioInputStream(
                    new File("./sounds/louka_pozadi.wav"));

            backgroundClip.open(inputStream);
            FloatControl control = (FloatControl) backgroundClip.getControl(FloatControl.Type.MASTER_GAIN);
            // Starting at minimum gain keeps the clip silent until the colour phase sets its
            // level.
            control.setValue(control.getMinimum());
            playinBackgroundSound = false;
            birdClips = new ArrayList<Clip>();


        } catch (UnsupportedAudioFileException | IOException | LineUnavailableException ex) {
            ex.printStackTrace();

        }
    }

    private void startPlayBackgroundSound() {

        try {
            Clip clip = AudioSystem.getClip();

            AudioInputStream inputStream = AudioSystem.getAudioInputStream(
                    new File("./sounds/louka_pozadi.wav"));
            clip.open(inputStream);
            clip.loop(Clip.LOOP_CONTINUOUSLY);
            clip.start();
            playinBackgroundSound = true;
        } catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
            ex.printStackTrace();
        }


    }
}
